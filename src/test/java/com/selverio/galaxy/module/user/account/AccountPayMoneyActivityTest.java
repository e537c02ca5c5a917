package com.selverio.galaxy.module.user.account;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** P2: a recharge below the minimum is refused; an Alipay recharge left unpaid ends in the app's failure path; WeChat Pay gets its order. */
@RunWith(WithStubServer.class)
public class AccountPayMoneyActivityTest {

    @Test
    public void unpaidRechargeFailsAndAddsNoCoins() {
        UserJson me = AppTests.loginGuest();
        IntentRouter.openPayMoney(Robolectric.setupActivity(FragmentActivity.class));
        AccountPayMoneyActivity pay = AppTests.next(AccountPayMoneyActivity.class);
        pay.pay_to_user_money_et.setText("5");
        pay.findViewById(R.id.pay_to_action_btn).performClick();
        assertEquals("充值金额不能小于10元", ShadowToast.getTextOfLatestToast());

        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        pay.pay_to_user_money_et.setText("20");
        pay.findViewById(R.id.pay_to_action_btn).performClick();
        AppTests.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert") != null);
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert"))
                .getDialog().findViewById(R.id.pay_money_in_zfb_layout).performClick();
        AppTests.waitUntil(() -> "充值失败~".equals(ShadowToast.getTextOfLatestToast()));
        Store store = WithStubServer.server().store;
        synchronized (store) {
            assertEquals(0, store.users.get(me.UserId).coin);
        }

        AppTests.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert") == null);
        pay.findViewById(R.id.pay_to_action_btn).performClick(); // WeChat Pay takes its order from the server too
        AppTests.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert") != null);
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert"))
                .getDialog().findViewById(R.id.pay_money_in_weixin_layout).performClick();
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return store.ledger.stream().anyMatch(tx -> tx.userId.equals(me.UserId) && tx.payWay == 3);
            }
        });
    }
}
