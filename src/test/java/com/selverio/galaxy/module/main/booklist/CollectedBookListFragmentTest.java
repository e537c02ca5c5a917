/*
 * Exercises the collected-lists page of the shelf tab, reached as tab 4 and pager page 2. Each
 * test logs in a curator and a collector and makes the collector favourite the curator's lists. A
 * row is located by walking up from its name view to the RecyclerView's direct child. One test
 * un-favourites a list through the row's delete menu and confirm dialog, then scrolls to the end
 * and expects the list that sat on the next page. The other checks that a tap and a leftward drag
 * on a closed row do different things.
 */
package com.selverio.galaxy.module.main.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.time.Duration;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.user.ta.NewUserBookListDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(WithStubServer.class)
public class CollectedBookListFragmentTest {

    /** A list un-favourited on the shelf's 收藏 tab of more than a page leaves out none of the next page (it began a list later). */
    @Test
    public void theNextPageAfterAnUnfavouriteLeavesOutNoList() throws Exception {
        Store.User other = AppTests.loginWithInterest("Curator ");
        Store.User me = AppTests.loginWithInterest("Collector ");
        // i runs from 0 to PAGE_SIZE inclusive, so PAGE_SIZE + 1 lists are made; with a page of 20
        // that is 21 lists. Oldest is created first and Fav 1 to Fav 20 after it.
        for (int i = 0; i <= Store.PAGE_SIZE; i++) { // the oldest alone on the second page
            AppTests.bookList(other.id, i == 0 ? "Oldest" : "Fav " + i).favUsers.add(me.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppTests.waitUntil(() -> main.findViewById(R.id.bs_vp) != null);
        ((ViewPager) main.findViewById(R.id.bs_vp)).setCurrentItem(2);
        // Fav PAGE_SIZE is the newest list and the one removed. Removing it moves every later list
        // one place up in the server's order while page one is already loaded.
        View row = AppTests.waitFor(main, R.id.booklist_name_tv, "Fav " + Store.PAGE_SIZE);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        ((View) AppTests.findText(row.findViewById(R.id.menu_delete_fl), "删除").getParent()).performClick();
        AppTests.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("deleteAlert") != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Fav " + Store.PAGE_SIZE) == null));
        assertTrue(AppTests.await(() -> {
            // Scrolling to the last row on each poll lets the list request its next page; the poll
            // passes once Oldest is bound anywhere in the window.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppTests.find(root, R.id.booklist_name_tv, "Oldest") != null;
        }));
    }

    /** A tap on the right of a closed row opens the list, and a drag from its left opens the row's menu (the menu under the content took the tap and asked to delete; the drag did nothing). */
    @Test
    public void aClosedRowOpensItsListOnATapAndItsMenuOnADrag() throws Exception {
        Store.User other = AppTests.loginWithInterest("Curator ");
        Store.User me = AppTests.loginWithInterest("Collector ");
        AppTests.bookList(other.id, "Fav").favUsers.add(me.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppTests.waitUntil(() -> main.findViewById(R.id.bs_vp) != null);
        ((ViewPager) main.findViewById(R.id.bs_vp)).setCurrentItem(2);
        View row = AppTests.waitFor(main, R.id.booklist_name_tv, "Fav");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The tap lands where the delete menu lies beneath the content. It must reach the content
        // and start the list's detail screen, with no delete dialog.
        AppTests.tap(row, row.findViewById(R.id.menu_delete_fl)); // where the menu lies under the content
        AppTests.started(NewUserBookListDetailActivity.class);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("deleteAlert"));
        // All events share one down time; only the x coordinates shape the swipe.
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The drag goes down at x 150, moves left in steps of 10 from 140 to 0 and lifts at 0: a
        // 150-pixel leftward swipe through the row's vertical middle.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, y, 0));
        for (int x = 140; x >= 0; x -= 10) row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 0, y, 0));
        // Idling the main looper for 500 ms lets the row's settle animation finish before the
        // offset is read. Child 0 is the menu and child 1 the content, compared within half a
        // pixel.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-((ViewGroup) row).getChildAt(0).getWidth(), ((ViewGroup) row).getChildAt(1).getTranslationX(), 0.5f); // the content slid by the menu's width
    }
}
