/*
 * Static queries and updates over the local reading database, reached through ReadingDbManager's
 * shared instance. They cover book info by id, neighbouring chapters ordered by ChapterNo,
 * download and reading flags, read-chapter history and chapter images. The neighbour lookups
 * swallow every exception and return null. Raw SQL strings quote each text value through
 * escapeSql, so embedded single quotes stay inside the literal. markChapterReading runs its
 * statements in a fixed order so that only one chapter of a book is flagged as being read.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookImages;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_ReadChapters;

import java.util.List;

import org.xutils.ex.DbException;

public class BookDbHelper
{
    public static Table_BookInfo findBookInfo(String bookId) throws DbException {
        // Looks up by primary key; the result is null when no row has that id.
        return ReadingDbManager.getInstance().getDb().findById(Table_BookInfo.class, bookId);
    }

    public static Table_BookCatalog findNextCatalog(Table_BookCatalog current) {
        // Null input and any query failure both give null.
        Table_BookCatalog toReturn = null;
        try {
            if(current != null) {
                // The first chapter with a larger ChapterNo, in ascending ChapterNo order; so the
                // result is the next chapter.
                toReturn = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                        .where("BookId", "=", current.BookId).and("ChapterNo", ">", current.ChapterNo)
                        .orderBy("ChapterNo", false).findFirst();
            }
        } catch (Exception e){}

        return toReturn;
    }

    public static Table_BookCatalog findPreviousCatalog(Table_BookCatalog current) {
        Table_BookCatalog toReturn = null;
        try {
            if(current != null) {
                // orderBy with true sorts descending, so element 0 is the highest ChapterNo below
                // the current one, the previous chapter. When none exists, get(0) throws and the
                // catch leaves null.
                toReturn = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                        .where("BookId", "=", current.BookId).and("ChapterNo", "<", current.ChapterNo)
                        .orderBy("ChapterNo", true).findAll().get(0);
            }
        } catch (Exception e){}

        return toReturn;
    }

    public static List<Table_BookCatalog> listPreviousCatalogs(Table_BookCatalog current) {
        List<Table_BookCatalog> toReturn = null;
        try {
            if(current != null) {
                // Sorted by descending ChapterNo, nearest chapter first. Gives null on null input
                // or query failure.
                toReturn = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                        .where("BookId", "=", current.BookId).and("ChapterNo", "<", current.ChapterNo)
                        .orderBy("ChapterNo", true).findAll();
            }
        } catch (Exception e){}

        return toReturn;
    }

    public static Table_BookCatalog findCatalog(String bookId, String chapterId) throws Exception {
        // Null when the book has no chapter with that id.
        return ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                .where("BookId", "=", bookId).and("ChapterId", "=", chapterId).findFirst();
    }

    public static void setCatalogDownloaded(String bookId, String chapterId, boolean isDownload) throws Exception {
        // Unknown chapters are skipped silently; database errors propagate to the caller.
        Table_BookCatalog cata = findCatalog(bookId, chapterId);
        if(cata != null) {
            cata.IsDownLoaded = isDownload;
            ReadingDbManager.getInstance().getDb().saveOrUpdate(cata);
        }
    }
    public static void markChapterReading(String bookId, String chapterId) throws Exception {

        // First the chapter flagged as reading becomes read, then the requested chapter becomes
        // the reading one; in the reverse order the new flag would be cleared straight away.
        // Example: reading chapter 3 then opening 4 leaves 3 read and 4 reading.
        String sql = String.format("update table_bookcatalog set isread=1,isreading=0 where isreading=1 and bookid='%s'", escapeSql(bookId));
        ReadingDbManager.getInstance().getDb().execNonQuery(sql);

        sql = String.format("update table_bookcatalog set isreading=1 where bookid='%s' and chapterid='%s'", escapeSql(bookId), escapeSql(chapterId));
        ReadingDbManager.getInstance().getDb().execNonQuery(sql);

        // The old history row is deleted before a fresh one is saved, keeping one row per chapter;
        // a failed delete is ignored.
        try {
            sql = String.format("delete from Table_ReadChapters where BookId='%s' and ChapterId='%s'", escapeSql(bookId), escapeSql(chapterId));
            ReadingDbManager.getInstance().getDb().execNonQuery(sql);
        } catch (Exception e){}

        Table_ReadChapters read = new Table_ReadChapters();
        read.BookId = bookId;
        read.ChapterId = chapterId;
        // Milliseconds, in full: chapters read within one second keep their order.
        read.LastReadTime = System.currentTimeMillis();
        ReadingDbManager.getInstance().getDb().save(read);

    }
    public static void saveBookImage(String bookId, String chapterId, String imageUrl, String imageUrlMd5){
        Table_BookImages bookImage = new Table_BookImages();
        bookImage.BookId = bookId;
        bookImage.ChapterId = chapterId;
        bookImage.ImageUrl = imageUrl;
        bookImage.ImageUrlMD5 = imageUrlMd5;
        try{
            // Any earlier row for the same image URL is removed first, so each URL keeps at most
            // one row. A failed delete is ignored, and save errors are printed, not thrown.
            String sql = String.format("delete from Table_BookImages where ImageUrl='%s'", escapeSql(imageUrl));
            ReadingDbManager.getInstance().getDb().execNonQuery(sql);
        } catch (Exception ignored){ }

        try {
            ReadingDbManager.getInstance().getDb().save(bookImage);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void deleteReadChapters(String bookId){
        try {
            String sql = String.format("delete from Table_ReadChapters where BookId='%s'", escapeSql(bookId));
            ReadingDbManager.getInstance().getDb().execNonQuery(sql);
        } catch (Exception ignored){}
    }
    public static void updateImageDownloaded(int NO, int IsDownloaded) {
        try {
            // Both values are ints, so they need no quoting.
            String sql = String.format("update Table_BookImages set IsDownloaded=" + IsDownloaded + " where NO=%d", NO);
            ReadingDbManager.getInstance().getDb().execNonQuery(sql);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil. Null passes through, and String.format then writes the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }
}
