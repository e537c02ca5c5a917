/*
 * Lets the logged-in user enter a recharge amount, pay it through Alipay or WeChat, and then have
 * the server confirm the payment. The pay button checks the amount and opens a method chooser. A
 * PairEvent handled on the main thread then requests an order from the server, and the reply
 * starts either an Alipay task on a background thread or a WeChat pay request. rechargeId, set
 * when an order arrives, ties each later confirmation to that order. Alipay results come back
 * through messageHandler and other results through a broadcast receiver. A successful getPayResult
 * posts a PayMoneyResultMsg and closes the screen.
 */
package com.selverio.galaxy.module.user.account;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.AlipayResult;
import com.selverio.galaxy.entity.Recharge_Apay_Entity;
import com.selverio.galaxy.entity.Recharge_WeChat_Entity;
import com.selverio.galaxy.event3.PairEvent;
import com.selverio.galaxy.event4.PayMoneyResultMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountPayMoneyActivity extends BaseActivity {
    @Bind(R.id.toolbar_fl)
    CoordinatorLayout toolbar_fl;
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;
    @Bind(R.id.pay_to_user_tv)
    TextView pay_to_user_tv;
    @Bind(R.id.pay_to_user_money_et)
    EditText pay_to_user_money_et;

    /**
     * Set by startAlipayPay or startWeChatPay from the order reply and sent to getPayResult. It
     * stays null until an order has arrived.
     */
    private String rechargeId;
    /**
     * Whole amount parsed in click and reused after payment, where it is multiplied by 100 for the
     * posted result.
     */
    private int rechargeAmount;
    private PayResultReceiver resultReceiver;
    /**
     * Handles broadcasts whose action is this activity's class name, reading an int "RechargeCode"
     * that defaults to -1 when absent.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code=intent.getIntExtra("RechargeCode",-1);
            // Codes -1 and -2 only show failure toasts. Code 0 asks the server to confirm
            // rechargeId with type 3 and an empty result string, and any other code is ignored.
            if(code==-1){
                ToastUtils.showToast(AccountPayMoneyActivity.this,"充值失败，请稍后重试!");
            }else if(code==-2){
                ToastUtils.showToast(AccountPayMoneyActivity.this,"充值失败~");
            }else if(code==0){
                // Stored in the shared progressDialog field so that either callback below can
                // dismiss it.
                progressDialog = ProgressDialog.show(AccountPayMoneyActivity.this,"请稍后","正在处理中...");
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class)
                        .getPayResult(rechargeId, 3, ""), new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    @Override
                    public void showError(String message) {
                        ToastUtils.showToast(activity, message);
                        progressDialog.dismiss();
                    }

                    public void onSuccess(JsonNull jsonNull) {
                        ToastUtils.showToast(activity, "充值成功！");
                        // For an amount of 50 this posts PayMoneyResultMsg(1, 5000) before the
                        // screen closes.
                        EventBus.getDefault().post(new PayMoneyResultMsg(1, rechargeAmount * 100));
                        finish();
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_pay_money);

        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy and lets payMoneyAction receive PairEvent posts while
        // the screen exists.
        EventBus.getDefault().register(this);
        setupViews();
    }

    private void setupViews(){
        mTitle.setText("我的钱包");
        mNext.setVisibility(View.GONE);
        pay_to_user_tv.setText(AppPreferences.getInstance(this).getLoginUser().NickName);

        resultReceiver= new PayResultReceiver();
        // Only broadcasts sent with exactly this class-name action reach PayResultReceiver.
        registerReceiver(resultReceiver,new IntentFilter(AccountPayMoneyActivity.class.getName()));
    }

    @OnClick({R.id.toolbar_back_iv,
    R.id.pay_to_action_btn})
    void click(View v){
        switch (v.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.pay_to_action_btn:
                try{
                    // Only a whole number written in digits passes. Empty text, letters, decimals
                    // such as "10.5", or a value beyond int range all throw and end in the catch
                    // below.
                    rechargeAmount = Integer.parseInt(pay_to_user_money_et.getText().toString().trim());
                    // The accepted range is 10 to 100000 inclusive. For example, 9 and 100001 are
                    // refused, while 10 and 100000 go on to the chooser.
                    if(rechargeAmount<10){
                        ToastUtils.showToast(this, "充值金额不能小于10元");
                        return;
                    }
                    if(rechargeAmount>1*100*1000){
                        ToastUtils.showToast(this, "充值金额已超出充值上限！");
                        return;
                    }
                }catch (Exception ex){
                    ToastUtils.showToast(this, "请输入充值金额");
                    return;
                }
                // The chooser gets the checked amount. Payment itself starts only when a PairEvent
                // reaches payMoneyAction.
                ChoosePayMethodAlertDialogFragment.showDialog(rechargeAmount, getSupportFragmentManager(), "choosePayMethodAlert");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver was registered in setupViews during onCreate, so both unregister calls
        // match registrations made there.
        unregisterReceiver(resultReceiver);
    }

    ProgressDialog progressDialog;
    /**
     * Used only as the what code for Alipay results passed from the pay thread to messageHandler.
     */
    private static final int MSG_PAY_RESULT= -100;
    /**
     * Created with no Looper argument while the activity is being built on the main thread.
     * handleMessage therefore runs there and may touch views and show dialogs.
     */
    private Handler messageHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_PAY_RESULT:
                    // msg.obj is the raw string returned by PayTask.pay, which AlipayResult splits
                    // into a status and a result payload.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    String resultData= payResult.getResult();

                    // Only the statuses "9000" and "8000" go on to server confirmation, with type
                    // 1 and the Alipay result data. Any other status just shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(resultStatus, "8000")) {
                        progressDialog = ProgressDialog.show(AccountPayMoneyActivity.this,"请稍后","正在处理中...");
                        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getPayResult(rechargeId, 1, resultData), new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onSuccess((JsonNull) o);
                            }

                            @Override
                            public void showError(String message) {
                                ToastUtils.showToast(activity, message);
                                progressDialog.dismiss();
                            }

                            public void onSuccess(JsonNull jsonNull) {
                                ToastUtils.showToast(activity, "充值成功！");
                                EventBus.getDefault().post(new PayMoneyResultMsg(1, rechargeAmount * 100));
                                finish();
                                progressDialog.dismiss();
                            }
                        });


                    } else {
                        ToastUtils.showToast(AccountPayMoneyActivity.this, "充值失败~");
                    }
                    break;
            }
        }
    };

    /**
     * Stores the order id first so the confirmation in messageHandler refers to this order. It
     * then runs PayTask.pay off the main thread and hands the result string back as an
     * MSG_PAY_RESULT message.
     */
    private void startAlipayPay(Recharge_Apay_Entity entity){
        rechargeId=entity.Id;
        final String payInfo = entity.PayInfo;

        LogUtils.info(entity.Id+entity.PayInfo);

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AccountPayMoneyActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;

                messageHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);//执行支付
        payThread.start();
    }

    /**
     * Fills a WeChat PayReq from the order's PayInfo and sends it. No result comes back from
     * sendReq here, so this class confirms such payments only when PayResultReceiver gets code 0.
     */
    private void startWeChatPay(Recharge_WeChat_Entity entity){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();

        rechargeId=entity.RechargeId;

        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = entity.PayInfo.PartnerId;
        request.prepayId= entity.PayInfo.PrepayId;
        request.nonceStr= entity.PayInfo.NonceStr;
        // TimeStamp is turned into text by concatenation because PayReq stores it as a String.
        request.timeStamp= "" + entity.PayInfo.TimeStamp;
        request.packageValue = entity.PayInfo.Package;
        request.sign=  entity.PayInfo.Sign;
        request.extData = "app data";
        // Failures while registering or sending are only logged, so the user sees no message for
        // them.
        try{
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(request);
        }catch (Exception ex){
            LogUtils.debug(ex.getMessage());
        }

    }

    /**
     * Runs on the main thread. event.first picks the method, 1 for Alipay and 2 for WeChat, and
     * event.second is passed unchanged to the order request. Any other value is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void payMoneyAction(PairEvent event) {
        switch(event.first) {
            case 1:
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).createAlipay(event.second), new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The reply is cast to the entity type for this method, then handed to the
                        // matching start method.
                        Recharge_Apay_Entity entity = (Recharge_Apay_Entity) o;

                        handleAlipayEntity(entity);
                    }

                    @Override
                    public void showError(String message) {
                        ToastUtils.showToast(AccountPayMoneyActivity.this, message);
                    }

                    public void handleAlipayEntity(Recharge_Apay_Entity entity) {
                        startAlipayPay(entity);
                    }
                });
                break;
            case 2:
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).createWeChatPay(event.second), new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        Recharge_WeChat_Entity entity = (Recharge_WeChat_Entity) o;

                        handleWeChatEntity(entity);
                    }

                    @Override
                    public void showError(String message) {
                        // Order-creation errors only show the message. No progress dialog was
                        // opened on this path, so there is none to dismiss.
                        ToastUtils.showToast( AccountPayMoneyActivity.this, message);
                    }

                    public void handleWeChatEntity(Recharge_WeChat_Entity entity) {
                        startWeChatPay(entity);
                    }
                });
                break;
        }
    }
}
