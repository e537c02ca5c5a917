/*
 * Lets the signed-in user attach a phone number or a WeChat, Weibo or QQ account, and then drops
 * the stored guest record. Phone binding runs in MobileBindActivity and comes back through
 * onActivityResult. Social binding starts with ShareHelper.authorize; its outcome arrives as
 * messages on thirdPartyHandler and, on success, goes to the server bind call. Both paths meet in
 * onBindSuccess, which clears the guest record, shows a toast and closes the screen.
 */
package com.selverio.galaxy.module.splash.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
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
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

public class GuestBindActivity extends BaseActivity {
    /**
     * 手机号码绑定请求
     */
    private static final int REQUEST_MOBILE_BIND = 100;

    @OnClick({R.id.toolbar_back_iv,
            R.id.bind_mobile_iv, R.id.bind_wechat_iv, R.id.bind_weibo_iv, R.id.bind_qq_iv
    })
    public void onClick(View view) {
        // Only the five ids bound to this method arrive here, and each has its own case.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.bind_mobile_iv:
                Intent intent = new Intent(activity, MobileBindActivity.class);
                // The request code lets onActivityResult tell the phone-bind result apart from the
                // results that are also handed to ShareHelper.
                startActivityForResult(intent, REQUEST_MOBILE_BIND);
                break;
            case R.id.bind_wechat_iv:
                LogUtils.debug("weChat");
                // authorize returns at once; the outcome arrives later as a message on
                // thirdPartyHandler.
                thirdPartyLogin.authorize(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.bind_weibo_iv:
                thirdPartyLogin.authorize(SHARE_MEDIA.SINA);
                break;
            case R.id.bind_qq_iv:
                thirdPartyLogin.authorize(SHARE_MEDIA.QQ);
                break;
        }
    }

    @Bind(R.id.bind_guest_avatar_civ)
    CircleImageView bind_guest_avatar_civ;
    @Bind(R.id.bind_guest_name_tv)
    TextView bind_guest_name_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_bind);
        ButterKnife.bind(this);
        refreshGuestInfo();
        // thirdPartyHandler is an instance field initialiser, so it already exists here.
        // thirdPartyLogin must be set before any click or activity result, because both use it
        // without a null check.
        thirdPartyLogin = new ShareHelper(this, thirdPartyHandler);
    }

    private void refreshGuestInfo() {
        // The signed-in user, not a separate guest record, supplies the header; when none is
        // stored, the views keep their layout defaults.
        UserJson userJson = AppPreferences.getInstance(activity).getLoginUser();
        if (userJson != null) {
            BitmapUtils.displayAvatar(bind_guest_avatar_civ, userJson.Avatar);
            bind_guest_name_tv.setText(getResources().getString(R.string.login_guest_info_format, userJson.NickName, userJson.Level));
        }
    }

    private ShareHelper thirdPartyLogin;

    /**
     * Receives authorization results as message codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdPartyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 授权成功
                case ShareHelper.MSG_SIGNED_IN:
                    ThirdUserEntity entity = (ThirdUserEntity) msg.obj;
                    // A success with no entity is treated as a cancel.
                    if (entity == null) {
                        // Re-posting MSG_CANCELLED makes the cancel branch show its toast on a
                        // later pass, and returning keeps a null entity out of bind.
                        thirdPartyHandler.sendEmptyMessage(ShareHelper.MSG_CANCELLED);
                        return;
                    }
                    LogUtils.info(entity.toString());
                    bind(entity);
                    break;
                // 取消授权
                case ShareHelper.MSG_CANCELLED:
                    // A cancel shows only the cancel toast.
                    ToastUtils.showToast(activity, "取消了");
                    break;
                // 授权失败
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重新点击登陆");
                    break;
            }
        }
    };

    private void bind(final ThirdUserEntity entity) {
        UserApi.bindThirdPartyAccount(entity, "guestBindThird", new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonNull) o);
            }

            public void onSuccess(JsonNull jsonNull) {
                AppPreferences preferences = AppPreferences.getInstance(GuestBindActivity.this.activity);
                UserJson userJson = preferences.getLoginUser();
                // Platform 1 sets QQ, 2 sets WeChat and 3 sets WeiBo. Any other value changes no
                // flag, yet the user is still saved and the bind is still reported as done.
                switch (entity.platform) {
                    case 1:
                        userJson.QQ = 1;
                        break;
                    case 2:
                        userJson.WeChat = 1;
                        break;
                    case 3:
                        userJson.WeiBo = 1;
                        break;
                }
                preferences.saveLoginUser(userJson);
                onBindSuccess(entity.platform);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to ShareHelper first, whatever its request code; only afterwards
        // is the phone-bind result checked.
        thirdPartyLogin.handleActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestCode:" + requestCode + ";resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MOBILE_BIND:
                    // A phone bind that ended with RESULT_OK has already saved the number, so only
                    // the shared success steps remain; a cancelled bind does nothing here.
                    onBindSuccess(10);
                    break;
            }
        }
    }

    private void onBindSuccess(int type) {
        // Every successful bind, by phone or by social account, ends the same way: the stored
        // guest record is dropped, a toast shows and the screen closes.
        AppPreferences.getInstance(activity).removeGuestUser();
        ToastUtils.showToast(activity, "绑定成功");
        finish();
    }

}
