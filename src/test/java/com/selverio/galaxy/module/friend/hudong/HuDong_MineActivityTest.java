/*
 * Drives the Mine drawer's post pages under Robolectric, with the WithStubServer runner serving
 * the app's API calls from the shared Store. Each test seeds the Store, builds or follows
 * activities, clicks their views, and waits with await or waitUntil for the asynchronous loads
 * before asserting on what the screens show. Writes to the Store are made while holding its
 * monitor, so they don't interleave with other code that locks the same object. The open helper
 * turns a drawer row's click into the started activity, and delete walks a My posts row through
 * its option menu and its confirmation.
 */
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.MultipartUtils;
import com.selverio.galaxy.module.posts.send.SendCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** From the Mine drawer, my posts list only mine, "@ me" lists a post naming me, and its settings explain a mode. */
@RunWith(WithStubServer.class)
public class HuDong_MineActivityTest {

    /**
     * Its shadow queues the Intents that activities start; each getNextStartedActivity call takes
     * the next one, so the calls must follow the clicks in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myPostsAndPostsThatMentionMe() {
        MainScreen screen = new MainScreen(0);
        synchronized (AppTests.store()) {
            // The screen's own logged-in user; the nickname gets the id appended so "@" plus it
            // names this user alone.
            Store.User me = AppTests.store().users.get(screen.me.UserId);
            me.nickName = "Mentioned" + me.id;
            Store.User other = AppTests.store().newUser("Other ");
            AppTests.topic(me, "my first post");
            AppTests.topic(me, "my second post");
            // The only post naming me exactly; its " look" ending is what the @ list is later
            // searched for.
            AppTests.topic(other, "hello @" + me.nickName + " look");
            // Both this post and the next one contain "nobody", so finding that word in either
            // list means a post not mine, or not naming me, got in.
            AppTests.topic(other, "a post for nobody");
            AppTests.topic(other, "hi @" + me.nickName + "0 nobody"); // names another user whose name starts with mine
        }
        // The avatar opens the drawer, and waiting for the name text makes sure the drawer has
        // loaded before its rows are clicked.
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
        View mine = open(screen, R.id.mine_user_post_rl, HuDong_MineActivity.class);
        assertTrue(await(() -> findText(mine, "my second post") != null));
        // The first post lies beyond the second one, so the list is scrolled before the test looks
        // for it.
        AppTests.scrollTo(findText(mine, "my second post"), 2);
        assertTrue(await(() -> findText(mine, "my first post") != null));
        // This is checked only after both of my posts have shown, so the list has loaded and the
        // absence is real.
        assertNull(findText(mine, "nobody"));
        View atMe = open(screen, R.id.mine_user_at_rl, HuDong_AtMeListActivity.class);
        assertTrue(await(() -> findText(atMe, " look") != null));
        assertNull(findText(atMe, "nobody"));
        // The settings button starts the settings activity, which is built from that very Intent.
        atMe.findViewById(R.id.atme_setting_img).performClick();
        Activity settings = Robolectric.buildActivity(HuDong_AtMeSettingListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // After this click the notice text must explain what the changed mode does.
        settings.findViewById(R.id.notice_close).performClick();
        assertEquals("未关注人@我时，将仅进行红点标记", ((TextView) settings.findViewById(R.id.notice_showinfo)).getText().toString());
    }

    /** A post and a repost read their writer, the text, then the 转发/回复 bar (the writer stood under the text, the bar above them, under the post before). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp-mdpi") // both rows on the screen
    public void aPostReadsWriterTextThenItsActions() {
        Store.User me = AppTests.loginWithInterest("Poster ");
        AppTests.topic(me, "my post");
        Store.Topic repost = AppTests.topic(me, "my repost");
        synchronized (AppTests.store()) {
            repost.refItem = 4; // quotes another's post
            repost.refId = AppTests.topic(AppTests.store().newUser("Other "), "their post").id;
        }
        // The activity is made visible so its views are laid out and getTop returns real
        // positions.
        View mine = Robolectric.buildActivity(HuDong_MineActivity.class).setup().visible().get().getWindow().getDecorView();
        for (String text : new String[]{"my repost", "my post"}) {
            assertTrue(await(() -> AppTests.find(mine, R.id.ps_content_tv, text) != null));
            View post = AppTests.find(mine, R.id.ps_content_tv, text);
            // The name and the text share a parent here, so comparing their tops gives the order
            // within the post.
            assertTrue(text, ((View) post.getParent()).findViewById(R.id.ps_user_name_tv).getTop() < post.getTop());
            View row = post;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            // The bar must lie under whichever of the name and the text is lower.
            assertTrue(text, row.findViewById(R.id.item_posts_bottom_ll).getTop() > Math.max(row.findViewById(R.id.ps_content_tv).getTop(), row.findViewById(R.id.ps_user_name_tv).getTop()));
        }
    }



    /** A repost naming me badges the Mine drawer's @我的 row (the count its tap clears), not the 评论 row. */
    @Test
    public void aPostNamingMeBadgesTheAtMeRow() {
        Store.User me = AppTests.loginWithInterest("Named ");
        // Logging in a second user makes that user the sender of the reply below; the login is
        // switched back to me before the drawer opens.
        AppTests.loginWithInterest("Other ");
        Store.Topic t = AppTests.topic(AppTests.store().newUser("Friend "), "a post");
        IntentRouter.openSendReply(app, t.id);
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.send_content_et)).setText("hi @" + me.nickName + " look");
        ((CheckBox) send.findViewById(R.id.send_add_comment_cb)).setChecked(true);
        send.findViewById(R.id.toolbar_next_tv).performClick();
        // The activity finishes once the send has gone through, so the post exists from here on.
        assertTrue(await(send::isFinishing));
        // Logs in again as me with my guest token and saves that session, so the MainActivity
        // built next shows my drawer.
        AppPreferences.getInstance(app).saveLoginUser(ApiClient.createApi(UserApi.class).guestLogin(me.guestToken).toBlocking().first().Data);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        // The label's grandparent is the whole row, which holds the count badge beside the label.
        ViewGroup at = (ViewGroup) AppTests.waitFor(main, 0, "@我的").getParent().getParent();
        assertTrue(await(() -> AppTests.find(at, 0, "1") != null));
        // The 评论 row must carry no "1".
        assertNull(AppTests.find((View) main.findViewById(R.id.mine_user_comment_rl).getParent(), 0, "1"));
    }

    /** A post naming me by a user I blocked leaves the @我的 row unmarked, as its list leaves that user's posts out. */
    @Test
    public void aPostNamingMeByAUserIBlockedLeavesTheAtMeRowUnmarked() {
        Store.User me = AppTests.loginWithInterest("Blocker ");
        // The lambda runs before the drawer opens, with a different user logged in at that point.
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> {
            synchronized (AppTests.store()) {
                // The block key joins my id and the id of the user logged in at that moment, who
                // is the one posting below.
                AppTests.store().blocks.add(me.id + "/" + AppPreferences.getInstance(app).getLoginUser().UserId);
            }
            // Posts, as the user then logged in, a text naming me, while that user stands blocked
            // by me.
            ApiClient.createApi(com.selverio.galaxy.http.api.TopicApi.class).addTopic(MultipartUtils.createFormBody("0"), MultipartUtils.createFormBody(""),
                    MultipartUtils.createFormBody("hi @" + me.nickName + " look"), null, MultipartUtils.createFormBody("0")).toBlocking().first();
        });
        assertNull(AppTests.find((View) main.findViewById(R.id.mine_user_at_rl).getParent(), 0, "1"));
    }

    /** A post deleted from My posts also leaves the friends tab it shows on (only the list pressed dropped it). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp-mdpi")
    public void aPostDeletedFromMyPostsLeavesTheFriendsTab() {
        Store.User me = AppTests.loginWithInterest("Poster ");
        Store.Topic post = AppTests.topic(me, "my post");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View friends = main.getWindow().getDecorView();
        assertTrue(await(() -> findText(friends, "my post") != null));
        // My posts is a separate activity, so deleting there must reach the still-open friends
        // tab.
        HuDong_MineActivity page = Robolectric.buildActivity(HuDong_MineActivity.class).setup().visible().get();
        View mine = page.getWindow().getDecorView();
        assertTrue(await(() -> findText(mine, "my post") != null));
        View row = findText(mine, "my post");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        delete(page, row);
        // Waits for both the Store and the list to lose the post before checking the other tab.
        AppTests.waitUntil(() -> !AppTests.store().topics.containsKey(post.id) && findText(mine, "my post") == null);
        assertTrue(await(() -> findText(friends, "my post") == null));
    }

    /** With my newest post deleted, scrolling My posts still reaches my oldest (the next page began one post later, past it). */
    @Test
    public void aPostDeletedFromMyPostsLeavesTheNextPageWhole() {
        Store.User me = AppTests.loginWithInterest("Poster ");
        // Twenty-one posts, enough that post 1 only comes with the next page.
        for (int i = 1; i <= 21; i++) AppTests.topic(me, "post " + i);
        HuDong_MineActivity page = Robolectric.buildActivity(HuDong_MineActivity.class).setup().visible().get();
        View mine = page.getWindow().getDecorView();
        assertTrue(await(() -> findText(mine, "post 21") != null));
        View row = findText(mine, "post 21");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) row.getParent();
        delete(page, row);
        // The deletion has reached the list before the next page is requested.
        AppTests.waitUntil(() -> findText(mine, "post 21") == null);
        list.scrollToPosition(19); // the footer, which asks for page 2
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> adapter = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter();
        // Reads the adapter's data, not its views, since the row need not be on the screen; equals
        // is used because "post 1" is also the start of "post 10" to "post 19".
        assertTrue(await(() -> adapter.getAllData().stream().anyMatch(p -> "post 1".equals(((com.selverio.galaxy.http.json.member.posts.PostsJson) p).Content))));
    }

    /**
     * Clicks a drawer row, checks that the started Intent names the expected activity class, and
     * builds that activity from the Intent, returning its root view.
     */
    private View open(MainScreen screen, int row, Class<? extends Activity> type) {
        screen.main.findViewById(row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get().getWindow().getDecorView();
    }

    /** Deletes the post of a row of My posts through its option menu and the confirmation. */
    private static void delete(HuDong_MineActivity page, View row) {
        // The option dialog comes up through a fragment transaction, so each dialog is waited for
        // by tag before its button is pressed.
        row.findViewById(R.id.ps_option_btn_iv).performClick();
        android.support.v4.app.FragmentManager fm = page.getSupportFragmentManager();
        AppTests.waitUntil(() -> fm.findFragmentByTag("TopicOptionDialogFragment") != null);
        ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("TopicOptionDialogFragment")).getDialog().findViewById(R.id.ps_option_delete_tv).performClick();
        // Only after the option dialog's delete does the confirmation tagged "delete" appear.
        AppTests.waitUntil(() -> fm.findFragmentByTag("delete") != null);
        ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("delete")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
    }
}
