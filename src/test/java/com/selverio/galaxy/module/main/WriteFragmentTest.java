/*
 * Drives the main screen's write tab against the stub server's store. Each test seeds books for
 * the logged-in user, ticks the tab checkbox, and polls the view tree until the write overlay has
 * drawn. The first test opens the continue-edit card and scans the started intents for the edit
 * screen. The second checks that the ad slot takes no space. The third holds the store's lock
 * across the whole check, so the overlay is seen before any works can arrive.
 */
package com.selverio.galaxy.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.creation.ContinueEditActivity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertFalse;

/** The write overlay shows my last changed work and continues editing it. */
@RunWith(WithStubServer.class)
public class WriteFragmentTest {

    @Test
    public void writeTabShowsMyLastWorkAndContinuesIt() {
        MainScreen screen = new MainScreen(0);
        MainActivity main = screen.main;
        Store store = WithStubServer.server().store;
        // Seeding happens under the store's monitor, the same lock the third test holds to keep
        // the server from answering.
        synchronized (store) {
            store.addBook(store.users.get(screen.me.UserId), "Work 1", "", "", 0);
            // Adding 1000 to lastModify makes Work 2 the most recently changed book even if both
            // were added within one clock tick, so the overlay must name Work 2 rather than Work
            // 1.
            store.addBook(store.users.get(screen.me.UserId), "Work 2", "", "", 0).lastModify += 1000;
        }
        ((CheckBox) main.findViewById(R.id.tab_icon_cb)).setChecked(true);
        AppTests.waitUntil(() -> main.findViewById(R.id.my_last_create_book_name) != null
                && "Work 2".equals(((TextView) main.findViewById(R.id.my_last_create_book_name)).getText().toString()));

        main.findViewById(R.id.write_continue_edit_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other started activities may already be queued, so the queue is drained until the edit
        // screen's intent turns up; if none matches, next ends as null and the test fails on the
        // dereference below.
        while (next != null && !next.getComponent().getClassName().equals(ContinueEditActivity.class.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ContinueEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void writeTabWithoutAdsShowsNoAdSlots() {
        MainScreen screen = new MainScreen(0);
        MainActivity main = screen.main;
        synchronized (AppTests.store()) {
            AppTests.store().addBook(AppTests.store().users.get(screen.me.UserId), "Work 1", "", "", 0);
        }
        ((CheckBox) main.findViewById(R.id.tab_icon_cb)).setChecked(true);
        AppTests.waitUntil(() -> main.findViewById(R.id.my_last_create_book_name) != null
                && "Work 1".equals(((TextView) main.findViewById(R.id.my_last_create_book_name)).getText().toString()));
        // GONE rather than INVISIBLE is required, so the empty ad container takes no room in the
        // layout.
        assertEquals(View.GONE, main.findViewById(R.id.write_ad_layout).getVisibility());
    }

    /** While my works load, the write overlay offers no empty 继续编辑 or 全部作品 card. */
    @Test
    public void noWorkCardsWhileTheWorksLoad() {
        MainActivity main = new MainScreen(0).main;
        synchronized (AppTests.store()) { // the server answers only after the check
            ((CheckBox) main.findViewById(R.id.tab_icon_cb)).setChecked(true);
            // Only the overlay's inflation is awaited, not its data, because the held lock keeps
            // the server's reply back.
            AppTests.waitUntil(() -> main.findViewById(R.id.write_continue_edit_layout) != null);
            assertFalse(main.findViewById(R.id.write_continue_edit_layout).isShown());
            assertFalse(main.findViewById(R.id.write_lookfor_allArticle_layout).isShown());
        }
    }
}
