/*
 * Drives the main screen's home tab against the stub server, seeding its store directly, under the
 * store's lock where the server may be answering, before or while the screen loads. Cards and
 * section rows are reached by climbing parents from a found text view until the child of a
 * RecyclerView is reached. The tests check effects on the server's store, intents read back
 * through AppTests.nextActivity, the paging of RcMoreActivity, and the vertical order of views
 * within a section.
 */
package com.selverio.galaxy.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.main.more.RcMoreActivity;
import com.selverio.galaxy.module.splash.join.InterestGuideActivity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The home feed on tab 1 shows the store's books by class, authors, lists and the invite card; "more" and dislike. */
@RunWith(WithStubServer.class)
public class HomeFragmentTest {

    @Test
    public void dislikedBookIsRecordedOnTheServer() {
        final MainScreen screen = new MainScreen(1);
        // With a null text, waitFor returns the first book name view shown, whichever book it is,
        // so the test is not tied to one title.
        View card = screen.waitFor(R.id.book_name_tv, null);
        String name = ((android.widget.TextView) card).getText().toString();
        while (!(card.getParent() instanceof android.support.v7.widget.RecyclerView)) card = (View) card.getParent();
        View section = (View) card.getParent();
        while (!(section.getParent() instanceof android.support.v7.widget.RecyclerView)) section = (View) section.getParent();
        // The title is kept so that the same section can be found again after scrolling rebinds
        // its views.
        String title = ((android.widget.TextView) section.findViewById(R.id.rc_title_tv)).getText().toString();
        card.performLongClick();
        // The dialog shows asynchronously, so the tag is awaited before the fragment is cast and
        // its OK button clicked.
        AppTests.waitUntil(() -> screen.main.getSupportFragmentManager().findFragmentByTag("delete") != null);
        DialogFragment dialog = (DialogFragment) screen.main.getSupportFragmentManager().findFragmentByTag("delete");
        dialog.getDialog().findViewById(R.id.alert_ok_tv).performClick();

        final Store store = WithStubServer.server().store;
        String bookId = null;
        // The book is matched by name, so the last match wins, and bookId stays null if no book
        // has that name.
        for (Store.Book b : store.books.values()) if (b.name.equals(name)) bookId = b.id;
        // Dislikes are kept as "userId/bookId" strings.
        final String key = screen.me.UserId + "/" + bookId;
        AppTests.waitUntil(() -> store.dislikes.contains(key));
        assertTrue(store.dislikes.contains(key));
        // Scrolled to the feed's end and back, its section shows it no more (the section's row came back with it).
        android.support.v7.widget.RecyclerView feed = (android.support.v7.widget.RecyclerView) section.getParent();
        // The visible section must first drop the book; the scroll to the feed's end and back then
        // checks that a rebound row leaves it out too.
        AppTests.waitUntil(() -> AppTests.find(feed, R.id.book_name_tv, name) == null);
        while (feed.canScrollVertically(1)) AppTests.await(() -> { feed.scrollBy(0, 100); return true; });
        while (feed.canScrollVertically(-1)) AppTests.await(() -> { feed.scrollBy(0, -100); return true; });
        assertNull(AppTests.find((View) screen.waitFor(R.id.rc_title_tv, title).getParent(), R.id.book_name_tv, name));
    }

    @Test
    @Config(qualifiers = "w480dp-h2400dp-mdpi")
    public void feedShowsEachKindOfSectionAndMoreListsTheClassBooks() throws Exception {
        Store store = AppTests.store();
        Store.User author = store.newUser("Lister ");
        Store.BookList list = AppTests.bookList(author.id, "List of " + author.nickName);
        // Five published books give the class section more than one card, and the book list
        // something to hold.
        for (int i = 0; i < 5; i++) {
            Store.Book book = store.addBook(author, "More " + i, "", "", 101);
            store.addChapter(book, "One", "<p>x</p>", 0, true); // published, so the class lists show it
            list.bookIds.add(book.id);
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("Id", store.newId());
        event.put("Title", "Contest");
        event.put("Pic", "");
        // The event's page URL points at the stub server, so the banner click can be checked
        // against this exact string.
        event.put("ActivityUrl", WithStubServer.server().baseUrl() + "huodong/detail?id=" + event.get("Id"));
        // The store is shared with the stub server, so the event is added under its lock.
        synchronized (store) {
            store.events.add(event);
        }

        MainScreen screen = new MainScreen(1);
        // The interest guide is the first activity started; it is taken here so that the following
        // nextActivity calls return the intents this test's clicks start.
        assertEquals(InterestGuideActivity.class.getName(), AppTests.nextActivity().getComponent().getClassName());
        screen.waitFor(R.id.heavy_name_tv, null);
        ((View) screen.main.findViewById(R.id.home_rc_ad_iv).getParent()).performClick(); // the banner: an event
        assertEquals(event.get("ActivityUrl"), AppTests.nextActivity().getStringExtra("key_huodong_id")); // the page it loads
        View row = (View) screen.waitFor(R.id.rc_title_tv, store.findClass(1).name).getParent();
        assertTrue(((RecyclerView) row.findViewById(R.id.rc_content_rv)).getChildCount() > 1); // the section's books side by side (a card as wide as the row showed one)
        // The "more" intent is kept and built by hand further down, since only the intent is
        // captured here.
        row.findViewById(R.id.rc_more_iv).performClick();
        Intent more = AppTests.nextActivity();
        RecyclerView feed = (RecyclerView) row.getParent();
        // Scrolling to the last item binds the lower sections: book lists, authors and the invite
        // card.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        screen.waitFor(R.id.booklist_name_tv, list.name);
        screen.waitFor(R.id.user_name_tv, null);
        screen.main.findViewById(R.id.invite_sms_tv).performClick(); // the invite card
        assertTrue(AppTests.nextActivity().getStringExtra("sms_body").endsWith(":" + screen.me.URL));

        RcMoreActivity moreScreen = Robolectric.buildActivity(RcMoreActivity.class, more).setup().visible().get();
        View card = AppTests.waitFor(moreScreen, R.id.book_name_tv, "More 4");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performLongClick(); // only the home feed takes a dislike: no question on the home screen behind
        // await must return false: no "delete" dialog may appear on the home screen.
        assertFalse(AppTests.await(() -> screen.main.getSupportFragmentManager().findFragmentByTag("delete") != null));
    }

    /** A book published in the class while its "more" list is open lists no book of the first page again on the next. */
    @Test
    public void aBookPublishedMeanwhileRepeatsNoBookOnTheNextPageOfMore() {
        AppTests.loginWithInterest("Reader ");
        Store store = AppTests.store();
        Store.User author = store.newUser("Writer ");
        synchronized (store) {
            // PAGE_SIZE + 1 books, so one spills onto a second page; with 20 per page, Newer 20 to
            // Newer 1 fill page one newest first and Newer 0 is left for page two.
            for (int i = 0; i <= Store.PAGE_SIZE; i++) store.addChapter(store.addBook(author, "Newer " + i, "", "", 101), "One", "<p>x</p>", 0, true); // a page holds 20
        }
        try {
            // The list id and the "more" parameter both name class 101, the class the books were
            // added to.
            android.content.Intent more = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RcMoreActivity.class)
                    .putExtra("key_rc_list_id", 101).putExtra("key_rc_more_param", "101").putExtra("key_rc_title", "C");
            RcMoreActivity moreScreen = Robolectric.buildActivity(RcMoreActivity.class, more).setup().visible().get();
            View row = AppTests.waitFor(moreScreen, R.id.book_name_tv, "Newer " + Store.PAGE_SIZE); // the newest first
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            RecyclerView list = (RecyclerView) row.getParent();
            com.selverio.galaxy.base.paging.BaseRcAdapter<?> rows = (com.selverio.galaxy.base.paging.BaseRcAdapter<?>) list.getAdapter();
            synchronized (store) {
                // If the next page were read by position from the top, Fresh would push Newer 1
                // down to position 21 and show it again on page two.
                store.addChapter(store.addBook(author, "Fresh", "", "", 101), "One", "<p>x</p>", 0, true); // meanwhile
            }
            // Each try scrolls to the last row to trigger the next load, until the adapter holds
            // more than one page.
            assertTrue(AppTests.await(() -> {
                list.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
                return rows.getCount() > Store.PAGE_SIZE;
            }));
            java.util.List<String> names = new java.util.ArrayList<>();
            // Only the "Newer" books are compared, so whether Fresh is listed does not matter.
            for (Object b : rows.getAllData()) if (((com.selverio.galaxy.http.json.home.impl.RcBookJson) b).BookName.startsWith("Newer ")) names.add(((com.selverio.galaxy.http.json.home.impl.RcBookJson) b).BookName);
            // The message is the list of names, to show what was loaded when the check fails.
            assertTrue(names.toString(), names.contains("Newer 0"));
            assertTrue(names.toString(), names.size() == new java.util.HashSet<>(names).size());
        } finally {
            // The author is removed even when an assertion fails.
            AppTests.remove(java.util.Collections.singletonList(author));
        }
    }

    /** A class section reads its title, then its note and 更多 (they stood above the title, under the section before); the top review's book name heads the review. */
    @Test
    @Config(qualifiers = "w480dp-h2400dp-mdpi")
    public void aSectionReadsItsTitleThenItsNoteAndMore() {
        Store store = AppTests.store();
        Store.User author = store.newUser("Writer ");
        synchronized (store) {
            // The note is set under the lock, since the server may be reading the class.
            store.findClass(1).note = "Class note";
            for (int i = 0; i < 5; i++) store.addChapter(store.addBook(author, "More " + i, "", "", 101), "One", "<p>x</p>", 0, true);
        }
        MainScreen screen = new MainScreen(1);
        View title = screen.waitFor(R.id.rc_title_tv, store.findClass(1).name);
        View row = (View) title.getParent();
        // A larger getTop means lower on screen, so the note and the more button must sit below
        // the title.
        assertTrue(row.findViewById(R.id.rc_des_tv).getTop() > title.getTop());
        assertTrue(row.findViewById(R.id.rc_more_iv).getTop() > title.getTop());
        View name = screen.waitFor(R.id.heavy_name_tv, null);
        // The top review's description must sit below its book name.
        assertTrue(((View) name.getParent()).findViewById(R.id.heavy_des_tv).getTop() > name.getTop());
    }

    /** The feed's authors leave out a writer whose only book has no published chapter (others see the published ones). */
    @Test
    @Config(qualifiers = "w480dp-h2400dp-mdpi")
    public void authorsLeaveOutAWriterWithOnlyDrafts() {
        Store store = AppTests.store();
        Store.User drafter = store.newUser("Drafter ");
        // The last argument is false, so the drafter's only chapter stays unpublished.
        store.addChapter(store.addBook(drafter, "Draft", "", "", 101), "One", "<p>x</p>", 0, false);
        store.newUser("Fan ").following.add(drafter.id); // the most fans: first in the row
        MainScreen screen = new MainScreen(1);
        // From the class title, one parent is the section row and the next is the feed.
        RecyclerView feed = (RecyclerView) screen.waitFor(R.id.rc_title_tv, store.findClass(1).name).getParent().getParent();
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        // Waiting for any author name makes sure the authors row is bound before the drafter's
        // absence is checked.
        screen.waitFor(R.id.user_name_tv, null);
        assertEquals(null, AppTests.find(feed, R.id.user_name_tv, drafter.nickName));
    }

}
