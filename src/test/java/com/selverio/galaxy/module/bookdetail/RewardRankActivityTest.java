package com.selverio.galaxy.module.bookdetail;

import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** O3: my page's reward fans row opens the ranking of the users who rewarded my works, the most first. */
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
                Store.Comment c = store.addComment(fan, book.id, "");
                c.fromReward = 1;
                c.coins = coins;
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
    }
}
