package com.selverio.galaxy.module.user.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixleria.android.kooreader.galaxy.api.GalaxyService;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api.StoryApi;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.user.setting.InviterActivity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** Each row of my account details opens its detail page with the record's values. */
@RunWith(WithStubServer.class)
public class AccountDetailListActivityTest {

    @Test
    public void rewardRowNamesTheGift() {
        UserJson me = AppTests.loginGuest();
        Store.Book book;
        synchronized (AppTests.store()) {
            AppTests.store().users.get(me.UserId).coin = 1000;
            book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Gift Book", "", "", 0);
        }
        ApiClient.createApi(GalaxyService.class).rewardBook(book.id, "1", "2", "").toBlocking().first();
        open("-200");
        AppTests.waitFor(AppTests.next(AccountRewardDetailActivity.class), R.id.account_reward_detail_gift_detail, "鲜花");
    }

    @Test
    public void rechargeRowNamesThePayWay() {
        UserJson me = AppTests.loginGuest();
        synchronized (AppTests.store()) {
            Store.Tx tx = AppTests.store().record(AppTests.store().users.get(me.UserId), "recharge", null, 1000);
            tx.money = 10;
            tx.payWay = 1;
            tx.paid = true;
        }
        open("+1000");
        AppTests.waitFor(AppTests.next(AccountPayDetailActivity.class), R.id.account_pay_detail_way_detail, "支付宝支付");
    }

    @Test
    public void subscriptionRowNamesTheChapter() throws Exception {
        UserJson me = AppTests.loginGuest();
        synchronized (AppTests.store()) {
            Store.User user = AppTests.store().users.get(me.UserId);
            user.coin = 100;
            Store.Book book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Paid Book", "", "", 0);
            AppTests.store().buy(user, Collections.singletonList(AppTests.store().addChapter(book, "VIP 1", "text", 10, true)));
        }
        open("-10");
        AppTests.waitFor(AppTests.next(AccountSubscriptionDetailActivity.class), R.id.account_subscription_detail_way_detail, "VIP 1");
    }

    /** Rows of no book are titled too: a recharge, and the coins a new shiritori cost (its title). */
    @Test
    public void rowsWithoutABookAreTitled() {
        UserJson me = AppTests.loginGuest();
        synchronized (AppTests.store()) {
            AppTests.store().users.get(me.UserId).coin = 1000;
        }
        ApiClient.createApi(StoryApi.class).addStory("My Relay", "The first floor").toBlocking().first();
        String order = ApiClient.createApi(CommonApi.class).createAlipay(10).toBlocking().first().Data.Id;
        synchronized (AppTests.store()) {
            for (Store.Tx tx : AppTests.store().ledger) if (tx.id.equals(order)) tx.paid = true; // the payment service confirms it
        }
        ApiClient.createApi(CommonApi.class).getPayResult(order, 1, "").toBlocking().first();
        Activity details = Robolectric.buildActivity(AccountDetailListActivity.class).setup().visible().get();
        AppTests.waitFor(details, R.id.income_detail_title, "My Relay");
        View title = AppTests.waitFor(details, R.id.income_detail_title, "充值");
        assertTrue(title.getTop() < ((View) title.getParent()).findViewById(R.id.income_detail_coin).getTop()); // a record's title heads its row (its amount stood under the row before's title)
    }

    /** A timed VIP chapter of an auto-subscribed book is bought as it goes out, and its record shows that time (it showed when the book was next looked up). */
    @Test
    public void autoPurchaseOfATimedChapterShowsItsPublishTime() {
        UserJson me = AppTests.loginGuest();
        long at = System.currentTimeMillis() - 3600000L; // the chapter went out an hour ago
        synchronized (AppTests.store()) {
            Store.User user = AppTests.store().users.get(me.UserId);
            user.coin = 100;
            Store.Book book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Timed Book", "", "", 0);
            AppTests.store().autoSubscribe.add(user.id + "/" + book.id);
            AppTests.store().addChapter(book, "VIP 2", "text", 10, false).willPublish = at;
            AppTests.store().published(book); // the book is read now
        }
        Activity details = Robolectric.buildActivity(AccountDetailListActivity.class).setup().visible().get();
        AppTests.waitFor(details, R.id.income_detail_create_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
    }

    /** A chapter bought by auto-subscription while my details are read moves none of the first page onto the next (its last record was listed again). */
    @Test
    public void theNextPageAfterAnAutoPurchaseRepeatsNoRecord() {
        UserJson me = AppTests.loginGuest();
        Store.User user;
        Store.Book book;
        synchronized (AppTests.store()) {
            user = AppTests.store().users.get(me.UserId);
            user.coin = 1000;
            book = AppTests.store().addBook(AppTests.store().newUser("Author"), "Gift Book", "", "", 0);
            AppTests.store().record(user, "reward", book, -500); // the oldest, alone on the second page
            for (int i = 0; i < Store.PAGE_SIZE; i++) AppTests.store().record(user, "reward", book, -10);
            AppTests.store().autoSubscribe.add(user.id + "/" + book.id);
        }
        Activity details = Robolectric.buildActivity(AccountDetailListActivity.class).setup().visible().get();
        AppTests.waitFor(details, R.id.income_detail_coin, "-10");
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(book, "VIP 1", "text", 10, true); // its author publishes; I buy it at once
        }
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) details.findViewById(R.id.my_account_detail_erv)).getRecyclerView();
        assertTrue(AppTests.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppTests.find(details.getWindow().getDecorView(), R.id.income_detail_coin, "-500") != null;
        }));
        org.junit.Assert.assertEquals(Store.PAGE_SIZE + 1, ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getCount());
    }

    /** A new user who names me as inviter credits me the invitation reward, listed under their name, whose row opens the invitation page (nobody was credited). */
    @Test
    public void invitationRewardOpensTheInvitationPage() {
        Store.User inviter = AppTests.loginWithInterest("Inviter ");
        long before = inviter.coin;
        UserJson invited = AppTests.loginGuest();
        InviterActivity set = Robolectric.setupActivity(InviterActivity.class);
        ((EditText) set.findViewById(R.id.modify_user_inviter_id_et)).setText(inviter.saltId);
        set.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(set::isFinishing);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(ApiClient.createApi(
                com.selverio.galaxy.http.api.UserApi.class).guestLogin(inviter.guestToken).toBlocking().first().Data);
        long reward;
        synchronized (AppTests.store()) {
            reward = inviter.coin - before;
        }
        assertTrue(reward > 0);
        open("+" + reward);
        AppTests.waitFor(AppTests.next(AccountInvitationDetailActivity.class), R.id.account_invitation_detail_cometype, invited.NickName);
    }

    /** Opens my account details and taps the row showing the amount. */
    private static void open(String amount) {
        Activity details = Robolectric.buildActivity(AccountDetailListActivity.class).setup().visible().get();
        View row = AppTests.waitFor(details, R.id.income_detail_coin, amount);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }
}
