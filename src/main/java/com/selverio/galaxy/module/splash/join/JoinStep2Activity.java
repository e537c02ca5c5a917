/*
 * Second join screen. It hosts an AddFriendFragment and, when the fragment asks for a binding,
 * starts Sina Weibo authorization through ShareHelper. The authorization result returns through
 * onActivityResult into ShareHelper, which reports through the handler. A signed-in user is bound
 * on the server, and the main screen opens whether that call succeeds or fails. The next button
 * goes straight to the main screen.
 */
package com.selverio.galaxy.module.splash.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.thirdparty.ThirdUserEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class JoinStep2Activity extends BaseActivity implements AddFriendFragment.ClickCallback {

    private AddFriendFragment addFriendFragment;

    @OnClick({R.id.join_back_iv, R.id.join_next_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_back_iv://返回
                finish();
                break;
            case R.id.join_next_tv://下一步
                // Opens the main screen without finishing this activity.
                IntentRouter.openMainActivity(activity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_join_step2);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            // Unchecked cast of the serialized extra; selectedTypes stays null when the activity
            // starts without extras.
            selectedTypes = (List<SubClassJson>) getIntent().getExtras().getSerializable(SELECTED_TYPES_ARG);
        }
        addFriendFragment = AddFriendFragment.newInstance(false);
        // The fragment is placed into the add_friend_fl container; this activity receives its
        // binding requests through ClickCallback.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_friend_fl, addFriendFragment).commit();
        // Field initializers run before onCreate, so handler is already non-null when passed here.
        authHelper = new ShareHelper(this, handler);
    }

    private List<SubClassJson> selectedTypes;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets ShareHelper finish authorization; authHelper is only set once
        // onCreate has run.
        authHelper.handleActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestCode:" + requestCode);
        LogUtils.debug("resultCode:" + resultCode);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重新点击授权");
                    break;
                case ShareHelper.MSG_SIGNED_IN:
                    ThirdUserEntity userInfo = (ThirdUserEntity) msg.obj;
                    if (userInfo == null) {
                        // A sign-in message without a user is reposted as a cancel, so the user
                        // sees the cancel toast.
                        handler.sendEmptyMessage(ShareHelper.MSG_CANCELLED);
                        return;
                    }
                    LogUtils.info(userInfo.toString());
                    bindWeiboAccount(userInfo);
                    break;
            }
        }
    };

    private void bindWeiboAccount(ThirdUserEntity thirdUser) {
        UserApi.bindThirdPartyAccount(thirdUser, "findFriend", new ActivitySubscriber(JoinStep2Activity.this.activity) {
            @Override
            public void onNext(Object o) {
                handleResult((JsonNull) o);
            }

            public void handleResult(JsonNull jsonPage) {
                IntentRouter.openMainActivity(JoinStep2Activity.this.activity);
            }

            @Override
            public void showError(String msg) {
                // After the base error handling the main screen still opens, so a failed binding
                // does not block the join flow.
                super.showError(msg);
                IntentRouter.openMainActivity(JoinStep2Activity.this.activity);
            }
        });
    }


    private ShareHelper authHelper;

    @Override
    public void onBindRequired() {
        // Called by AddFriendFragment through ClickCallback; it depends on onCreate having created
        // authHelper.
        authHelper.authorize(SHARE_MEDIA.SINA);
    }

    /**
     * Intent extra key read in onCreate for the list of selected sub-classes.
     */
    public static final String SELECTED_TYPES_ARG = "arg_selected_types";
}
