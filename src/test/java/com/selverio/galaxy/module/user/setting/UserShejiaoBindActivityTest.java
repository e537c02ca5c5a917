package com.selverio.galaxy.module.user.setting;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** R2: the social binding screen shows a bound QQ account from the server and unbinds it. */
@RunWith(WithStubServer.class)
public class UserShejiaoBindActivityTest {

    @Test
    public void unbindQq() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            store.users.get(me.UserId).qq = 1;
        }
        UserShejiaoBindActivity bind = Robolectric.setupActivity(UserShejiaoBindActivity.class);
        CheckBox qq = (CheckBox) bind.findViewById(R.id.shejiao_qq_cb);
        AppTests.waitUntil(() -> qq.isChecked());
        bind.findViewById(R.id.shejiao_qq_rl).performClick();
        AppTests.waitUntil(() -> !qq.isChecked());
        synchronized (store) {
            assertEquals(0, store.users.get(me.UserId).qq);
        }
    }
}
