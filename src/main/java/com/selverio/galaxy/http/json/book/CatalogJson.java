/*
 * Model of a book catalog: the chapter list, held as a JsonArray that carries a NoMore flag,
 * together with the book's info.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

public class CatalogJson implements JsonTag {

    public JsonArray<ChaptersBean> Chapters;
    public BookInfoJson BookInfo;

    public static class ChaptersBean implements JsonTag {
        public String Id;
        public int ChapterNo;
        public String Title;
        public String PublishTime;
        public String CreateTime;
        public String LastPublishTimeStr;
        /**
         * TotalWords, CoverHeight, CoverWidth and Purchase are text, UnitPrice is a float and
         * LastModifyTime is an int.
         */
        public String TotalWords;
        public float UnitPrice;
        public int PriceType;
        public int IsVip;
        public String Purchase;
        public int IsNew;
        public int IsRead;
        public int IsReading;
        public String Cover;
        public int LastModifyTime;
        public String CoverHeight;
        public String CoverWidth;
        public String SaltId;
        public int IsBuy;

    }
}
