/*
 * Uses CacheManager.getInstance on a Robolectric application to store values under keys and read
 * them back with getAsObject. The first test puts a list of BsBookJson and checks that a file
 * appeared in the CacheManager folder of the cache directory. It also checks that the list comes
 * back in the same order with the same fields. The second test covers a missing key, an overwrite,
 * and two keys side by side.
 */
package com.selverio.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/** The disk cache behind CacheStore: what is put comes back from the file, keys stay apart. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet
@Config(application = Application.class)
public class CacheManagerTest {

    /**
     * A BsBookJson with only its id and name set, enough to compare after the round trip.
     */
    private static BsBookJson book(String id, String name) {
        BsBookJson book = new BsBookJson();
        book.BookId = id;
        book.BookName = name;
        return book;
    }

    @Test
    public void listPutUnderAKeyIsReadBackFromDisk() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<BsBookJson> books = new ArrayList<>();
        books.add(book("1", "first"));
        books.add(book("2", "second"));

        CacheManager.getInstance(app).put("key_bs_rc_book", books);

        // At least one file must exist in that folder after the put.
        assertTrue(new File(app.getCacheDir(), "CacheManager").list().length > 0);
        @SuppressWarnings("unchecked")
        ArrayList<BsBookJson> read = (ArrayList<BsBookJson>) CacheManager.getInstance(app).getAsObject("key_bs_rc_book");
        assertEquals(2, read.size());
        assertEquals("2", read.get(1).BookId);
        assertEquals("second", read.get(1).BookName);
    }

    @Test
    public void missingKeyIsNullAndNotContainedAndKeysDoNotMix() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance(app);
        assertNull(cache.getAsObject("key_home_first_page"));
        assertFalse(cache.contains("key_home_first_page"));

        cache.put("key_home_first_page", "home");
        cache.put("key_posts_first_page", "posts");
        // The second put under the same key replaces "home", while the other key keeps its own
        // value.
        cache.put("key_home_first_page", "home again");

        assertTrue(cache.contains("key_home_first_page"));
        assertEquals("home again", cache.getAsObject("key_home_first_page"));
        assertEquals("posts", cache.getAsObject("key_posts_first_page"));
    }
}
