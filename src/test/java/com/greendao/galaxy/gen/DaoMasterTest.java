/*
 * Checks the generated DaoMaster and DaoSession against a SQLite file opened through Robolectric.
 * One test writes through one session and reads the rows back through a second session on a
 * separate connection. The other test drops and recreates every table and then expects them to be
 * empty.
 */
package com.greendao.galaxy.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selverio.galaxy.http.json.bookshelf.BookLastReadTimeJson;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.module.search.HistoryWordEntity;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The generated master and session on a real SQLite file: tables made, rows stored and read back. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet
@Config(application = Application.class)
public class DaoMasterTest {

    /**
     * Every call opens the same "galaxyTest.db" file, so two sessions made from two calls see the
     * same rows.
     */
    private Database openDb() {
        Application app = RuntimeEnvironment.getApplication();
        return new DaoMaster.DevOpenHelper(app, "galaxyTest.db", null).getWritableDb();
    }

    @Test
    public void sessionStoresAndReadsHistoryWordsAndShelfBooks() {
        DaoSession session = new DaoMaster(openDb()).newSession();

        session.getHistoryWordEntityDao().insertOrReplace(new HistoryWordEntity("dragon", 5L));
        // The second insertOrReplace with the same word replaces the first row, so one row
        // remains, holding 9.
        session.getHistoryWordEntityDao().insertOrReplace(new HistoryWordEntity("dragon", 9L));
        BsBookJson book = new BsBookJson();
        book.BookId = "42";
        book.BookName = "A Book";
        session.getBsBookJsonDao().insert(book);
        session.getBookLastReadTimeJsonDao().insertOrReplace(new BookLastReadTimeJson("42", 7));

        // a fresh session reads from the tables, not from the identity scope
        DaoSession other = new DaoMaster(openDb()).newSession();
        List<HistoryWordEntity> words = other.getHistoryWordEntityDao().loadAll();
        assertEquals(1, words.size());
        assertEquals("dragon", words.get(0).word);
        assertEquals(9L, words.get(0).updateMilliseconds);
        assertEquals("A Book", other.getBsBookJsonDao().load("42").BookName);
        // A key that was never stored loads as null.
        assertNull(other.getBsBookJsonDao().load("43"));
        assertEquals(7, other.getBookLastReadTimeJsonDao().load("42").getLastReadTime());
    }

    @Test
    public void dropAllTablesThenCreateAllTablesEmptiesTheStore() {
        Database db = openDb();
        DaoSession session = new DaoMaster(db).newSession();
        session.getHistoryWordEntityDao().insertOrReplace(new HistoryWordEntity("w", 1L));

        // true adds IF EXISTS to the drops; after them no table is left, so creating with false
        // (no IF NOT EXISTS) does not collide with an existing table.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);

        assertEquals(0, new DaoMaster(db).newSession().getHistoryWordEntityDao().count());
    }
}
