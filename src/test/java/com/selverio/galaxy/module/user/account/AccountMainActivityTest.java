/*
 * Tests the wallet screen against the stub server. The first test buys a 10-coin chapter from a
 * 100-coin balance and opens the wallet with 90 as its UserCoin extra. It then follows the toolbar
 * to the account details, which must list the book and the -10 record. The second test runs two
 * recharges through the pay screen and WeChat: it creates each order, marks it paid in the store,
 * and sends a successful WeChat answer. After both, it checks the wallet balance.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The wallet shows my coins and its details list a chapter subscription I bought. */
@RunWith(WithStubServer.class)
public class AccountMainActivityTest {

    @Test
    public void walletListsMySubscription() throws Exception {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        // The stub server uses the same store, so it is edited under its monitor.
        synchronized (store) {
            Store.User user = store.users.get(me.UserId);
            user.coin = 100;
            Store.Book book = store.addBook(store.newUser("Author"), "Paid Book", "", "", 0);
            // Buying the 10-coin chapter from 100 coins leaves 90, the value passed to the wallet
            // below.
            store.buy(user, Collections.singletonList(store.addChapter(book, "VIP 1", "text", 10, true)));
        }
        // The wallet shows the balance from the UserCoin extra, which is set here to match the
        // store after the purchase.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMainActivity.class).putExtra("UserCoin", 90);
        AccountMainActivity wallet = Robolectric.buildActivity(AccountMainActivity.class, intent).setup().visible().get();
        AppTests.waitFor(wallet, 0, "90");

        wallet.findViewById(R.id.toolbar_next_tv).performClick();
        // AppTests.next gives the activity the toolbar click started.
        AccountDetailListActivity details = AppTests.next(AccountDetailListActivity.class);
        AppTests.waitFor(details, 0, "Paid Book");
        // The subscription record shows the book's title and the chapter's 10-coin price as -10.
        AppTests.waitFor(details, 0, "-10");
    }

    /** After two recharges paid with WeChat the wallet shows both added to the balance. */
    @Test
    public void walletAddsEachRecharge() throws Exception {
        AppTests.loginGuest();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMainActivity.class).putExtra("UserCoin", 100);
        AccountMainActivity wallet = Robolectric.buildActivity(AccountMainActivity.class, intent).setup().visible().get();
        // Two rounds, recharging 10 and then 20 on the same wallet.
        for (String money : new String[]{"10", "20"}) {
            AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
            wallet.findViewById(R.id.my_account_pay).performClick();
            // The controller is kept so this round's pay screen can be torn down at its end.
            ActivityController<AccountPayMoneyActivity> screen = Robolectric.buildActivity(AccountPayMoneyActivity.class,
                    AppTests.started(AccountPayMoneyActivity.class)).setup().visible();
            AccountPayMoneyActivity pay = screen.get();
            pay.pay_to_user_money_et.setText(money);
            pay.findViewById(R.id.pay_to_action_btn).performClick();
            // The payment-method dialog appears later, so the test waits for its fragment tag
            // before tapping WeChat.
            AppTests.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert") != null);
            ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert"))
                    .getDialog().findViewById(R.id.pay_money_in_weixin_layout).performClick();
            // rechargeId is read by reflection and becomes non-null once the server has created
            // the order.
            AppTests.waitUntil(() -> ReflectionHelpers.getField(pay, "rechargeId") != null);
            synchronized (AppTests.store()) { // the payment service confirms the order
                // Marks every recharge order paid; the previous round's order is paid already.
                for (Store.Tx tx : AppTests.store().ledger) if ("recharge".equals(tx.kind)) tx.paid = true;
            }
            // A successful WeChat answer makes the app check the order with the server, which now
            // has it paid.
            AccountPayMoneyActivityTest.weChatAnswers(BaseResp.ErrCode.ERR_OK);
            AppTests.waitUntil(pay::isFinishing);
            // Destroying the finished pay screen lets the next round start from a fresh one.
            screen.pause().stop().destroy();
        }
        AppTests.waitFor(wallet, R.id.my_account_balance, "3100"); // 100 + 1000 + 2000
    }
}
