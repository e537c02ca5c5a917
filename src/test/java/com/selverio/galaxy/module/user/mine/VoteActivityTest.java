package com.selverio.galaxy.module.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The ticket record. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class VoteActivityTest {

    /** A tap on a voted book's name in the record opens the book. */
    @Test
    public void tappingAVotedBookOpensIt() {
        Store.Book book = votedBook("Record book");
        VoteActivity record = Robolectric.buildActivity(VoteActivity.class).setup().visible().get();
        View name = AppTests.waitFor(record, R.id.vote_book_name, "Record book");
        AppTests.waitUntil(() -> name.getHeight() > 0);
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        AppTests.tap(row, name);
        assertEquals(book.id, AppTests.started(BookDetailActivity.class).getStringExtra("key_book_id"));
    }

    /** The record's list has the page below the title bar (an empty bar took half of it). */
    @Test
    public void theRecordFillsThePage() {
        votedBook("Long record book");
        VoteActivity record = Robolectric.buildActivity(VoteActivity.class).setup().visible().get();
        AppTests.waitFor(record, R.id.vote_book_name, "Long record book");
        View list = record.findViewById(R.id.vote_books_list);
        View page = record.findViewById(android.R.id.content);
        assertTrue(list.getHeight() + " of " + page.getHeight(), list.getHeight() > page.getHeight() * 3 / 4);
    }

    /** A reader who cast a ticket for a new book with this name. */
    private static Store.Book votedBook(String name) {
        Store.User user = AppTests.loginWithInterest("Record ");
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, name, "", "", 101);
            AppTests.store().record(user, "ticket", book, 0);
            return book;
        }
    }
}
