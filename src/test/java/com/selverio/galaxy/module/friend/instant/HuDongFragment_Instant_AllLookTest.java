/*
 * Checks the card stack on tab 3's third friends page: a card's layout, its like button, and what
 * happens when every card of page 1 is thrown. The Store is seeded with one more instant than a
 * page, each by a new user, and the expected order of names is built from the Store. The cards are
 * thrown with made-up touch sequences, and top reads the user name on the card drawn on top after
 * each throw.
 */
package com.selverio.galaxy.module.friend.instant;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class HuDongFragment_Instant_AllLookTest {

    /** A card shows its like under its picture, which likes the instant; every card of page 1 thrown before page 2 came; page 2 then shows its first card, not the last thrown one again. */
    @Test
    public void nextPageAfterLastCardThrownShowsItsFirstCard() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        List<String> names = new ArrayList<>();
        // Keeps the last instant added, which the first card shows and the like must reach.
        Store.Instant newest = null;
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().books.values().iterator().next();
            // PAGE_SIZE plus one instants, so exactly one is left for page 2.
            for (int k = 0; k < Store.PAGE_SIZE + 1; k++) newest = AppTests.store().addInstant(AppTests.store().newUser("P"), book.id, book.chapters.get(0).id, "1");
            // Inserting each name at index 0 reverses the Store's order, so names.get(0) is the
            // newest and names.get(PAGE_SIZE) the oldest.
            for (Store.Instant i : AppTests.store().instants.values()) names.add(0, AppTests.store().users.get(i.userId).nickName);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        assertTrue(await(() -> main.findViewById(R.id.friend_vp) != null));
        ((ViewPager) main.findViewById(R.id.friend_vp)).setCurrentItem(2);
        assertTrue(await(() -> AppTests.fragment(main.getSupportFragmentManager(), HuDongFragment_Instant_AllLook.class) != null));
        ViewGroup cards = (ViewGroup) AppTests.fragment(main.getSupportFragmentManager(), HuDongFragment_Instant_AllLook.class).getView().findViewById(R.id.swipCardsView);
        assertTrue(await(() -> names.get(0).equals(top(cards))));
        View card = cards.getChildAt(cards.getChildCount() - 1); // a card's like stands under its picture (it stood above it)
        assertTrue(card.findViewById(R.id.hudong_instant_like).getTop() > card.findViewById(R.id.hudong_instant_pic).getTop());
        card.findViewById(R.id.hudong_instant_like).performClick(); // and likes its instant
        // An effectively final copy, so the lambda below can read it.
        Store.Instant top = newest;
        assertTrue(await(() -> {
            synchronized (AppTests.store()) {
                return top.likers.contains(me.id);
            }
        }));
        synchronized (AppTests.store()) { // page 2 is held back until the whole page 1 is thrown
            for (int k = 0; k < Store.PAGE_SIZE; k++) {
                // One throw: a down at x 10, moves to 200 and 400, and an up at 600, all at y 50
                // within 30 ms, a drag to the right across the stack.
                long now = SystemClock.uptimeMillis();
                cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
                cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
                cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 400, 50, 0));
                cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 600, 50, 0));
                // After throwing card k the next name should be on top; after the last card of
                // page 1 no card is expected, and String.valueOf makes null compare equal to null.
                String next = k + 1 < Store.PAGE_SIZE ? names.get(k + 1) : null;
                assertTrue(await(() -> String.valueOf(next).equals(String.valueOf(top(cards)))));
            }
        }
        await(() -> top(cards) != null);
        // Page 2's single card must be the oldest instant, names.get(PAGE_SIZE).
        assertEquals(names.get(Store.PAGE_SIZE), top(cards));
    }

    /**
     * The last child is the card drawn on top; the method gives null when the stack is empty or
     * that card has no name view.
     */
    private static String top(ViewGroup cards) {
        if (cards.getChildCount() == 0) return null;
        TextView name = find(cards.getChildAt(cards.getChildCount() - 1), R.id.hudong_instant_user_name, null);
        return name == null ? null : name.getText().toString();
    }
}
