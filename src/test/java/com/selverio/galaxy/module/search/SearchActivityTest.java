package com.selverio.galaxy.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.zxing.android.CaptureActivity;

import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The toolbar search finds a book the store holds and keeps the word in the history; a blank word is not searched; the scan button opens the QR scanner. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SearchActivityTest {

    @Test
    public void searchFindsTheBookAndRecordsHistory() {
        MainScreen screen = new MainScreen(0);
        screen.main.findViewById(R.id.toolbar_search_iv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().visible().get();
        EditText word = (EditText) search.findViewById(R.id.search_content_et);
        assertFalse(search.findViewById(R.id.clear_btn_tv).isShown()); // no history, nothing to clear

        word.setText("  ");
        search.findViewById(R.id.search_btn_tv).performClick();
        assertEquals(0, GalaxyDbHelper.getHistoryWordEntityDao(search).loadAll().size());

        shadowOf(Looper.getMainLooper()).idle(); // the button takes one click per frame
        word.setText("book 2");
        search.findViewById(R.id.search_btn_tv).performClick();
        AppTests.waitFor(search, R.id.book_name_tv, "Book 2");
        assertEquals("book 2", GalaxyDbHelper.getHistoryWordEntityDao(search).loadAll().get(0).word);
        PagerAdapter tabs = ((ViewPager) search.findViewById(R.id.search_result_vp)).getAdapter();
        AppTests.waitUntil(() -> tabs.getPageTitle(1).toString().startsWith("用户(") && tabs.getPageTitle(2).toString().startsWith("书单(")); // each tab counts its own kind

        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_scan_iv).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A tap on a found book's tag opens the book, as a tap anywhere else on its row does (the tags take no taps of their own). */
    @Test
    public void aTapOnAFoundBooksTagOpensTheBook() {
        AppTests.loginGuest();
        for (backend.Store.Book book : AppTests.store().books.values()) if (book.name.equals("Book 2")) book.tags.add("tag2");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("book 2");
        search.findViewById(R.id.search_btn_tv).performClick();
        AppTests.waitFor(search, R.id.book_name_tv, "Book 2");
        shadowOf(Looper.getMainLooper()).idle();
        View tag = ((android.view.ViewGroup) search.findViewById(R.id.tags_tfl)).getChildAt(0);
        View row = (View) search.findViewById(R.id.tags_tfl).getParent();
        int[] at = new int[2], rowAt = new int[2];
        tag.getLocationInWindow(at);
        row.getLocationInWindow(rowAt);
        float x = at[0] - rowAt[0] + tag.getWidth() / 2f, y = at[1] - rowAt[1] + tag.getHeight() / 2f;
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened != null && opened.getComponent().getClassName().endsWith("BookDetailActivity"));
    }

    /** A found book's row starts with its name and a found user's name stands above their counts (they stood under the author and blurb, the counts); the user's follow button follows them. */
    @Test
    public void foundRowsStartWithTheName() {
        com.selverio.galaxy.http.json.user.UserJson me = AppTests.loginGuest();
        backend.Store.User fan;
        synchronized (AppTests.store()) {
            fan = AppTests.store().newUser("book 2 fan ");
        }
        AppTests.bookList(AppTests.store().staff.id, "book 2 list");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("book 2");
        search.findViewById(R.id.search_btn_tv).performClick();
        View book = AppTests.waitFor(search, R.id.book_name_tv, "Book 2");
        assertTrue(book.getTop() < ((View) book.getParent()).findViewById(R.id.book_author_tv).getTop());
        View user = AppTests.waitFor(search, R.id.user_name_tv, null);
        assertTrue(user.getTop() < ((View) user.getParent()).findViewById(R.id.user_des_tv).getTop());
        ((View) user.getParent()).findViewById(R.id.user_relation_iv).performClick();
        assertTrue(AppTests.await(() -> {
            synchronized (AppTests.store()) {
                return AppTests.store().users.get(me.UserId).following.contains(fan.id);
            }
        }));
        View list = AppTests.waitFor(search, R.id.booklist_name_tv, "book 2 list"); // and a found list's name heads its row, over its author
        assertTrue(list.getTop() < ((View) list.getParent()).findViewById(R.id.booklist_author_info_tv).getTop());
    }

    /** Searching a word of the history again puts it first, also the next time search opens. */
    @Test
    public void searchingAnOldWordAgainKeepsItFirst() {
        AppTests.loginGuest();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText word = (EditText) search.findViewById(R.id.search_content_et);
        for (String w : new String[]{"book 1", "book 2", ""}) {
            word.setText(w);
            AppTests.waitUntil(() -> true);
            if (!w.isEmpty()) search.findViewById(R.id.search_btn_tv).performClick();
        }
        AppTests.waitFor(search, R.id.word_tv, "book 1").performClick();
        AppTests.waitUntil(() -> true);
        search.finish();
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        AppTests.waitFor(again, R.id.word_tv, "book 1");
        ListView history = (ListView) again.findViewById(R.id.history_lv);
        String first = ((TextView) history.getChildAt(0).findViewById(R.id.word_tv)).getText().toString();
        GalaxyDbHelper.getHistoryWordEntityDao(again).deleteAll(); // the database outlives the test
        assertEquals("book 1", first);
    }

    /** A rotation with a word typed but not yet searched keeps the history shown: the results stay hidden and each fragment is there once. */
    @Test
    public void aRotationKeepsTheHistoryShown() {
        AppTests.loginGuest();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup().visible();
        ((EditText) controller.get().findViewById(R.id.search_content_et)).setText("book 2");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int histories = 0, results = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchHistoryFragment) {
                histories++;
                assertFalse(f.isHidden());
            } else if (f instanceof SearchResultFragment) {
                results++;
                assertTrue("the results show over the history", f.isHidden());
            }
        }
        assertEquals(1, histories);
        assertEquals(1, results);
    }

    /** The results cover the search history they are shown over: what the screen shows does not depend on the history below. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultsCoverTheHistory() {
        AppTests.loginGuest();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText word = (EditText) search.findViewById(R.id.search_content_et);
        word.setText("book 3");
        word.setCursorVisible(false); // a blinking caret would change between the two pictures
        search.findViewById(R.id.search_btn_tv).performClick();
        AppTests.waitFor(search, R.id.book_name_tv, "Book 3");
        GalaxyDbHelper.getHistoryWordEntityDao(search).deleteAll(); // the database outlives the test
        assertTrue(AppTests.find(search.getWindow().getDecorView(), R.id.word_tv, "book 3") != null); // the history lists the word below the results
        View history = null;
        for (android.support.v4.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchHistoryFragment) history = f.getView();
        }
        Bitmap shown = draw(search.getWindow().getDecorView());
        history.setVisibility(View.INVISIBLE);
        assertTrue(shown.sameAs(draw(search.getWindow().getDecorView())));
    }

    /** A result page shows its list only, not the shelf editor's toolbar row of the shared paging layout. */
    @Test
    public void resultPagesShowNoEditorToolbar() {
        AppTests.loginGuest();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("book 4");
        search.findViewById(R.id.search_btn_tv).performClick();
        AppTests.waitFor(search, R.id.book_name_tv, "Book 4");
        GalaxyDbHelper.getHistoryWordEntityDao(search).deleteAll();
        assertNull(AppTests.find(search.getWindow().getDecorView(), R.id.toolbar_ok_tv, null));
    }

    /** A word with a bracket finds the book, and its row shows (the word is matched as typed, not read as a pattern). */
    @Test
    public void aWordWithABracketShowsTheFoundBook() {
        AppTests.loginGuest();
        synchronized (AppTests.store()) {
            backend.Store.Book book = AppTests.store().addBook(AppTests.store().newUser("Writer "), "C(语言)入门", "", "", 101);
            AppTests.store().addChapter(book, "One", "<p>Text.</p>", 0, true);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("(语言");
        search.findViewById(R.id.search_btn_tv).performClick();
        AppTests.waitFor(search, R.id.book_name_tv, "C(语言)入门");
        GalaxyDbHelper.getHistoryWordEntityDao(search).deleteAll();
    }

    private static Bitmap draw(View decor) {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
