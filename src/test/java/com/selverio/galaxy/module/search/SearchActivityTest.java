package com.selverio.galaxy.module.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.annotation.Config;

/** I1: the toolbar search finds a book the store holds and keeps the word in the history; a blank word is not searched; the scan button opens the QR scanner. */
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

        word.setText("  ");
        search.findViewById(R.id.search_btn_tv).performClick();
        assertEquals(0, GalaxyDbHelper.getHistoryWordEntityDao(search).loadAll().size());

        shadowOf(Looper.getMainLooper()).idle(); // the button takes one click per frame
        word.setText("book 2");
        search.findViewById(R.id.search_btn_tv).performClick();
        AppTests.waitFor(search, R.id.book_name_tv, "Book 2");
        assertEquals("book 2", GalaxyDbHelper.getHistoryWordEntityDao(search).loadAll().get(0).word);

        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_scan_iv).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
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
}
