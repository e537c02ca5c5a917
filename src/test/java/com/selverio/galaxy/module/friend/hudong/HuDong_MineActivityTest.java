package com.selverio.galaxy.module.friend.hudong;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J5: from the Mine drawer, my posts list only mine, "@ me" lists a post naming me, and its settings explain a mode. */
@RunWith(WithStubServer.class)
public class HuDong_MineActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myPostsAndPostsThatMentionMe() {
        MainScreen screen = new MainScreen(0);
        synchronized (AppTests.store()) {
            Store.User me = AppTests.store().users.get(screen.me.UserId);
            me.nickName = "Mentioned" + me.id;
            Store.User other = AppTests.store().newUser("Other ");
            AppTests.topic(me, "my first post");
            AppTests.topic(me, "my second post");
            AppTests.topic(other, "hello @" + me.nickName + " look");
            AppTests.topic(other, "a post for nobody");
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
        View mine = open(screen, R.id.mine_user_post_rl, HuDong_MineActivity.class);
        assertTrue(await(() -> findText(mine, "my second post") != null));
        AppTests.scrollTo(findText(mine, "my second post"), 2);
        assertTrue(await(() -> findText(mine, "my first post") != null));
        assertNull(findText(mine, "nobody"));
        View atMe = open(screen, R.id.mine_user_at_rl, HuDong_AtMeListActivity.class);
        assertTrue(await(() -> findText(atMe, " look") != null));
        assertNull(findText(atMe, "nobody"));
        atMe.findViewById(R.id.atme_setting_img).performClick();
        Activity settings = Robolectric.buildActivity(HuDong_AtMeSettingListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.notice_close).performClick();
        assertEquals("未关注人@我时，将仅进行红点标记", ((TextView) settings.findViewById(R.id.notice_showinfo)).getText().toString());
    }

    private View open(MainScreen screen, int row, Class<? extends Activity> type) {
        screen.main.findViewById(row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get().getWindow().getDecorView();
    }
}
