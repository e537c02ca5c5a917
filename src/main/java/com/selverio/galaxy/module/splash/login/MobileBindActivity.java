/*
 * Phone-binding screen built on the shared mobile form. It sets the title and, on submit, asks the
 * server to bind the number using its code. On success, the number is written into the stored
 * login user and sent back under "user_bind_phone" with RESULT_OK, which GuestBindActivity treats
 * as a completed bind.
 */
package com.selverio.galaxy.module.splash.login;

import android.app.Activity;
import android.content.Intent;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;

/**
 * 手机号码绑定
 */
public class MobileBindActivity extends MobileOperateActivity {


    @Override
    protected void initViews() {
        toolbarTitleTv.setText(getString(R.string.mobile_operate_bind));
    }

    /**
     * 提交绑定手机号码
     * @param mobile 手机号
     * @param authCode 验证码
     */
    @Override
    protected void submit(final String mobile, String authCode) {
        UserApi.bindAccount(mobile, authCode, "bindMobile", new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonNull) o);
            }

            public void onSuccess(JsonNull jsonNull) {
                AppPreferences preferences = AppPreferences.getInstance(MobileBindActivity.this.activity);
                UserJson userJson = preferences.getLoginUser();
                // The number comes from submit's final parameter, because the response object is
                // not read.
                userJson.Mobile = mobile;
                preferences.saveLoginUser(userJson);

                // The launching intent is reused as the result data.
                Intent data = MobileBindActivity.this.getIntent();
                data.putExtra("user_bind_phone", mobile);
                MobileBindActivity.this.setResult(Activity.RESULT_OK, data);
                MobileBindActivity.this.finish();
            }
        });
    }

    @Override
    protected int getOperateType() {
        // Returns 2, where MobileLoginActivity returns 0.
        return 2;
    }
}
