package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * AllHave bool
 * 是否拥有全部(需要vip权限,默认购买)
 * <p/>
 * AllPrice
 * 当前章节目录到末尾的所有章节价格(需要vip权限,默认购买) 如果拥有，直接为0
 * <p/>
 * AllChapters
 * 全部章节目录数(有序的)
 * <p/>
 * AfterHave bool
 * 是否拥有此章节之后的所有章节(需要vip权限)
 * <p/>
 * AfterPrice string
 * 当前章节目录到末尾的所有章节价格(需要vip权限) 如果拥有，直接为0
 * <p/>
 * AfterChapters string
 * 此章节之后的所有章节数(有序的)
 */
public class OrderInfoJson implements JsonTag {
    public int Price;
    public String Coin;
    public String AllPrice;
    public boolean AllHave;
    public String AfterPrice;
    public boolean AfterHave;
    public String AllChapters;
    public String AfterChapters;
}
