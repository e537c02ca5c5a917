/*
 * Holds the data for the writing home screen, mapped from JSON: the current book with its draft
 * and published counts, totals of works by state, a count, and a list of advertisements.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * 写作主画面
 *
 */
public class EditHomeEntity implements JsonTag {

    public BookBean Book;

    public AllBookBean AllBook;

    public int Num;

    public JsonArray<AdvertisementBean> Advertisement;// 广告列表

    public class BookBean implements JsonTag {
        public String BookId;
        public String BookName;
        public String Cover;
        public int Drafts;    // 草稿数目
        public int Chapter;   // 已发表数目
    }

    public class AllBookBean implements JsonTag {
        public int New;
        public int Serial;
        public int Over;
    }

    /**
     * One advertisement: a title and picture, plus a target type and value that say where it
     * leads.
     */
    public class AdvertisementBean implements JsonTag {
        public String Id;
        public String Title;
        public String Pic;
        public int TargetType;  //1 URL  2 活动  3 应用（长连 暂时没有）
        public String TartgetValue;
    }
}
