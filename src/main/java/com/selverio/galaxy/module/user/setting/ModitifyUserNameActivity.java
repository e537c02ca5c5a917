/*
 * Lets the logged-in user change their nickname. onCreate binds views and gets AppPreferences,
 * then initViews fills the editor from the "UserName" extra and hides the submit action when IsVip
 * is above zero. Tapping next sends the text to updateUserInfo. On success the name is posted on
 * the EventBus, returned as the "modify_user_name" extra with RESULT_OK and written into the
 * stored login user, and then the screen closes. Failures only show a toast and leave the screen
 * open.
 */
package com.selverio.galaxy.module.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.widget.NameInputFilter;

import org.greenrobot.eventbus.EventBus;

public class ModitifyUserNameActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.modify_user_name_et)
    EditText modify_user_name_et;
    @Bind(R.id.modify_user_name_tips)
    TextView modify_user_name_tips;

    private AppPreferences userManager;

    /**
     * The filter array is installed on the editor in initViews, and from then on both typed text
     * and text set in code pass through NameInputFilter.
     */
    InputFilter[] inputFilters = {new NameInputFilter()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moditify_user_name);
        ButterKnife.bind(this);
        // userManager must be assigned before initViews runs, because initViews reads the login
        // user from it.
        userManager = AppPreferences.getInstance(this);

        initViews();
    }

    private void initViews() {
        mTitle.setText("设置昵称");
        next_tv.setText("确认");
        String name = getIntent().getStringExtra("UserName");
        // When IsVip is above zero, next_tv is hidden and the tip text changes, so such users can
        // see their nickname but have no way to submit a new one.
        if (userManager.getLoginUser().IsVip > 0) {
            modify_user_name_tips.setText("加v用户昵称不可修改");
            next_tv.setVisibility(View.GONE);
        } else {
            modify_user_name_tips.setText("请勿输入非法词汇");
            next_tv.setVisibility(View.VISIBLE);
        }
        // Filters are set before the initial setText, so the name passed in through the intent is
        // filtered too.
        modify_user_name_et.setFilters(inputFilters);
        // With no UserName extra, or an empty one, the editor keeps whatever text the layout gives
        // it.
        if(!TextUtils.isEmpty(name)){
            modify_user_name_et.setText(name);
        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // TextUtils.isEmpty only rejects null or zero-length text, so an empty field gets
                // a toast and no request, while text made only of spaces is still sent.
                String name = modify_user_name_et.getEditableText().toString();
                if(!TextUtils.isEmpty(name)) {
                    // onNext casts the reply to JsonNull and hands it to onSuccess, and request
                    // errors arrive in showError as a toast.
                    RequestHelper.subscribe(ApiClient.createApi(UserApi.class).updateUserInfo("1", name), new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onSuccess((JsonNull) o);
                        }

                        @Override
                        public void showError(String errorInfo) {
                            ToastUtils.showToast(ModitifyUserNameActivity.this, errorInfo);
                        }

                        public void onSuccess(JsonNull jsonNull) {
                            // Everything the caller and later screens need is done before finish:
                            // the event is posted, the result intent is set, and the cached login
                            // user gets the new NickName so later getLoginUser reads return it.
                            EventBus.getDefault().post(new BookListEvent(3, name));
                            // The activity's own launching intent is reused as the result, so it
                            // still carries the original UserName extra next to the new one.
                            Intent intent = ModitifyUserNameActivity.this.getIntent();
                            intent.putExtra("modify_user_name", name);
                            ModitifyUserNameActivity.this.setResult(RESULT_OK, intent);
                            UserJson user = userManager.getLoginUser();
                            user.NickName = name;
                            userManager.saveLoginUser(user);
                            ModitifyUserNameActivity.this.finish();
                        }
                    });
                }else{
                    ToastUtils.showToast(this,"用户名不能为空!");
                }
                break;
        }
    }
}
