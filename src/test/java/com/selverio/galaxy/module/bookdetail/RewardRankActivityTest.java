package com.selverio.galaxy.module.bookdetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My page's reward fans row opens the ranking of the users who rewarded my works, the most first, each row with its own slots only. */
@RunWith(WithStubServer.class)
public class RewardRankActivityTest {

    @Test
    public void myFansRankingListsWhoRewardedMyWorks() {
        MainScreen screen = new MainScreen(0);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.Book book = store.addBook(store.users.get(screen.me.UserId), "Fan Book", "", "", 0);
            for (int coins : new int[]{5, 9}) {
                Store.User fan = store.newUser("Fan");
                fan.nickName = "Fan " + coins;
                AppTests.reward(book, fan, coins);
            }
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, screen.me.NickName);
        screen.waitFor(R.id.mine_reward_coin_num_tv, "14 银河币"); // what the fans gave
        screen.main.findViewById(R.id.mine_reward_rl).performClick();
        RewardRankActivity rank = AppTests.next(RewardRankActivity.class);
        AppTests.waitFor(rank, 0, "NO.1");
        AppTests.waitFor(rank, 0, "Fan 9");
        AppTests.waitFor(rank, 0, "9币");
        // the top fan's row shows only its own place's avatar frame and the gifts given; no dead 打赏 button
        View row = AppTests.waitFor(rank, R.id.reward_username_tv, "Fan 9");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.reward_top_head_no1_civ).isShown());
        assertFalse(row.findViewById(R.id.reward_top_head_no2_civ).isShown());
        assertFalse(row.findViewById(R.id.reward_top_bg_no2_iv).isShown());
        assertTrue(row.findViewById(R.id.reward_type_1_tv).isShown());
        assertFalse(row.findViewById(R.id.reward_type_2_tv).isShown());
        assertFalse(rank.findViewById(R.id.toolbar_reward_tv).isShown());
    }

    /** A fan's place, avatar and name head their row, in the top three and below (they stood under the coins, over the next fan's). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp-mdpi") // all four rows on the screen
    public void aFansNameHeadsTheirRow() {
        AppTests.loginGuest();
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Fan Book", "", "", 0);
            for (int coins = 1; coins <= 4; coins++) {
                Store.User fan = AppTests.store().newUser("Fan");
                fan.nickName = "Fan " + coins;
                AppTests.reward(book, fan, coins);
            }
        }
        IntentRouter.openRewardRank(Robolectric.setupActivity(Activity.class), RewardRankFragment.RewardRankType.REWARD_RANK_TYPE_1, book.id, 0);
        RewardRankActivity rank = AppTests.next(RewardRankActivity.class);
        for (String fan : new String[]{"Fan 4", "Fan 1"}) { // the first and the fourth
            View name = AppTests.waitFor(rank, R.id.reward_username_tv, fan);
            assertTrue(fan, name.getTop() < ((View) name.getParent()).findViewById(R.id.reward_coin_num_tv).getTop());
        }
    }

    /** A fan whose reward lifts them onto the ranking's first page while it is open lists no fan of that page again on the next. */
    @Test
    public void aRewardMeanwhileRepeatsNoFanOnTheNextPage() {
        AppTests.loginGuest();
        Store.Book book;
        Store.User last = null;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Rich Book", "", "", 0);
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // a page holds 20: the 21st gave the least
                last = AppTests.store().newUser("Fan");
                last.nickName = "Giver " + i;
                AppTests.reward(book, last, 100 - i);
            }
        }
        IntentRouter.openRewardRank(Robolectric.setupActivity(Activity.class), RewardRankFragment.RewardRankType.REWARD_RANK_TYPE_1, book.id, 0);
        RewardRankActivity rank = AppTests.next(RewardRankActivity.class);
        View row = AppTests.waitFor(rank, R.id.reward_username_tv, "Giver 0");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> rows = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter();
        synchronized (AppTests.store()) {
            AppTests.reward(book, last, 500); // meanwhile: to the top
        }
        assertTrue(AppTests.await(() -> {
            list.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
            return rows.getCount() > Store.PAGE_SIZE;
        }));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object g : rows.getAllData()) names.add(((com.selverio.galaxy.http.json.book.UserGiftJson) g).UserInfo.NickName);
        assertTrue(names.toString(), names.contains("Giver " + Store.PAGE_SIZE));
        assertTrue(names.toString(), names.size() == new java.util.HashSet<>(names).size());
    }

    /** A book nobody rewarded shows the empty ranking's words, and no 刷新 button that nothing answers. */
    @Test
    public void emptyRankingShowsNoDeadRefresh() {
        AppTests.loginGuest();
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Quiet Book", "", "", 0);
        }
        IntentRouter.openRewardRank(Robolectric.setupActivity(Activity.class), RewardRankFragment.RewardRankType.REWARD_RANK_TYPE_1, book.id, 0);
        RewardRankActivity rank = AppTests.next(RewardRankActivity.class);
        AppTests.waitFor(rank, R.id.holder_tip_tv, null);
        assertNull(AppTests.find(rank.getWindow().getDecorView(), 0, "刷新"));
    }
}
