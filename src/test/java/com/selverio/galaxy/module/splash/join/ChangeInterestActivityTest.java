/*
 * Robolectric tests drive the interest-choice screen against the stub server, whose in-memory
 * store is shared by the server and the assertions. The first test opens the screen from the home
 * toolbar and presses next with nothing chosen, so the user's interests stay empty. It then taps
 * the row for class 201 and waits for the store to record it. The other tests check that
 * sub-classes 101 and 102 are both listed, and that the failure box stays hidden while the server
 * is held back.
 */
package com.selverio.galaxy.module.splash.join;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home toolbar's interest icon opens the interests; an empty choice is refused, a chosen class is saved. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ChangeInterestActivityTest {

    @Test
    public void chosenClassIsSavedOnTheServer() {
        // The assertions read this store to see what the app's requests changed, and the class
        // name is taken from it so the expected text matches the server's data.
        final Store store = WithStubServer.server().store;
        String className = store.findClass(201).name;
        MainScreen screen = new MainScreen(1);
        // Runs pending main-looper tasks so the work posted while the screen was created is done
        // before the toolbar icon is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.main.findViewById(R.id.toolbar_interest_iv).performClick();
        // Under Robolectric the click only records the intent, so the test builds the activity
        // from it, keeping the extras the home screen set.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChangeInterestActivity change = Robolectric.buildActivity(ChangeInterestActivity.class, next).setup().visible().get();
        // Waiting for the class name proves the list has loaded, and returns the title view that
        // is later walked up to its row.
        View row = AppTests.waitFor(change, R.id.secondary_title_tv, className);
        // The store's own user object, so its interests show what the server saved.
        final Store.User me = store.users.get(screen.me.UserId);

        change.findViewById(R.id.toolbar_next_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the toolbar takes one click per frame
        assertTrue(me.interests.isEmpty());

        while (row.getId() != R.id.interest_secondary_rl) row = (View) row.getParent();
        // The loop above climbs from the title to its enclosing interest_secondary_rl row, and
        // that row is clicked to choose the class.
        row.performClick();
        change.findViewById(R.id.toolbar_next_tv).performClick();
        // Saving goes through a server request, so this polls until class 201 is in the user's
        // interests.
        AppTests.waitUntil(() -> me.interests.contains(201));
    }

    @Test
    public void everySubClassOfAGroupIsListed() {
        // The class list is loaded for a logged-in user, so one is signed in first.
        AppTests.loginWithInterest("Chooser ");
        ChangeInterestActivity change = Robolectric.buildActivity(ChangeInterestActivity.class, new Intent()).setup().visible().get();
        AppTests.waitFor(change, R.id.secondary_title_tv, WithStubServer.server().store.findClass(101).name);
        // Both sub-classes of the group must appear as secondary titles, not just the first.
        AppTests.waitFor(change, R.id.secondary_title_tv, WithStubServer.server().store.findClass(102).name);
    }

    /** While the classes load, the page shows no failure box with its 刷新. */
    @Test
    public void noFailureBoxWhileTheClassesLoad() {
        AppTests.loginWithInterest("Waiter ");
        // The monitor is released when the block ends, so the held-back answer arrives only after
        // the assertion.
        synchronized (AppTests.store()) { // the server answers only after the check
            ChangeInterestActivity change = Robolectric.buildActivity(ChangeInterestActivity.class, new Intent()).setup().visible().get();
            assertFalse(change.findViewById(R.id.holder_connect_fail_ll).isShown());
        }
    }
}
