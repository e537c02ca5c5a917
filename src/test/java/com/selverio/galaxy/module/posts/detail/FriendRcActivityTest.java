package com.selverio.galaxy.module.posts.detail;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1: friends' favourite books, one shown large, more in a row of small slots. */
@RunWith(WithStubServer.class)
public class FriendRcActivityTest {

    @Test
    public void oneBookLargeSeveralInARow() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.User friend;
        synchronized (AppTests.store()) {
            friend = AppTests.store().newUser("Friend ");
            me.following.add(friend.id);
            AppTests.store().shelf(friend.id).add(AppTests.store().addBook(friend, "Fav 1", "", "", 0).id);
        }
        View root = open();
        assertTrue(await(() -> findText(root, "Fav 1") != null));
        assertTrue(root.findViewById(R.id.friend_book_1_fl).isShown());
        assertFalse(root.findViewById(R.id.friend_book_3_1_fl).isShown());

        synchronized (AppTests.store()) {
            for (String name : new String[]{"Fav 2", "Fav 3"}) {
                AppTests.store().shelf(friend.id).add(AppTests.store().addBook(friend, name, "", "", 0).id);
            }
        }
        View row = open();
        assertTrue(await(() -> findText(row, "Fav 3") != null));
        assertFalse(row.findViewById(R.id.friend_book_1_fl).isShown());
    }

    private static View open() {
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openFriendRc(app, "");
        return Robolectric.buildActivity(FriendRcActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().visible().get().getWindow().getDecorView();
    }
}
