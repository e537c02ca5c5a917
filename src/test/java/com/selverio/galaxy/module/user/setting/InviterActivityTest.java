package com.selverio.galaxy.module.user.setting;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** R4: the inviter set from the settings by their ID reaches the server; myself is refused; the settings show it again by that ID. */
@RunWith(WithStubServer.class)
public class InviterActivityTest {

    @Test
    public void setInviterFromSettings() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        Store.User inviter;
        synchronized (store) {
            inviter = store.newUser("Inviter");
        }
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_invite_id_rl).performClick();
        InviterActivity invite = AppTests.next(InviterActivity.class);
        EditText field = (EditText) invite.findViewById(R.id.modify_user_inviter_id_et);
        field.setText(me.SaltId);
        invite.findViewById(R.id.toolbar_next_tv).performClick();
        assertEquals("邀请人不能是自己哦!", ShadowToast.getTextOfLatestToast());

        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        field.setText(inviter.saltId);
        invite.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(() -> invite.isFinishing());
        synchronized (store) {
            assertEquals(inviter.id, store.users.get(me.UserId).invitedBy);
        }
    }

    @Test
    public void theInviterShowsInTheSettingsByTheIdTyped() {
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

        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
        screen.main.findViewById(R.id.mine_user_setting_rl).performClick();
        User_setting_Activity settings = Robolectric.buildActivity(User_setting_Activity.class,
                AppTests.started(User_setting_Activity.class)).setup().get();
        assertEquals(inviter.saltId, ((TextView) settings.findViewById(R.id.mine_user_invite_id_tv)).getText().toString());
    }
}
