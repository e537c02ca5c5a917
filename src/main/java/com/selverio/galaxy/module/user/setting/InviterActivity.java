/*
 * Lets the user enter the id of the person who invited them and save it. Save checks the trimmed
 * input is non-empty and is neither of the user's own ids (SaltId or UserId), then sends it with
 * setInvitedBy. Only a successful response returns the id to the caller as the result and closes
 * the screen. Any error shows a toast and leaves the input in place so the user can retry.
 */
package com.selverio.galaxy.module.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.widget.MyEditText;

public class InviterActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    @Bind(R.id.modify_user_inviter_id_et)
    MyEditText modify_user_inviter_id_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviter);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mTitle.setText("邀请人ID");
        next_tv.setText("保存");
    }


    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // Trimming makes whitespace-only input empty so it is rejected below. The value is
                // final because the subscriber captures it.
                final String inviterId = modify_user_inviter_id_et.getEditableText().toString().trim();
                if (TextUtils.isEmpty(inviterId)) {
                    ToastUtils.showToast(this, "用户Id不能为空!");
                    return;
                }

                // Both of the login user's ids are compared; for example, entering a value equal
                // to UserId is refused before any request is sent.
                if (inviterId.equals(AppPreferences.getInstance(activity).getLoginUser().SaltId)
                        || inviterId.equals(AppPreferences.getInstance(activity).getLoginUser().UserId)) {
                    ToastUtils.showToast(this, "邀请人不能是自己哦!");
                    return;
                }

                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSuccess((JsonArray<JsonNull>) o);
                    }

                    @Override
                    public void showError(String message) {
                        // The screen stays open on error, so no result is set.
                        ToastUtils.showToast(InviterActivity.this, message);
                    }

                    public void handleSuccess(JsonArray<JsonNull> jn) {
                        // The launching intent is reused as the result data, and the caller reads
                        // the id under "user_inviter_id".
                        Intent intent = getIntent();
                        intent.putExtra("user_inviter_id", inviterId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };

                // The call is asynchronous; the screen closes only when handleSuccess runs.
                RequestHelper.subscribe(ApiClient.createApi(UserApi.class).setInvitedBy(inviterId), subscriber);
                break;
        }
    }
}
