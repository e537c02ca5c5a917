/*
 * Tests the first join step against the stub server with a user who has a bound number but no
 * interests. Pressing next with no class chosen shows the not-selected toast and saves nothing.
 * After a class row is tapped, next opens the main activity, the server holds the interests, and
 * the saved login user's InterestNum equals their count.
 */
package com.selverio.galaxy.module.splash.join;

import static com.selverio.galaxy.AppTests.nextActivity;
import static com.selverio.galaxy.AppTests.store;
import static com.selverio.galaxy.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class JoinStep1ActivityTest {

    @Test
    public void chosenClassesBecomeTheUsersInterests() throws Exception {
        // The user lives in the server's store, and the mobile number lets AppTests.login sign in
        // as them.
        Store.User user = store().newUser("用户");
        user.mobile = "13900000004";
        AppTests.login(user.mobile);
        Activity join = Robolectric.buildActivity(JoinStep1Activity.class).setup().get();
        final ListView classes = (ListView) join.findViewById(R.id.classes_lv);
        // More than two rows are awaited, so the row at position 1 used later has surely loaded.
        waitUntil(() -> classes.getAdapter().getCount() > 2);

        join.findViewById(R.id.join_next_tv).performClick();
        assertEquals(join.getString(R.string.interest_not_selected_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(user.interests.isEmpty());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        // Builds a fresh row view for position 1 with no recycled view and clicks it directly to
        // choose that class.
        classes.getAdapter().getView(1, null, classes).performClick();
        join.findViewById(R.id.join_next_tv).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(user.interests.isEmpty());
        // The session saved on the device must agree with the server's count of interests.
        assertEquals(user.interests.size(), AppPreferences.getInstance(join).getLoginUser().InterestNum);
    }
}
