/*
 * Tests the followings and fans lists, seeding each user's following set in the Store under its
 * lock and finding rows by their text with AppTests.findText and find. screen builds an activity
 * without visible() and returns its decor view; the tests that compare positions or scroll build
 * with visible() instead. The paging tests seed one more user than whole pages, Store.PAGE_SIZE +
 * 1 or 2 * Store.PAGE_SIZE + 1, then scroll to the last adapter item to make the list ask for the
 * next page. tapIn waits for a tagged dialog fragment and clicks one view in its dialog.
 */
package com.selverio.galaxy.module.user.fans_and_following;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.PersonalApi;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.ta.TaCenterActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** My followings list the users I follow; my fans list the users who follow me, and one followed back stays there. */
@RunWith(WithStubServer.class)
public class MyFollowingActivityTest {

    @Test
    public void followingsAndFansListTheirUsers() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            me.following.add(AppTests.store().newUser("Followed ").id);
            AppTests.store().newUser("Fan ").following.add(me.id);
        }
        View following = screen(MyFollowingActivity.class);
        assertTrue(await(() -> findText(following, "Followed ") != null));
        assertNull(findText(following, "Fan "));
        View fans = screen(MyFansActivity.class);
        assertTrue(await(() -> findText(fans, "Fan ") != null));
        assertNull(findText(fans, "Followed "));
        // Following a fan back keeps them among my fans.
        View row = findText(fans, "Fan ");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The relation icon in the fan's row is the follow toggle.
        android.widget.ImageView relation = (android.widget.ImageView) row.findViewById(R.id.user_relation_iv);
        relation.performClick();
        // Following back grows my following set from 1 to 2, and the icon must switch to the
        // mutual-follow drawable.
        assertTrue(await(() -> me.following.size() == 2 && org.robolectric.Shadows.shadowOf(relation.getDrawable())
                .getCreatedFromResId() == R.drawable.icon_relation_follow_each_other)); // the row shows us following each other
        // One more pass of waiting lets the list settle after the follow before checking the fan
        // is still listed.
        AppTests.waitUntil(() -> true);
        assertTrue(findText(fans, "Fan ") != null);
    }

    /** A followed user's name stands above their counts (it stood under them). */
    @Test
    public void aFollowedUsersNameStandsAboveTheirCounts() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            me.following.add(AppTests.store().newUser("Followed ").id);
        }
        // visible() lays the views out so their tops can be compared.
        View following = Robolectric.buildActivity(MyFollowingActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(following, "Followed ") != null));
        View name = findText(following, "Followed ");
        // The name and user_des_tv share a parent, so their tops compare directly.
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.user_des_tv).getTop());
    }

    /** A tap on a followed user's row (their name) opens their page. */
    @Test
    public void aFollowedUsersRowOpensTheirPage() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.User followed;
        synchronized (AppTests.store()) {
            followed = AppTests.store().newUser("Followed ");
            me.following.add(followed.id);
        }
        View following = screen(MyFollowingActivity.class);
        assertTrue(await(() -> findText(following, "Followed ") != null));
        ((View) findText(following, "Followed ").getParent()).performClick();
        // The user page must receive the followed user's id under "key_user_id".
        assertEquals(followed.id, AppTests.started(TaCenterActivity.class).getStringExtra("key_user_id"));
    }

    /** A followed user's row counts the works others can see: a book with no published chapter is not one. */
    @Test
    public void aFollowedUsersDraftIsNotCountedAmongTheirWorks() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Drafting ");
            // The book gets no chapter, so it stays a draft.
            AppTests.store().addBook(author, "Not yet out", "", "", 101);
            me.following.add(author.id);
        }
        View following = screen(MyFollowingActivity.class);
        assertTrue(await(() -> findText(following, "Drafting ") != null));
        // The draft gives a works count of 0, and my follow gives a fans count of 1.
        assertTrue(findText(following, "0作品 · 1粉丝") != null);
    }

    /** A user unfollowed from my followings of more than a page leaves out none of the next page (it began a user later, past the first one not yet shown). */
    @Test
    public void theNextPageAfterAnUnfollowLeavesOutNoUser() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            // With PAGE_SIZE users named "Followed i" filling page one, the one at index
            // PAGE_SIZE, "Last ", is alone on page two; if PAGE_SIZE were 10 there would be 11
            // users.
            for (int i = 0; i <= Store.PAGE_SIZE; i++) me.following.add(AppTests.store().newUser(i == Store.PAGE_SIZE ? "Last " : "Followed " + i).id);
        }
        View following = Robolectric.buildActivity(MyFollowingActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(following, "Followed 0") != null));
        View row = findText(following, "Followed 0");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        // Unfollowing the first row takes my following set down to PAGE_SIZE and removes that row.
        row.findViewById(R.id.user_relation_iv).performClick();
        assertTrue(await(() -> me.following.size() == Store.PAGE_SIZE && findText(following, "Followed 0") == null));
        // Scrolling inside the retried condition keeps asking for the next page until "Last "
        // shows, which must still happen after the server's list shrank by one.
        assertTrue(await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(following, "Last ") != null;
        }));
    }

    /** A retry from the error footer after a later page failed lists no user twice (it fetched the last good page again and added it). */
    @Test
    public void aRetryAfterAFailedPageRepeatsNoUser() throws Exception {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            // 2 * PAGE_SIZE + 1 users make two full pages and one user on a third.
            for (int i = 0; i <= 2 * Store.PAGE_SIZE; i++) me.following.add(AppTests.store().newUser("Followed " + i).id);
        }
        MyFollowingActivity screen = Robolectric.buildActivity(MyFollowingActivity.class).setup().visible().get();
        // EasyRecyclerView wraps the RecyclerView whose adapter holds the loaded users; getCount
        // is checked against user counts, getItemCount only sets the scroll target.
        RecyclerView list = ((EasyRecyclerView) screen.findViewById(R.id.my_following_rv)).getRecyclerView();
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
        AppTests.waitUntil(() -> rows.getCount() == Store.PAGE_SIZE);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTests.waitUntil(() -> rows.getCount() == 2 * Store.PAGE_SIZE);
        // serverDown returns a Runnable that brings the server back, run in finally so a failed
        // wait cannot leave it down for later tests.
        Runnable up = AppTests.serverDown();
        try {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the third page fails
            AppTests.waitUntil(() -> list.findViewById(R.id.holder_refresh_tv) != null && list.findViewById(R.id.holder_refresh_tv).isShown());
        } finally {
            up.run();
        }
        // The refresh view in the error footer retries the failed page.
        list.findViewById(R.id.holder_refresh_tv).performClick();
        assertTrue(await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The third page adds its single user once, giving 2 * PAGE_SIZE + 1 rows.
            return rows.getCount() == 2 * Store.PAGE_SIZE + 1;
        }));
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object u : rows.getAllData()) ids.add(((FollowUserEntity) u).UserId);
        // A set of user ids as large as the row count means no user is listed twice.
        assertEquals(rows.getCount(), ids.size());
    }

    /** A fan blocked on their page, opened from my fans of more than a page, leaves out none of the next page (their follow left the list the page counts in). */
    @Test
    public void theNextPageOfMyFansAfterABlockLeavesOutNoFan() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            for (int i = 0; i <= Store.PAGE_SIZE; i++) {
                Store.User fan = AppTests.store().newUser("Fan ");
                // Every fan is created as "Fan " and renamed, so "Fan 0" picks one row and only
                // the last one is "Last fan".
                fan.nickName = i == Store.PAGE_SIZE ? "Last fan" : "Fan " + i;
                fan.following.add(me.id);
            }
        }
        View fans = Robolectric.buildActivity(MyFansActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> AppTests.find(fans, 0, "Fan 0") != null));
        View row = AppTests.find(fans, 0, "Fan 0");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        ((View) AppTests.find(fans, 0, "Fan 0").getParent()).performClick(); // their page
        TaCenterActivity ta = AppTests.next(TaCenterActivity.class);
        AppTests.waitFor(ta, 0, "Fan 0");
        ta.findViewById(R.id.toolbar_more_iv).performClick();
        tapIn(ta, "taCenterMoreAlert", R.id.menu_ta_center_block);
        tapIn(ta, "blockUserEntityAlert", R.id.alert_ok_tv);
        // store.blocks holds "blockerId/blockedId" strings; the blocked id is looked up by the
        // nickname "Fan 0".
        assertTrue(await(() -> AppTests.store().blocks.contains(me.id + "/" + AppTests.store().users.values().stream()
                .filter(u -> "Fan 0".equals(u.nickName)).findFirst().get().id)));
        // After the block, scrolling must still reach the last fan on the next page.
        assertTrue(await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(fans, "Last fan") != null;
        }));
    }

    private static void tapIn(FragmentActivity activity, String tag, int id) {
        // The tagged fragment appears only after the click's work runs, so it is awaited before
        // its dialog is read.
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
    }

    /** A new fan marks no 好友收藏 row in the Mine drawer: that row counts friends' collections. */
    @Test
    public void aNewFanLeavesTheFriendsCollectionsRowUnmarked() {
        Store.User me = AppTests.loginWithInterest("Followed ");
        // The action makes a blocking followUser call with my own id, and toBlocking().first()
        // waits for its reply before the drawer is read.
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> ApiClient.createApi(PersonalApi.class).followUser(me.id).toBlocking().first());
        // The friends' collections row and its siblings are searched for the text "1"; null means
        // no count shows there.
        assertNull(AppTests.find((View) main.findViewById(R.id.mine_user_collect_rl).getParent(), 0, "1"));
    }

    /**
     * Builds the activity without visible() and returns its decor view for text searches.
     */
    private static View screen(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();
    }
}
