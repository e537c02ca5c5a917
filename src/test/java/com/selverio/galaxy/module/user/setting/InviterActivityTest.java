/*
 * Covers setting an inviter by the inviter's salt id, with the stub server's Store as the record
 * of what arrived. The first test goes from the settings to InviterActivity, tries the user's own
 * id and then a real one. It then passes the result back to the settings to check that a second
 * inviter is refused. The second test sets an inviter from a bare InviterActivity, then reaches
 * the settings through the main screen's Mine page to see the typed id shown.
 */
package com.selverio.galaxy.module.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The inviter set from the settings by their ID reaches the server; myself is refused; the settings show it again by that ID and take no second one. */
@RunWith(WithStubServer.class)
public class InviterActivityTest {

    @Test
    public void setInviterFromSettings() {
        // The guest's SaltId is the kind of id the field takes, so typing it names the user as
        // their own inviter.
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        Store.User inviter;
        synchronized (store) {
            // A new user is made under the Store's monitor to be the inviter.
            inviter = store.newUser("Inviter");
        }
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_invite_id_rl).performClick();
        Intent request = AppTests.started(InviterActivity.class);
        InviterActivity invite = Robolectric.buildActivity(InviterActivity.class, request).setup().visible().get();
        EditText field = (EditText) invite.findViewById(R.id.modify_user_inviter_id_et);
        field.setText(me.SaltId);
        // Submitting one's own id must be refused with the toast checked next.
        invite.findViewById(R.id.toolbar_next_tv).performClick();
        assertEquals("邀请人不能是自己哦!", ShadowToast.getTextOfLatestToast());

        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        field.setText(inviter.saltId);
        invite.findViewById(R.id.toolbar_next_tv).performClick();
        // The activity finishing marks success; the Store must then record the inviter's id as the
        // guest's invitedBy.
        AppTests.waitUntil(() -> invite.isFinishing());
        synchronized (store) {
            assertEquals(inviter.id, store.users.get(me.UserId).invitedBy);
        }

        // back on the settings, the row refuses a second inviter
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        AppTests.waitUntil(() -> true);
        settings.findViewById(R.id.setting_user_invite_id_rl).performClick();
        // A null next started activity means the row opened nothing; the toast must say an inviter
        // is already set.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("您已填写邀请人！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInviterShowsInTheSettingsByTheIdTyped() {
        // The main screen is built first and is used after the invite to reach the settings
        // through the Mine page.
        MainScreen screen = new MainScreen(0);
        Store store = WithStubServer.server().store;
        Store.User inviter;
        synchronized (store) {
            inviter = store.newUser("Inviter");
        }
        InviterActivity invite = Robolectric.setupActivity(InviterActivity.class);
        ((EditText) invite.findViewById(R.id.modify_user_inviter_id_et)).setText(inviter.saltId);
        invite.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(invite::isFinishing);

        // The settings are reached as a user would reach them, from the avatar to Mine to the
        // settings row, and built from the intent that was started.
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
        screen.main.findViewById(R.id.mine_user_setting_rl).performClick();
        User_setting_Activity settings = Robolectric.buildActivity(User_setting_Activity.class,
                AppTests.started(User_setting_Activity.class)).setup().get();
        assertEquals(inviter.saltId, ((TextView) settings.findViewById(R.id.mine_user_invite_id_tv)).getText().toString());
    }
}
