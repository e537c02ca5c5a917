/*
 * First step of changing the bound phone: shows the current number passed in as "UserPhone", locks
 * it against editing, and requests codes with operate type 4. The next button stays pale and
 * unclickable until the code field has text. Submitting verifies the code through
 * MemberApi.verifySms and, on success, opens ModifyBindPhone02Activity with request code 2008.
 * When that screen returns RESULT_OK, its data is passed back and this screen finishes as well.
 */
package com.selverio.galaxy.module.splash.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

//绑定手机号修改-原手机号绑定
public class ModifyBindPhoneActivity extends MobileOperateActivity {
    @Bind(R.id.modify_bindphone_step_layout)
    LinearLayout modify_bindphone_step_layout;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Bind(R.id.mobile_num_tv)
    TextView mobile_num_tv;
    @Bind(R.id.mobile_code_tv)
    TextView mobile_code_tv;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("UserPhone");
        toolbarTitleTv.setText("更换手机号");
        toolbar_next_tv.setText("下一步");
        modify_bindphone_step_layout.setVisibility(View.VISIBLE);

        mobile_num_tv.setText("已绑定手机号");
        LinearLayout.LayoutParams numParams = (LinearLayout.LayoutParams) mobile_num_tv.getLayoutParams();
        numParams.setMargins(0, 0, DensityUtil.dp2px(activity, 10.0F), 0);
        mobile_num_tv.setLayoutParams(numParams);
        LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) mobile_code_tv.getLayoutParams();
        codeParams.setMargins(0, 0, DensityUtil.dp2px(activity, 10.0F), 0);
        mobile_code_tv.setLayoutParams(codeParams);
        // If the extra is absent the field is left empty, and the phone-number check then rejects
        // both get-code and next.
        mobile_num_et.setText(phone);
        mobile_num_et.setEnabled(false);
        toolbar_next_tv.setTextColor(Color.parseColor("#b4d5fe"));
        // This holds because initViews runs after binding; setting a click listener makes a view
        // clickable, so an earlier call would be undone.
        toolbar_next_tv.setClickable(false);

        mobile_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is checked untrimmed: typing spaces enables the button, but
                // checkAuthCode later trims and rejects them.
                if (TextUtils.isEmpty(s)) {
                    toolbar_next_tv.setTextColor(Color.parseColor("#b4d5fe"));
                    toolbar_next_tv.setClickable(false);
                } else {
                    toolbar_next_tv.setTextColor(Color.parseColor("#ffffff"));
                    toolbar_next_tv.setClickable(true);
                }
            }
        });

    }

    @Override
    protected void submit(final String mobile, String authCode) {
        //判断是否可以进行修改
        MemberApi.verifySms(authCode, new ApiSubscriber<JsonNull>() {
            @Override
            public void onNext(JsonNull jn) {
                //进入下一步绑定新手机号
                startActivityForResult(new Intent(ModifyBindPhoneActivity.this, ModifyBindPhone02Activity.class), 2008);
            }

            @Override
            public void showError(String err) {
                ToastUtils.showToast(ModifyBindPhoneActivity.this.activity, err);
            }
        });
    }

    @Override
    protected int getOperateType() {
        return 4;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled second step or any other result leaves this screen open so the user can try
        // again.
        if (Activity.RESULT_OK == resultCode && requestCode == 2008) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
