/*
 * Keeps a writable SQLite database, opened through SQLiteHelper, and maps rows of three tables to
 * and from entities: edit_history and mycreate_chapter hold ChapterEntity rows, and mycreate_book
 * holds BookEntity rows. Each read method queries one table, walks the cursor reading columns by
 * position, and closes the cursor before returning a list or a flag. Each write method builds
 * ContentValues keyed by column name and logs the row id or row count it gets back. Every method
 * relies on the database field set by the constructor, and close releases that database and its
 * helper. Book tags are stored as a single comma-joined string and split back into TagEntity
 * objects on read.
 */
package com.selverio.galaxy.module.creation.editcontent.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.TagEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each instance opens its own connection through a new SQLiteHelper, so two instances do not share
 * a database field.
 */
public class DataHelper {

    // 数据库的管理以及对内容的增删改查
    private SQLiteDatabase database;
    /**
     * Kept alongside the database so that close can release the helper as well as the connection
     * it opened.
     */
    private SQLiteHelper dbHelper;

    public DataHelper(Context context) {
        // If either step throws, the catch only shows a toast and returns normally, so database
        // stays null and any later call on this instance touches a null field.
        try {
            dbHelper = new SQLiteHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            // The cast means this failure path expects the context to be an Activity; any other
            // Context would throw ClassCastException here.
            ToastUtils.showToast((Activity) context, "暂无权限，请到手机设置中开启应用存储权限！");
        }
    }

    /**
     * 关闭资源
     */
    public void close() {
        // The connection is closed before its helper; after this call the instance cannot run any
        // other method.
        database.close();
        dbHelper.close();
    }

    // ================================ 编辑缓存（历史记录）的增删改查 ================================

    /**
     * 查询发布作品历史记录内容
     */
    public List<ChapterEntity> getEditHistory(String bookId, String chapterId) {
        List<ChapterEntity> list = new ArrayList<>();
        ChapterEntity item;
        // Matches on both chapter Id and BookId and sorts the newest save first, so index 0 of the
        // result is the latest cached edit of that chapter.
        Cursor cursor = database.query("edit_history", null, "Id=? AND BookId=?", new String[]{chapterId, bookId}, null, null, "LastModifyTime DESC");
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Reading stops at the first row whose ChapterNo is -1 or lower; because rows here are
            // ordered by time rather than by ChapterNo, any later rows with valid numbers are
            // dropped too.
            if (-1 >= cursor.getInt(1)) {
                break;
            } else {
                item = new ChapterEntity();
                // The indices 0 to 19 follow the column order Id, ChapterNo, BookId, Title,
                // SaltComicId, Type, CreateTime, Status, LastModifyTime, PublishTime, TotalWords,
                // LockTime, IsVip, Note, UnitPrice, Purchase, ChapterCover, Content, PriceType,
                // Price, the same names the insert methods write.
                item.Id = cursor.getInt(0);
                item.ChapterNo = cursor.getInt(1);
                item.BookId = cursor.getInt(2);
                item.Title = cursor.getString(3);
                item.SaltComicId = cursor.getString(4);
                item.Type = cursor.getInt(5);
                item.CreateTime = cursor.getString(6);
                item.Status = cursor.getInt(7);
                // The column holds epoch milliseconds as a long; appending an empty string gives
                // the entity its decimal text form, e.g. 1700000000000 becomes "1700000000000".
                item.LastModifyTime = cursor.getLong(8) + "";
                item.PublishTime = cursor.getString(9);
                item.TotalWords = cursor.getInt(10);
                item.LockTime = cursor.getString(11);
                item.IsVip = cursor.getInt(12);
                item.Note = cursor.getString(13);
                item.UnitPrice = cursor.getFloat(14);
                item.Purchase = cursor.getInt(15);
                item.ChapterCover = cursor.getString(16);
                item.Content = cursor.getString(17);
                item.PriceType = cursor.getInt(18);
                item.Price = cursor.getFloat(19);
                list.add(item);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * @param chapter 编辑作品内容实体类
     */
    public Long insertEditHistory(ChapterEntity chapter) {
        ContentValues values = new ContentValues();
        values.put("Id", chapter.Id);
        values.put("ChapterNo", chapter.ChapterNo);
        values.put("BookId", chapter.BookId);
        values.put("Title", chapter.Title);
        values.put("SaltComicId", chapter.SaltComicId);
        values.put("Type", chapter.Type);
        values.put("CreateTime", chapter.CreateTime);
        values.put("Status", chapter.Status);
        // Whatever LastModifyTime the chapter carries is ignored; stamping the current time is
        // what lets getEditHistory's descending sort put the most recent save first.
        values.put("LastModifyTime", System.currentTimeMillis());
        values.put("PublishTime", chapter.PublishTime);
        values.put("TotalWords", chapter.TotalWords);
        values.put("LockTime", chapter.LockTime);
        values.put("IsVip", chapter.IsVip);
        values.put("Note", chapter.Note);
        values.put("UnitPrice", chapter.UnitPrice);
        values.put("Purchase", chapter.Purchase);
        values.put("ChapterCover", chapter.ChapterCover);
        values.put("Content", chapter.Content);
        values.put("PriceType", chapter.PriceType);
        values.put("Price", chapter.Price);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the value is
        // boxed into a Long and passed straight back.
        Long l = database.insert("edit_history", null, values);
        Log.e("SaveHistory", l + "");
        return l;
    }

    /**
     * @param chapter   编辑作品内容实体类
     * @param oldBookId 要更新的作品Id
     * @param oldId     要更新的章节Id
     */
    public int updateEditHistory(ChapterEntity chapter, String oldBookId, String oldId) {
        ContentValues values = new ContentValues();
        // Only Id and BookId are written, so this re-keys every history row matching the old pair
        // to the chapter's ids and leaves title, content and the time stamp as they were.
        values.put("Id", chapter.Id);
        values.put("BookId", chapter.BookId);
        // Concatenating with an empty string turns a null id into the text "null", which is bound
        // as an ordinary argument instead of being passed as null.
        int row = database.update("edit_history", values, "BookId=? AND Id=?", new String[]{oldBookId + "", oldId + ""});
        Log.e("UpdateHistory", row + "");
        return row;
    }
    public int deleteEditHistory(String oldBookId, String oldId) {
        // The bound 24 * 60 * 60 * 1000 is 86,400,000 milliseconds, one day; the current time is
        // captured once and written into the SQL text, while the bound is passed as a string
        // argument.
        int row = database.delete("edit_history", "BookId=? AND Id=? AND (LastModifyTime - " + System.currentTimeMillis() + ") > ?", new String[]{oldBookId, oldId, (24 * 60 * 60 * 1000) + ""});
        Log.e("DelHistory", row + "");
        return row;
    }

    // ================================ 原创作品的增删改查 ================================

    /**
     * 我创作的作品(books)的查询
     */
    public List<BookEntity> getMyBooks(String userId) {
        List<BookEntity> list = new ArrayList<>();
        BookEntity item;
        // Only books of the given user are returned, newest LastModifyTime first; that column is
        // written from the entity's string field, so the ordering follows how the table stores
        // that value.
        Cursor cursor = database.query("mycreate_book", null, "UserId=?", new String[]{userId}, null, null, "LastModifyTime DESC");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (-1 >= cursor.getInt(1)) {
                break;
            } else {
                item = new BookEntity();
                // Indices 0 to 46 follow the same order as the column names written in
                // insertMyBook, and index 47 holds the joined tag string.
                item.BookId = cursor.getInt(0);
                item.BookName = cursor.getString(1);
                item.BookNamePy = cursor.getString(2);
                item.UserId = cursor.getInt(3);
                item.CreateTime = cursor.getString(4);
                item.Status = cursor.getInt(5);
                item.LastModifyTime = cursor.getString(6);
                item.LastPublishTime = cursor.getString(7);
                item.ApprovedTime = cursor.getString(8);
                item.SeriesStatus = cursor.getInt(9);
                item.PartnerShip = cursor.getInt(10);
                item.PartnerShipTime = cursor.getString(11);
                item.BookClassId0 = cursor.getInt(12);
                item.BookClassId = cursor.getInt(13);
                item.BookClassName0 = cursor.getString(14);
                item.BookClassName = cursor.getString(15);
                item.TotalVolumes = cursor.getInt(16);
                item.TotalChapters = cursor.getInt(17);
                item.TotalWords = cursor.getInt(18);
                item.NoteForMobile = cursor.getString(19);
                item.HasVipChapter = cursor.getInt(20);
                item.PublishTime = cursor.getString(21);
                item.DayPV = cursor.getInt(22);
                item.WeekPV = cursor.getInt(23);
                item.MonthPV = cursor.getInt(24);
                item.TotalPV = cursor.getInt(25);
                item.FavoriteNum = cursor.getInt(26);
                item.Fav_Rate = cursor.getInt(27);
                item.Fav_Rate_30 = cursor.getInt(28);
                item.Num = cursor.getInt(29);
                item.RewardAmount = cursor.getInt(30);
                item.ComedyNum = cursor.getInt(31);
                item.ComboNum = cursor.getInt(32);
                item.Retained = cursor.getInt(33);
                item.RecommendTicketNum = cursor.getInt(34);
                item.LastRecommendTicketTime = cursor.getString(35);
                item.ShareNum = cursor.getInt(36);
                item.RewardNum = cursor.getInt(37);
                item.ReaderNum = cursor.getInt(38);
                item.PicNum = cursor.getInt(39);
                item.LastChapterId = cursor.getInt(40);
                item.AvatarUrlS = cursor.getString(41);
                item.AvatarUrlM = cursor.getString(42);
                item.AvatarUrlL = cursor.getString(43);
                item.CoverUrlS = cursor.getString(44);
                item.CoverUrlM = cursor.getString(45);
                item.CoverUrlL = cursor.getString(46);
                // Tags are stored as one comma-joined string by insertMyBook and updateMyBook;
                // when it is null or empty, item.Tags is left as the entity created it.
                String tags = cursor.getString(47);
                if (!TextUtils.isEmpty(tags)) {
                    // String.split drops trailing empty pieces, so "a,b" gives two names and
                    // "a,b," also gives two; each name becomes a TagEntity with only TagName
                    // filled.
                    List<String> tagNames = Arrays.asList(tags.split(","));
                    if (null != tagNames && tagNames.size() > 0) {
                        JsonArray<TagEntity> tagsList = new JsonArray<>();
                        for (int i = 0; i < tagNames.size(); i++) {
                            TagEntity tagEntity = new TagEntity();
                            tagEntity.TagName = tagNames.get(i);
                            tagsList.add(tagEntity);
                        }
                        item.Tags = tagsList;
                    }
                }
                list.add(item);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * @param book BookEntity对象
     */
    public Long insertMyBook(BookEntity book) {
        // Every BookEntity field is stored under a column of the same name; unlike the chapter
        // methods, LastModifyTime is taken from the book as given rather than stamped with the
        // current time.
        ContentValues values = new ContentValues();
        values.put("BookId", book.BookId);
        values.put("BookName", book.BookName);
        values.put("BookNamePy", book.BookNamePy);
        values.put("UserId", book.UserId);
        values.put("CreateTime", book.CreateTime);
        values.put("Status", book.Status);
        values.put("LastModifyTime", book.LastModifyTime);
        values.put("LastPublishTime", book.LastPublishTime);
        values.put("ApprovedTime", book.ApprovedTime);
        values.put("SeriesStatus", book.SeriesStatus);
        values.put("PartnerShip", book.PartnerShip);
        values.put("PartnerShipTime", book.PartnerShipTime);
        values.put("BookClassId0", book.BookClassId0);
        values.put("BookClassId", book.BookClassId);
        values.put("BookClassName0", book.BookClassName0);
        values.put("BookClassName", book.BookClassName);
        values.put("TotalVolumes", book.TotalVolumes);
        values.put("TotalChapters", book.TotalChapters);
        values.put("TotalWords", book.TotalWords);
        values.put("NoteForMobile", book.NoteForMobile);
        values.put("HasVipChapter", book.HasVipChapter);
        values.put("PublishTime", book.PublishTime);
        values.put("DayPV", book.DayPV);
        values.put("WeekPV", book.WeekPV);
        values.put("MonthPV", book.MonthPV);
        values.put("TotalPV", book.TotalPV);
        values.put("FavoriteNum", book.FavoriteNum);
        values.put("Fav_Rate", book.Fav_Rate);
        values.put("Fav_Rate_30", book.Fav_Rate_30);
        values.put("Num", book.Num);
        values.put("RewardAmount", book.RewardAmount);
        values.put("ComedyNum", book.ComedyNum);
        values.put("ComboNum", book.ComboNum);
        values.put("Retained", book.Retained);
        values.put("RecommendTicketNum", book.RecommendTicketNum);
        values.put("LastRecommendTicketTime", book.LastRecommendTicketTime);
        values.put("ShareNum", book.ShareNum);
        values.put("RewardNum", book.RewardNum);
        values.put("ReaderNum", book.ReaderNum);
        values.put("PicNum", book.PicNum);
        values.put("LastChapterId", book.LastChapterId);
        values.put("AvatarUrlS", book.AvatarUrlS);
        values.put("AvatarUrlM", book.AvatarUrlM);
        values.put("AvatarUrlL", book.AvatarUrlL);
        values.put("CoverUrlS", book.CoverUrlS);
        values.put("CoverUrlM", book.CoverUrlM);
        values.put("CoverUrlL", book.CoverUrlL);
        // Tags are written only when there is at least one, otherwise the column is left out and
        // the row gets whatever the table supplies for it.
        if (null != book.Tags && 0 != book.Tags.size()) {
            StringBuffer sb = new StringBuffer();
            for (TagEntity item : book.Tags) {
                sb.append(item.TagName + ",");
            }
            // The trailing comma is cut off, e.g. tags a and b build "a,b," and store "a,b"; a tag
            // name that itself contains a comma would read back as several tags.
            values.put("Tags", sb.substring(0, sb.length() - 1));
        }
        Long l = database.insert("mycreate_book", null, values);
        Log.e("SaveMyBookInfo", l + "");
        return l;
    }

    /**
     * @param book   BookEntity对象
     * @param oldId 要更新的书本Id
     */
    public int updateMyBook(BookEntity book, String oldId) {
        // All book columns are overwritten from the entity, including BookId, so a row can be
        // moved to a new id because the match uses oldId instead.
        ContentValues values = new ContentValues();
        values.put("BookId", book.BookId);
        values.put("BookName", book.BookName);
        values.put("BookNamePy", book.BookNamePy);
        values.put("UserId", book.UserId);
        values.put("CreateTime", book.CreateTime);
        values.put("Status", book.Status);
        values.put("LastModifyTime", book.LastModifyTime);
        values.put("LastPublishTime", book.LastPublishTime);
        values.put("ApprovedTime", book.ApprovedTime);
        values.put("SeriesStatus", book.SeriesStatus);
        values.put("PartnerShip", book.PartnerShip);
        values.put("PartnerShipTime", book.PartnerShipTime);
        values.put("BookClassId0", book.BookClassId0);
        values.put("BookClassId", book.BookClassId);
        values.put("BookClassName0", book.BookClassName0);
        values.put("BookClassName", book.BookClassName);
        values.put("TotalVolumes", book.TotalVolumes);
        values.put("TotalChapters", book.TotalChapters);
        values.put("TotalWords", book.TotalWords);
        values.put("NoteForMobile", book.NoteForMobile);
        values.put("HasVipChapter", book.HasVipChapter);
        values.put("PublishTime", book.PublishTime);
        values.put("DayPV", book.DayPV);
        values.put("WeekPV", book.WeekPV);
        values.put("MonthPV", book.MonthPV);
        values.put("TotalPV", book.TotalPV);
        values.put("FavoriteNum", book.FavoriteNum);
        values.put("Fav_Rate", book.Fav_Rate);
        values.put("Fav_Rate_30", book.Fav_Rate_30);
        values.put("Num", book.Num);
        values.put("RewardAmount", book.RewardAmount);
        values.put("ComedyNum", book.ComedyNum);
        values.put("ComboNum", book.ComboNum);
        values.put("Retained", book.Retained);
        values.put("RecommendTicketNum", book.RecommendTicketNum);
        values.put("LastRecommendTicketTime", book.LastRecommendTicketTime);
        values.put("ShareNum", book.ShareNum);
        values.put("RewardNum", book.RewardNum);
        values.put("ReaderNum", book.ReaderNum);
        values.put("PicNum", book.PicNum);
        values.put("LastChapterId", book.LastChapterId);
        values.put("AvatarUrlS", book.AvatarUrlS);
        values.put("AvatarUrlM", book.AvatarUrlM);
        values.put("AvatarUrlL", book.AvatarUrlL);
        values.put("CoverUrlS", book.CoverUrlS);
        values.put("CoverUrlM", book.CoverUrlM);
        values.put("CoverUrlL", book.CoverUrlL);
        StringBuffer sb = new StringBuffer();
        // With no tags the Tags column is not in the values, so the stored tag string is kept
        // unchanged instead of being cleared.
        if (null != book.Tags && book.Tags.size() > 0) {
            for (TagEntity item : book.Tags) {
                sb.append(item.TagName + ",");
            }
            values.put("Tags", sb.substring(0, sb.length() - 1));
        }
        // The returned count is the number of rows whose BookId equalled oldId, 0 when none
        // matched.
        int row = database.update("mycreate_book", values, "BookId=?", new String[]{oldId});
        Log.e("UpdateMyBookInfo", row + "");
        return row;
    }
    public int deleteMyBook(String oldId) {
        // Only the book row is removed; rows in mycreate_chapter with the same BookId are not
        // touched here.
        int row = database.delete("mycreate_book", "BookId=?", new String[]{oldId});
        Log.e("DelMyBookInfo", row+"");
        return row;
    }

    // ================================ 原创作品章节的增删改查 ================================

    /**
     * 查询发布章节内容
     */
    public List<ChapterEntity> getMyChapters(int bookId) {
        List<ChapterEntity> list = new ArrayList<>();
        ChapterEntity item;
        // Sorting by ChapterNo descending places every row numbered 0 or above before any numbered
        // -1 or below, so the break below drops exactly the negative-numbered rows; e.g. numbers
        // 5, 3, 0, -1 yield three chapters.
        Cursor cursor = database.query("mycreate_chapter", null, "BookId=?", new String[]{bookId + ""}, null, null, "ChapterNo DESC");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (-1 >= cursor.getInt(1)) {
                // 遇到章节序号为负的行即停止读取
                break;
            } else {
                item = new ChapterEntity();
                item.Id = cursor.getInt(0);
                item.ChapterNo = cursor.getInt(1);
                item.BookId = cursor.getInt(2);
                item.Title = cursor.getString(3);
                item.SaltComicId = cursor.getString(4);
                item.Type = cursor.getInt(5);
                item.CreateTime = cursor.getString(6);
                item.Status = cursor.getInt(7);
                // LastModifyTime was stored as a long by the insert and update methods, so it is
                // read with getLong and turned back into text.
                item.LastModifyTime = cursor.getLong(8) + "";
                item.PublishTime = cursor.getString(9);
                item.TotalWords = cursor.getInt(10);
                item.LockTime = cursor.getString(11);
                item.IsVip = cursor.getInt(12);
                item.Note = cursor.getString(13);
                item.UnitPrice = cursor.getFloat(14);
                item.Purchase = cursor.getInt(15);
                item.ChapterCover = cursor.getString(16);
                item.Content = cursor.getString(17);
                item.PriceType = cursor.getInt(18);
                item.Price = cursor.getFloat(19);
                list.add(item);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * @param chapter 编辑作品章节内容实体类
     */
    public Long insertMyChapter(ChapterEntity chapter) {
        ContentValues values = new ContentValues();
        // Column names and order match those read back in getMyChapters, so a chapter written here
        // reads back with the same field values.
        values.put("Id", chapter.Id);
        values.put("ChapterNo", chapter.ChapterNo);
        values.put("BookId", chapter.BookId);
        values.put("Title", chapter.Title);
        values.put("SaltComicId", chapter.SaltComicId);
        values.put("Type", chapter.Type);
        values.put("CreateTime", chapter.CreateTime);
        values.put("Status", chapter.Status);
        // A chapter's own LastModifyTime is kept when present and the current time is used only
        // when it is empty; Long.parseLong throws NumberFormatException if the text is not a whole
        // number.
        values.put("LastModifyTime", Long.parseLong(TextUtils.isEmpty(chapter.LastModifyTime) ? System.currentTimeMillis() + "" : chapter.LastModifyTime));
        values.put("PublishTime", chapter.PublishTime);
        values.put("TotalWords", chapter.TotalWords);
        values.put("LockTime", chapter.LockTime);
        values.put("IsVip", chapter.IsVip);
        values.put("Note", chapter.Note);
        values.put("UnitPrice", chapter.UnitPrice);
        values.put("Purchase", chapter.Purchase);
        values.put("ChapterCover", chapter.ChapterCover);
        values.put("Content", chapter.Content);
        values.put("PriceType", chapter.PriceType);
        values.put("Price", chapter.Price);
        Long l = database.insert("mycreate_chapter", null, values);
        Log.e("SaveMyChapterInfo", l + "");
        return l;
    }

    /**
     * @param chapter   编辑作品章节内容实体类
     * @param oldBookId 要更新的作品Id
     * @param oldId     要更新的章节Id
     */
    public int updateMyChapter(ChapterEntity chapter, String oldBookId, String oldId) {
        // Unlike updateEditHistory, every chapter column is replaced, and the row is found by the
        // old book and chapter ids so both keys can change in one call.
        ContentValues values = new ContentValues();
        values.put("Id", chapter.Id);
        values.put("ChapterNo", chapter.ChapterNo);
        values.put("BookId", chapter.BookId);
        values.put("Title", chapter.Title);
        values.put("SaltComicId", chapter.SaltComicId);
        values.put("Type", chapter.Type);
        values.put("CreateTime", chapter.CreateTime);
        values.put("Status", chapter.Status);
        // Same rule as in insertMyChapter: an empty LastModifyTime becomes the current time, and
        // non-numeric text throws before the update runs.
        values.put("LastModifyTime", Long.parseLong(TextUtils.isEmpty(chapter.LastModifyTime) ? System.currentTimeMillis() + "" : chapter.LastModifyTime));
        values.put("PublishTime", chapter.PublishTime);
        values.put("TotalWords", chapter.TotalWords);
        values.put("LockTime", chapter.LockTime);
        values.put("IsVip", chapter.IsVip);
        values.put("Note", chapter.Note);
        values.put("UnitPrice", chapter.UnitPrice);
        values.put("Purchase", chapter.Purchase);
        values.put("ChapterCover", chapter.ChapterCover);
        values.put("Content", chapter.Content);
        values.put("PriceType", chapter.PriceType);
        values.put("Price", chapter.Price);
        int row = database.update("mycreate_chapter", values, "BookId=? AND Id=?", new String[]{oldBookId + "", oldId + ""});
        Log.e("UpdateMyChapterInfo", row + "");
        return row;
    }

    public int deleteMyChapter(int bookId, int oldId) {
        // Both ids are ints converted to text for binding; the count is 0 when no chapter matched.
        int row = database.delete("mycreate_chapter", "BookId=? AND Id=?", new String[]{bookId + "", oldId + ""});
        Log.e("DelMyChapter", row+"");
        return row;
    }

    // ================================ 逻辑判断 ================================
    public Boolean hasEditHistory(String chapterId) {
        // moveToFirst succeeds only when the query returned at least one row, so the flag is true
        // for any cached edit with this chapter Id, whichever book it belongs to.
        Boolean hasEditHistory = false;
        Cursor cursor = database.query("edit_history", null, "Id=?", new String[]{chapterId}, null, null, null);
        hasEditHistory = cursor.moveToFirst();
        Log.e("HaveChapterHistory", hasEditHistory.toString());
        cursor.close();
        return hasEditHistory;
    }
    public Boolean hasMyChapter(String chapterId) {
        Boolean hasMyChapter = false;
        // Matches on chapter Id alone, so a chapter with the same Id under any book counts.
        Cursor cursor = database.query("mycreate_chapter", null, "Id=?", new String[]{chapterId}, null, null, null);
        hasMyChapter = cursor.moveToFirst();
        Log.e("HaveChapterInfo", hasMyChapter.toString());
        cursor.close();
        return hasMyChapter;
    }
    public Boolean hasMyBook(String bookId) {
        Boolean hasMyBook = false;
        // Matches on BookId without the UserId filter used by getMyBooks, so a book stored for any
        // user counts.
        Cursor cursor = database.query("mycreate_book", null, "BookId=?", new String[]{bookId}, null, null, null);
        hasMyBook = cursor.moveToFirst();
        Log.e("HaveBookInfo", hasMyBook.toString());
        cursor.close();
        return hasMyBook;
    }

}
