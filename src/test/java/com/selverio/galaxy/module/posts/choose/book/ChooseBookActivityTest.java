/*
 * A Robolectric test of the book chooser. It opens the search, lets the first empty load come
 * back, checks that no "none found" text appears, then types a title and taps the matching row. It
 * ends by reading the chosen book from the activity's result intent.
 */
package com.selverio.galaxy.module.posts.choose.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.search.BookJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The book chooser's search shows no results (not even "none found") before a word is typed, then the books found; a tap returns the book. */
@RunWith(WithStubServer.class)
public class ChooseBookActivityTest {

    @Test
    public void searchShowsResultsOnlyAfterTyping() {
        AppTests.loginWithInterest("Quoter ");
        ChooseBookActivity choose = Robolectric.buildActivity(ChooseBookActivity.class).setup().visible().get();
        AppTests.waitUntil(() -> choose.findViewById(R.id.choose_to_search_tv) != null);
        choose.findViewById(R.id.choose_to_search_tv).performClick();
        AppTests.waitUntil(() -> choose.findViewById(R.id.choose_search_content_et) != null);
        // The condition is never true, so this waits out await's whole timeout as a fixed pause.
        AppTests.await(() -> false); // let the first (empty) load come back
        assertNull(AppTests.findText(choose.getWindow().getDecorView(), "无搜索结果"));

        ((EditText) choose.findViewById(R.id.choose_search_content_et)).setText("Book 2");
        View found = AppTests.waitFor(choose, R.id.book_name_tv, "Book 2");
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        found.performClick();
        // The result intent carries the chosen book as a serialized BookJson under the extra
        // "key_choose_book".
        assertEquals("Book 2", ((BookJson) shadowOf(choose).getResultIntent().getSerializableExtra("key_choose_book")).BookName);
    }
}
