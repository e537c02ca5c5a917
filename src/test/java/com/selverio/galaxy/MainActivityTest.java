/*
 * Drives MainActivity against the stub server, with its Store edited directly to set up users,
 * sessions, notices, chat rooms and the version record before the activity is built. Each test
 * logs in through AppTests, builds the activity with Robolectric, and then waits through waitUntil
 * for badges, fragments and dialogs that depend on server answers or socket pushes. Tests that
 * change shared store state, such as the version record, put it back afterwards.
 */
package com.selverio.galaxy;

import static com.selverio.galaxy.AppTests.store;
import static com.selverio.galaxy.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.selverio.base.ui.widget.AppDialog;
import com.selverio.galaxy.common.DownLoadService;
import com.selverio.galaxy.http.websocket.WebSocketClient;
import com.selverio.galaxy.module.splash.login.LoginActivity;
import com.selverio.galaxy.module.friend.chat.Chat_Activity;
import com.selverio.galaxy.module.main.BsContainerFragment;
import com.selverio.galaxy.module.main.FriendFragment;
import com.selverio.galaxy.module.main.InterestContainerFragment;
import com.selverio.galaxy.module.main.NewMineFragment;
import com.selverio.galaxy.module.main.WriteFragment;
import com.selverio.galaxy.module.main.home.DiscoveryFragmentNew;
import com.selverio.galaxy.module.splash.login.GuestBindActivity;
import com.selverio.galaxy.module.user.setting.User_setting_Activity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchOverlaysOpenAndTheAvatarBadgeCountsMessages() throws Exception {
        Store.User user = AppTests.userWithInterest("13900000003");
        AppTests.login(user.mobile);
        // A notice with a count of 2 is queued before the activity starts, and 2 is the number the
        // avatar badge must show.
        store().notify(user.id, 3, 2);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View avatar = main.findViewById(R.id.toolbar_avatar_civ);
        final ViewGroup holder = (ViewGroup) avatar.getParent();
        // The badge has no id here. It is read as the last child of the avatar's parent, and the
        // condition goes to waitUntil instead of being asserted straight after setup.
        waitUntil(() -> "2".equals(((TextView) holder.getChildAt(holder.getChildCount() - 1)).getText().toString()));

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // The table is indexed by tab position. Position 2 is null because the loop never visits
        // it; the write overlay behind tab_icon_cb is checked separately below. The order 1, 3, 4,
        // 0 leaves the home tab and then comes back to it.
        Class<?>[] content = {DiscoveryFragmentNew.class, InterestContainerFragment.class, null,
                FriendFragment.class, BsContainerFragment.class};
        for (int i : new int[]{1, 3, 4, 0}) {
            tabs.setCurrentTab(i);
            // Tab switches commit fragment transactions asynchronously, so pending ones are run
            // before the fragment is looked up by the current tab's tag.
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertEquals(content[i], shown.getClass());
            assertTrue(shown.isVisible());
            TextView label = (TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_title_tv);
            // Tab 1 is used for comparison when the current tab is 0, otherwise tab 0, so the
            // comparison label is never the current one.
            TextView other = (TextView) tabs.getTabWidget().getChildTabViewAt(i == 0 ? 1 : 0).findViewById(R.id.tab_title_tv);
            assertNotEquals(other.getCurrentTextColor(), label.getCurrentTextColor()); // the tab widget marks the current tab's label (setSelected)
        }

        // The centre checkbox must show WriteFragment in write_fg_fl and make that container
        // visible, instead of switching tabs.
        main.findViewById(R.id.tab_icon_cb).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, main.findViewById(R.id.write_fg_fl).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.write_fg_fl) instanceof WriteFragment);

        avatar.performClick();
        // Mine appears in mine_fg_fl once the avatar is clicked, after an asynchronous step, so
        // its fragment is waited for before the container's visibility is checked.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.mine_fg_fl) instanceof NewMineFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_fg_fl).getVisibility());

        store().sessions.clear(); // the server forgot the session: an answer's Code 2 takes the main screen to the login
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTests.started(LoginActivity.class);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloadedFromIt() throws Exception {
        AppTests.login(AppTests.userWithInterest("13900000006").mobile);
        // The stored version is saved here and restored in finally, so later tests sharing the
        // store do not see version 99.
        String name = store().version.name;
        int code = store().version.code;
        store().version.name = "99.0";
        store().version.code = 99;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppDialog && ShadowDialog.getLatestDialog().isShowing());
            // The permission is granted after the dialog is up and before the Download click, so
            // the click runs with storage permission already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowDialog.getLatestDialog().findViewById(R.id.Download).performClick();
            // The click must close the update dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The click must have started DownLoadService. Its intent is passed to a service built
            // by hand here, because Robolectric does not run started services by itself. The
            // arguments are flags 0 and start id 1.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
            DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            // Reads the URI of the most recent request queued on the shadow DownloadManager. It
            // must be an http URL ending in the store version's packagePath.
            String url = shadowOf(shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1)).getUri().toString();
            assertTrue(url, url.startsWith("http://") && url.endsWith("/" + store().version.packagePath));
        } finally {
            store().version.name = name;
            store().version.code = code;
        }
    }

    @Test
    public void liveNoticesBadgeTheAvatarAndAStaffMessagePopsUpWithMine() throws Exception {
        final Store.User user = AppTests.userWithInterest("13900000013");
        AppTests.login(user.mobile);
        // Builds a type 2 room with the user and the staff account as members, holding one unread
        // staff message with contentType 1, directly in the store before the activity starts.
        Store.ChatRoom room = new Store.ChatRoom();
        room.id = store().newId();
        room.type = 2;
        room.members.add(user.id);
        room.members.add(store().staff.id);
        Store.ChatMessage msg = new Store.ChatMessage();
        msg.id = store().newId();
        msg.userId = store().staff.id;
        msg.contentType = 1;
        msg.content = "Staff note";
        room.messages.add(msg);
        room.unread.put(user.id, 1);
        store().rooms.put(room.id, room);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final java.util.Map<String, Object> counter = new java.util.HashMap<>();
        counter.put("MsgType", 3);
        counter.put("MsgNum", 4);
        // The result of push is the condition being waited on, so the counter is sent again until
        // the store reports it delivered. MsgNum 4 is the number the badge must then show.
        waitUntil(() -> store().push(user.id, 2, counter));
        View avatar = main.findViewById(R.id.toolbar_avatar_civ);
        final ViewGroup holder = (ViewGroup) avatar.getParent();
        waitUntil(() -> "4".equals(((TextView) holder.getChildAt(holder.getChildCount() - 1)).getText().toString()));

        avatar.performClick();
        // The popup is found by its fragment tag. It must show the staff message's text, and its
        // watch button must start Chat_Activity.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("admin_alert_dialog") != null);
        android.app.Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("admin_alert_dialog")).getDialog();
        assertEquals("Staff note", ((TextView) dialog.findViewById(R.id.admin_message_content)).getText().toString());
        dialog.findViewById(R.id.admin_message_watch_btn).performClick();
        assertEquals(Chat_Activity.class.getName(), AppTests.nextActivity().getComponent().getClassName());
    }

    /** With the app open, a post of someone I follow counts on the 书友 tab's 动态. */
    @Test
    public void aPostOfSomeoneIFollowCountsOnTheFriendsPostsTab() throws Exception {
        // Bob's session token and my following of Bob are set up inside one block synchronized on
        // the store object.
        Store.User me = AppTests.loginWithInterest("Follower ");
        String bobSession = store().newToken();
        synchronized (store()) {
            Store.User bob = store().newUser("Bob ");
            store().sessions.put(bobSession, bob.id);
            me.following.add(bob.id);
        }
        // visible() attaches the activity's window. Tab 3 holds FriendFragment, matching the first
        // test's table.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The private webSocketClient field is read by reflection, so Bob's post is sent only
        // after the socket reports it is connected and the friend_psts view exists.
        Field socket = MainActivity.class.getDeclaredField("webSocketClient");
        socket.setAccessible(true);
        waitUntil(() -> main.findViewById(R.id.friend_psts) != null && ((WebSocketClient) socket.get(main)).isConnected());
        // Bob's post goes straight to the stub server's Topic/add over HTTP with his session
        // cookie, not through the app. Any change on my screen must therefore come from the
        // server's side.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(WithStubServer.server().baseUrl() + "Topic/add").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", "PHPSESSID=" + bobSession);
        post.getOutputStream().write("RefItem=0&Content=new+post".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // A "1" must then appear under friend_psts.
        waitUntil(() -> AppTests.find(main.findViewById(R.id.friend_psts), 0, "1") != null);
    }

    /** A notice after I log out waits for my next login, not reaching the next user through the socket my main screen left open. */
    @Test
    public void aNoticeAfterLogOutWaitsForMyNextLogin() throws Exception {
        Store.User me = AppTests.userWithInterest("13900000021");
        AppTests.login(me.mobile);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same reflection as above: the test waits for the live socket before logging out, so
        // the socket is open when the logout happens.
        Field socket = MainActivity.class.getDeclaredField("webSocketClient");
        socket.setAccessible(true);
        waitUntil(() -> ((WebSocketClient) socket.get(main)).isConnected());
        Activity settings = Robolectric.buildActivity(User_setting_Activity.class).setup().get();
        settings.findViewById(R.id.setting_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until no session maps to my id shows the logout reached the server.
        waitUntil(() -> !store().sessions.containsValue(me.id));
        AppTests.loginWithInterest("Next ");
        // After another user logs in, the notice sent to me must still be in the store: takeNotify
        // must return a count of 1 under key 3.
        store().notify(me.id, 3, 1);
        assertEquals(Integer.valueOf(1), store().takeNotify(me.id).get(3));
    }

    /** With Mine never opened, the first back on the home tab asks for a second one to leave. */
    @Test
    public void backOnHomeOffersToLeaveWhileMineIsClosed() {
        MainScreen screen = new MainScreen(0);
        // A back press on the activity, with Mine never opened, must show this exact toast text.
        screen.main.onBackPressed();
        assertEquals("再按一次退出APP", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A guest opening Mine is asked to bind an account, with labelled buttons; OK opens the binding. */
    @Test
    public void aGuestOpeningMineIsAskedToBindWithLabelledButtons() throws Exception {
        // The user is made with the "游客" name prefix, so clicking the avatar must bring up the
        // guestAlert dialog fragment and not Mine.
        AppTests.loginWithInterest("游客");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("guestAlert") != null);
        android.app.Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("guestAlert")).getDialog();
        TextView ok = (TextView) dialog.findViewById(R.id.alert_ok_tv);
        // Both buttons must have text that is not blank after trimming.
        assertFalse(ok.getText().toString().trim().isEmpty());
        assertFalse(((TextView) dialog.findViewById(R.id.alert_cancel_tv)).getText().toString().trim().isEmpty());
        ok.performClick();
        // OK must start GuestBindActivity.
        AppTests.started(GuestBindActivity.class);
    }

    /** With nobody rewarding me, Mine hides the whole reward row, its coin total and avatars too. */
    @Test
    public void mineWithoutRewardsShowsNoRewardTotal() {
        AppTests.loginWithInterest("Unrewarded ");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        // The test waits for mine_user_lv_tv so that Mine has finished loading before the reward
        // row is checked.
        AppTests.waitFor(main, R.id.mine_user_lv_tv, null);
        // The row itself must be GONE. isShown is also false for views whose parent is hidden, so
        // the two checks below pass when only the row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.mine_reward_rl).getVisibility());
        assertFalse(main.findViewById(R.id.mine_reward_coin_num_tv).isShown());
        assertFalse(main.findViewById(R.id.mine_reward_user_rv).isShown());
    }
}
