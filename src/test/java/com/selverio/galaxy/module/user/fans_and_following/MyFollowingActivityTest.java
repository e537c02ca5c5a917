package com.selverio.galaxy.module.user.fans_and_following;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** L4: my followings list the users I follow; my fans list the users who follow me. */
@RunWith(WithStubServer.class)
public class MyFollowingActivityTest {

    @Test
    public void followingsAndFansListTheirUsers() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            me.following.add(AppTests.store().newUser("Followed ").id);
            AppTests.store().newUser("Fan ").following.add(me.id);
        }
        View following = screen(MyFollowingActivity.class);
        assertTrue(await(() -> findText(following, "Followed ") != null));
        assertNull(findText(following, "Fan "));
        View fans = screen(MyFansActivity.class);
        assertTrue(await(() -> findText(fans, "Fan ") != null));
        assertNull(findText(fans, "Followed "));
    }

    private static View screen(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();
    }
}
