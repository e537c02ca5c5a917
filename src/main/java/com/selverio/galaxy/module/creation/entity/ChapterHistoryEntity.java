/*
 * Describes one saved version of a chapter: the book and chapter identity, its type, review,
 * publish and charge states, the last save time, and the content.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 历史版本
 * <p/>
 */
public class ChapterHistoryEntity implements JsonTag {

    public int bookId;

    public int chapterId;

    public String bookName;

    public String chapterName;

    //0是文字 1是图文
    public int chapterType;

    //正式稿，审核中
    public int chapterState;

    //已发布，未发布
    public int publishState;

    //是否收费 0：否 1：是
    public int tollState;

    //上次保存的时间（同步出现错误时需按此时间显示）
    public String modifyDate;

    public String tollInfo;

    public String chapterContent;


    /**
     * A numeric draft timestamp, separate from the text date kept in modifyDate.
     */
    public long save_time;//草稿时间

    /**
     * Builds a sample entry with fixed display text for the name, save date and charge note; every
     * other field keeps its default, such as 0 or null.
     */
    public static ChapterHistoryEntity getDummy() {
        ChapterHistoryEntity entity = new ChapterHistoryEntity();
        entity.chapterName = "二娃的一生";
        entity.publishState = 0;
        entity.tollState = 1;
        entity.modifyDate = "2016年7月30日  上午11:34";
        entity.tollInfo = "本章节设置收费0.12银河币";
        return entity;
    }
}
