package com.selverio.galaxy.module.main.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ranking header of the review feed opens the site rankings, listing the store's books in order (finished ones too). */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RankingActivityTest {

    @Test
    public void rankingHeaderOpensTheRankedBooks() {
        MainScreen screen = new MainScreen(0);
        screen.waitFor(R.id.br_name_tv, null);
        synchronized (AppTests.store()) {
            for (Store.Book book : AppTests.store().books.values()) book.seriesStatus = 4; // finished: rows show a length mark
        }
        android.view.ViewGroup header = (android.view.ViewGroup) screen.main.findViewById(R.id.rank_weekly_iv).getParent();
        for (int i = 0; i < 4; i++) { // the shortcuts open the rank tabs in their own order
            header.getChildAt(i).performClick();
            assertEquals(i, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("Rank_style", -1));
        }
        screen.main.findViewById(R.id.rank_weekly_iv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<RankingActivity> shown = Robolectric.buildActivity(RankingActivity.class, next).setup().visible();
        String first = AppTests.waitFor(shown.get(), R.id.book_name_tv, null).getText().toString();
        assertTrue(first, first.startsWith("1.Book "));
        AppTests.waitFor(shown.recreate().get(), R.id.book_name_tv, first); // rebuilt by the system (the activity destroyed and restored), it ranks again
    }

    /** A book another reader's tickets lift onto the weekly rank's first page while it is open lists no book of that page again on the next. */
    @Test
    public void theNextPageOfTheWeeklyRankAfterAVoteListsNoBookTwice() {
        AppTests.loginWithInterest("Ranker ");
        java.util.List<Store.User> made = new java.util.ArrayList<>();
        Store.Book last = com.selverio.galaxy.module.main.rank.RankActivityTest.ticketedBooks(made);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("Rank_style", 0);
            RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().visible().get(); // the weekly (ticket) rank
            BookRankingFragment[] weekly = new BookRankingFragment[1];
            assertTrue(AppTests.await(() -> {
                for (android.support.v4.app.Fragment f : ranking.getSupportFragmentManager().getFragments()) {
                    if (f instanceof BookRankingFragment && f.getView() != null && f.getArguments().getInt(RankingActivity.RANK_TYPE_KEY) == 1) weekly[0] = (BookRankingFragment) f;
                }
                return weekly[0] != null && AppTests.findText(weekly[0].getView(), "Ticketed 0") != null;
            }));
            com.selverio.galaxy.module.main.rank.RankActivityTest.nextPageListsEachBookOnce(AppTests.findText(weekly[0].getView(), "Ticketed 0"),
                    () -> last.tickets += 100, "Ticketed " + Store.PAGE_SIZE); // another reader's tickets, meanwhile: to the top
        } finally {
            AppTests.remove(made);
        }
    }

    /** The class chooser stays closed until '选择分类' is tapped. */
    @Test
    public void classChooserOpensOnlyWhenAsked() {
        AppTests.loginWithInterest("Ranker ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("Rank_style", 0);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().visible().get();
        View chooser = ranking.findViewById(R.id.ranking_style_fl);
        assertEquals(View.GONE, chooser.getVisibility());
        ((View) AppTests.waitFor(ranking, R.id.ranking_select_style_tx, "选择分类").getParent()).performClick(); // the labelled chooser row
        assertEquals(View.VISIBLE, chooser.getVisibility());
    }

    /** With a class picked the rows leave out their reader count, and the closed chooser leaves the list the page; opened again the rankings cover all classes. */
    @Test
    public void aPickedClassHidesReaderCounts() {
        AppTests.loginWithInterest("Picker ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("Rank_style", 0);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().visible().get();
        ranking.findViewById(R.id.ranking_select_style_ll).performClick();
        GridView classes = (GridView) ranking.findViewById(R.id.ranking_style_fl).findViewById(R.id.classify_gv);
        AppTests.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        classes.performItemClick(null, 0, 0);
        try {
            String picked = ((TextView) ranking.findViewById(R.id.ranking_select_style_tx)).getText().toString();
            View page = ranking.getWindow().getDecorView();
            AppTests.waitUntil(() -> AppTests.find(page, R.id.book_author_tv, null) != null
                    && AppTests.find(page, R.id.book_author_tv, null).getText().toString().endsWith(picked));
            assertNull(AppTests.find(page, R.id.ranking_look_tx, null));
            assertFalse(ranking.findViewById(R.id.classify_gv).isShown());
            View again = Robolectric.buildActivity(RankingActivity.class, intent).setup().visible().get().getWindow().getDecorView();
            AppTests.waitUntil(() -> AppTests.find(again, R.id.book_name_tv, null) != null); // opened again: all classes, reader counts shown
            assertNotNull(AppTests.find(again, R.id.ranking_look_tx, null));
        } finally {
            RankingActivity.classId = 0;
        }
    }

    /** The four rank tabs carry their titles. */
    @Test
    public void rankTabsShowTheirTitles() {
        AppTests.loginWithInterest("Tabber ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("Rank_style", 0);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().visible().get();
        View tabs = ranking.findViewById(R.id.rank_psts);
        for (String title : ranking.getResources().getStringArray(R.array.ranking_titles)) {
            assertTrue(title, AppTests.find(tabs, 0, title) != null);
        }
    }

    /** The review feed's 完结 button (the fourth tab, RankType 4) ranks finished books only. */
    @Test
    public void finishedRankingListsFinishedBooksOnly() {
        AppTests.loginWithInterest("Finisher ");
        synchronized (AppTests.store()) {
            for (Store.Book book : AppTests.store().books.values()) book.seriesStatus = book.name.equals("Book 3") ? 4 : 1;
        }
        View page = rankPage(3, 4);
        assertEquals("1.Book 3", AppTests.find(page, R.id.book_name_tv, null).getText().toString());
        assertNull(AppTests.findText(page, "2.Book"));
    }

    /** The review feed's 新书 button (the second tab, RankType 2) puts the newest book first, whatever an older one earned. */
    @Test
    public void newBooksRankingStartsWithTheNewest() {
        AppTests.loginWithInterest("Newcomer ");
        synchronized (AppTests.store()) {
            for (Store.Book book : AppTests.store().books.values()) if (book.name.equals("Book 1")) book.rewardCoins = 500;
        }
        View page = rankPage(1, 2);
        assertEquals("1.Book 6", AppTests.find(page, R.id.book_name_tv, null).getText().toString());
    }

    /** A ranked book's row starts with its name (it stood under the author and blurb, so row N's author read under row N-1's name). */
    @Test
    public void aRankedRowStartsWithTheBooksName() {
        AppTests.loginWithInterest("Ranker ");
        View name = AppTests.find(rankPage(1, 2), R.id.book_name_tv, null);
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.book_author_tv).getTop());
    }

    /** The page of the rank type, opened as the review feed's button at this index opens it, once it shows rows. */
    private static View rankPage(int style, int rankType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("Rank_style", style);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().visible().get();
        final View[] page = new View[1];
        AppTests.waitUntil(() -> {
            for (android.support.v4.app.Fragment f : ranking.getSupportFragmentManager().getFragments()) {
                if (f instanceof BookRankingFragment && f.getView() != null && f.getArguments().getInt(RankingActivity.RANK_TYPE_KEY) == rankType) page[0] = f.getView();
            }
            return page[0] != null && AppTests.find(page[0], R.id.book_name_tv, null) != null;
        });
        return page[0];
    }
}
