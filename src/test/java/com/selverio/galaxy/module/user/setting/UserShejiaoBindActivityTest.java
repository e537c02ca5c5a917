/*
 * Walks the social binding screen, with the guest's Store record as the truth. A QQ flag set in
 * the Store must show as a checked box, and a tap must unbind it back to 0. A tap on Weibo must
 * bind it to 1, after which the invite screen's Weibo button starts WeiboFriendActivity.
 */
package com.selverio.galaxy.module.user.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.main.invite.InviteAddFriendActivity;
import com.selverio.galaxy.module.main.invite.WeiboFriendActivity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The social binding screen shows a bound QQ account from the server and unbinds it, and binds Weibo, whose friends then open. */
@RunWith(WithStubServer.class)
public class UserShejiaoBindActivityTest {

    @Test
    public void unbindQqAndBindWeibo() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            store.users.get(me.UserId).qq = 1;
        }
        UserShejiaoBindActivity bind = Robolectric.setupActivity(UserShejiaoBindActivity.class);
        CheckBox qq = (CheckBox) bind.findViewById(R.id.shejiao_qq_cb);
        // The box is set from what the server sends, so the check waits for the load to tick it.
        AppTests.waitUntil(() -> qq.isChecked());
        bind.findViewById(R.id.shejiao_qq_rl).performClick();
        AppTests.waitUntil(() -> !qq.isChecked());
        // The Store's qq flag is read under its monitor, as it was set.
        synchronized (store) {
            assertEquals(0, store.users.get(me.UserId).qq);
        }

        bind.findViewById(R.id.shejiao_weibo_rl).performClick();
        AppTests.waitUntil(() -> ((CheckBox) bind.findViewById(R.id.shejiao_weibo_cb)).isChecked());
        synchronized (store) {
            assertEquals(1, store.users.get(me.UserId).weiBo);
        }
        // InviteAddFriendActivity is set up on its own, and its Weibo button is awaited before it
        // is clicked.
        View people = Robolectric.setupActivity(InviteAddFriendActivity.class).getWindow().getDecorView();
        AppTests.waitUntil(() -> people.findViewById(R.id.add_friend_weibo_iv) != null);
        people.findViewById(R.id.add_friend_weibo_iv).performClick();
        // The test ends by reading the started WeiboFriendActivity intent through
        // AppTests.started.
        AppTests.started(WeiboFriendActivity.class);
    }
}
