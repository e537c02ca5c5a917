/*
 * Holds one book-list summary: its id and owner, its name and cover, and its counters.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * Booklistof400 我的书单 UseBook 作品
 */
public class TaBookListEntity implements JsonTag{
    public String Id;
    public String UserId;
    public String ListName;
    public String Cover;
    /**
     * Every counter is a String, and FavNumStr sits beside FavNum, so numeric use needs parsing.
     */
    public String BookNum;
    public String NumUp;        //点赞人数
    public String ReadNum;      //总阅读量
    public String ShareNum;     // 书单总收益
    public String FavNum;
    public String FavNumStr;
    public String CreateTime;
}
