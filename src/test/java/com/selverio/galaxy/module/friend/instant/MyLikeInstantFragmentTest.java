/*
 * Tests the liked page of tab 3's instants, which openLikedPage reaches through the friends pager
 * and then the instants pager. Instants are seeded through instant, and an instant counts as liked
 * when my id is in its likers. The tests check which instants are listed, the two-step delete that
 * takes a like back, paging after such an unlike, and that a like on my own instant does not raise
 * the drawer's @ count.
 */
package com.selverio.galaxy.module.friend.instant;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.find;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.http.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The liked page of tab 3's instants lists the instants I liked, not the others; the page's tip opens the instants' guide. */
@RunWith(WithStubServer.class)
public class MyLikeInstantFragmentTest {

    @Test
    public void likedPageListsLikedInstants() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            // Only this instant is liked by me, so only "Poet " may be listed.
            instant(AppTests.store().newUser("Poet ")).likers.add(me.id);
            instant(AppTests.store().newUser("Other "));
        }
        MainActivity main = openLikedPage();
        // The fragment is created lazily by the pager, so the wait covers both its existence and
        // its first load.
        assertTrue(await(() -> AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class) != null
                && findText(AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class).getView(), "Poet ") != null));
        assertNull(findText(AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class).getView(), "Other "));
        main.findViewById(R.id.hudong_instant_tips).performClick(); // the instants' guide
        AppTests.started(InstantGuideActivity.class);
    }

    /** A liked instant's delete asks once more; the tip it shows takes the like back and drops the row. */
    @Test
    public void likedInstantIsUnlikedThroughItsDeleteTip() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Instant instant;
        synchronized (AppTests.store()) {
            instant = instant(AppTests.store().newUser("Poet "));
            instant.likers.add(me.id);
        }
        MainActivity main = openLikedPage();
        assertTrue(await(() -> AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class) != null
                && findText(AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class).getView(), "Poet ") != null));
        View page = AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class).getView();
        // The tip is not shown until delete has been pressed once.
        assertNull(find(page, R.id.hudong_instant_delete_tips, null));
        find(page, R.id.hudong_instant_delete, "删除").performClick();
        find(page, R.id.hudong_instant_delete_tips, null).performClick();
        // Both the like in the Store and the row on screen must be gone.
        assertTrue(await(() -> !instant.likers.contains(me.id) && findText(page, "Poet ") == null));
    }

    /** An instant un-liked on a liked page of more than a page leaves out none of the next page (it began an instant later). */
    @Test
    public void theNextPageAfterAnUnlikeLeavesOutNoInstant() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // the oldest alone on the second page
                // PAGE_SIZE plus one liked instants: the first added is named "Oldest " and the
                // last "Newest ", so the newest tops page 1 and the oldest fills page 2.
                instant(AppTests.store().newUser(i == 0 ? "Oldest " : i == Store.PAGE_SIZE ? "Newest " : "Poet ")).likers.add(me.id);
            }
        }
        MainActivity main = openLikedPage();
        assertTrue(await(() -> AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class) != null
                && findText(AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class).getView(), "Newest ") != null));
        View page = AppTests.fragment(main.getSupportFragmentManager(), MyLikeInstantFragment.class).getView();
        // Climbs from the name to the row, so the delete and its tip are looked up inside this one
        // row.
        View row = findText(page, "Newest ");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        find(row, R.id.hudong_instant_delete, "删除").performClick();
        find(row, R.id.hudong_instant_delete_tips, null).performClick();
        assertTrue(await(() -> findText(page, "Newest ") == null));
        assertTrue(await(() -> {
            // Each poll scrolls to the end again, so the footer asks for page 2 until "Oldest "
            // shows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(page, "Oldest ") != null;
        }));
    }

    /** A like on my instant marks no @我的 row in the Mine drawer: that row counts posts naming me. */
    @Test
    public void aLikeOnMyInstantLeavesTheAtMeRowUnmarked() {
        Store.User me = AppTests.loginWithInterest("Poet ");
        // The like is sent through the API before the drawer opens.
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> ApiClient.createApi(com.selverio.galaxy.http.api.InstantApi.class).likeInstant(mine.id, 1).toBlocking().first());
        assertNull(find((View) main.findViewById(R.id.mine_user_at_rl).getParent(), 0, "1"));
    }

    /**
     * Switches the main tabs to 3, then the friends pager to item 2, then the instants pager to
     * item 1, waiting for each pager to exist before turning it.
     */
    private static MainActivity openLikedPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        assertTrue(await(() -> main.findViewById(R.id.friend_vp) != null));
        ((ViewPager) main.findViewById(R.id.friend_vp)).setCurrentItem(2);
        assertTrue(await(() -> main.findViewById(R.id.hudong_instant_vp) != null));
        ((ViewPager) main.findViewById(R.id.hudong_instant_vp)).setCurrentItem(1);
        return main;
    }

    /**
     * Each instant is placed on the Store's first book and that book's first chapter, so it needs
     * a book with at least one chapter.
     */
    private static Store.Instant instant(Store.User author) {
        Store.Book book = AppTests.store().books.values().iterator().next();
        return AppTests.store().addInstant(author, book.id, book.chapters.get(0).id, "1");
    }
}
