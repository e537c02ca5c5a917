/*
 * Defines the local editing database file and the schema of its three tables: edit history, my
 * created books, and the chapters of those books. Android's SQLiteOpenHelper calls onCreate the
 * first time the file is opened, and calls onUpgrade when DB_VERSION is higher than the version
 * stored in the file. onUpgrade drops every table and runs onCreate again, so all stored rows are
 * lost on any version bump. The CREATE statements are static constants built only from other
 * constants, so they are ready before either callback runs, even though they are declared below
 * the methods.
 */
package com.selverio.galaxy.module.creation.editcontent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nostra13.universalimageloader.utils.L;

/**
 * Owns the schema only; callers obtain readable or writable databases through the inherited
 * getters, which open or create the file on first use.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    // 数据库文件名
    private static final String DB_NAME = "galaxy_edit.db";
    // 数据库版本
    private static final int DB_VERSION = 1;
    // 表名
    public static final String TABLE_EDIT_HISTORY = "edit_history";   // 编辑历史表
    /**
     * Keyed by BookId, so inserting a second row with an existing BookId fails unless the caller
     * replaces the row.
     */
    public static final String TABLE_MYCREATE_BOOK = "mycreate_book";   // 我创作的图鉴
    /**
     * Same columns as edit_history, except that Id is the primary key here and LastModifyTime is
     * declared TEXT instead of Long.
     */
    public static final String TABLE_MYCREATE_CHAPTER = "mycreate_chapter";  // 我创作的图鉴中的章节

    /**
     * Nothing is opened here; the file is created or upgraded lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs once per new database file, inside the transaction the helper opens, so a failure in
     * any of the three statements leaves no tables behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建历史表
        db.execSQL(CREATE_EDIT_HISTORY_SQL);
        //创建我创作图鉴表
        db.execSQL(CREATE_MYCREATE_BOOK_SQL);
        //创建我创作图鉴中的章节表
        db.execSQL(CREATE_MYCREATE_CHAPTER_SQL);
        Log.e("create", "数据库创建成功");
    }

    /**
     * oldVersion and newVersion are not consulted; any upgrade takes the same drop-and-recreate
     * path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.e("=========================");
        // IF EXISTS lets the drop succeed even when a table was never created, so a partially
        // built file still upgrades.
        String edit_historysql = "DROP TABLE IF EXISTS " + TABLE_EDIT_HISTORY;
        String mycreate_booksql = "DROP TABLE IF EXISTS " + TABLE_MYCREATE_BOOK;
        String mycreate_chaptersql = "DROP TABLE IF EXISTS " + TABLE_MYCREATE_CHAPTER;
        // The tables have no foreign keys between them, so the drop order does not matter before
        // onCreate rebuilds all three.
        db.execSQL(edit_historysql);
        db.execSQL(mycreate_booksql);
        db.execSQL(mycreate_chaptersql);
        //再次创建
        onCreate(db);
        System.out.println("数据库已经更新");
    }

    // 创建历史表的sql
    private static final String CREATE_EDIT_HISTORY_SQL = "CREATE TABLE "
            + TABLE_EDIT_HISTORY + "(Id INTEGER,"
            + "ChapterNo INTEGER,"
            + "BookId INTEGER,"
            + "Title TEXT,"
            + "SaltComicId TEXT,"
            + "Type INTEGER,"
            + "CreateTime TEXT,"
            + "Status INTEGER,"
            + "LastModifyTime Long,"
            + "PublishTime TEXT,"
            + "TotalWords INTEGER,"
            + "LockTime TEXT,"
            + "IsVip INTEGER,"
            + "Note TEXT,"
            + "UnitPrice FLOAT,"
            + "Purchase INTEGER,"
            + "ChapterCover TEXT,"
            + "Content TEXT,"
            + "PriceType INTEGER,"
            + "Price FLOAT);";

    // 创建创作图鉴的sql
    private static final String CREATE_MYCREATE_BOOK_SQL = "CREATE TABLE "
            + TABLE_MYCREATE_BOOK + " (BookId INTEGER PRIMARY KEY,"
            + "BookName TEXT," + "BookNamePy TEXT," + "UserId INTEGER,"
            + "CreateTime TEXT," + "Status INTEGER,"
            + "LastModifyTime TEXT," + "LastPublishTime TEXT,"
            + "ApprovedTime TEXT," + "SeriesStatus INTEGER,"
            + "PartnerShip INTEGER," + "PartnerShipTime TEXT,"
            + "BookClassId0 INTEGER," + "BookClassId INTEGER,"
            + "BookClassName0 TEXT," + "BookClassName TEXT,"
            + "TotalVolumes INTEGER," + "TotalChapters INTEGER,"
            + "TotalWords INTEGER," + "NoteForMobile TEXT,"
            + "HasVipChapter INTEGER," + "PublishTime TEXT,"
            + "DayPV INTEGER," + "WeekPV INTEGER,"
            + "MonthPV INTEGER," + "TotalPV INTEGER,"
            + "FavoriteNum INTEGER," + "Fav_Rate INTEGER,"
            + "Fav_Rate_30 INTEGER," + "Num INTEGER,"
            + "RewardAmount INTEGER," + "ComedyNum INTEGER,"
            + "ComboNum INTEGER," + "Retained INTEGER,"
            + "RecommendTicketNum INTEGER,"
            + "LastRecommendTicketTime TEXT," + "ShareNum INTEGER,"
            + "RewardNum INTEGER," + "ReaderNum INTEGER,"
            + "PicNum INTEGER," + "LastChapterId INTEGER,"
            + "AvatarUrlS TEXT," + "AvatarUrlM TEXT,"
            + "AvatarUrlL TEXT," + "CoverUrlS TEXT,"
            + "CoverUrlM TEXT," + "CoverUrlL TEXT,"
            + "Tags TEXT);";

    // 创建图鉴中章节表的sql
    private static final String CREATE_MYCREATE_CHAPTER_SQL = "CREATE TABLE "
            + TABLE_MYCREATE_CHAPTER + "(Id INTEGER PRIMARY KEY,"
            + "ChapterNo INTEGER,"
            + "BookId INTEGER,"
            + "Title TEXT,"
            + "SaltComicId TEXT,"
            + "Type INTEGER,"
            + "CreateTime TEXT,"
            + "Status INTEGER,"
            + "LastModifyTime TEXT,"
            + "PublishTime TEXT,"
            + "TotalWords INTEGER,"
            + "LockTime TEXT,"
            + "IsVip INTEGER,"
            + "Note TEXT,"
            + "UnitPrice FLOAT,"
            + "Purchase INTEGER,"
            + "ChapterCover TEXT,"
            + "Content TEXT,"
            + "PriceType INTEGER,"
            + "Price FLOAT);";


}
