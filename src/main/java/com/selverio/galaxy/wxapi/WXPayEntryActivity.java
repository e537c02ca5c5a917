/*
 * Receives the payment result from the WeChat SDK. Both onCreate and onNewIntent pass the intent
 * to the IWXAPI, which calls onResp. onResp broadcasts the error code and closes at once.
 */
package com.selverio.galaxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selverio.galaxy.module.user.account.AccountPayMoneyActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat app hands a payment's result to this activity; its code goes on to the recharge
 * screen (AccountPayMoneyActivity's PayResultReceiver) as the broadcast's RechargeCode.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent consistent with the response being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The broadcast action is AccountPayMoneyActivity's class name, so a receiver must
        // register that exact string.
        sendBroadcast(new Intent(AccountPayMoneyActivity.class.getName()).putExtra("RechargeCode", resp.errCode));
        finish();
    }
}
