/*
 * Maps one chapter row of Table_BookCatalog for xUtils, keyed by NO and tied to its book through
 * BookId, the key of Table_BookInfo. Most status fields are ints coded 1 and 2, as their notes
 * say. The exceptions are IsDownLoaded, which is a boolean, and IsRead, which has three values.
 * Cover width and height are stored as strings.
 */
package com.ixleria.android.kooreader.galaxy.db.tables;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 数据库单个章节字段
 */
@Table(name = "Table_BookCatalog")
public class Table_BookCatalog implements Serializable {
    /**
     * 此书籍下载的章节目录 唯一序列号
     */
    @Column(name = "NO", isId = true) // AUTO_INCREMENT
    public int NO;
    /**
     * 章节名称
     */
    @Column(name = "Title")
    public String Title;
    /**
     * 章节ID 用于传递服务端
     */
    @Column(name = "ChapterId")
    public String ChapterId;
    /**
     * 章节编号
     */
    @Column(name = "ChapterNo")
    public int ChapterNo;
    /**
     * 作品大纲的时间
     */
    @Column(name = "LastModifyTime")
    public int LastModifyTime;
    /**
     * 单个章节的价格
     */
    @Column(name = "UnitPrice")
    public float UnitPrice;
    /**
     * 书籍ID
     */
    @Column(name = "BookId")
    public String BookId;
    /**
     * 是否是新章节：1，是 2，不是
     */
    @Column(name = "IsNew")
    public int IsNew;
    /**
     * 是否已经阅读1已读 2 阅读至 3 未读
     */
    @Column(name = "IsRead")
    public int IsRead;
    /**
     * 是否正在阅读
     */
    @Column(name = "IsReading")
    public int IsReading;
    /**
     * 是否已下载
     */
    @Column(name = "IsDownLoaded")
    public boolean IsDownLoaded;
    /**
     * 是否为vip章节 1 是 2 否
     */
    @Column(name = "IsVip")
    public int IsVip;

    /**
     * Uses the same 1/2 coding as IsVip, so 0, the default in a new object, matches neither value.
     */
    @Column(name = "IsBuy")
    public int IsBuy;//1 是 2 否  是否私人用户的章节购买

    /**
     * 章节封面
     */
    @Column(name = "ChapterCover")
    public String ChapterCover;

    /**
     * 章节封面的宽
     */
    @Column(name = "CoverWidth")
    public String CoverWidth;

    /**
     * 章节封面的高
     */
    @Column(name = "CoverHeight")
    public String CoverHeight;
}
