package com.selverio.galaxy.module.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.StubSession;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class BookDetailActivityTest {

    /** Opens a book's detail page the way the feeds do. */
    public static BookDetailActivity open(String bookName) {
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openBookDetail(from, book(bookName).id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBookFromTheServer() {
        StubSession.login("Reader ");
        final BookDetailActivity page = open("Book 2");
        assertTrue(StubSession.await(() -> "Book 2".equals(text(page, R.id.bd_name_tv))));
        assertTrue(text(page, R.id.bd_author_tv).startsWith("Author "));
        assertEquals("3", text(page, R.id.bd_catalog_tv));
        assertTrue(StubSession.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.bd_cover_fl) != null));
    }

    public static Store.Book book(String name) {
        for (Store.Book book : StubSession.store().books.values()) {
            if (book.name.equals(name)) return book;
        }
        throw new AssertionError(name);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
