package com.selverio.galaxy.module.main.rank;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A channel's rankings (the author rank). */
@RunWith(WithStubServer.class)
public class RankActivityTest {

    /** An author unfollowed from the author rank's first page leaves out none of the next page (the one it falls behind moved up onto the first). */
    @Test
    public void theNextPageOfTheAuthorRankAfterAnUnfollowLeavesOutNoAuthor() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        List<Store.User> made = AppTests.authorsOverAPage(me, 101);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra(RankActivity.RANK_CLASS_ID_KEY, 101);
            RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().visible().get();
            ((ViewPager) rank.findViewById(R.id.rank_vp)).setCurrentItem(3);
            assertTrue(await(() -> AppTests.fragment(rank.getSupportFragmentManager(), UserRankFragment.class) != null));
            View authors = AppTests.fragment(rank.getSupportFragmentManager(), UserRankFragment.class).getView();
            assertTrue(AppTests.unfollowDroppingAndLoadTheNextPage(me, authors, R.id.user_relation_iv).stream().anyMatch(r -> ((RcUserJson) r).NickName.startsWith("Rising ")));
        } finally {
            AppTests.remove(made);
        }
    }

    /** A book another reader's tickets lift onto the ticket rank's first page while it is open lists no book of that page again on the next. */
    @Test
    public void theNextPageOfTheTicketRankAfterAVoteListsNoBookTwice() {
        AppTests.loginWithInterest("Reader ");
        java.util.List<Store.User> made = new java.util.ArrayList<>();
        Store.Book last = ticketedBooks(made);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra(RankActivity.RANK_CLASS_ID_KEY, 101);
            RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().visible().get(); // the ticket rank first
            assertTrue(await(() -> AppTests.fragment(rank.getSupportFragmentManager(), BookRankFragment.class) != null
                    && AppTests.findText(AppTests.fragment(rank.getSupportFragmentManager(), BookRankFragment.class).getView(), "Ticketed 0") != null));
            nextPageListsEachBookOnce(AppTests.findText(AppTests.fragment(rank.getSupportFragmentManager(), BookRankFragment.class).getView(), "Ticketed 0"),
                    () -> last.tickets += 100, "Ticketed " + Store.PAGE_SIZE); // another reader's tickets, meanwhile: to the top
        } finally {
            AppTests.remove(made);
        }
    }

    /** A ranked book's row starts with its name and a ranked author's name stands above their counts (they stood under the author and blurb, the counts); the book rank lists the channel's books only. */
    @Test
    public void rankRowsStartWithTheName() {
        AppTests.loginWithInterest("Reader ");
        Store.User author;
        synchronized (AppTests.store()) {
            author = AppTests.store().newUser("Ranked ");
            AppTests.store().addChapter(AppTests.store().addBook(author, "Ranked work", "", "", 101), "One", "text", 0, true);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra(RankActivity.RANK_CLASS_ID_KEY, 101);
            RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().visible().get();
            View book = AppTests.waitFor(rank, R.id.book_name_tv, null);
            assertTrue(book.getTop() < ((View) book.getParent()).findViewById(R.id.book_author_tv).getTop());
            View row = book;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            for (Object b : ((com.selverio.galaxy.base.paging.BaseRcAdapter<?>) ((android.support.v7.widget.RecyclerView) row.getParent()).getAdapter()).getAllData())
                assertEquals(101, ((com.selverio.galaxy.http.json.home.impl.RcBookJson) b).BookClassId); // the channel's books only
            ((ViewPager) rank.findViewById(R.id.rank_vp)).setCurrentItem(3);
            View user = AppTests.waitFor(rank, R.id.user_name_tv, null);
            assertTrue(user.getTop() < ((View) user.getParent()).findViewById(R.id.user_des_tv).getTop());
        } finally {
            AppTests.remove(java.util.Collections.singletonList(author));
        }
    }

    /** Books "Ticketed 0" to "Ticketed 20" of class 101 heading the ticket ranks, the last (returned) with the fewest tickets; their authors go into made. */
    public static Store.Book ticketedBooks(java.util.List<Store.User> made) {
        Store.Book last = null;
        synchronized (AppTests.store()) {
            int most = AppTests.store().books.values().stream().mapToInt(b -> b.tickets).max().orElse(0);
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // a page holds 20: the 21st has the fewest tickets
                Store.User author = AppTests.store().newUser("Ranked ");
                made.add(author);
                last = AppTests.store().addBook(author, "Ticketed " + i, "", "", 101);
                AppTests.store().addChapter(last, "One", "text", 0, true);
                last.tickets = most + 1 + Store.PAGE_SIZE - i;
            }
        }
        return last;
    }

    /** With a book list's first page shown (row: one of its rows), runs meanwhile (which lifts the book named lifted from the next page to the top) and checks that the next page lists every book once. */
    public static void nextPageListsEachBookOnce(View row, Runnable meanwhile, String lifted) {
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) row.getParent();
        com.selverio.galaxy.base.paging.BaseRcAdapter<?> rows = (com.selverio.galaxy.base.paging.BaseRcAdapter<?>) list.getAdapter();
        synchronized (AppTests.store()) {
            meanwhile.run();
        }
        assertTrue(await(() -> {
            list.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
            return rows.getCount() > Store.PAGE_SIZE;
        }));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object b : rows.getAllData()) names.add(((com.selverio.galaxy.http.json.home.impl.RcBookJson) b).BookName);
        assertTrue(names.toString(), names.contains(lifted));
        assertTrue(names.toString(), names.size() == new java.util.HashSet<>(names).size());
    }
}
