/*
 * Robolectric tests of the chapter catalog that a book page opens, run against the stub server's
 * shared store. Each test logs in, seeds chapters or purchases while holding the store's lock,
 * opens the book page and waits for its name to show. It then taps the catalog entry, picks up the
 * started activity and waits for the list's adapter to reach a row count. The checks cover tapping
 * a row, which posts an OpenBookEvent and closes the catalog, the hidden reader header, the
 * bought-chapter mark per account, and a re-order made through the continue-edit and chapter-sort
 * screens. catalogOf and bookFiveCatalog wrap that open-and-wait sequence, and firstTitle and
 * lastRow inflate one adapter row to read it.
 */
package com.selverio.galaxy.module.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.selverio.galaxy.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.creation.ChapterSortActivity;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.adapter.SwipeChapterListAdapter;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class CatalogActivityTest {

    /**
     * EventBus subscriber that keeps the event it receives; event stays null until an
     * OpenBookEvent is posted after registration.
     */
    public static class Opened {
        public OpenBookEvent event;

        @Subscribe
        public void onOpenBookEvent(OpenBookEvent event) {
            // Each post overwrites the field, so only the latest event is kept.
            this.event = event;
        }
    }

    @Test
    public void listsTheChaptersAndOpensTheOneTapped() {
        AppTests.loginWithInterest("Browser ");
        Store.Book book = BookDetailActivityTest.book("Book 5");
        BookDetailActivity page = BookDetailActivityTest.open("Book 5");
        // Waiting for the book's name makes sure the detail has loaded before the catalog entry is
        // tapped.
        assertTrue(AppTests.await(() -> "Book 5".equals(BookDetailActivityTest.text(page, R.id.bd_name_tv))));
        page.findViewById(R.id.bd_catalog_tv).performClick();
        CatalogActivity catalog = (CatalogActivity) CommentListActivityTest.next(page);
        ListView list = (ListView) catalog.findViewById(R.id.catalog_lv);
        // At least three rows must load; the check accepts more, so extra chapters on the book do
        // not fail it.
        assertTrue(AppTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3));
        View second = null;
        // Each row is built through getView with no recycled view, so it can be read whether or
        // not it is on screen; if several rows are named "Chapter 2" the last one wins, and second
        // stays null if none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.chapter_name_tv);
            if (name != null && name.getText().toString().equals("Chapter 2")) second = row;
        }
        Opened opened = new Opened();
        // Registering only after the list has loaded and right before the click means the event
        // recorded is the one the tap posts.
        EventBus.getDefault().register(opened);
        second.performClick();
        // The tapped "Chapter 2" must carry the id at index 1 of the book's chapter list.
        assertEquals(book.chapters.get(1).id, opened.event.getChapterId());
        assertEquals(book.id, opened.event.getBookId());
        assertTrue(catalog.isFinishing());
    }

    /** From the book page the catalog shows no reader's header (cover, author, its own order label), only the toolbar's, with the chapters right under it; a bought paid chapter is marked 已订阅, and not for the next account on this device. */
    @Test
    public void bookPageCatalogHidesTheReadersHeader() {
        Store.User me = AppTests.loginWithInterest("Browser ");
        // The paid chapter and its purchase are added under the store's lock, so any code that
        // locks the store sees both or neither.
        synchronized (AppTests.store()) {
            Store.Chapter paid = AppTests.store().addChapter(BookDetailActivityTest.book("Book 5"), "Paid", "<p>Text.</p>", 5, true);
            // A purchase is keyed as the user's id and the chapter's id joined by a slash.
            AppTests.store().purchases.add(me.id + "/" + paid.id);
        }
        CatalogActivity catalog = bookFiveCatalog();
        assertTrue(catalog.findViewById(R.id.toolbar_next_tv).isShown());
        assertFalse(catalog.findViewById(R.id.bookcatalog_top_desc).isShown());
        assertFalse(catalog.findViewById(R.id.bookcatalog_top_covert).isShown());
        int[] at = new int[2];
        catalog.findViewById(R.id.catalog_lv).getLocationInWindow(at);
        // at[1] is the list's top in the window; on a 1500px-high window it must start above
        // 500px.
        assertTrue(at[1] < catalog.getWindow().getDecorView().getHeight() / 3); // an empty toolbar frame took half the screen above them
        View row = lastRow(catalog); // the paid chapter, added last
        assertEquals("Paid", ((TextView) row.findViewById(R.id.chapter_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.chapter_ispay_tv).getVisibility());
        assertEquals("已订阅", ((TextView) row.findViewById(R.id.chapter_ispay_tv)).getText().toString());
        // Logging in as a second account and reopening the catalog checks that the first account's
        // purchase does not mark the chapter for it.
        AppTests.loginWithInterest("Other "); // the last account's reading database stayed open
        assertFalse(lastRow(bookFiveCatalog()).findViewById(R.id.chapter_ispay_tv).getVisibility() == View.VISIBLE);
    }

    /** A bought chapter's 已订阅 stands under its name, as its VIP mark does (it stood above it, under the chapter before). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // all the chapters on the screen
    public void boughtMarkStandsUnderItsChapter() {
        Store.User me = AppTests.loginWithInterest("Browser ");
        synchronized (AppTests.store()) {
            Store.Chapter paid = AppTests.store().addChapter(BookDetailActivityTest.book("Book 5"), "Bought", "<p>Text.</p>", 5, true);
            AppTests.store().purchases.add(me.id + "/" + paid.id);
        }
        View list = bookFiveCatalog().findViewById(R.id.catalog_lv);
        // The row is looked up by its name text and awaited, because the list fills
        // asynchronously.
        assertTrue(AppTests.await(() -> AppTests.find(list, R.id.chapter_name_tv, "Bought") != null));
        View row = (View) AppTests.find(list, R.id.chapter_name_tv, "Bought").getParent();
        assertTrue(row.findViewById(R.id.chapter_ispay_tv).isShown());
        // Both views share the row as parent, so comparing their tops compares their places within
        // the row.
        assertTrue(row.findViewById(R.id.chapter_ispay_tv).getTop() > row.findViewById(R.id.chapter_name_tv).getTop());
    }

    /** After its writer re-orders the chapters (章节排序), the book page's catalog shows the new order, not the one kept from before. */
    @Test
    public void reorderedChaptersShowInTheNewOrder() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        synchronized (AppTests.store()) {
            // The writer owns the new book, which lets the same login reach its edit and sort
            // screens.
            Store.Book book = AppTests.store().addBook(me, "Reordered", "", "", 101);
            for (String title : new String[]{"One", "Two", "Three"}) AppTests.store().addChapter(book, title, "<p>Text.</p>", 0, true);
            // lastModify is moved back by 5000 so the book's chapters count as published earlier.
            book.lastModify -= 5000; // published a while ago
        }
        // Opening the catalog once before the re-order gives the app an earlier order that it
        // could keep.
        assertEquals("One", firstTitle(catalogOf("Reordered")));
        android.app.Activity from = Robolectric.setupActivity(android.app.Activity.class);
        IntentRouter.openContinueEdit(from, BookDetailActivityTest.book("Reordered").id);
        ContinueEditActivity edit = AppTests.next(ContinueEditActivity.class);
        ListView chapters = (ListView) edit.findViewById(R.id.chapter_list_menu);
        // The edit screen must list all three chapters before its chapter setting is tapped.
        assertTrue(AppTests.await(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3));
        edit.findViewById(R.id.continue_edit_cahpter_setting_iv).performClick();
        ChapterSortActivity sort = AppTests.next(ChapterSortActivity.class);
        SwipeChapterListAdapter rows = (SwipeChapterListAdapter) ((EasyRecyclerView) sort.findViewById(R.id.chapter_sort_list)).getRecyclerView().getAdapter();
        // Traced: One,Two,Three becomes One,Three,Two after the first move, then Three,One,Two
        // after the second.
        rows.moveItem(2, 1); // "Three" dragged to the top, a row at a time
        rows.moveItem(1, 0);
        sort.findViewById(R.id.toolbar_next_tv).performClick();
        // Waiting for the sort screen to finish ensures the new order was saved before the catalog
        // is reopened.
        AppTests.waitUntil(sort::isFinishing);
        assertEquals("Three", firstTitle(catalogOf("Reordered")));
    }

    /**
     * Opens the named book's catalog through its page and returns it once exactly three rows have
     * loaded.
     */
    private static CatalogActivity catalogOf(String name) {
        BookDetailActivity page = BookDetailActivityTest.open(name);
        assertTrue(AppTests.await(() -> name.equals(BookDetailActivityTest.text(page, R.id.bd_name_tv))));
        page.findViewById(R.id.bd_catalog_tv).performClick();
        CatalogActivity catalog = AppTests.next(CatalogActivity.class);
        ListView list = (ListView) catalog.findViewById(R.id.catalog_lv);
        assertTrue(AppTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        return catalog;
    }

    /**
     * Reads the first row's chapter name by building row 0 from the adapter.
     */
    private static String firstTitle(CatalogActivity catalog) {
        ListView list = (ListView) catalog.findViewById(R.id.catalog_lv);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chapter_name_tv)).getText().toString();
    }

    /** The catalog opened from the book page of "Book 5", its chapters shown. */
    private static CatalogActivity bookFiveCatalog() {
        BookDetailActivity page = BookDetailActivityTest.open("Book 5");
        assertTrue(AppTests.await(() -> "Book 5".equals(BookDetailActivityTest.text(page, R.id.bd_name_tv))));
        page.findViewById(R.id.bd_catalog_tv).performClick();
        CatalogActivity catalog = AppTests.next(CatalogActivity.class);
        ListView list = (ListView) catalog.findViewById(R.id.catalog_lv);
        // Four or more rows: the book's three chapters plus the one each caller adds.
        assertTrue(AppTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4));
        return catalog;
    }

    /**
     * Builds the adapter's last row; the callers have already waited for at least four rows.
     */
    private static View lastRow(CatalogActivity catalog) {
        ListView list = (ListView) catalog.findViewById(R.id.catalog_lv);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
