package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

/**
 * 用户详情 书单 书单列表项
 * booklist
 * 搜索结果的书单不一样  该类不适合
 */
public class UserBookList implements JsonTag{

    /**
     * Transient, so the JSON mapping skips it; it holds an adapter attached on the client and is
     * null after parsing.
     */
    public transient MultiItemTypeAdapter<UserBooksEntity> adapter;
    public String Id;
    public String UserId;
    public String ListName;
    public String Cover;
    public String BookNum;
    public String NumUp;
    public String ReadNum;
    public String ShareNum;
    public String FavNum;
    public String CreateTime;
    public String LastModifyTime;
    public String AvatarUrlM;
    public String FavNumStr;

    public  String NickName;

    /**
     * Absent in home-page book lists, so check for null before use.
     */
    public JsonArray<UserBooksEntity> Books; // 在首页书单中不存在

    /**
     * Marks the client-side tile that ends a shelf book-list group (add or search); the server
     * never sends it.
     */
    private transient boolean footerItem;

    public boolean isFooterItem() {
        return footerItem;
    }

    public static UserBookList getFooterItem() {
        UserBookList item = new UserBookList();
        item.footerItem = true;
        return item;
    }
}
