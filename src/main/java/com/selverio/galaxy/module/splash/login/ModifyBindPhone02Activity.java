/*
 * Second step of changing the bound phone: the user enters a new number and requests a code with
 * operate type 2, and submitting binds that number to the account. On success the stored login
 * user's mobile is updated and the number goes into the result intent under "user_bind_phone". The
 * screen then finishes with RESULT_OK, which ModifyBindPhoneActivity passes back to its own
 * caller.
 */
package com.selverio.galaxy.module.splash.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;

//更换手机号02
public class ModifyBindPhone02Activity extends MobileOperateActivity {
    @Bind(R.id.modify_bindphone_step_layout)
    LinearLayout modify_bindphone_step_layout;
    @Bind(R.id.modify_bindphone_step_01)
    TextView modify_bindphone_step_01;
    @Bind(R.id.modify_bindphone_step_02)
    TextView modify_bindphone_step_02;
    @Bind(R.id.modify_bindphone_step_03)
    TextView modify_bindphone_step_03;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Bind(R.id.mobile_num_tv)
    TextView mobile_num_tv;
    @Bind(R.id.mobile_code_tv)
    TextView mobile_code_tv;

    @Override
    protected void initViews() {
        toolbarTitleTv.setText("更换手机号");
        toolbar_next_tv.setText("绑定");
        // Marks step 2 as current: step 1 gets grey text on the unselected background, and step 2
        // gets white text on the selected one; step 3 keeps its layout styling.
        modify_bindphone_step_layout.setVisibility(View.VISIBLE);
        modify_bindphone_step_01.setTextColor(Color.parseColor("#999999"));
        modify_bindphone_step_01.setBackgroundResource(R.drawable.shape_modify_bind_step_bg_n);
        modify_bindphone_step_02.setTextColor(Color.parseColor("#ffffff"));
        modify_bindphone_step_02.setBackgroundResource(R.drawable.shape_modify_bind_step_bg_s);

        mobile_num_tv.setText("输入新手机号");
        // The cast requires the label to sit inside a LinearLayout; 10 dp is converted to pixels
        // and set as the right margin only.
        LinearLayout.LayoutParams numParams = (LinearLayout.LayoutParams) mobile_num_tv.getLayoutParams();
        numParams.setMargins(0, 0, DensityUtil.dp2px(activity, 10.0F), 0);
        mobile_num_tv.setLayoutParams(numParams);
        LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) mobile_code_tv.getLayoutParams();
        codeParams.setMargins(0, 0, DensityUtil.dp2px(activity, 10.0F), 0);
        mobile_code_tv.setLayoutParams(codeParams);
    }

    @Override
    protected void submit(final String mobile, String authCode) {
        //绑定新手机号
        UserApi.bindAccount(mobile, authCode, "bindMobile", new ActivitySubscriber<JsonNull>(activity) {
            @Override
            public void onNext(JsonNull jn) {
                AppPreferences appPreferences = AppPreferences.getInstance(ModifyBindPhone02Activity.this.activity);
                // The stored login user is read, given the new mobile, and saved back, so later
                // reads of the saved user return the new number.
                UserJson user = appPreferences.getLoginUser();
                user.Mobile = mobile;
                appPreferences.saveLoginUser(user);
                // The launching intent is reused as the result, with the new number added to its
                // extras.
                Intent intent = getIntent();
                intent.putExtra("user_bind_phone", mobile);
                setResult(Activity.RESULT_OK, intent);
                ToastUtils.showToast(ModifyBindPhone02Activity.this.activity, "更换手机号成功");
                finish();
            }
        });
    }

    @Override
    protected int getOperateType() {
        return 2;
    }
}
