/*
 * Hosts two tabs, add friend and invite friend, under a tab strip, and links a Sina account when
 * onBindRequired is called. ShareHelper starts the authorization, and the handler given to it in
 * onCreate handles the signed-in, failed and cancelled codes. A signed-in user is sent to UserApi,
 * and then the Weibo friend page opens. Activity results are forwarded to ShareHelper.
 */
package com.selverio.galaxy.module.main.invite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.adapter.CustomTabPagerAdapter;
import com.selverio.galaxy.module.splash.join.AddFriendFragment;
import com.selverio.galaxy.module.thirdparty.ThirdUserEntity;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.android.CaptureActivity;

public class InviteAddFriendActivity extends BaseActivity implements AddFriendFragment.ClickCallback{

    @Bind(R.id.toolbar_psts)
    PagerSlidingTabStrip toolbar_psts;
    @Bind(R.id.invite_vp)
    ViewPager invite_vp;

    @OnClick({R.id.toolbar_close_iv, R.id.toolbar_scan_qr_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.toolbar_scan_qr_iv:
                // The scan screen is started for a result with request code 2007; every result,
                // this one included, reaches onActivityResult below.
                startActivityForResult(new Intent(this, CaptureActivity.class), 2007);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_add_friend);
        // Binding must come before setupTabs, which uses the bound pager and tab strip.
        ButterKnife.bind(this);
        setupTabs();
        // The handler field is already set by its initializer, so ShareHelper receives a non-null
        // handler.
        shareHelper = new ShareHelper(this,handler);

    }


    private ShareHelper shareHelper;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //成功，
                case ShareHelper.MSG_SIGNED_IN:
                    ThirdUserEntity entity = (ThirdUserEntity) msg.obj;
                    if (entity == null) {
                        // A sign-in without user data is treated as a cancel, by posting
                        // MSG_CANCELLED to this same handler.
                        handler.sendEmptyMessage(ShareHelper.MSG_CANCELLED);
                    } else {
                        LogUtils.info(entity.toString());
                            // Both success and error open the friend page, so a failed bind still
                            // moves on; the error path first calls the base showError.
                            UserApi.bindThirdPartyAccount(entity, "inviteFriend",new ActivitySubscriber<JsonNull>(activity) {
                                @Override
                                public void onNext(JsonNull result) {
                                    IntentRouter.openWeiboFriend(InviteAddFriendActivity.this.activity);
                                }

                                @Override
                                public void showError(String msg) {
                                    super.showError(msg);
                                    IntentRouter.openWeiboFriend(InviteAddFriendActivity.this.activity);
                                }
                            });
                    }
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重新点击授权");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "取消了");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ShareHelper whatever its request code; the two log lines only
        // record the codes.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestCode:" + requestCode);
        LogUtils.debug("resultCode:" + resultCode);
    }

    private void setupTabs() {
        // Titles and fragments are paired by position, so the string array's order must match: add
        // friend first, invite second.
        String[] titles = getResources().getStringArray(R.array.invite_tab_titles);
        Fragment[] frags = new Fragment[]{AddFriendFragment.newInstance(true), InviteFriendFragment.newInstance()};
        invite_vp.setAdapter(new CustomTabPagerAdapter(getSupportFragmentManager(), activity, titles, frags));
        // The tab text size is given in pixels, so 10 sp is converted for the current screen.
        toolbar_psts.setTextSize(DensityUtil.sp2px(activity, 10));
        toolbar_psts.setViewPager(invite_vp);
    }

    @Override
    public void onBindRequired() {
        shareHelper.authorize(SHARE_MEDIA.SINA);
    }
}
