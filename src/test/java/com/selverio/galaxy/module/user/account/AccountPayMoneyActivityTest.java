package com.selverio.galaxy.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A recharge below the minimum is refused; an Alipay recharge left unpaid ends in the app's failure path; WeChat Pay gets its order, and WeChat's answer to it reaches the screen. */
@RunWith(WithStubServer.class)
public class AccountPayMoneyActivityTest {

    @Test
    public void unpaidRechargeFailsAndAddsNoCoins() {
        UserJson me = AppTests.loginGuest();
        Robolectric.setupActivity(AccountMainActivity.class).findViewById(R.id.my_account_pay).performClick(); // from the wallet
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
    }

    /** WeChat's answer to a recharge reaches the recharge screen through WXPayEntryActivity: a cancel fails; a payment is checked with the server, which has it unpaid, and adds no coins. */
    @Test
    public void weChatResultReachesTheRechargeScreen() {
        UserJson me = AppTests.loginGuest();
        IntentRouter.openPayMoney(Robolectric.setupActivity(FragmentActivity.class));
        AccountPayMoneyActivity pay = AppTests.next(AccountPayMoneyActivity.class);
        pay.pay_to_user_money_et.setText("45");
        pay.findViewById(R.id.pay_to_action_btn).performClick();
        AppTests.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert") != null);
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("choosePayMethodAlert"))
                .getDialog().findViewById(R.id.pay_money_in_weixin_layout).performClick();
        AppTests.waitUntil(() -> ReflectionHelpers.getField(pay, "rechargeId") != null); // the order is made (payWay 3)

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        AppTests.waitUntil(() -> "充值失败~".equals(ShadowToast.getTextOfLatestToast()));
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        AppTests.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())); // the server's answer
        synchronized (AppTests.store()) {
            assertEquals(0, AppTests.store().users.get(me.UserId).coin);
        }
    }

    /** Plays the WeChat app: starts WXPayEntryActivity with a payment result of this code, as the SDK's handleIntent reads it. */
    static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(null, version, "com.tencent.mm"));
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
    }
}
