/*
 * Shared base for the phone-number screens: a number field, a code field, a get-code button, and
 * subclass hooks for setup, submit and an operate type. Tapping get-code checks the number and
 * requests an SMS code: type 0 goes through UserApi, and any other type goes through CommonApi
 * with the type as its argument. A successful request starts a 60-second countdown on the button.
 * Tapping next checks the number and the code, then hands both to submit. The countdown Timer is
 * the only mutable state; each start replaces it and onDestroy cancels it.
 */
package com.selverio.galaxy.module.splash.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.PhoneUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录注册流程公共界面
 */
public abstract class MobileOperateActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;
    @Bind(R.id.mobile_num_et)
    EditText mobile_num_et;
    @Bind(R.id.mobile_code_et)
    EditText mobile_code_et;
    @Bind(R.id.mobile_get_code_tv)
    TextView mobile_get_code_tv;

    /**
     * Holds the current countdown Timer, or null before the first successful code request and
     * after onDestroy.
     */
    private Timer timer;
    public static final int COUNTDOWN_SECONDS = 60;//倒数秒数

    protected abstract void initViews();

    //提交手机号与验证码
    protected abstract void submit(String mobile, String authCode);

    /**
     * Passed as the type argument of CommonApi.getSmsCode; the subclasses here return 2 and 4.
     */
    protected abstract int getOperateType();

    @OnClick({R.id.mobile_get_code_tv, R.id.toolbar_next_tv, R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv://返回
                finish();
                break;
            case R.id.toolbar_next_tv://下一步
                // Trimming keeps surrounding spaces from failing the phone-number check.
                String mobile = mobile_num_et.getText().toString().trim();
                if (checkMobile(mobile)) {
                    String authCode = mobile_code_et.getText().toString().trim();
                    // Each check shows its own toast and stops on failure, so submit runs only
                    // when the number is valid and the code is non-empty.
                    if (checkAuthCode(authCode)) {
                        //提交
                        submit(mobile, authCode);
                    }
                }
                break;
            case R.id.mobile_get_code_tv:
                //获取验证码
                final String mobile2 = mobile_num_et.getText().toString().trim();
                if (checkMobile(mobile2)) {
                    // Type 0 sends the code through UserApi.sendSmsCode instead of getSmsCode.
                    if (getOperateType() == 0) {
                        UserApi.sendSmsCode(mobile2, new ActivitySubscriber<JsonNull>(activity) {
                            @Override
                            public void onNext(JsonNull jn) {
                                ToastUtils.showToast(MobileOperateActivity.this.activity, "发送成功");
                                //倒计时
                                startCountdown();
                            }
                        });
                    } else {
                        // Success handling matches the type-0 branch line for line, so a change to
                        // it must be made in both branches.
                        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getSmsCode(mobile2, getOperateType(), ""), new ActivitySubscriber<JsonNull>(activity) {
                            @Override
                            public void onNext(JsonNull jn) {
                                ToastUtils.showToast(MobileOperateActivity.this.activity, "发送成功");
                                //倒计时
                                startCountdown();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before the keyboard
        // call and initViews, because both use the bound fields.
        setContentView(R.layout.activity_mobile_operate);
        ButterKnife.bind(this);
        KeyboardUtils.showSoftInput(mobile_num_et, 500);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further posts to the button once the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 验证是否是手机号码
     */
    private boolean checkMobile(String number) {
        boolean isMatch = PhoneUtils.isPhoneNumber(number);
        if (!isMatch) {
            ToastUtils.showToast(activity, "请输入正确的手机号码~");
        }
        return isMatch;
    }

    /**
     * 验证是否输入的验证码为空
     */
    private boolean checkAuthCode(String number) {
        // Input arrives trimmed, so a code made only of spaces counts as empty here.
        boolean isMatch = !TextUtils.isEmpty(number);
        if (!isMatch) {
            ToastUtils.showToast(activity, "请输入验证码~");
        }
        return isMatch;
    }



    /**
     * Every call cancels any running countdown and starts a new Timer, so only one task writes the
     * button text.
     */
    private void startCountdown(){
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        // The task runs at once and then every 1000 ms. Ticks show 60, 59 and down to 0 on the
        // 61st run, about 60 seconds in, which re-enables the button. The 62nd run sees -1 and
        // cancels the task.
        timer.schedule(new TimerTask() {
            int remaining = COUNTDOWN_SECONDS;//倒计时剩余秒数
            @Override
            public void run() {
                if(remaining >= 0){
                    final int shown = remaining;
                    // run executes on the Timer's background thread, so the view update is posted
                    // to the UI thread.
                    mobile_get_code_tv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the value captured before the decrement below.
                            showCountdown(shown);
                        }
                    });
                    remaining--;
                }else{
                    this.cancel();
                }
            }
        },0, 1000);
    }

    /**
     * 显示倒计时
     * @param countdownSeconds 倒计时剩余秒数（大于0，不可点击,否则可以点击）
     */
    public void showCountdown(int countdownSeconds){
        LogUtils.debug(countdownSeconds+"");
        // Zero or any negative value re-enables the button and restores the get-code text.
        if(countdownSeconds > 0){
            mobile_get_code_tv.setEnabled(false);
            mobile_get_code_tv.setText(countdownSeconds+" 秒后重发");
        }else{
            //显示获取授权码
            mobile_get_code_tv.setEnabled(true);
            mobile_get_code_tv.setText(getResources().getString(R.string.mobile_get_auth_code));
        }
    }
}
