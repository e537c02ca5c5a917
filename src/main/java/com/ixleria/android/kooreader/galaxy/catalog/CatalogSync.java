/*
 * Pulls a book's chapter catalog from the network and mirrors it into the local reading database.
 * syncBookCatalog sends the request. Its callback drops empty or incomplete responses, then
 * saveCatalog writes the book info and replaces the stored chapter rows, and checkPriceType sets
 * the global KooReader.debugFlag from the same response. The other static helpers read the stored
 * data back: whether a book is stale, which chapter to open, and the full ordered catalog.
 * requestComedyNums separately fetches comment counts for one chapter into the app instance.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.kooreader.galaxy.json.ChapterTuCaoJson;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.litesuits.android.log.Log;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.CatalogJson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 目录同步任务（借助于XUtils数据库）
 */
public class CatalogSync {

    /**
     * True when the book has no stored info row. Otherwise it is true only when the stored
     * LastModifyTime is strictly older: a stored 100 checked against 100 gives false, and against
     * 101 gives true.
     */
    public static boolean isBookNeedRefresh(String bookId, long lastUpdateTime) throws DbException {
        Table_BookInfo bookInfo = BookDbHelper.findBookInfo(bookId);
        if (bookInfo == null) {
            return true;
        } else {
            return bookInfo.LastModifyTime < lastUpdateTime;
        }
    }

    /**
     * A non-empty chapterId is returned unchanged. An empty one is resolved from the stored
     * catalog, preferring the row flagged IsReading and otherwise the row with the lowest
     * ChapterNo, because xUtils orderBy with desc false sorts ascending. Throws when the book has
     * no catalog rows at all.
     */
    public static String getChapterId(String bookId, String chapterId) throws Exception {
        if (chapterId.isEmpty()) {
            Table_BookCatalog catalog = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                    .where("BookId", "=", bookId).and("IsReading", "=", 1).findFirst();
            if (catalog == null) {
                catalog = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                        .where("BookId", "=", bookId).orderBy("ChapterNo", false).findFirst();
                if (catalog == null) throw new Exception("未存储目录信息！");
            }
            chapterId = catalog.ChapterId;
        }
        return chapterId;
    }

    public static void syncBookCatalog(String bookId) {
        // Captured before the request so the callback can log the round-trip time.
        final long startTime = System.currentTimeMillis();
        GalaxyApi.loadCatalog(bookId, new ApiSubscriber() {
            @Override
            public void showError(String msg) {

            }

            @Override
            public void onNext(Object json) {
                onLoadCatalog((CatalogJson) json);
            }

            public void onLoadCatalog(CatalogJson catalogJson) {
                Log.i("网络请求耗时：" + (System.currentTimeMillis() - startTime));
                // A missing part or an empty chapter list returns early, so the stored catalog is
                // left as it was rather than wiped.
                if (catalogJson == null || catalogJson.BookInfo == null || catalogJson.Chapters == null || catalogJson.Chapters.isEmpty())
                    return;
                // Saving comes before the price check. Any save failure is caught inside
                // saveCatalog, so the flag is still recomputed.
                saveCatalog(catalogJson);
                checkPriceType(catalogJson);
            }
        });
    }

    public static void checkPriceType(CatalogJson catalogJson) {
        // Reset first so the flag reflects only this response: it ends true when at least one
        // chapter has PriceType 4, and false otherwise.
        KooReader.debugFlag = false;
        for (int i = 0; i < catalogJson.Chapters.size(); i++) {
            if (catalogJson.Chapters.get(i).PriceType == 4) {
                LogUtils.error("catalogJson.Chapters.get(i).PriceType------" + catalogJson.Chapters.get(i).PriceType);
                KooReader.debugFlag = true;
            }
        }
    }

    /**
     * Returns every stored chapter row of the book in ascending ChapterNo order.
     */
    public static List<Table_BookCatalog> readBookCatalog(String bookId) throws Exception {
        return ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class).where("BookId", "=", bookId).orderBy("ChapterNo", false).findAll();
    }

    /**
     * Any exception is logged and not rethrown, so a failure after the delete can leave the book with
     * no catalog rows. Synchronized with the chapter downloads' packing (ChapterDownloader): a chapter packed
     * meanwhile would keep the undownloaded flag read before, and get its placeholder over its text.
     */
    private static synchronized void saveCatalog(CatalogJson catalogJson) {
        try {
            Table_BookInfo bookInfo = BookMapper.toBookInfo(catalogJson.BookInfo);
            ReadingDbManager.getInstance().getDb().saveOrUpdate(bookInfo);

            // Existing rows decide the path: with rows, the catalog is merged and replaced;
            // without any, the new rows are inserted directly.
            List<Table_BookCatalog> current = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class).where("BookId", "=", catalogJson.BookInfo.BookId).findAll();
            List<Table_BookCatalog> requested = new ArrayList<>();
            if (current != null && (!current.isEmpty())) {
                for (int i = 0; i < catalogJson.Chapters.size(); i++) {
                    Table_BookCatalog catalog = BookMapper.toBookCatalog(catalogJson.Chapters.get(i), catalogJson.BookInfo.BookId);
                    // Each incoming chapter is matched to its stored row by BookId and ChapterId,
                    // with one query per chapter.
                    Table_BookCatalog storedCatalog = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class).where("BookId", "=", catalogJson.BookInfo.BookId).and("ChapterId", "=", catalog.ChapterId).findFirst();
                    // The stored download flag carries over only when the timestamps match. New or
                    // changed chapters keep whatever BookMapper set.
                    if (storedCatalog != null) {
                        if (storedCatalog.LastModifyTime == catalog.LastModifyTime) {//未修改下载状态保留
                            catalog.IsDownLoaded = storedCatalog.IsDownLoaded;
                        }
                    }
                    requested.add(catalog);
                }
                // All old rows are removed, including chapters absent from the response, so the
                // stored catalog ends up matching the received list.
                ReadingDbManager.getInstance().getDb().delete(current);//原来的删除
                ReadingDbManager.getInstance().getDb().save(requested);
                // Only the merge path rewrites the OPF and NCX files; a first-time insert does
                // not.
                EpubExporter.writeOpfAndNcx("" + catalogJson.BookInfo.BookId);
            } else {
                for (int i = 0; i < catalogJson.Chapters.size(); i++) {
                    Table_BookCatalog catalog = BookMapper.toBookCatalog(catalogJson.Chapters.get(i), catalogJson.BookInfo.BookId);
                    requested.add(catalog);
                }
                long start = System.currentTimeMillis();
                ReadingDbManager.getInstance().getDb().save(requested);
                Log.i("插入数据" + requested.size() + "条耗时：" + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            LogUtils.error("saveCatalog failed: " + e);
        }
    }

    public static void requestComedyNums(final String bookId, final String chapterId) {
        GalaxyApi.loadChapterComments(bookId, chapterId, new ApiSubscriber() {
            @Override
            public void showError(String msg) {

            }

            @Override
            public void onNext(Object o) {
                requestTuCaoNumsSucc((JsonArray<ChapterTuCaoJson>) o);
            }

            public void requestTuCaoNumsSucc(JsonArray<ChapterTuCaoJson> arrary) {
                // A null or empty result stores nothing.
                if (arrary == null || arrary.size() == 0) return;
                for (int i = 0; i < arrary.size(); i++) {
                    // The key is the plain string concatenation of bookId, chapterId and PId. For
                    // example, book "12", chapter "34" and PId 5 give the key "12345", which maps
                    // to that entry's ComedyNum.
                    KooReaderApp.Instance().putTuCaoNum(bookId + chapterId + arrary.get(i).PId, arrary.get(i).ComedyNum);
                }
            }

        });
    }

}
