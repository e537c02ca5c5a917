/*
 * Shows the signed-in user's profile page: header, counters, reward list, notice row, social
 * binding icons and message rows with badges. Each onResume, and each pull-to-refresh, first runs
 * memberLogic.fetchUserInfo; UserInfoCallback stores the result in userInfo and calls
 * loadUserDetail. That call fetches a UserJson, saves it to AppPreferences, reads it back into
 * user and then calls bindUserInfo, which needs both objects. In parallel, loadNotifyCounts feeds
 * counts into MyNotify and posts NoOpMsg, which leads to updateBadges. Other EventBus events patch
 * single views in place. Views are bound and the bus is joined in onActivityCreated, and both are
 * released in onDestroyView.
 */
package com.selverio.galaxy.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.entity.usernotify.NewNotifyNumJson;
import com.selverio.galaxy.event.FlagMsg;
import com.selverio.galaxy.event.NoOpMsg;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.event4.EmptyPaymentEvent;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.UserInfoJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.friend.chat.ChatListActivity;
import com.selverio.galaxy.module.friend.hudong.HuDong_AtMeListActivity;
import com.selverio.galaxy.module.friend.hudong.HuDong_CommentListActivity;
import com.selverio.galaxy.module.friend.hudong.HuDong_MineActivity;
import com.selverio.galaxy.module.friend.hudong.HuDong_MyShiritoriActivity;
import com.selverio.galaxy.module.friend.mingren.MinRenActivity;
import com.selverio.galaxy.module.main.invite.InviteAddFriendActivity;
import com.selverio.galaxy.module.main.invite.QrDialogFragment;
import com.selverio.galaxy.module.splash.login.GuestBindActivity;
import com.selverio.galaxy.module.splash.login.MobileBindActivity;
import com.selverio.galaxy.module.splash.login.ModifyBindPhoneActivity;
import com.selverio.galaxy.module.user.account.AccountMainActivity;
import com.selverio.galaxy.module.user.checkbook.CheckBookActivity;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;
import com.selverio.galaxy.module.user.entity.FansEntity;
import com.selverio.galaxy.module.user.entity.MessageEntity;
import com.selverio.galaxy.module.user.fans_and_following.MyFansActivity;
import com.selverio.galaxy.module.user.fans_and_following.MyFollowingActivity;
import com.selverio.galaxy.module.user.income.MyIncomeActivity;
import com.selverio.galaxy.module.user.logic.MemberLogic;
import com.selverio.galaxy.module.user.mine.MyRankActivity;
import com.selverio.galaxy.module.user.mine.OfficialNotifyActivity;
import com.selverio.galaxy.module.user.mine.UpdataSignActivity;
import com.selverio.galaxy.module.user.mine.VoteActivity;
import com.selverio.galaxy.module.user.setting.UserShejiaoBindActivity;
import com.selverio.galaxy.module.user.setting.User_setting_Activity;
import com.selverio.galaxy.widget.MyScrollView;
import com.selverio.galaxy.widget.PersonCenterList;
import com.zxing.android.CaptureActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment subscribes to NoOpMsg, EmptyPaymentEvent and BookListEvent on the main thread and
 * routes every tap through click.
 */
public class NewMineFragment extends BaseFragment {

    @Bind(R.id.mine_user_swipeRefreshLayout)
    SwipeRefreshLayout mine_user_swipeRefreshLayout;

    /**
     * This scroll view reports its scroll offset to updateTopBar through the listener set in
     * bindUserInfo.
     */
    @Bind(R.id.scrollView)
    MyScrollView mine_scrollView;

    /***********************************user_info_block************************************/
    @Bind(R.id.mine_user_avatar_civ)
    CircleImageView mine_user_avatar_civ;

    @Bind(R.id.mine_head_background_iv)
    ImageView mine_head_background_iv;

    @Bind(R.id.user_vip_iv)
    ImageView user_vip_iv;

    @Bind(R.id.mine_nameandsex_tv)
    TextView mine_nameandsex_tv;

    @Bind(R.id.mine_sex_iv)
    ImageView mine_sex_iv;

    @Bind(R.id.mine_level_iv)
    ImageView mine_level_iv;

    @Bind(R.id.mine_top_username_tv)
    TextView mine_top_username_tv;

    @Bind(R.id.mine_userid_tv)
    TextView mine_userid_tv;

    @Bind(R.id.mine_user_decs)
    TextView mine_user_decs;

    @Bind(R.id.mine_check_tv)
    TextView mine_check_tv;
    /***********************************user_data_block***********************************/
    @Bind(R.id.mine_article_num)
    TextView mine_article_num;

    @Bind(R.id.mine_myfollow_num)
    TextView mine_myfollow_num;

    @Bind(R.id.mine_followme_num)
    TextView mine_followme_num;

    @Bind(R.id.mine_user_lv_tv)
    TextView mine_user_lv_tv;

    @Bind(R.id.mine_user_recommend_tv)
    TextView mine_user_recommend_tv;

    @Bind(R.id.mine_user_income_tv)
    TextView mine_user_income_tv;

    @Bind(R.id.mine_user_wallete_tv)
    TextView mine_user_wallete_tv;

    @Bind(R.id.mine_reward_coin_num_tv)
    TextView mine_reward_coin_num_tv;

    /**
     * This list is filled in bindUserInfo with one item per reward fan, and it is hidden with its
     * container when there are none.
     */
    @Bind(R.id.mine_reward_user_rv)
    RecyclerView mine_reward_user_rv;

    @Bind(R.id.mine_reward_rl)
    RelativeLayout mine_reward_rl;

    /***********************************user_message_show************************************/
    @Bind(R.id.mine_message_lv)
    PersonCenterList mine_message_lv;

    /**
     * This divider is visible exactly when showMessages receives a non-empty list.
     */
    @Bind(R.id.mine_message_line)
    View mine_message_line;

    /**
     * The top bar starts transparent. updateTopBar switches it to the primary color and fades its
     * alpha in as the page scrolls.
     */
    @Bind(R.id.mine_top_layout)
    LinearLayout mine_top_layout;

    /***********************************user_detail_block***********************************/
    @Bind(R.id.mine_user_bind_weibo_civ)
    CircleImageView mine_user_bind_weibo_civ;

    @Bind(R.id.mine_user_bind_qq_civ)
    CircleImageView mine_user_bind_qq_civ;

    @Bind(R.id.mine_user_bind_weixin_civ)
    CircleImageView mine_user_bind_weixin_civ;

    /**
     * The phone text has three writers: bindUserInfo, onActivityResult for request 2004, and
     * BookListEvent type 13.
     */
    @Bind(R.id.mine_user_bind_phone_tv)
    TextView mine_user_bind_phone_tv;

    @Bind(R.id.mine_user_comment_rl)
    RelativeLayout mine_user_comment_rl;

    @Bind(R.id.mine_user_chat_rl)
    RelativeLayout mine_user_chat_rl;

    @Bind(R.id.mine_user_at_rl)
    RelativeLayout mine_user_at_rl;

    @Bind(R.id.mine_user_collect_rl)
    RelativeLayout mine_user_collect_rl;

    @Bind(R.id.mine_user_notify_rl)
    RelativeLayout mine_user_notify_rl;

    /**
     * Holds the last result of fetchUserInfo and stays null until the first one arrives. Click
     * cases check it before reading from it. BookListEvent types 3, 4 and 9 write into it
     * directly.
     */
    private UserInfoJson userInfo;
    private MemberLogic memberLogic;

    /**
     * Each badge is created on the first updateBadges call and reused after that, so each row gets
     * only one badge.
     */
    private BadgeView commentBadge;
    private BadgeView chatBadge;
    private BadgeView atBadge;
    private BadgeView collectBadge;
    private BadgeView notifyBadge;

    private boolean decorationPending = true;
    /**
     * Holds the login user as AppPreferences returns it right after loadUserDetail saves it.
     * bindUserInfo reads the binding flags and phone from it, and the phone row click reads it
     * too.
     */
    private UserJson user;

    public NewMineFragment() {
        // Required empty public constructor
    }

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_mine;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the bus registration so that an event delivered right away finds
        // its fields set. memberLogic is created here because onResume, which runs later in the
        // lifecycle, uses it.
        ButterKnife.bind(this, getView());
        EventBus.getDefault().register(this);
        memberLogic = new MemberLogic(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding means no bus handler can run against the nulled view
        // fields afterwards.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();

        // Only successful results that carry an Intent are handled. Request 2004 is the code both
        // phone-binding launches in click use. A non-empty user_bind_phone extra replaces the
        // phone text; an empty one leaves it as is.
        if (resultCode == activity.RESULT_OK) {
            if (null != data) {
                if (requestCode == 2004) {
                    String bindphone = data.getStringExtra("user_bind_phone");
                    if (!TextUtils.isEmpty(bindphone)) {
                        mine_user_bind_phone_tv.setText(bindphone);
                    }
                }
            }

        }
    }

    /**
     * Second step of the refresh chain; it runs only from UserInfoCallback, after userInfo is set.
     * On success it persists the fresh UserJson, reloads user from preferences and binds using the
     * userInfo field. On error it stops the spinner and shows the message as a toast.
     */
    private void loadUserDetail() {
        UserApi.getUserInfo(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleUser((UserJson) o);
            }

            @Override
            public void showError(String msg) {
                mine_user_swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(getActivity(), msg);
            }

            public void handleUser(UserJson json) {
                AppPreferences.getInstance(getActivity()).saveLoginUser(json);
                user = AppPreferences.getInstance(getActivity()).getLoginUser();
                bindUserInfo(userInfo);
            }
        });
    }

    /**
     * Remembers the last background URL that was requested, so a refresh that returns the same URL
     * does not reload and re-blur the image. The isEmpty check means this starting value is never
     * compared against a real empty URL.
     */
    private String lastBackgroundUrl = "";

    /**
     * Fills every profile view from userInfo, and the social icons and phone from user, so both
     * must already be loaded. It also attaches the scroll and refresh listeners and finally stops
     * the refresh spinner.
     */
    private void bindUserInfo(final UserInfoJson userInfo) {
        BitmapUtils.displayAvatar(mine_user_avatar_civ, userInfo.User.AvatarUrlM);
        try {
            if (userInfo != null && userInfo.User != null && !TextUtils.isEmpty(userInfo.User.BackGroundUrl)
                    && !lastBackgroundUrl.equals(userInfo.User.BackGroundUrl)) {
                // The background is loaded with a blur of radius 60. The URL is recorded only
                // after the request is issued, so a load that throws is retried on the next bind.
                BitmapUtils.displayTransformedUserBg(mine_head_background_iv, userInfo.User.BackGroundUrl, new BlurTransformation(getActivity(), 60));
                lastBackgroundUrl = userInfo.User.BackGroundUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        user_vip_iv.setImageResource(UiUtils.getVipBigIconRes(userInfo.User.IsVip));
        mine_nameandsex_tv.setText(userInfo.User.NickName);

        // Only the values 1 and 2 show a sex icon. For example, Sex 0 or 3 hides the icon entirely
        // rather than showing a fallback.
        if (userInfo.User.Sex == 1 || userInfo.User.Sex == 2) {
            mine_sex_iv.setVisibility(View.VISIBLE);
            mine_sex_iv.setImageResource(UiUtils.getSexIconRes(userInfo.User.Sex));
        } else {
            mine_sex_iv.setVisibility(View.GONE);
        }


        mine_level_iv.setImageResource(UiUtils.getLevelIconRes(userInfo.User.Level));
        mine_top_username_tv.setText(userInfo.User.NickName);
        mine_userid_tv.setText("银河ID:" + userInfo.User.SaltId);
        // An empty signature shows a fixed prompt text instead of an empty line.
        mine_user_decs.setText(TextUtils.isEmpty(userInfo.User.Sign) ? "您还没有设置签名" : userInfo.User.Sign);
        // The approve button is hidden only when HideApproveBtn is 1; any other value shows it.
        mine_check_tv.setVisibility(userInfo.User.HideApproveBtn == 1 ? View.GONE : View.VISIBLE);

        // The counts are joined with an empty string so setText receives text; passing a bare int
        // to setText would be taken as a string resource id.
        mine_article_num.setText("" + userInfo.User.BookNum);
        mine_myfollow_num.setText("" + userInfo.User.SubscribeNum);
        mine_followme_num.setText("" + userInfo.User.FansNum);
        mine_user_lv_tv.setText("LV." + userInfo.User.Level); //userlv
        mine_user_recommend_tv.setText(userInfo.User.TicketNum + "张");
        mine_user_income_tv.setText(userInfo.User.CashGot + "元");
        mine_user_wallete_tv.setText("" + userInfo.User.Coin);
        mine_reward_coin_num_tv.setText(userInfo.Fans.Total + " 银河币");

        // The reward list is shown only when the fan list is non-null and non-empty; otherwise the
        // whole reward container is hidden.
        if (userInfo.Fans.Fans != null && userInfo.Fans.Fans.size() > 0) {

            // decorationPending is true until the spacing decoration is added. Item decorations
            // accumulate, so adding one on every refresh would widen the gaps each time.
            if (decorationPending) {
                mine_reward_user_rv.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(14));
                decorationPending = false;
            }

            // Every bind creates a new adapter and a new horizontal layout manager, while the
            // spacing decoration is added only once.
            mine_reward_user_rv.setAdapter(new RewardUserAdapter(context, userInfo.Fans.Fans));
            mine_reward_user_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mine_reward_rl.setVisibility(View.VISIBLE);
        } else {
            mine_reward_rl.setVisibility(View.GONE);
        }

        // The scroll listener passes only the vertical offset on to updateTopBar.
        mine_scrollView.setOnScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(int x, int y) {
                updateTopBar(y);
            }
        });

        // Builds at most one notice row. A guest gets the binding notice with target_type "20". A
        // full account that has neither WeiBo nor hasWeibo equal to 1 gets the reward notice with
        // target_type "10". Otherwise the list stays empty and the divider is hidden. The type
        // strings are matched again in MessageAdapter's click.
        ArrayList<MessageEntity> entityList = new ArrayList<>();
        if (AppPreferences.getInstance(context).getLoginUser().isGuest()) {
            MessageEntity entity = new MessageEntity();
            entity.content = "您当前使用的是本机游客账号，将无法再其他设备上使用，请选择任意一种方式绑定您的账号";
            entity.target_type = "20";
            entityList.add(entity);
            mine_message_line.setVisibility(View.VISIBLE);
        }
        else {
            if (1 != AppPreferences.getInstance(getActivity()).getLoginUser().WeiBo &&
                    1 != AppPreferences.getInstance(getActivity()).getLoginUser().hasWeibo) {
                MessageEntity entity = new MessageEntity();
                entity.content = "绑定新浪微博奖励100银河币";
                entity.target_type = "10";
                entityList.add(entity);
                mine_message_line.setVisibility(View.VISIBLE);
            }
            else {
                mine_message_line.setVisibility(View.GONE);
            }
        }

        // showMessages reuses the adapter after the first call, so repeated binds replace the
        // notice instead of stacking new ones.
        showMessages(entityList);
        // Pull-to-refresh gets its listener here, so the gesture starts a reload only after one
        // bind has completed.
        mine_user_swipeRefreshLayout.setOnRefreshListener(refreshListener);

        // Each social icon shows the bound drawable only when the matching flag on user is exactly
        // 1.
        mine_user_bind_weixin_civ.setImageResource(user.WeChat == 1 ? R.drawable.bind_weixin_icon : R.drawable.unbind_weixin_icon);
        mine_user_bind_qq_civ.setImageResource(user.QQ == 1 ? R.drawable.bind_qq_icon : R.drawable.unbind_qq_icon);
        mine_user_bind_weibo_civ.setImageResource(user.WeiBo == 1 ? R.drawable.bind_weibo_icon : R.drawable.unbind_weibo_icon);

        // A phone of "0" counts as unbound, the same test the phone row uses in click to choose
        // between binding and modifying.
        mine_user_bind_phone_tv.setText((!TextUtils.isEmpty(user.Mobile) && !"0".equals(user.Mobile)) ? user.Mobile : "还未绑定手机号码");

        // This stops the spinner that onResume or a pull started. The error paths of both fetches
        // stop it as well.
        if (mine_user_swipeRefreshLayout.isRefreshing()) {
            mine_user_swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * maxY is 320dp in pixels minus the top bar's height. For example, density 3 with a 150px bar
     * gives 960 - 150 = 810. Below 10px of scroll the bar is transparent and the title is hidden;
     * from 10px on it is colored and the title is shown.
     */
    private void updateTopBar(int scrollY) {
        float maxY = 320 * DeviceUtil.getDisplayMetrics(getActivity()).density - mine_top_layout.getHeight();

        if (scrollY >= 10) {
            // Each call puts a fresh color background at full opacity, and the alpha step below
            // then fades it.
            mine_top_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mine_top_username_tv.setVisibility(View.VISIBLE);
        } else {
            mine_top_layout.setBackgroundResource(R.color.transparent);
            mine_top_username_tv.setVisibility(View.GONE);
        }

        if (scrollY >= 10 && scrollY <= maxY) {
            // The alpha grows linearly once the 10px threshold is passed, and maxY is a float so
            // the division is not truncated. For example, scrollY 410 with maxY 810 gives 410 /
            // 800 * 255, about 130. It reaches 255 slightly before maxY and is capped at 255
            // there.
            mine_top_layout.getBackground().setAlpha(Math.min(255, (int) (scrollY / (maxY - 10) * 255)));
            mine_top_layout.invalidate();
        } else if (scrollY > maxY) {
            mine_top_layout.getBackground().setAlpha(255);
            mine_top_layout.invalidate();
        }
    }

    @OnClick({R.id.mine_user_lv_layout, R.id.mine_user_recommend_layout,
            R.id.mine_user_income_layout, R.id.mine_user_wallete_layout,
            R.id.mine_reward_rl, R.id.mine_mingreng_tv,
            R.id.mine_check_tv, R.id.mine_userid_tv,
            R.id.mine_user_decs, R.id.mine_article_num_layout,
            R.id.mine_myfollow_num_layout, R.id.mine_followme_num_layout,
            R.id.mine_user_shiritori_rl, R.id.mine_user_instant_rl,
            R.id.mine_user_post_rl, R.id.mine_user_comment_rl,
            R.id.mine_user_chat_rl, R.id.mine_user_at_rl,
            R.id.mine_user_collect_rl, R.id.mine_user_bind_rl,
            R.id.mine_user_bind_phone_rl, R.id.mine_user_setting_rl,
            R.id.mine_user_notify_rl, R.id.toolbar_close_iv,
            R.id.toolbar_add_friend_iv, R.id.toolbar_scan_iv,
            R.id.mine_user_avatar_civ, R.id.mine_top_layout})
    void click(View view) {
        // A single handler for every id listed above: each case opens a screen, shows a dialog,
        // posts a bus event, or does nothing when the data it needs is not yet loaded.
        switch (view.getId()) {
            case R.id.mine_user_lv_layout:
                //打开银河积分界面
                if (userInfo != null && userInfo.User != null)
                    startActivity(new Intent(getActivity(), MyRankActivity.class).putExtra("Score",userInfo.User.Score).putExtra("NextLevelScore",userInfo.User.NextLevelScore));
                break;
            case R.id.mine_user_recommend_layout:
                startActivity(new Intent(getActivity(), VoteActivity.class));
                break;
            case R.id.mine_user_income_layout:
                // A guest is shown a dialog whose confirm button opens mobile binding instead of
                // the income screen; the cancel button does nothing.
                UserJson loginUser = AppPreferences.getInstance(context).getLoginUser();
                if (loginUser.isGuest()) {
                    NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            NewMineFragment.this.startActivity(new Intent(NewMineFragment.this.getActivity(), MobileBindActivity.class));
                        }

                        @Override
                        public void onCancel() {

                        }
                    };

                    NewAlertDialogFragment.NewDialogInfoEntity entity =
                            new NewAlertDialogFragment.NewDialogInfoEntity("", "绑定手机号才能使用收益功能哦", "绑定手机号",
                                    "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);

                    NewAlertDialogFragment.showDialog(entity, listener, getChildFragmentManager(), "guestAlert");
                } else {
                    startActivity(new Intent(getActivity(), MyIncomeActivity.class));
                }

                break;
            case R.id.mine_user_wallete_layout:
                Intent intent = new Intent(getActivity(), AccountMainActivity.class);
                // The coin extra is added only when userInfo is loaded; otherwise the account
                // screen opens without it.
                if (userInfo != null && userInfo.User != null)
                    intent.putExtra("UserCoin", userInfo.User.Coin);
                startActivity(intent);
                break;
            case R.id.mine_reward_rl:
                // When userInfo or its parts are not loaded yet, the exception is caught and
                // printed, and the tap does nothing.
                try {
                    IntentRouter.openRewardRank(getActivity(), 2, userInfo.User.UserId, userInfo.Fans.Total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mine_mingreng_tv:
                //打开名人堂
                startActivity(new Intent(getActivity(), MinRenActivity.class));
                break;
            case R.id.mine_check_tv:
                //打开审核记录
                memberLogic.fetchCheckBook(new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        handleCheckBook((CheckBookEntity) o);
                    }

                    @Override
                    public void showError(String msg) {
                        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        };

                        NewAlertDialogFragment.NewDialogInfoEntity entity =
                                new NewAlertDialogFragment.NewDialogInfoEntity("还没有待审核的作品哦", msg, "我知道了",
                                        R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false, true);

                        NewAlertDialogFragment.showDialog(entity, listener, getChildFragmentManager(), "noCheckDialog");
                    }

                    public void handleCheckBook(CheckBookEntity book) {
                        startActivity(new Intent(getActivity(), CheckBookActivity.class));
                    }
                });
                break;
            case R.id.mine_userid_tv:
                // Tapping the user id opens the QR dialog as a child fragment under the tag "qr".
                QrDialogFragment.newInstance().show(getChildFragmentManager(), "qr");
                break;
            case R.id.mine_user_decs:
                //打开签名修改页
                startActivity(new Intent(getActivity(), UpdataSignActivity.class));
                break;
            case R.id.mine_article_num_layout:
                //打开我的创作界面
                Intent intentBook = new Intent(getActivity(), AllArticleActivity.class);
                // The book counts come from the stored login user, not from userInfo, and are left
                // out when no user is stored.
                UserJson mineuser = AppPreferences.getInstance(context).getLoginUser();
                if (mineuser != null) {
                    intentBook.putExtra("SERIAL_BOOK_NUM", mineuser.BookSerialNum);
                    intentBook.putExtra("OVER_BOOK_NUM", mineuser.BookCloseNum);
                    intentBook.putExtra("NEW_BOOK_NUM", mineuser.BookDraftNum);
                }
                startActivity(intentBook);
                AnalyticsHelper.recordEvent(context, "id_mine_mine_production_click");
                break;
            case R.id.mine_myfollow_num_layout:
                //打开我关注用户的界面
                if (userInfo != null && userInfo.User != null)
                    startActivity(new Intent(getActivity(), MyFollowingActivity.class).putExtra("MyFollowNum", userInfo.User.SubscribeNum));
                break;
            case R.id.mine_followme_num_layout:
                //打开关注我的用户界面
                if (userInfo != null && userInfo.User != null)
                    startActivity(new Intent(getActivity(), MyFansActivity.class).putExtra("MyFansNum", userInfo.User.FansNum));
                break;
            case R.id.mine_user_shiritori_rl:
                getContext().startActivity(new Intent(getContext(), HuDong_MyShiritoriActivity.class));
                break;
            case R.id.mine_user_instant_rl:

                IntentRouter.openUserPostInstant(getActivity(), "");

                break;
            case R.id.mine_user_post_rl:
                getContext().startActivity(new Intent(getContext(), HuDong_MineActivity.class));
                break;
            case R.id.mine_user_comment_rl:
                // Each message row clears its own MyNotify count and posts NoOpMsg before
                // navigating, so onNotifyChangeMsg redraws the badges at once. The pairs are
                // comment–COMMENT, chat–MESSAGE, at–LIKE, collect–FOLLOW and notify–VISIT, the
                // same pairing updateBadges reads.
                MyNotify.getInstance().removeNotify(MyNotify.NotifyType.COMMENT, context);
                EventBus.getDefault().post(new NoOpMsg());
                getContext().startActivity(new Intent(getContext(), HuDong_CommentListActivity.class));
                break;
            case R.id.mine_user_chat_rl:
                MyNotify.getInstance().removeNotify(MyNotify.NotifyType.MESSAGE, context);
                EventBus.getDefault().post(new NoOpMsg());
                startActivity(new Intent(getActivity(), ChatListActivity.class));
                break;
            case R.id.mine_user_at_rl:
                MyNotify.getInstance().removeNotify(MyNotify.NotifyType.LIKE, context);
                EventBus.getDefault().post(new NoOpMsg());
                getContext().startActivity(new Intent(getContext(), HuDong_AtMeListActivity.class));
                break;
            case R.id.mine_user_collect_rl:
                MyNotify.getInstance().removeNotify(MyNotify.NotifyType.FOLLOW, context);
                EventBus.getDefault().post(new NoOpMsg());
                IntentRouter.openFriendRc(context, null);
                break;
            case R.id.mine_user_notify_rl:
                MyNotify.getInstance().removeNotify(MyNotify.NotifyType.VISIT, context);
                EventBus.getDefault().post(new NoOpMsg());
                //进入消息界面
                startActivity(new Intent(getActivity(), OfficialNotifyActivity.class));
                break;
            case R.id.mine_user_bind_rl:
                startActivity(new Intent(getActivity(), UserShejiaoBindActivity.class));
                break;
            case R.id.mine_user_bind_phone_rl:
                // An empty phone or "0" opens binding, and any other value opens the modify
                // screen. Both use request 2004, so onActivityResult can show the new number. When
                // user is still null, the tap does nothing.
                if (user != null) {
                    if (TextUtils.isEmpty(user.Mobile) || "0".equals(user.Mobile)) {
                        startActivityForResult(new Intent(getActivity(), MobileBindActivity.class).putExtra("UserPhone", user.Mobile), 2004);
                    } else {
                        startActivityForResult(new Intent(getActivity(), ModifyBindPhoneActivity.class).putExtra("UserPhone", user.Mobile), 2004);
                    }
                }
                break;
            case R.id.mine_user_setting_rl:
                // Settings opens only once userInfo is loaded, and it receives the blocked count
                // that BookListEvent type 9 decrements.
                if (userInfo != null && userInfo.User != null) {
                    //打开设置界面
                    startActivity(new Intent(getActivity(), User_setting_Activity.class).putExtra("user_block_num", userInfo.User.BlockedNum).putExtra("user_inviter_id", userInfo.User.InvitedBy));
                }
                break;
            case R.id.toolbar_close_iv:
                // Closing only posts FlagMsg(false) on the bus; this fragment does not navigate
                // away by itself.
                EventBus.getDefault().post(new FlagMsg(false));
                break;
            case R.id.toolbar_add_friend_iv:
                startActivity(new Intent(context, InviteAddFriendActivity.class));
                AnalyticsHelper.recordEvent(context, "id_mine_invite_friend_click");
                break;
            case R.id.toolbar_scan_iv:
                // The scanner is started with request code 2007, which onActivityResult does not
                // handle.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 2007);
                AnalyticsHelper.recordEvent(context, "id_mine_qrcode_click");
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for every NoOpMsg. This includes the ones this fragment posts itself
     * from click and from loadNotifyCounts. It logs the current count map and redraws the badges.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChangeMsg(NoOpMsg msg) {
        LogUtils.debug("onNotifyChangeMsg");
        LogUtils.debug(MyNotify.getInstance().getNotifyMap().toString());
        updateBadges();
    }

    /**
     * Creates each badge the first time and attaches it to its row; every call after that only
     * updates the counts from MyNotify. The collect row gets a dot badge, and the other four rows
     * get text badges.
     */
    public void updateBadges() {
        if (commentBadge == null) {
            commentBadge = createMessageBadge();
            commentBadge.setTargetView(mine_user_comment_rl);
        }

        if (chatBadge == null) {
            chatBadge = createMessageBadge();
            chatBadge.setTargetView(mine_user_chat_rl);
        }

        if (atBadge == null) {
            atBadge = createMessageBadge();
            atBadge.setTargetView(mine_user_at_rl);
        }

        if (collectBadge == null) {
            collectBadge = createDotBadge();
            collectBadge.setTargetView(mine_user_collect_rl);
        }

        if (notifyBadge == null) {
            notifyBadge = createMessageBadge();
            notifyBadge.setTargetView(mine_user_notify_rl);
        }

        commentBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.COMMENT));
        chatBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.MESSAGE));
        atBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.LIKE));
        collectBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.FOLLOW));
        notifyBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.VISIT));
    }

    /**
     * A text badge with 11sp text on a rounded background, centered vertically on the row's right
     * side with a 28 right margin.
     */
    public com.selverio.base.ui.widget.BadgeView createMessageBadge() {
        BadgeView badgeView = new BadgeView(context);
        badgeView.setHideOnNull(true);
        badgeView.setTextColor(getResources().getColor(R.color.main_bottom_badge_tx_color));
        badgeView.setTypeface(Typeface.DEFAULT);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badgeView.setBackground(9, getResources().getColor(R.color.main_bottom_badge_bg_color));

        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 0, 28, 0);
        return badgeView;
    }

    /**
     * A 5dp dot with transparent text, so it signals only that the count is present and never
     * shows the number. It sits at the top left with a margin of 30 and 8.
     */
    public BadgeView createDotBadge() {
        BadgeView badgeView = new BadgeView(context);
        badgeView.setTextColor(getResources().getColor(android.R.color.transparent));
        badgeView.setHideOnNull(true);
        badgeView.setWidth(org.xutils.common.util.DensityUtil.dip2px(5f));
        badgeView.setHeight(org.xutils.common.util.DensityUtil.dip2px(5f));
        badgeView.setBackgroundResource(R.drawable.shape_top_round_point);

        badgeView.setBadgeGravity(Gravity.LEFT);
        badgeView.setBadgeMargin(30, 8, 0, 0);
        return badgeView;
    }

    /**
     * Resets the page to the top and puts the top bar into its unscrolled state, matching
     * updateTopBar below 10px. Then it reloads the notification counts; the profile itself is not
     * refetched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterUserCenterMsg(EmptyPaymentEvent msg) {
        LogUtils.debug("onEnterUserCenterMsg");
        mine_scrollView.scrollTo(0, 0);
        mine_top_layout.setBackgroundResource(R.color.transparent);
        mine_top_username_tv.setVisibility(View.GONE);
        loadNotifyCounts();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the spinner and restarts the two-step profile load plus a
        // notification count reload.
        mine_user_swipeRefreshLayout.setRefreshing(true);
        memberLogic.fetchUserInfo(new UserInfoCallback());
        loadNotifyCounts();
    }

    /**
     * Pull-to-refresh runs the same loads as onResume. It skips setRefreshing(true) because the
     * layout already shows the spinner during the pull.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            memberLogic.fetchUserInfo(new UserInfoCallback());
            loadNotifyCounts();
        }
    };

    /**
     * First step of the profile load: it stores the member info and then chains into
     * loadUserDetail. An error stops the spinner and shows a toast, and no further step runs.
     */
    public class UserInfoCallback extends ApiSubscriber {
        @Override
        public void onNext(Object o) {
            handleUserInfo((UserInfoJson) o);
        }

        @Override
        public void showError(String msg) {
            mine_user_swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(getActivity(), msg);
        }

        public void handleUserInfo(UserInfoJson userInfo) {
            NewMineFragment.this.userInfo = userInfo;
            loadUserDetail();
        }
    }


    /**
     * Shows one avatar per reward fan. The item position picks the rank icon, and tapping an
     * avatar opens that fan's user center by UserId.
     */
    private class RewardUserAdapter extends BaseRcAdapter<FansEntity> {
        public RewardUserAdapter(Context context, List<FansEntity> data) {
            super(context, data);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new RewardUserViewHolder(parent);
        }

        public class RewardUserViewHolder extends BaseRcViewHolder<FansEntity> {

            public RewardUserViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bd_reward_user_item);
            }

            @Override
            public void bind(FansEntity entity, int p) {
                setImageRes(R.id.reward_user_rank_iv, UiUtils.getRewardRankIconRes(p));
                BitmapUtils.displayAvatar((CircleImageView) findView(R.id.reward_user_avatar_civ), entity.UserInfo.AvatarUrlM);
                setUserCenterAction(R.id.reward_user_avatar_civ, entity.UserId);
            }
        }
    }


    private MessageAdapter messageAdapter;

    /**
     * The adapter is created on the first call. Later calls swap the contents of the existing
     * adapter, so the list keeps the same adapter.
     */
    private void showMessages(ArrayList<MessageEntity> messages) {
        if (null == messageAdapter) {
            messageAdapter = new MessageAdapter(getActivity(), R.layout.item_preson_message, messages);
            mine_message_lv.setAdapter(messageAdapter);
        } else {
            messageAdapter.updateMessages(messages);
        }
    }

    private class MessageAdapter extends com.zhy.adapter.abslistview.CommonAdapter<MessageEntity> {

        public MessageAdapter(Context context, int layoutId, List<MessageEntity> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Clearing before addAll makes the shown list mirror the new messages exactly; an empty
         * list leaves no rows.
         */
        public void updateMessages(ArrayList<MessageEntity> messages) {
            this.mDatas.clear();
            this.mDatas.addAll(messages);
            this.notifyDataSetChanged();
        }

        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, final MessageEntity entity, int position) {
            holder.setText(R.id.message_content_tv, entity.content);
            holder.setOnClickListener(R.id.message_content_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target_type strings set in bindUserInfo choose the screen: "10" opens
                    // social binding, "20" opens guest binding, and any other value ignores the
                    // tap.
                    if ("10".equals(entity.target_type)) {
                        //打开绑定设置界面
                        startActivity(new Intent(getActivity(), UserShejiaoBindActivity.class));
                    } else if ("20".equals(entity.target_type)) {
                        //游客去绑定
                        startActivity(new Intent(getActivity(), GuestBindActivity.class));
                    }
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent book) {

        // Patches one view per event and selects it by type; unknown types are ignored. Types 3, 4
        // and 9 write into userInfo, so they depend on the profile having loaded first. Type 4
        // parses value with Integer.parseInt, which throws NumberFormatException for non-numeric
        // text.
        switch (book.type) {
            case 1:
                mine_user_decs.setText(book.value);
                break;
            case 2:
                BitmapUtils.displayAvatar(mine_user_avatar_civ, book.value);
                break;
            case 3:
                userInfo.User.NickName = book.value;
                mine_nameandsex_tv.setText(userInfo.User.NickName);

                break;
            case 4:
                userInfo.User.Sex = Integer.parseInt(book.value);
                mine_nameandsex_tv.setText(userInfo.User.NickName);
                if (userInfo.User.Sex == 1 || userInfo.User.Sex == 2) {
                    mine_sex_iv.setVisibility(View.VISIBLE);
                    mine_sex_iv.setImageResource(UiUtils.getSexIconRes(userInfo.User.Sex));
                } else {
                    mine_sex_iv.setVisibility(View.GONE);
                }
                break;
            case 9:
                // This decrement keeps the blocked count that settings receives in step with an
                // unblock, without refetching.
                userInfo.User.BlockedNum = (userInfo.User.BlockedNum - 1);
                break;
            case 10:
                //绑定了第三方
                if ("1".equals(book.value)) {
                    //qq
                    mine_user_bind_qq_civ.setImageResource(R.drawable.bind_qq_icon);
                }
                if ("2".equals(book.value)) {
                    mine_user_bind_weixin_civ.setImageResource(R.drawable.bind_weixin_icon);
                }
                if ("3".equals(book.value)) {
                    mine_user_bind_weibo_civ.setImageResource(R.drawable.bind_weibo_icon);
                }
                break;
            case 11:
                // Type 11 reloads the background with the same blur as bindUserInfo but does not
                // update lastBackgroundUrl.
                BitmapUtils.displayTransformedUserBg(mine_head_background_iv, book.value, new BlurTransformation(getActivity(), 60));
                break;
            case 12:
                //去掉第三方绑定
                if ("1".equals(book.value)) {
                    //qq
                    mine_user_bind_qq_civ.setImageResource(R.drawable.unbind_qq_icon);
                }
                if ("2".equals(book.value)) {
                    mine_user_bind_weixin_civ.setImageResource(R.drawable.unbind_weixin_icon);
                }
                if ("3".equals(book.value)) {
                    mine_user_bind_weibo_civ.setImageResource(R.drawable.unbind_weibo_icon);
                }
                break;
            case 13:
                //绑定手机号
                if (!TextUtils.isEmpty(book.value)) {
                    mine_user_bind_phone_tv.setText(book.value);
                }
                break;
        }
    }

    /**
     * Fetches the new-notification counts and hands each (Type, Num) pair to MyNotify.addNotify.
     * It then posts one NoOpMsg so the badges redraw. Errors are dropped silently, so the badges
     * keep their previous counts.
     */
    public void loadNotifyCounts() {
        MemberApi.getNewNotifyCount(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleNotifyCounts((JsonArray<NewNotifyNumJson>) o);
            }

            @Override
            public void showError(String msg) {

            }

            public void handleNotifyCounts(JsonArray<NewNotifyNumJson> data) {
                for (NewNotifyNumJson json : data) {
                    MyNotify.getInstance().addNotify(json.Type, json.Num, getActivity());
                }
                EventBus.getDefault().post(new NoOpMsg());
            }
        });
    }

}
