/*
 * Tests the blacklist screen against blocks kept in the stub server's Store as strings of the
 * blocker's id, a slash and the blocked user's id. One test reaches the list from the settings and
 * unblocks a user. The other seeds more than a page of blocked users, unblocks the first, and
 * scrolls to check that the last one still loads. confirm waits for the unblock alert and presses
 * its OK button.
 */
package com.selverio.galaxy.module.user.setting;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The blacklist, opened from the settings, lists a blocked user and unblocks them. */
@RunWith(WithStubServer.class)
public class UserBlackListActivityTest {

    @Test
    public void blacklistListsAndUnblocks() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        String key;
        synchronized (store) {
            Store.User other = store.newUser("Blocked");
            other.nickName = "Blocked One";
            // The key is built in the same form as the Store's block entries, so the later check
            // looks for exactly this pair.
            key = me.UserId + "/" + other.id;
            store.blocks.add(key);
        }
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_blacklist_rl).performClick();
        UserBlackListActivity list = AppTests.next(UserBlackListActivity.class);
        AppTests.waitFor(list, 0, "Blocked One");

        AppTests.waitFor(list, R.id.user_relation_tv, "取消拉黑").performClick(); // the row's labelled unblock
        confirm(list);
        // The wait reads the blocks under the Store's monitor, as the seeding did.
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return !store.blocks.contains(key);
            }
        });
        AppTests.waitUntil(() -> AppTests.findText(list.getWindow().getDecorView(), "Blocked One") == null); // the row goes
    }

    /** A blacklist longer than one page shows its later pages as the list scrolls on, none left out after a user of the first is unblocked. */
    @Test
    public void theNextPageAfterAnUnblockLeavesOutNoUser() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            // PAGE_SIZE + 1 users are blocked, numbered from 1, so Blocked PAGE_SIZE + 1 is the
            // only one past the first page.
            for (int i = 1; i <= Store.PAGE_SIZE + 1; i++) {
                Store.User other = store.newUser("Blocked");
                other.nickName = "Blocked " + i;
                store.blocks.add(me.UserId + "/" + other.id);
            }
        }
        UserBlackListActivity list = Robolectric.setupActivity(UserBlackListActivity.class);
        View row = AppTests.waitFor(list, 0, "Blocked 1");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The unblock button is taken from Blocked 1's own row, not from the first match in the
        // window.
        row.findViewById(R.id.user_relation_tv).performClick();
        confirm(list);
        AppTests.waitUntil(() -> AppTests.find(list.getWindow().getDecorView(), 0, "Blocked 1") == null); // the row goes
        // Scrolling PAGE_SIZE - 1 rows on from Blocked 2 reaches the end of what is left of page
        // one. The last user must then show, so the page asked for after the unblock leaves no one
        // out.
        AppTests.scrollTo(AppTests.waitFor(list, 0, "Blocked 2"), Store.PAGE_SIZE - 1);
        AppTests.waitFor(list, 0, "Blocked " + (Store.PAGE_SIZE + 1));
    }

    /** Confirms the unblock on its alert. */
    private static void confirm(UserBlackListActivity list) {
        // The alert is added after the click, so its tag is awaited before the dialog is read.
        AppTests.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("applySignedAlert") != null);
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("applySignedAlert"))
                .getDialog().findViewById(R.id.alert_ok_tv).performClick();
    }
}
