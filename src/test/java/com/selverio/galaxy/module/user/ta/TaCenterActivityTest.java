package com.selverio.galaxy.module.user.ta;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** O2: another user's page, opened by id, shows them; following and blocking reach the server, and the page opened again undoes both. */
@RunWith(WithStubServer.class)
public class TaCenterActivityTest {

    @Test
    public void followAndBlockAnotherUser() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        Store.User other;
        synchronized (store) {
            other = store.newUser("Ta");
            other.nickName = "Ta One";
            store.addBook(other, "Ta Work", "", "", 0);
        }
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        IntentRouter.openTaCenterById(from, other.id);
        TaCenterActivity ta = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTests.waitUntil(() -> "Ta One".equals(ta.ta_top_username_tv.getText().toString()));

        ta.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return store.users.get(me.UserId).following.contains(other.id);
            }
        });

        ta.findViewById(R.id.toolbar_more_iv).performClick();
        click(ta, "taCenterMoreAlert", R.id.menu_ta_center_block);
        click(ta, "blockUserEntityAlert", R.id.alert_ok_tv);
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return store.blocks.contains(me.UserId + "/" + other.id);
            }
        });

        // Opened again, the page knows both: its follow button unfollows, its menu unblocks.
        synchronized (store) {
            store.users.get(me.UserId).following.add(other.id);
        }
        IntentRouter.openTaCenterById(from, other.id);
        TaCenterActivity again = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTests.waitUntil(() -> "Ta One".equals(again.ta_top_username_tv.getText().toString()));
        again.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        again.findViewById(R.id.toolbar_more_iv).performClick();
        click(again, "taCenterMoreAlert", R.id.menu_ta_center_block);
        click(again, "blockUserEntityAlert", R.id.alert_ok_tv);
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return !store.users.get(me.UserId).following.contains(other.id) && !store.blocks.contains(me.UserId + "/" + other.id);
            }
        });
    }

    /** O2: the page's copied share link is the user's own page, not the default site. */
    @Test
    public void shareCopiesTheUsersLink() {
        Store.User other = newUser();
        TaCenterActivity ta = openPage(other);
        ta.findViewById(R.id.toolbar_share_iv).performClick();
        click(ta, "ShareDialogFragment", R.id.share_copy_tv);
        ClipboardManager clipboard = (ClipboardManager) ta.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(WithStubServer.server().baseUrl() + "personal/userInfo?UserId=" + other.id,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** O2: before the page scrolls, the name shows in the header only, not again in the top bar. */
    @Test
    public void topBarNameWaitsForScrolling() {
        TaCenterActivity ta = openPage(newUser());
        assertEquals(View.GONE, ta.ta_top_username_tv.getVisibility());
    }

    private static Store.User newUser() {
        synchronized (AppTests.store()) {
            return AppTests.store().newUser("Ta");
        }
    }

    private static TaCenterActivity openPage(Store.User other) {
        AppTests.loginGuest();
        IntentRouter.openTaCenterById(Robolectric.setupActivity(FragmentActivity.class), other.id);
        TaCenterActivity ta = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTests.waitUntil(() -> other.nickName.equals(ta.ta_top_username_tv.getText().toString()));
        return ta;
    }

    private static void click(FragmentActivity activity, String tag, int id) {
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
    }
}
