package com.selverio.galaxy.module.user.mine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** H3: adding shelf books to a list. */
@RunWith(WithStubServer.class)
public class BookListAddBookActivityTest {

    /** A shelf book's row starts with its name (it stood under its class and blurb, so row N's class read under row N-1's name). */
    @Test
    public void aShelfBooksRowStartsWithItsName() {
        Store.User me = AppTests.loginWithInterest("Lister ");
        Store.BookList list = AppTests.bookList(me.id, "Shelf List");
        synchronized (AppTests.store()) {
            for (Store.Book book : AppTests.store().books.values()) if (book.name.equals("Book 2")) AppTests.store().shelf(me.id).add(book.id);
        }
        BookListAddBookActivity add = Robolectric.buildActivity(BookListAddBookActivity.class,
                new Intent().putExtra("my_booklist_id", list.id)).setup().visible().get();
        View name = AppTests.waitFor(add, R.id.book_name_tv, "Book 2");
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.book_author_tv).getTop());
    }
}
