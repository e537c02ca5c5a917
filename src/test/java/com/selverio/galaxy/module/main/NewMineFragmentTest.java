package com.selverio.galaxy.module.main;

import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.module.bookdetail.RewardRankActivity;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.user.fans_and_following.MyFollowingActivity;
import com.selverio.galaxy.module.user.mine.MyRankActivity;
import com.selverio.galaxy.module.user.mine.UpdataSignActivity;
import com.selverio.galaxy.module.user.ta.TaCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The toolbar avatar opens my page, which shows my name, works, coins and income from the server; my ID there opens my QR card. */
@RunWith(WithStubServer.class)
public class NewMineFragmentTest {

    @Test
    public void avatarOpensMyPageWithMyCounts() {
        MainScreen screen = new MainScreen(0);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.User me = store.users.get(screen.me.UserId);
            me.nickName = "Mine One";
            me.coin = 37;
            me.cash = 12.5;
            store.addBook(me, "Mine Work 1", "", "", 0);
            store.addBook(me, "Mine Work 2", "", "", 0);
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, "Mine One");
        screen.waitFor(R.id.mine_user_wallete_tv, "37");
        screen.waitFor(R.id.mine_article_num, "2");
        screen.waitFor(R.id.mine_user_income_tv, "12.50元");
        screen.main.findViewById(R.id.mine_userid_tv).performClick(); // my ID opens my QR card
        AppTests.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.user_qr_iv) != null);
    }

    /** A tap on my works count opens My works, on my followings count my followings. */
    @Test
    public void countsOpenTheirLists() {
        MainScreen screen = new MainScreen(0);
        synchronized (WithStubServer.server().store) {
            WithStubServer.server().store.addBook(WithStubServer.server().store.users.get(screen.me.UserId), "Mine Work", "", "", 0);
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        ((View) screen.waitFor(R.id.mine_article_num, "1").getParent()).performClick();
        AppTests.started(AllArticleActivity.class);
        AppTests.waitUntil(() -> true);
        ((View) screen.waitFor(R.id.mine_myfollow_num, "0").getParent()).performClick();
        AppTests.started(MyFollowingActivity.class);
    }

    /** My page opens unscrolled, so my name shows in its header only, not again in the top bar. */
    @Test
    public void topBarNameWaitsForScrolling() {
        MainScreen screen = new MainScreen(0);
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        AppTests.waitUntil(() -> screen.main.findViewById(R.id.mine_top_username_tv) != null
                && ((TextView) screen.main.findViewById(R.id.mine_top_username_tv)).length() > 0);
        assertEquals(View.GONE, screen.main.findViewById(R.id.mine_top_username_tv).getVisibility());
    }

    /** A finger scrolling my page brings my name into the top bar; pulling it down at the top starts a reload. */
    @Test
    public void scrollingShowsTheTopBarNameAndPullingReloads() {
        MainScreen screen = new MainScreen(0);
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, screen.me.NickName);
        View page = screen.main.findViewById(R.id.mine_fg_fl);
        drag(page, 400, 50);
        AppTests.waitUntil(() -> screen.main.findViewById(R.id.mine_top_username_tv).isShown());
        drag(page, 50, 450); // back to the top
        drag(page, 50, 450);
        assertTrue(((SwipeRefreshLayout) screen.main.findViewById(R.id.mine_user_swipeRefreshLayout)).isRefreshing());
    }

    /** The 打赏榜 row shows my fans' avatars side by side (each row filled the strip), and the second opens that fan's page. */
    @Test
    public void rewardRowShowsEachFan() {
        MainScreen screen = new MainScreen(0);
        Store store = WithStubServer.server().store;
        String second;
        synchronized (store) {
            Store.Book book = store.addBook(store.users.get(screen.me.UserId), "Fan Book", "", "", 0);
            AppTests.reward(book, store.newUser("Fan"), 9);
            Store.User fan = store.newUser("Fan");
            AppTests.reward(book, fan, 5);
            second = fan.id;
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_reward_coin_num_tv, "14 银河币");
        AppTests.waitUntil(() -> true);
        RecyclerView fans = (RecyclerView) screen.main.findViewById(R.id.mine_reward_user_rv);
        assertEquals(2, fans.getChildCount());
        fans.getChildAt(1).findViewById(R.id.reward_user_avatar_civ).performClick();
        assertEquals(second, AppTests.started(TaCenterActivity.class).getStringExtra("key_user_id"));
    }

    /** Two fans who gave the same sum stand in the same order on my 打赏榜 row and on the ranking it opens (the row put the earlier first, the ranking the later). */
    @Test
    public void rewardRowAndRankingAgreeOnTies() {
        MainScreen screen = new MainScreen(0);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.Book book = store.addBook(store.users.get(screen.me.UserId), "Fan Book", "", "", 0);
            for (String name : new String[]{"Early", "Late"}) AppTests.reward(book, store.newUser(name), 5);
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_reward_coin_num_tv, "10 银河币");
        AppTests.waitUntil(() -> true);
        ((RecyclerView) screen.main.findViewById(R.id.mine_reward_user_rv)).getChildAt(0).findViewById(R.id.reward_user_avatar_civ).performClick();
        String first = store.users.get(AppTests.started(TaCenterActivity.class).getStringExtra("key_user_id")).nickName;
        screen.main.findViewById(R.id.mine_reward_rl).performClick();
        RewardRankActivity rank = AppTests.next(RewardRankActivity.class);
        TextView no1 = AppTests.waitFor(rank, R.id.reward_no_tv, "NO.1");
        View row = no1;
        while (row.findViewById(R.id.reward_username_tv) == null) row = (View) row.getParent();
        assertEquals(first, ((TextView) row.findViewById(R.id.reward_username_tv)).getText().toString());
    }

    /** My level page shows my progress on a bar, not an endless loading spinner. */
    @Test
    public void levelPageShowsAProgressBar() {
        MainScreen screen = new MainScreen(0);
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_user_lv_tv, "LV.1");
        screen.main.findViewById(R.id.mine_user_lv_layout).performClick();
        MyRankActivity rank = AppTests.next(MyRankActivity.class);
        AppTests.waitFor(rank, R.id.my_ramk_level, "LV.1");
        assertFalse(((ProgressBar) rank.findViewById(R.id.pb_progressbar)).isIndeterminate());
    }

    /** The QQ, Weibo and WeChat bind states all stand under the 社交账号绑定 row, below my phone number (QQ's stood in the phone section). */
    @Test
    public void socialBindStatesStandUnderTheirRow() {
        MainScreen screen = new MainScreen(0);
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, screen.me.NickName);
        int heading = top(screen.main.findViewById(R.id.mine_user_bind_rl));
        assertTrue(top(screen.main.findViewById(R.id.mine_user_bind_phone_tv)) < heading);
        for (int id : new int[]{R.id.mine_user_bind_qq_civ, R.id.mine_user_bind_weibo_civ, R.id.mine_user_bind_weixin_civ}) {
            assertTrue(top(screen.main.findViewById(id)) > heading);
        }
    }

    /** My signature, which opens its editor, stands under my name, above the entry rows (it stood under the 评论 row, as if that row's); an edit sent from the editor shows there. */
    @Test
    public void signatureStandsUnderMyName() {
        MainScreen screen = new MainScreen(0);
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_user_decs, "您还没有设置签名");
        int sign = top(screen.main.findViewById(R.id.mine_user_decs));
        assertTrue(top(screen.main.findViewById(R.id.mine_nameandsex_tv)) < sign);
        assertTrue(sign < top(screen.main.findViewById(R.id.mine_user_at_rl)));
        screen.main.findViewById(R.id.mine_user_decs).performClick(); // its editor's text becomes my signature
        UpdataSignActivity edit = AppTests.next(UpdataSignActivity.class);
        ((android.widget.EditText) edit.findViewById(R.id.updata_sign_et)).setText("My new words");
        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        edit.findViewById(R.id.toolbar_next_tv).performClick();
        screen.waitFor(R.id.mine_user_decs, "My new words");
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 160, fromY + (toY - fromY) * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 160, toY, 0));
        AppTests.waitUntil(() -> true);
    }

    /** While my profile loads, my page shows neither the reviewers' 审核 entry nor an empty 打赏榜. */
    @Test
    public void noReviewEntryOrRewardRowWhileTheProfileLoads() {
        MainScreen screen = new MainScreen(0);
        synchronized (WithStubServer.server().store) { // the server answers only after the check
            screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
            AppTests.waitUntil(() -> screen.main.findViewById(R.id.mine_check_tv) != null);
            assertFalse(screen.main.findViewById(R.id.mine_check_tv).isShown());
            assertFalse(screen.main.findViewById(R.id.mine_reward_rl).isShown());
        }
    }
}
