/*
 * Lets a user bind a mobile number in two steps. The get-code button checks the typed number and
 * asks the server to send an SMS code, and a successful send starts a countdown that disables the
 * button. The next button checks both the number and the code and then calls the bind API. After a
 * successful bind the number goes back to the caller as the "user_bind_phone" result extra and
 * into the stored login user, and the screen closes. The single Timer field is shared state:
 * startCountDown replaces it and onDestroy cancels it.
 */
package com.selverio.galaxy.module.user.setting;

import android.content.Intent;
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
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity extends BaseActivity {

    /**
     * Seconds before another code can be requested. The countdown shows this value first and
     * re-enables the button when it reaches 0.
     */
    public static final int AUTH_CODE_WAIT_SECONDS = 60;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;
    @Bind(R.id.mobile_num_et)
    EditText mobile_num_et;
    @Bind(R.id.mobile_code_et)
    EditText mobile_code_et;
    @Bind(R.id.mobile_get_code_tv)
    TextView mobile_get_code_tv;

    private AppPreferences userManager;
    private Timer timer;
    private boolean isFromUserSetting;

    /**
     * A single handler serves all three bound views and switches on the id. The validators show
     * their own toast, so a failed check simply ends the click.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.mobile_get_code_tv})
    public void onClick(View v) {
        String mobileNum;
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.mobile_get_code_tv:
                mobileNum = mobile_num_et.getText().toString().trim();
                if (isValidMobile(mobileNum)) {
                    requestAuthCode(mobileNum);
                }
                break;
            case R.id.toolbar_next_tv:
                mobileNum = mobile_num_et.getText().toString().trim();
                // The number is checked before the code, so an invalid number shows only the
                // number toast, even when the code field is empty too.
                if (isValidMobile(mobileNum)) {
                    String authCode = mobile_code_et.getText().toString().trim();
                    if (isValidAuthCode(authCode)) {
                        bindMobile(mobileNum, authCode);
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        ButterKnife.bind(this);

        userManager = AppPreferences.getInstance(this);
        isFromUserSetting = getIntent().getBooleanExtra("is_from_user_setting", false);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops its scheduled task, so no further ticks post button updates
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        KeyboardUtils.showSoftInput(mobile_num_et, 500);
        toolbarTitleTv.setText("绑定手机号");
    }

    /**
     * The countdown starts only when the server reports success. On an error the server's message
     * is shown and the button stays enabled, so the user can retry.
     */
    private void requestAuthCode(String mobileNum) {
        RequestHelper.subscribe(ApiClient.createApi(UserApi.class)
                .sendSmsCode(mobileNum), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonNull) o);
            }

            public void onSuccess(JsonNull json) {
                ToastUtils.show(BindMobileActivity.this.context, "发送成功");
                startCountDown();
            }

            @Override
            public void showError(String error) {
                ToastUtils.show(BindMobileActivity.this.context, error);
            }
        });
    }

    private void bindMobile(final String mobileNum, String authCode) {
        // Only the mobile number and verification code are sent; the note stays null.
        RequestHelper.subscribe(ApiClient.createApi(UserApi.class).bindMobile(10, mobileNum,
                authCode, null), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonNull) o);
            }

            public void onSuccess(JsonNull json) {
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus user_bind_phone.
                Intent intent = getIntent();
                intent.putExtra("user_bind_phone", mobileNum);
                setResult(RESULT_OK, intent);

                // The stored login user is rewritten with the new number before the activity
                // finishes.
                UserJson userJson = userManager.getLoginUser();
                userJson.Mobile = mobileNum;
                userManager.saveLoginUser(userJson);
                finish();
            }

            @Override
            public void showError(String error) {
                ToastUtils.show(BindMobileActivity.this.context, error);
            }
        });
    }

    private boolean isValidMobile(String mobileNum) {
        boolean valid = PhoneUtils.isPhoneNumber(mobileNum);
        if (!valid) ToastUtils.show(context,  "请输入正确的手机号码~");
        return valid;
    }

    private boolean isValidAuthCode(String authCode) {
        // Callers trim the input first, so a code made only of spaces counts as empty here.
        boolean valid = !TextUtils.isEmpty(authCode);
        if (!valid) ToastUtils.show(context,  "请输入验证码~");
        return valid;
    }

    private void startCountDown() {
        // Each successful send cancels any running countdown and starts a new Timer, so only one
        // countdown writes the button.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // The counter belongs to the task and changes only on the Timer thread. Each tick
            // copies it into shown because the posted Runnable runs later, after countDown has
            // already been decremented.
            int countDown = AUTH_CODE_WAIT_SECONDS;
            @Override
            public void run() {
                // Ticks fire at 0, 1, … 60 seconds and show 60 down to 0, and the tick that shows
                // 0 re-enables the button. The next tick finds -1 and cancels the task.
                if (countDown >= 0) {
                    final int shown = countDown;
                    // TimerTask runs on the Timer's background thread, and posting through the
                    // button moves the view update onto the main thread.
                    mobile_get_code_tv.post(new Runnable() {
                        @Override
                        public void run() {
                            updateCountDown(shown);
                        }
                    });
                    countDown--;
                } else {
                    cancel();
                }
            }
        }, 0, 1000);
    }

    public void updateCountDown(int countDown) {
        LogUtils.d(countDown + "");
        // Only 0 reaches the else branch, which restores the button's string resource text and
        // enables it.
        if (countDown > 0) {
            mobile_get_code_tv.setEnabled(false);
            mobile_get_code_tv.setText(countDown + " 秒后重发");
        } else {
            mobile_get_code_tv.setEnabled(true);
            mobile_get_code_tv.setText(getResources().getString(R.string.mobile_get_auth_code));
        }
    }

}
