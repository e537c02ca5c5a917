package com.selverio.galaxy.module.user.mine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The add-books search of a list. */
@RunWith(WithStubServer.class)
public class BookListAddOtherBookActivityTest {

    /** A found book's name shows the typed word coloured, as the other book searches show it (the word was never handed to the rows). */
    @Test
    public void foundNamesShowTheTypedWordColoured() {
        Store.User me = AppTests.loginWithInterest("Lister ");
        Store.BookList list = AppTests.bookList(me.id, "Word List");
        BookListAddOtherBookActivity search = Robolectric.buildActivity(BookListAddOtherBookActivity.class,
                new Intent().putExtra("my_booklist_id", list.id)).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("Book 4");
        TextView name = AppTests.waitFor(search, R.id.book_name_tv, "Book 4");
        assertTrue(name.getText() instanceof Spanned
                && ((Spanned) name.getText()).getSpans(0, name.length(), ForegroundColorSpan.class).length == 1);
    }

    /** A found book's row starts with its name (it stood under its class and blurb, so row N's class read under row N-1's name), and a tap on it adds the book to the list. */
    @Test
    public void aFoundBooksRowStartsWithItsName() {
        Store.User me = AppTests.loginWithInterest("Lister ");
        Store.BookList list = AppTests.bookList(me.id, "Word List");
        BookListAddOtherBookActivity search = Robolectric.buildActivity(BookListAddOtherBookActivity.class,
                new Intent().putExtra("my_booklist_id", list.id)).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("Book 4");
        View name = AppTests.waitFor(search, R.id.book_name_tv, "Book 4");
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.book_author_tv).getTop());
        View row = name;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick(); // a tap adds the book to the list
        assertTrue(AppTests.await(() -> list.bookIds.contains(com.selverio.galaxy.module.bookdetail.BookDetailActivityTest.book("Book 4").id)));
    }

    /** A book whose add failed is added by a second tap (it was taken as already in the list). */
    @Test
    public void aBookWhoseAddFailedIsAddedByASecondTap() throws Exception {
        Store.User me = AppTests.loginWithInterest("Lister ");
        Store.BookList list = AppTests.bookList(me.id, "Word List");
        BookListAddOtherBookActivity search = Robolectric.buildActivity(BookListAddOtherBookActivity.class,
                new Intent().putExtra("my_booklist_id", list.id)).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("Book 4");
        View row = AppTests.waitFor(search, R.id.book_name_tv, "Book 4");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        Runnable up = AppTests.serverDown();
        try {
            row.performClick();
            AppTests.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        } finally {
            up.run();
        }
        row.performClick();
        assertTrue(AppTests.await(() -> list.bookIds.contains(com.selverio.galaxy.module.bookdetail.BookDetailActivityTest.book("Book 4").id)));
    }
}
