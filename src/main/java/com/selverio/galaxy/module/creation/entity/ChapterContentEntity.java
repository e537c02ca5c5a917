/*
 * Carries one chapter's content and metadata as mapped from JSON. Most values have snake_case
 * names. Content, creation time, cover, planned publish time and status also have PascalCase
 * fields, so the entity can hold either spelling of those keys.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 章节内容
 *
 */
public class ChapterContentEntity implements JsonTag {
    public int id;
    public int book_id;
    public int chapter_no;
    public int status;
    public String salt_id;
    public String title;
    public String chapter_cover;//章节封面
    public String will_publish_time;
    public String publish_time;
    public int purchase;
    public int is_vip;
    public float unit_price;
    public String dtu_purchase;
    public int approved_by;
    public String approved_time;
    public String lock_time;
    public String note;
    public String create_time;
    public int type;
    public int total_words;
    public String last_modify_time;
    public String Content;
    public String CreateTime;
    public String ChapterCover;
    public String WillPublishTime;
    public int Status;
}
