/*
 * Shows the user's coin balance passed in by the caller and routes to paying, the detail list,
 * subscriptions and an explanation screen. The balance is held in userCoin and shown as text; a
 * PayMoneyResultMsg with payType 1 adds its coin to it. Registration with the default EventBus
 * lasts from onCreate to onDestroy, and only during that span can the balance change this way.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.event4.PayMoneyResultMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountMainActivity extends BaseActivity {

    /**
     * Balance shown on screen; starts from the "UserCoin" extra and grows with each payType 1
     * event.
     */
    private int userCoin;
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView account_details;
    @Bind(R.id.my_account_balance)
    TextView my_account_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_main);
        ButterKnife.bind(this);
        // Registered before setupViews and paired with unregister in onDestroy, so no events reach
        // this activity after it is destroyed.
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化
     */
    private void setupViews() {
        mTitle.setText("我的账户");
        account_details.setText("账户明细");
        // Defaults to 0 when the caller passes no "UserCoin" extra.
        userCoin = getIntent().getIntExtra("UserCoin", 0);
        // Concatenating with "" turns the int into its text form, e.g. 120 becomes "120".
        my_account_balance.setText("" + userCoin);
    }

    /**
     * 事件操作
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv,
            R.id.my_account_pay, R.id.my_account_subscription, R.id.my_account_tips})
    void click(View view) {
        // Ids other than the five handled do nothing.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.my_account_pay:
                IntentRouter.openPayMoney(this);
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, AccountDetailListActivity.class));
                break;
            case R.id.my_account_subscription:
                startActivity(new Intent(this, AccountSubscriptionBookActivity.class));
                break;
            case R.id.my_account_tips:
                startActivity(new Intent(this, MyAccountExplainActivity.class));
                break;
        }
    }

    /**
     * MAIN delivery runs this on the main thread, so the TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMoneyResult(@NonNull PayMoneyResultMsg msg) {
        // Only payType 1 changes the balance; any other type is ignored.
        switch (msg.payType){
            case 1:
                // Each payment adds to the balance already shown.
                userCoin += msg.coin;
                // Example: balance 100 and a message with coin 30 display "130".
                my_account_balance.setText(""+userCoin);
                break;
        }
    }
}
