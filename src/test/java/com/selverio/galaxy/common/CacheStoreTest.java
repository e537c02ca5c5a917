/*
 * Under the stub server runner, this saves a home first page holding one book section and one user
 * section without a list, and loads it back. The test expects the book to come back with its
 * BookId and its concrete type, and the user section to be gone. Saving a posts page in between
 * must not disturb the home entry.
 */
package com.selverio.galaxy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.http.json.home.RcSuperJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import backend.WithStubServer;

import java.util.ArrayList;

/** The home tab's first page survives in the disk cache for the next start; invalid sections don't come back. */
@RunWith(WithStubServer.class)
public class CacheStoreTest {

    @Test
    public void homeFirstPageRoundTripsWithoutInvalidSections() {
        // The cache starts empty, so whatever loads later came from this save.
        assertTrue(CacheStore.loadHomeFirstPage().isEmpty());

        RcBookJson book = new RcBookJson();
        book.BookId = "7";
        HomeItemJson books = new HomeItemJson(HomeItemJson.ItemType.BOOK);
        books.List = new ArrayList<RcSuperJson>();
        books.List.add(book);
        JsonArray<HomeItemJson> page = new JsonArray<>();
        page.add(books);
        // This USER section is given no List; the load below must leave it out.
        page.add(new HomeItemJson(HomeItemJson.ItemType.USER));
        assertTrue(CacheStore.saveHomeFirstPage(page));
        assertTrue(CacheStore.savePostsFirstPage(new JsonArray<PostsJson>())); // the posts page keeps to its own key

        JsonArray<HomeItemJson> loaded = CacheStore.loadHomeFirstPage();
        // One section comes back: the user section was dropped.
        assertEquals(1, loaded.size());
        // The cast requires the item to come back as RcBookJson, not as its base type, so that
        // BookId survives.
        assertEquals("7", ((RcBookJson) loaded.get(0).List.get(0)).BookId);
    }
}
