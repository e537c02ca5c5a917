/*
 * Phone-login screen built on the shared mobile form. After the server accepts the number and
 * code, the returned user goes to IntentRouter.onLoginSuccess. RESULT_OK then closes this screen,
 * and LoginActivity closes with it.
 */
package com.selverio.galaxy.module.splash.login;

import android.app.Activity;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.user.UserJson;

public class MobileLoginActivity extends MobileOperateActivity {


    @Override
    protected void initViews() {
        toolbarTitleTv.setText(getString(R.string.mobile_operate_login));
    }

    @Override
    protected void submit(String mobile, String authCode) {
        UserApi.login(mobile, authCode, new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                onSuccess((UserJson) o);
            }

            public void onSuccess(UserJson userJson) {
                // Login is completed here with 10 as the second argument, before the result is
                // set, so LoginActivity only needs to finish.
                IntentRouter.onLoginSuccess(MobileLoginActivity.this.activity, 10, userJson);
                MobileLoginActivity.this.setResult(Activity.RESULT_OK);
                MobileLoginActivity.this.finish();
            }
        });
    }

    @Override
    protected int getOperateType() {
        return 0;
    }
}
