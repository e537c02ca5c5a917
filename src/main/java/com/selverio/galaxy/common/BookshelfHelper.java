/*
 * Keeps the bookshelf in a greenDAO table keyed by book id, prunes the recommendation list held by
 * CacheStore, and stores last-read positions in a second table. Changes made through addBook and
 * removeBook are announced on the default EventBus, while the other methods work silently. Adding
 * a book chains into removeRecommendBook, which loads, filters and writes back the whole cached
 * list.
 */
package com.selverio.galaxy.common;

import android.content.Context;

import com.greendao.galaxy.gen.BsBookJsonDao;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.event.book.BookShelfMsg;
import com.selverio.galaxy.http.json.bookshelf.BookLastReadTimeJson;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookshelfHelper {

    private BookshelfHelper() {
    }

    /**
     * Stores a row carrying only the id, replacing any existing row for that id with this bare
     * one.
     */
    public static void addBook(Context c, String bookId) {
        BsBookJson json = new BsBookJson();
        json.BookId = bookId;
        GalaxyDbHelper.getBsBookJsonDao(c).insertOrReplace(json);
        removeRecommendBook(bookId); // a shelf book leaves the kept recommendations, or the shelf shows it twice
        // Subscribers receive 1 with the id here and 2 from removeBook, which tells the two
        // changes apart.
        EventBus.getDefault().post(new BookShelfMsg(1, bookId));
    }

    public static void removeBook(Context c, String bookId) {
        GalaxyDbHelper.getBsBookJsonDao(c).deleteByKeyInTx(new String[]{bookId});
        EventBus.getDefault().post(new BookShelfMsg(2, bookId));
    }

    public static boolean isBookInShelf(Context c, String bookId) {
        BsBookJson json = GalaxyDbHelper.getBsBookJsonDao(c).load(bookId);
        return json != null;
    }

    /**
     * Deletes every shelf row whose id is not in bookIds, so the list names the books that stay;
     * null or empty returns before touching the table.
     */
    public static void removeBooks(Context context, List<String> bookIds) {
        if (null == bookIds || bookIds.size() == 0) {
            return;
        }

        GalaxyDbHelper.getBsBookJsonDao(context).queryBuilder().where(BsBookJsonDao.Properties.BookId.notIn(bookIds), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
        GalaxyDbHelper.getBsBookJsonDao(context).detachAll(); // load() would still find the deleted rows' cached entities
    }

    /***
     * @param bookIds 要从推荐书籍数据中移除的书籍id
     */
    public static void removeRecommendBooks(List<String> bookIds) {
        if (null == bookIds || bookIds.size() == 0) {
            return;
        }
        String bookId;
        // Rewrites the cached list whole: entries whose id is in bookIds are dropped through the
        // iterator, and the list is saved even when nothing matched.
        ArrayList<BsBookJson> recommendBooks = CacheStore.loadBsRcBooks();
        for (Iterator<BsBookJson> it = recommendBooks.iterator(); it.hasNext(); ) {
            bookId = it.next().BookId;
            LogUtils.debug("bookId:" + bookId);
            if (bookIds.contains(bookId)) {
                it.remove();
                LogUtils.debug("remove rc bookId:" + bookId);
            }

        }
        CacheStore.saveBsRcBooks(recommendBooks);
    }

    /***
     * @param bookId 要从推荐书籍数据中移除的书籍id
     */
    public static void removeRecommendBook(String bookId) {
        List<String> list = new ArrayList<>();
        list.add(bookId);
        removeRecommendBooks(list);
    }

    public static List<BookLastReadTimeJson> loadReadTimes(Context context) {
        List<BookLastReadTimeJson> list = GalaxyDbHelper.getBookLastReadTimeJsonDao(context).loadAll();
        LogUtils.debug("loadReadTimeSize:" + (list == null ? 0 : list.size()));
        return list;
    }

    /**
     * Writes one row in a transaction; an existing row with the same key is overwritten.
     */
    public static void saveReadTime(Context context, String bookId, int lastReadId) {
        LogUtils.debug("saveReadTime:" + bookId + "->" + lastReadId);
        GalaxyDbHelper.getBookLastReadTimeJsonDao(context).insertOrReplaceInTx(new BookLastReadTimeJson[]{new BookLastReadTimeJson(bookId, lastReadId)});
    }
}
