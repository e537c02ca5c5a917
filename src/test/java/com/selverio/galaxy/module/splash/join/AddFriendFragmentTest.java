/*
 * Opens the invite-friends screen against the stub server with mutual followers seeded in the
 * Store, then checks the follow-all button and the row layout. The list is awaited until it loads.
 * Server data is then changed before the click, so the result shows what the follow-all request
 * did on the server.
 */
package com.selverio.galaxy.module.splash.join;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.main.invite.InviteAddFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** "follow all" on the people I know follows them all in one request (their ids comma-joined); each row then shows the follow both ways. */
@RunWith(WithStubServer.class)
public class AddFriendFragmentTest {

    @Test
    public void followAllFollowsEveryRecommendedFriend() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        // Keeps the last friend made, whom the test later unfollows.
        Store.User friend = null;
        synchronized (store()) {
            for (int i = 0; i < 2; i++) {
                friend = store().newUser("Friend ");
                friend.following.add(me.id);
                me.following.add(friend.id);
            }
        }
        Activity people = Robolectric.buildActivity(InviteAddFriendActivity.class).setup().get();
        ListView list = (ListView) people.findViewById(R.id.rc_user_list_lv);
        // Waits for more than two rows; row 1 is later read as a friend's row.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        synchronized (store()) {
            // My follow count drops to one, so following two again proves the request covered this
            // friend.
            me.following.remove(friend.id); // unfollowed since the list loaded
        }
        people.findViewById(R.id.rc_follow_all_tv).performClick();
        assertTrue(await(() -> "关注所有成功".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (store()) {
            // Two, not three: the friend still followed is not added a second time.
            assertEquals(2, me.following.size());
        }
        // Builds row 1 anew from the adapter's data, so it reflects the relation after follow-all.
        ImageView relation = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.user_relation_iv);
        assertEquals(R.drawable.icon_relation_follow_each_other, shadowOf(relation.getDrawable()).getCreatedFromResId()); // they follow me too
    }

    /** A recommended friend's name stands above their counts (it stood under them); the list's title above 全部关注. */
    @Test
    public void aFriendsNameStandsAboveTheirCounts() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (store()) {
            Store.User friend = store().newUser("Friend ");
            friend.following.add(me.id);
            me.following.add(friend.id);
        }
        // Made visible so views are laid out and their positions can be compared.
        View people = Robolectric.buildActivity(InviteAddFriendActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> AppTests.find(people, R.id.user_name_tv, null) != null));
        View name = AppTests.find(people, R.id.user_name_tv, null);
        // Both tops are read within the same row, so the comparison doesn't depend on where the
        // row sits in the list.
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.user_des_tv).getTop());
        assertTrue(people.findViewById(R.id.rc_friend_title_tv).getTop() < people.findViewById(R.id.rc_follow_all_tv).getTop()); // the list's title heads 全部关注
    }
}
