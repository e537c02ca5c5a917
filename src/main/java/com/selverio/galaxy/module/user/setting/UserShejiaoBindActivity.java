/*
 * Manages which of QQ, WeChat and Weibo are bound to the logged-in account, with one checkbox per
 * platform showing its bound state. The boxes are filled first from the stored login user and then
 * from the server's bind info. Tapping a row either calls unbind or starts a sign-in through
 * ShareHelper. The sign-in result comes back to handler, which sends the profile to the server to
 * bind it. After either call succeeds, onBindChanged updates the checkbox and writes the new flag
 * into the stored login user.
 */
package com.selverio.galaxy.module.user.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.thirdparty.ThirdUserEntity;
import com.selverio.galaxy.module.user.entity.SocialBindInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Binds and unbinds the user's social accounts (platform codes 1 QQ, 2 WeChat, 3 Weibo). Each row
 * shows whether its account is bound; tapping a bound row unbinds it (user/unbind), tapping an
 * unbound one signs in with the platform and binds the profile it returns (user/bind).
 */
public class UserShejiaoBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A checked box means bound. bindOrUnbind reads these boxes to choose its action, so they hold
     * the screen's state.
     */
    private CheckBox qqCb, wechatCb, weiboCb;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shejiao_bind);
        qqCb = (CheckBox) findViewById(R.id.shejiao_qq_cb);
        wechatCb = (CheckBox) findViewById(R.id.shejiao_wechat_cb);
        weiboCb = (CheckBox) findViewById(R.id.shejiao_weibo_cb);
        findViewById(R.id.shejiao_back_iv).setOnClickListener(this);
        findViewById(R.id.shejiao_qq_rl).setOnClickListener(this);
        findViewById(R.id.shejiao_wechat_rl).setOnClickListener(this);
        findViewById(R.id.shejiao_weibo_rl).setOnClickListener(this);
        // handler is a field initialised at construction, before onCreate, so ShareHelper receives
        // it already set.
        shareHelper = new ShareHelper(this, handler);

        // The cached user gives an immediate display, and the request below then replaces it with
        // the server's values.
        UserJson user = AppPreferences.getInstance(activity).getLoginUser();
        if (user != null) {
            showBound(user.QQ, user.WeChat, user.WeiBo);
        }
        UserApi.getSocialBindInfo(new ActivitySubscriber<SocialBindInfo>(activity) {
            @Override
            public void onNext(SocialBindInfo info) {
                showBound(info.QQ, info.WeChat, info.WeiBo);
            }
        });
    }

    /**
     * Each flag counts as bound only when it is exactly 1.
     */
    private void showBound(int qq, int weChat, int weiBo) {
        qqCb.setChecked(qq == 1);
        wechatCb.setChecked(weChat == 1);
        weiboCb.setChecked(weiBo == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shejiao_back_iv:
                finish();
                break;
            case R.id.shejiao_qq_rl:
                bindOrUnbind(1, SHARE_MEDIA.QQ, qqCb);
                break;
            case R.id.shejiao_wechat_rl:
                bindOrUnbind(2, SHARE_MEDIA.WEIXIN, wechatCb);
                break;
            case R.id.shejiao_weibo_rl:
                bindOrUnbind(3, SHARE_MEDIA.SINA, weiboCb);
                break;
        }
    }

    private void bindOrUnbind(final int platform, SHARE_MEDIA media, CheckBox state) {
        // The checkbox alone decides the action: a checked box unbinds, an unchecked one starts
        // sign-in.
        if (state.isChecked()) {
            UserApi.unbindPlatform(platform, new ActivitySubscriber<JsonNull>(activity) {
                @Override
                public void onNext(JsonNull result) {
                    // Unbinding needs no platform sign-in, so the new state is applied as soon as
                    // the server confirms.
                    onBindChanged(platform, 0);
                }
            });
        } else {
            // Binding continues in handler once the sign-in result arrives.
            shareHelper.authorize(media);
        }
    }

    /**
     * Shows the new state and keeps the stored login user in step with it.
     */
    private void onBindChanged(int platform, int bound) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // Without a stored user only the checkbox changes.
        UserJson user = preferences.getLoginUser();
        switch (platform) {
            case 1:
                qqCb.setChecked(bound == 1);
                if (user != null) user.QQ = bound;
                break;
            case 2:
                wechatCb.setChecked(bound == 1);
                if (user != null) user.WeChat = bound;
                break;
            case 3:
                weiboCb.setChecked(bound == 1);
                if (user != null) user.WeiBo = bound;
                break;
        }
        if (user != null) {
            // Saving keeps the cached flags in step, so the next time this screen opens, its first
            // display already shows the new state.
            preferences.saveLoginUser(user);
        }
    }

    /**
     * Sign-in results from ShareHelper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareHelper.MSG_SIGNED_IN:
                    // entity.platform comes from ShareHelper's mapping, which uses the same codes
                    // 1, 2 and 3 as the rows, so onBindChanged updates the row that was tapped.
                    final ThirdUserEntity entity = (ThirdUserEntity) msg.obj;
                    if (entity == null) {
                        // A missing profile is treated as a cancel: the queued message later shows
                        // the cancel toast.
                        handler.sendEmptyMessage(ShareHelper.MSG_CANCELLED);
                        return;
                    }
                    // Sends the profile with an empty second argument. The checkbox turns on only
                    // after the server accepts.
                    UserApi.bindThirdPartyAccount(entity, "", new ActivitySubscriber<JsonNull>(activity) {
                        @Override
                        public void onNext(JsonNull result) {
                            onBindChanged(entity.platform, 1);
                        }
                    });
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重新点击授权");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform sign-in screens report back here; forwarding lets the SDK finish the sign-in
        // and call ShareHelper's listener.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
