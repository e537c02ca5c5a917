/*
 * Sign-in screen for WeChat, QQ, Weibo, phone number or guest access. onCreate reads the
 * switch-user flag and the stored guest record, shows or hides the matching views, and creates
 * ShareHelper with thirdPartyHandler. Social icons start authorization, and the handler turns a
 * success into an oauth login. The phone icon opens MobileLoginActivity for a result, and the
 * guest labels start a guest login. Each successful login goes to IntentRouter.onLoginSuccess.
 */
package com.selverio.galaxy.module.splash.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.thirdparty.ThirdUserEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 登陆相关界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * 手机登录请求
     */
    public static final int REQUEST_MOBILE_LOGIN = 100;

    @OnClick({R.id.login_wechat_iv, R.id.login_qq_iv, R.id.login_weibo_iv,
            R.id.login_mobile_iv,
            R.id.login_guest_name_tv, R.id.login_guest_register_tv, R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.login_wechat_iv:
                thirdPartyLogin.authorize(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_qq_iv:
                thirdPartyLogin.authorize(SHARE_MEDIA.QQ);
                break;
            case R.id.login_weibo_iv:
                thirdPartyLogin.authorize(SHARE_MEDIA.SINA);
                break;
            case R.id.login_mobile_iv:
                Intent intent = new Intent(activity, MobileLoginActivity.class);
                // MobileLoginActivity completes the login itself and returns RESULT_OK, which
                // onActivityResult answers by closing this screen as well.
                startActivityForResult(intent, REQUEST_MOBILE_LOGIN);
                break;
            // The name label and the register label share one path: both start a guest login.
            case R.id.login_guest_name_tv:
            case R.id.login_guest_register_tv:
                // The token stays null when no guest record is stored or when its GuestToken is
                // empty, so guestLogin receives null in both cases.
                String guestToken = null;
                if (guestUser != null) {
                    if (!TextUtils.isEmpty(guestUser.GuestToken)) {
                        guestToken = guestUser.GuestToken;
                    }
                }
                UserApi.guestLogin(guestToken, new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserJson) o);
                    }

                    public void onSuccess(UserJson userJson) {
                        // The second argument is -1 here, while the social path passes
                        // entity.platform and MobileLoginActivity passes 10.
                        IntentRouter.onLoginSuccess(LoginActivity.this.activity, -1, userJson);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 游客用户信息布局
     */
    @Bind(R.id.login_guest_info_ll)
    LinearLayout login_guest_info_ll;
    /**
     * 游客头像标签
     */
    @Bind(R.id.login_guest_avatar_civ)
    CircleImageView login_guest_avatar_civ;
    /**
     * 显示游客昵称信息标签
     */
    @Bind(R.id.login_guest_name_tv)
    TextView login_guest_name_tv;
    /**
     * 显示游客提示信息
     */
    @Bind(R.id.login_guest_tip_tv)
    TextView login_guest_tip_tv;
    /**
     * 游客转正立即注册按钮
     */
    @Bind(R.id.login_guest_register_tv)
    TextView login_guest_register_tv;

    /**
     * 切换用户时显示的布局
     */
    @Bind(R.id.login_switch_rl)
    RelativeLayout login_switch_rl;

    /**
     * 是否切换用户
     */
    private boolean switchUser;

    /**
     * Key for a boolean intent extra; when it is absent, switchUser stays false.
     */
    public static final String EXTRA_SWITCH_USER = "KEY_SWITCH_USER";

    /**
     * 游客用户信息
     */
    private UserJson guestUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        try {
            // If reading the extra throws, the exception is printed and switchUser keeps its
            // default of false.
            switchUser = getIntent().getBooleanExtra(EXTRA_SWITCH_USER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置游客访问信息
        guestUser = AppPreferences.getInstance(activity).getGuestUser();
        // This needs guestUser read first and the views bound, which is why it runs after
        // ButterKnife.bind and the preference read.
        refreshGuestInfo();

        // thirdPartyHandler already exists as a field initialiser. thirdPartyLogin must be set
        // before any click or activity result, because both use it without a null check.
        thirdPartyLogin = new ShareHelper(this, thirdPartyHandler);
    }

    private void refreshGuestInfo() {
        UiUtils.setViewVisible(login_switch_rl, switchUser);
        // With a stored guest, the info row and the tip are shown and filled in; without one, both
        // are GONE, so no stale guest data stays on screen.
        if (guestUser != null) {
            LogUtils.debug(guestUser.toString());
            login_guest_info_ll.setVisibility(View.VISIBLE);
            login_guest_tip_tv.setVisibility(View.VISIBLE);
            BitmapUtils.displayAvatar(login_guest_avatar_civ, guestUser.Avatar);
            login_guest_name_tv.setText(getResources().getString(R.string.login_guest_info_format, guestUser.NickName, guestUser.Level));
        } else {
            login_guest_info_ll.setVisibility(View.GONE);
            login_guest_tip_tv.setVisibility(View.GONE);
        }
    }

    private ShareHelper thirdPartyLogin;

    /**
     * Same message codes as in GuestBindActivity.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdPartyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 授权成功
                case ShareHelper.MSG_SIGNED_IN:
                    final ThirdUserEntity entity = (ThirdUserEntity) msg.obj;
                    // A success without an entity is turned into a cancel by re-posting
                    // MSG_CANCELLED, and returning keeps the null out of loginWithThirdParty.
                    if (entity == null) {
                        thirdPartyHandler.sendEmptyMessage(ShareHelper.MSG_CANCELLED);
                        return;
                    }
                    LogUtils.info(entity.toString());
                    loginWithThirdParty(entity);
                    break;
                // 取消授权
                case ShareHelper.MSG_CANCELLED:
                    // A cancel shows only its own toast.
                    ToastUtils.showToast(activity, "取消了");
                    break;
                // 授权失败
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重新点击登陆");
                    break;
            }
        }
    };

    public void loginWithThirdParty(final ThirdUserEntity entity) {
        // The entity's fields go to the server as they are, with the platform last, and the
        // response is cast to the logged-in user.
        UserApi.oauthLogin(entity.OpenId, entity.UnionId, entity.NickName, entity.sex, entity.Avatar,
                entity.AccessToken, entity.RrefreshToken, entity.platform, new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserJson) o);
                    }

                    public void onSuccess(UserJson userJson) {
                        // The platform from the entity is passed along with the user returned by
                        // the server.
                        IntentRouter.onLoginSuccess(LoginActivity.this.activity, entity.platform, userJson);
                    }
                });
    }

    /**
     * 页面处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to ShareHelper first, whatever its request code; only then is the
        // phone-login result checked.
        thirdPartyLogin.handleActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestCode:" + requestCode);
        LogUtils.debug("resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MOBILE_LOGIN:
                    // MobileLoginActivity has already completed the login by this point, so this
                    // screen only closes; any other result leaves it open.
                    finish();
                    break;
            }
        }
    }
}
