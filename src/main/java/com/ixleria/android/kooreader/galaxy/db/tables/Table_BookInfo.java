/*
 * Maps one book's summary row of Table_BookInfo for xUtils, keyed by the string BookId, so the
 * table holds at most one row per book. It stores the author fields, cover, catalog timing,
 * chapter total and social counts. Several ids and counts that BookRecommendJson.BookBean gives as
 * ints are strings here.
 */
package com.ixleria.android.kooreader.galaxy.db.tables;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 存储于SQLite的书籍简介
 */
@Table(name = "Table_BookInfo")
public class Table_BookInfo implements Serializable {
    /**
     * 书籍ID
     */
    @Column(name = "BookId", isId = true)
    public String BookId;
    /**
     * 书籍名称
     */
    @Column(name = "BookName")
    public String BookName;

    @Column(name = "AvatarUrlM")
    public String AvatarUrlM;

    @Column(name = "NickName")
    public String NickName;

    @Column(name = "UserId")
    public String UserId;

    /**
     * 封面
     */
    @Column(name = "CoverUrlM")
    public String CoverUrlM;

    /**
     * 书籍目录最后更新的时间
     */
    @Column(name = "LastModifyTime")
    public int LastModifyTime;

    /**
     * 总章节数
     */
    @Column(name = "TotalChapters")
    public int TotalChapters;
    /**
     * 粉丝数
     */
    @Column(name = "FansNum")
    public String FansNum;
    /**
     * 作品类型
     */
    @Column(name = "BookClassId")
    public String BookClassId;
    /**
     * 作品类型
     */
    @Column(name = "BookClassName")
    public String BookClassName;
    /**
     * 作品数量
     */
    @Column(name = "TotalBookNum")
    public String TotalBookNum;
    /**
     * 分享几次
     */
    @Column(name = "ShareNum")
    public int ShareNum;
    /**
     * 打赏多少次
     */
    @Column(name = "RewardNum")
    public int RewardNum;

    @Column(name = "NoteForMobile")
    public String NoteForMobile;

    @Column(name = "ShareUrl")
    public String ShareUrl;

    @Column(name = "FavoriteNum")
    public int FavoriteNum;

    @Column(name = "ViewNum")
    public int ViewNum;

    @Column(name = "CommentNum")
    public int CommentNum;

    @Column(name = "TuiJianNum")
    public int TuiJianNum;

    /**
     * Added by ReadingDbManager's upgrade listener for databases at version 2 or older.
     */
    @Column(name = "SeriesStatus")
    public int SeriesStatus;//1 连载中 2完结 3暂停

    /**
     * Added by the upgrade listener for databases at version 3 or older.
     */
    @Column(name = "LastPublishTimeStr")
    public String LastPublishTimeStr;

    /**
     * Added by the upgrade listener for databases at version 4 or older.
     */
    @Column(name = "InstantNum")
    public int InstantNum;
}
