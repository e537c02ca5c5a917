/*
 * Holds one collected entry: who added it and when, with the book in a nested BookBean. Unlike
 * BookRecommendJson.BookBean, this one keys the book by a string Id and names its cover Cover.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

public class HuDong_CollectListJson implements JsonTag {
    public String Id;
    public String UserId;
    public String NickName;
    public String Avatar;
    public BookBean Book;
    public String AddTime;

    public static class BookBean implements JsonTag {
        public int UserId;
        public String Id;
        public String BookName;
        public String Cover;
        public int TotalChapters;
        public int TotalPV;
        public int FavoriteNum;
        public String NickName;
        public String Avatar;
        public int Sex;
    }
}
