/*
 * Checks the new-book post notice switch on the notify settings screen against the stub server's
 * Store. Turning the switch on must reach the account's settings and survive a relaunch. A change
 * the server never receives must undo itself. The AppTests helpers log in, wait, relaunch and take
 * the server down.
 */
package com.selverio.galaxy.module.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A post-notice switch turned on stays on once the next launch has reloaded my account. */
@RunWith(WithStubServer.class)
public class DynamicNotifyActivityTest {

    @Test
    public void switchKeepsItsStateAfterTheNextLaunch() {
        Store.User me = AppTests.userWithInterest("13900000041");
        AppTests.login(me.mobile);
        DynamicNotifyActivity first = Robolectric.setupActivity(DynamicNotifyActivity.class);
        first.findViewById(R.id.publish_newbook_notify_right_swith).performClick();
        // The Store's settings text for the user must become 1,0,0 after the tap, which shows that
        // the server got the change.
        AppTests.waitUntil(() -> "1,0,0".equals(me.settings));
        // The relaunch waits until the saved login user has NewBookShare at 1, so the second
        // screen reads the reloaded account.
        AppTests.launch(() -> AppPreferences.getInstance(first).getLoginUser().NewBookShare == 1);
        assertEquals(MainActivity.class.getName(), AppTests.nextActivity().getComponent().getClassName());
        DynamicNotifyActivity second = Robolectric.setupActivity(DynamicNotifyActivity.class);
        assertTrue(((CompoundButton) second.findViewById(R.id.publish_newbook_notify_right_swith)).isChecked());
    }

    /** A switch whose change the server never got goes back off (the tap had already stored it, so it stayed on). */
    @Test
    public void unsavedSwitchGoesBackOff() throws Exception {
        Store.User me = AppTests.userWithInterest("13900000042");
        AppTests.login(me.mobile);
        DynamicNotifyActivity screen = Robolectric.setupActivity(DynamicNotifyActivity.class);
        CompoundButton newBook = (CompoundButton) screen.findViewById(R.id.publish_newbook_notify_right_swith);
        // serverDown returns a Runnable that brings the server back; the finally runs it, so a
        // failed wait does not leave the server down.
        Runnable up = AppTests.serverDown();
        try {
            newBook.performClick();
            AppTests.waitUntil(() -> !newBook.isChecked());
        } finally {
            up.run();
        }
    }
}
