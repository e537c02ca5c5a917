/*
 * Shows the signed-in user's profile page and keeps it current. Each onResume shows the refresh
 * spinner and starts two requests: MemberLogic's member-info fetch, whose UserInfoSubscriber
 * stores the result and hands it to bindUserInfo to fill the header, counters, reward strip,
 * message list, created-works child fragment and book list; and UserApi's user fetch, which only
 * saves the login user to AppPreferences for later reads. EventBus events patch single fields,
 * reload the book lists or refresh the notification badge. onClick routes taps to other screens,
 * but only after a member-info load has set userEntity. Views are bound and memberLogic built in
 * onActivityCreated, which the following onResume relies on.
 */
package com.selverio.galaxy.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.ui.widget.BadgeView;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.NoOpMsg;
import com.selverio.galaxy.event.FlagMsg;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.UserInfoJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.main.invite.InviteAddFriendActivity;
import com.selverio.galaxy.module.main.invite.QrDialogFragment;
import com.selverio.galaxy.module.splash.login.GuestBindActivity;
import com.selverio.galaxy.module.splash.login.MobileBindActivity;
import com.selverio.galaxy.module.user.account.AccountMainActivity;
import com.selverio.galaxy.module.user.adapter.BookListAdapter;
import com.selverio.galaxy.module.user.checkbook.CheckBookActivity;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;
import com.selverio.galaxy.module.user.entity.FansEntity;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.entity.MessageEntity;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.fans_and_following.MyFansActivity;
import com.selverio.galaxy.module.user.fans_and_following.MyFollowingActivity;
import com.selverio.galaxy.module.user.income.MyIncomeActivity;
import com.selverio.galaxy.module.user.logic.MemberLogic;
import com.selverio.galaxy.module.user.mine.AddBookListAlertDialogFragment;
import com.selverio.galaxy.module.user.mine.BookListAddBookActivity;
import com.selverio.galaxy.module.user.mine.MyCreateBookFragment;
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

public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Bind(R.id.scrollView) MyScrollView mine_scrollView;
    @Bind(R.id.mine_head_ll) RelativeLayout mine_head_ll;//bind
    @Bind(R.id.mine_head_content_ll) LinearLayout mine_head_content_ll;//bind
    @Bind(R.id.mine_head_background_iv) ImageView mine_head_background_iv;//bind
    @Bind(R.id.mine_content_ll) LinearLayout mine_content_ll;
    @Bind(R.id.mine_booklist_lv) PersonCenterList mine_booklist_lv; //bind
    @Bind(R.id.mine_message_lv) PersonCenterList mine_message_lv;
    @Bind(R.id.mine_allarticle_fl) FrameLayout mine_allarticle_fl;//bind

    @Bind(R.id.mine_top_layout) LinearLayout mine_top_layout; //bind
    @Bind(R.id.mine_top_username_tv) TextView mine_top_username_tv;//bind
    @Bind(R.id.mine_user_avatar_civ) CircleImageView mine_user_avatar_civ; //bind
    @Bind(R.id.user_vip_iv) ImageView user_vip_iv; //bind
    @Bind(R.id.mine_check_tv) TextView mine_check_tv; //bind
    @Bind(R.id.mine_nameandsex_tv) TextView mine_nameandsex_tv; //bind
    @Bind(R.id.mine_sex_iv) ImageView mine_sex_iv; //bind
    @Bind(R.id.mine_level_iv) ImageView mine_level_iv; //bind
    @Bind(R.id.mine_userid_tv) TextView mine_userid_tv;//bind
    @Bind(R.id.mine_user_decs) TextView mine_user_decs;//bind
    @Bind(R.id.mine_article_num) TextView mine_article_num;//bind
    @Bind(R.id.mine_myfollow_num) TextView mine_myfollow_num;//bind
    @Bind(R.id.mine_followme_num) TextView mine_followme_num;//bind
    @Bind(R.id.mine_user_lv_tv) TextView mine_user_lv_tv;//bind
    @Bind(R.id.mine_user_recommend_tv) TextView mine_user_recommend_tv;//bind
    @Bind(R.id.mine_user_income_tv) TextView mine_user_income_tv;//bind
    @Bind(R.id.mine_user_wallete_tv) TextView mine_user_wallete_tv;//bind
    @Bind(R.id.mine_fans_rank_tv) TextView mine_fans_rank_tv;//bind

    @Bind(R.id.mine_reward_coin_num_tv)
    TextView mine_reward_coin_num_tv;
    @Bind(R.id.mine_reward_user_rv) RecyclerView mine_reward_user_rv;
    @Bind(R.id.mine_reward_rl) RelativeLayout mine_reward_rl;
    /**
     * bindUserInfo runs on every resume and refresh, and each addItemDecoration call would stack
     * another SpaceDecoration on the strip; this flag lets the spacing be added only on the first
     * bind that has fans to show.
     */
    private boolean rewardDecorationPending = true;

    @Bind(R.id.mine_booklist_title_tv) TextView mine_booklist_title_tv;//bind
    private int headerHeight = 300;
    @Bind(R.id.mine_message_line) View mine_message_line;
    @Bind(R.id.mine_booklist_title_rl) RelativeLayout mine_booklist_title_rl; //bind
    /**
     * Both adapters are created on their first show and then refilled in place, so the lists keep
     * the same adapter across refreshes.
     */
    private BookListAdapter bookListAdapter;
    private MessageAdapter messageAdapter;
    @Bind(R.id.mine_user_swipeRefreshLayout) SwipeRefreshLayout mine_user_swipeRefreshLayout; //bind
    /**
     * Pull-to-refresh repeats onResume's two requests but leaves the spinner to the layout, which
     * shows it itself on a pull. The listener is installed only at the end of bindUserInfo, so
     * pulling does nothing until one member-info load has succeeded.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            memberLogic.fetchUserInfo(new UserInfoSubscriber());
            refreshUserInfo();
        }
    };
    @Bind(R.id.toolbar_notify_iv) ImageView toolbar_notify_iv; //bind
    /**
     * Created on the first updateNotifyBadge call and then kept, so the badge is attached to
     * toolbar_notify_iv only once.
     */
    private BadgeView notifyBadge;

    /**
     * userEntity and userInfo come from the same member-info response and stay null until it
     * arrives; onClick bails out while userEntity is null, and the reward-rank tap reads userInfo.
     */
    private FollowUserEntity userEntity;
    private UserInfoJson userInfo;
    private MemberLogic memberLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and paired with the unregister in onDestroy, so
        // events keep arriving while the fragment is paused.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to wait until the view exists, and it must come before updateNotifyBadge,
        // which attaches the badge to the bound toolbar_notify_iv.
        ButterKnife.bind(this, getView());
        updateNotifyBadge();
        // memberLogic must exist before onResume, which runs after this and uses it straight away.
        memberLogic = new MemberLogic(getActivity());
    }

    /**
     * Called at setup, on every NoOpMsg and after the notification icon is tapped. Each call
     * re-reads the VISIT count from the shared MyNotify store rather than keeping a count here.
     */
    private void updateNotifyBadge() {
        if (notifyBadge == null) {
            notifyBadge = createNotifyBadge();
            notifyBadge.setTargetView(toolbar_notify_iv);
        }

        int count = MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.VISIT);
        notifyBadge.setBadgeCount(count);
    }

    /**
     * Builds and styles the notification badge;
     * hide-on-null keeps the badge hidden when the count is zero.
     */
    public BadgeView createNotifyBadge() {
        final BadgeView badge = new BadgeView(context);
        badge.setHideOnNull(true);
        badge.setTextColor(getResources().getColor(R.color.main_bottom_badge_tx_color));
        badge.setTypeface(Typeface.DEFAULT);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badge.setBackground(9, getResources().getColor(R.color.main_bottom_badge_bg_color));
        badge.setBadgeGravity(Gravity.RIGHT);
        badge.setBadgeMargin(0, 10, 0, 0);
        return badge;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChangeMsg(NoOpMsg msg) {
        LogUtils.debug("onNotifyChangeMsg");
        LogUtils.debug(MyNotify.getInstance().getNotifyMap().toString());
        updateNotifyBadge();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Setting refreshing from code does not fire the OnRefreshListener, so the spinner is
        // turned on by hand. It is cleared by showBookList at the end of bindUserInfo or by
        // UserInfoSubscriber.showError, never by refreshUserInfo.
        mine_user_swipeRefreshLayout.setRefreshing(true);
        // The two requests are independent and may finish in either order; bindUserInfo reads
        // whatever login user AppPreferences holds at that moment.
        memberLogic.fetchUserInfo(new UserInfoSubscriber());
        refreshUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug("onDetach");
    }

    /**
     * Holds the last background URL actually applied, so a bind with the same URL skips reloading
     * and re-blurring the image. Because it starts empty, the first non-empty URL always loads.
     */
    private String backgroundUrl = "";

    /**
     * 绑定/通知用户更新信息
     *
     * @param userInfoJson 信息实例
     */
    private void bindUserInfo(UserInfoJson userInfoJson) {
        mine_booklist_lv.setFocusable(false);
        mine_booklist_title_rl.setVisibility(View.VISIBLE);
        BitmapUtils.displayAvatar(mine_user_avatar_civ, userInfoJson.User.AvatarUrlM);
        if (userInfoJson != null) {
            try {
                // Skips the load when the URL is empty or unchanged; for example, a refresh
                // returning the URL already shown leaves the image alone. Any exception from the
                // load is printed and the rest of the bind carries on.
                if (userInfoJson.User != null && !TextUtils.isEmpty(userInfoJson.User.BackGroundUrl) && !backgroundUrl.equals(userInfoJson.User.BackGroundUrl)) {
                    BitmapUtils.displayTransformedUserBg(mine_head_background_iv, userInfoJson.User.BackGroundUrl, new BlurTransformation(getActivity(), 60));
                    backgroundUrl = userInfoJson.User.BackGroundUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        user_vip_iv.setImageResource(UiUtils.getVipBigIconRes(userInfoJson.User.IsVip));
        mine_nameandsex_tv.setText(userInfoJson.User.NickName);
        // Only sex codes 1 and 2 have an icon; any other value, such as 0, hides the view with
        // GONE so it takes no space.
        if (userInfoJson.User.Sex == 1 || userInfoJson.User.Sex == 2) {
            mine_sex_iv.setVisibility(View.VISIBLE);
            mine_sex_iv.setImageResource(UiUtils.getSexIconRes(userInfoJson.User.Sex));
        } else {
            mine_sex_iv.setVisibility(View.GONE);
        }
        mine_level_iv.setImageResource(UiUtils.getLevelIconRes(userInfoJson.User.Level));
        mine_top_username_tv.setText(userInfoJson.User.NickName);
        mine_userid_tv.setText("银河ID:" + userInfoJson.User.SaltId);
        mine_user_decs.setText(TextUtils.isEmpty(userInfoJson.User.Sign) ? "您还没有设置签名" : userInfoJson.User.Sign);
        // A HideApproveBtn of 1 hides the review button; any other value shows it.
        mine_check_tv.setVisibility(userInfoJson.User.HideApproveBtn == 1 ? View.GONE : View.VISIBLE);

        // Counts become text by string concatenation, so a BookNum of 12 shows as 12; the follow
        // and fan counts below use the same pattern.
        SpannableString pubNum = new SpannableString(userInfoJson.User.BookNum + "");
        mine_article_num.setText(pubNum);

        SpannableString mineAttr = new SpannableString(userInfoJson.User.SubscribeNum + "");
        mine_myfollow_num.setText(mineAttr);

        SpannableString attrMine = new SpannableString(userInfoJson.User.FansNum + "");
        mine_followme_num.setText(attrMine);
        mine_user_lv_tv.setText("LV." + userInfoJson.User.Level);
        // Units are appended as text: a TicketNum of 3 shows as 3张 and a CashGot of 5 as 5元, while
        // Coin is shown with no unit.
        mine_user_recommend_tv.setText(userInfoJson.User.TicketNum + "张");
        mine_user_income_tv.setText(userInfoJson.User.CashGot + "元");
        mine_user_wallete_tv.setText(userInfoJson.User.Coin + "");

        mine_reward_coin_num_tv.setText(userInfoJson.Fans.Total + " 银河币");

        // The reward strip appears only for a non-empty fan list, and each bind builds a fresh
        // adapter and horizontal layout manager from it. A null or empty list hides the whole
        // block.
        if (userInfoJson.Fans.Fans != null && userInfoJson.Fans.Fans.size() > 0) {
            if (rewardDecorationPending) {
                mine_reward_user_rv.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(14));
                rewardDecorationPending = false;
            }
            mine_reward_user_rv.setAdapter(new RewardUserAdapter(context, userInfoJson.Fans.Fans));
            mine_reward_user_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mine_reward_rl.setVisibility(View.VISIBLE);
        } else {
            mine_reward_rl.setVisibility(View.GONE);
        }

        // Installed on every bind; each scroll event passes its Y offset on to updateTopBarAlpha.
        mine_scrollView.setOnScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                updateTopBarAlpha(dy);
            }
        });

        // 显示通知
        ArrayList<MessageEntity> messageEntityArrayList = new ArrayList<>();
        // The message list is rebuilt on every bind from the stored login user. A guest gets one
        // entry of type 20, a non-guest without Weibo gets one of type 10, and a Weibo-bound user
        // gets an empty list with the divider hidden. MessageAdapter maps those two types to their
        // bind screens.
        if (AppPreferences.getInstance(context).getLoginUser().isGuest()) {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.content = "您当前使用的是本机游客账号，将无法再其他设备上使用，请选择任意一种方式绑定您的账号";
            messageEntity.target_type = "20";
            messageEntityArrayList.add(messageEntity);
            mine_message_line.setVisibility(View.VISIBLE);
        } else if (1 == AppPreferences.getInstance(getActivity()).getLoginUser().WeiBo || 1 == AppPreferences.getInstance(getActivity()).getLoginUser().hasWeibo) {
            mine_message_line.setVisibility(View.GONE);
        } else {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.content = "绑定新浪微博奖励100银河币";
            messageEntity.target_type = "10";
            messageEntityArrayList.add(messageEntity);
            mine_message_line.setVisibility(View.VISIBLE);
        }
        showMessageList(messageEntityArrayList);

        if (userInfoJson.Books.size() > 0) {
            mine_allarticle_fl.setVisibility(View.VISIBLE);
            // The created-works fragment is replaced on each bind rather than added, so refreshes
            // do not stack copies in the container. The subtitle fills the three counts by
            // position, so counts 5, 2 and 1 give 有5个已发布故事，2个签约故事，1个授权作品.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.mine_allarticle_fl,
                    MyCreateBookFragment.newInstanceWithBooks(new MyCreateBookFragment.TypeEntity(0,
                            userInfoJson.User.NickName + "创作的作品",
                            String.format("有%1$s个已发布故事，%2$s个签约故事，%3$s个授权作品", userInfoJson.User.BookPublishNum, userInfoJson.User.BookContractNum, userInfoJson.User.BookAuthorizeNum),
                            true, userInfoJson.User.UserId, userInfoJson.User.NickName), userInfoJson.Books));
            // commitAllowingStateLoss lets this run from an async callback even after the activity
            // has saved its state, where commit would throw; the price is that the change can be
            // lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            mine_allarticle_fl.setVisibility(View.GONE);
        }

        // With three lists, the title reads 我的书单 （3个书单）.
        mine_booklist_title_tv.setText("我的书单 （" + userInfoJson.BookList.size() + "个书单）");
        // Setting the listener again on later binds just reinstalls the same listener object.
        mine_user_swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // showBookList also stops the spinner, which ends the refresh started in onResume or by a
        // pull.
        showBookList(userInfoJson.BookList);
    }

    /**
     * 设定滑动过程中收拾信息TOP的透明度
     *
     * @param dy 当前滑动值Y坐标
     */
    private void updateTopBarAlpha(int dy) {
        // Multiplying density by 160 * 2 turns that fixed dp size into pixels, and subtracting the
        // bar's own height gives translHeight, the scroll span over which the bar fades in. With
        // density 2 and a 120-pixel bar, topHeight is 640 and translHeight is 520.
        float topHeight = DeviceUtil.getDisplayMetrics(getActivity()).density * 160 * 2;
        float translHeight = topHeight - mine_top_layout.getHeight();
        // Below 10 pixels of scroll, the bar is transparent and the title hidden. From 10 on, the
        // bar takes the primary color and shows the name, so a scroll of 5 leaves the bar clear.
        if (dy >= 10.0f) {
            mine_top_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mine_top_username_tv.setVisibility(View.VISIBLE);
        } else {
            mine_top_layout.setBackgroundResource(R.color.transparent);
            mine_top_username_tv.setVisibility(View.GONE);
        }

        if (dy >= 10.0f && dy <= translHeight) {
            // Alpha rises linearly with scroll. With translHeight 810 and dy 400, the alpha is
            // 400/800*255, which is 127; near dy 810 the value is capped at 255.
            mine_top_layout.getBackground().setAlpha(Math.min(255, (int) ((dy / (translHeight - 10.0f)) * 255)));
            mine_top_layout.invalidate();
        } else if (dy > translHeight) {
            mine_top_layout.getBackground().setAlpha(255);
            mine_top_layout.invalidate();
        }
    }

    @OnClick({R.id.mine_top_layout, R.id.mine_user_avatar_civ, R.id.toolbar_setting_iv, R.id.mine_user_lv_layout, R.id.mine_user_recommend_layout, R.id.mine_user_income_layout, R.id.mine_booklist_add_iv, R.id.mine_check_tv, R.id.mine_userid_tv,
            R.id.mine_user_decs, R.id.mine_article_num_layout, R.id.mine_myfollow_num_layout, R.id.mine_followme_num_layout, R.id.toolbar_close_iv, R.id.toolbar_add_friend_iv, R.id.toolbar_notify_iv,
            R.id.mine_booklist_setting_iv, R.id.toolbar_scan_iv, R.id.mine_reward_rl, R.id.mine_user_wallete_layout})
    void onClick(View view) {
        if (userEntity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_setting_iv:
                startActivity(new Intent(getActivity(), User_setting_Activity.class).
                        putExtra("user_block_num", userEntity.BlockedNum).
                        putExtra("user_inviter_id", userEntity.InvitedBy));
                break;
            case R.id.mine_user_lv_layout:
                startActivity(new Intent(getActivity(), MyRankActivity.class).
                        putExtra("Score", userEntity.Score).
                        putExtra("NextLevelScore", userEntity.NextLevelScore));
                break;
            case R.id.mine_user_recommend_layout:
                startActivity(new Intent(getActivity(), VoteActivity.class));
                break;
            case R.id.mine_user_income_layout:
                // Guests first see a dialog offering to bind a phone number; only a non-guest
                // login user goes straight to the income screen.
                if (AppPreferences.getInstance(context).getLoginUser().isGuest()) {
                    NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            startActivity(new Intent(getActivity(), MobileBindActivity.class));
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    String title = "", info = "绑定手机号才能使用收益功能哦", okStr = "绑定手机号", cancelStr = "我再想想";
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(title, info, okStr, cancelStr, R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false), listener, getChildFragmentManager(), "guestAlert");
                } else {
                    startActivity(new Intent(getActivity(), MyIncomeActivity.class));
                }
                break;
            case R.id.mine_user_wallete_layout:
                Intent info_Intent = new Intent(getActivity(), AccountMainActivity.class);
                if (userEntity != null) {
                    info_Intent.putExtra("UserCoin", userEntity.Coin);
                }
                startActivity(info_Intent);
                break;
            case R.id.mine_reward_rl:
                try {
                    // Failures here, for example a userInfo without fan data, are printed instead
                    // of crashing the tap.
                    IntentRouter.openRewardRank(getActivity(), 2, userEntity.UserId, userInfo.Fans.Total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mine_booklist_setting_iv:
                //管理书单
                IntentRouter.openManagerBookList(context, true, userEntity.UserId, "我的书单");
                break;
            case R.id.mine_booklist_add_iv:
                // 新建书单
                AnalyticsHelper.recordEvent(context, "id_mine_create_booklist_click");
                AddBookListAlertDialogFragment.BookListListener bookListListener = new AddBookListAlertDialogFragment.BookListListener() {
                    @Override
                    public void onConfirm(String bookListName) {

                        // Creates the list with the entered name. On success, the first id in the
                        // reply opens the add-books screen, and the BookListEvent of type 8 posted
                        // afterwards comes back to updataUI here, which reloads the book lists.
                        RequestHelper.subscribe(
                                ApiClient.createApi(BookListService.class).createBookList(bookListName, "1"),
                                new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        onBookListCreated((JsonArray<String>) o);
                                    }

                                    @Override
                                    public void showError(String error) {
                                        ToastUtils.showToast(getActivity(), error);
                                    }

                                    public void onBookListCreated(JsonArray<String> result) {
                                        //新建书单成功后，跳转到添加作品的界面
                                        startActivity(new Intent(getActivity(), BookListAddBookActivity.class).putExtra("my_booklist_id", result.get(0)));
                                        EventBus.getDefault().post(new BookListEvent(8, ""));
                                    }
                                }
                        );
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                AddBookListAlertDialogFragment.showDialog(
                        new AddBookListAlertDialogFragment.DialogInfoEntity(
                                "创建书单",
                                "给你的书单一个名称",
                                "确认",
                                R.drawable.sl_dialog_btn_bg),
                        bookListListener,
                        getFragmentManager(),
                        "AddBookList");
                break;
            case R.id.mine_check_tv:
                // Asks for works awaiting review. A result opens the review screen, while an error
                // shows the server's message in a one-button dialog.
                memberLogic.fetchCheckBook(new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        onCheckBookFetched((CheckBookEntity) o);
                    }

                    @Override
                    public void showError(String error) {
                        NewAlertDialogFragment.ButtonListener buttonListener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        String title = "还没有待审核的作品哦", info = error, okStr = "我知道了";
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(title, info, okStr, R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false, true), buttonListener, getChildFragmentManager(), "noCheckDialog");
                    }

                    public void onCheckBookFetched(CheckBookEntity checkBook) {
                        startActivity(new Intent(getActivity(), CheckBookActivity.class));
                    }
                });
                break;
            case R.id.mine_userid_tv:
                QrDialogFragment dialog = QrDialogFragment.newInstance();
                dialog.show(getChildFragmentManager(), "qr");
                break;
            case R.id.mine_user_decs:
                startActivity(new Intent(getActivity(), UpdataSignActivity.class));
                break;
            case R.id.mine_article_num_layout:
                Intent intent = new Intent(getActivity(), AllArticleActivity.class);

                // The book counts come from the login user saved by refreshUserInfo, not from
                // userEntity; if none is stored, the screen opens without them.
                UserJson userJson = AppPreferences.getInstance(context).getLoginUser();
                if (userJson != null) {
                    intent.putExtra("SERIAL_BOOK_NUM", userJson.BookSerialNum);
                    intent.putExtra("OVER_BOOK_NUM", userJson.BookCloseNum);
                    intent.putExtra("NEW_BOOK_NUM", userJson.BookDraftNum);
                }
                startActivity(intent);
                AnalyticsHelper.recordEvent(context, "id_mine_mine_production_click");
                break;
            case R.id.mine_myfollow_num_layout:
                startActivity(new Intent(getActivity(), MyFollowingActivity.class).putExtra("MyFollowNum", userEntity.SubscribeNum));
                break;
            case R.id.mine_followme_num_layout:
                startActivity(new Intent(getActivity(), MyFansActivity.class).putExtra("MyFansNum", userEntity.FansNum));
                break;
            case R.id.toolbar_close_iv:
                // Only posts FlagMsg(false); its subscribers decide what that closes.
                EventBus.getDefault().post(new FlagMsg(false));
                break;
            case R.id.toolbar_add_friend_iv:
                startActivity(new Intent(context, InviteAddFriendActivity.class));
                AnalyticsHelper.recordEvent(context, "id_mine_invite_friend_click");
                break;
            case R.id.toolbar_notify_iv:
                // Clears the VISIT count before opening the notices, refreshes this badge
                // directly, and posts NoOpMsg so other subscribers update too. This fragment
                // receives that post as well and re-reads the already cleared count.
                MyNotify.getInstance().removeNotify(MyNotify.NotifyType.VISIT, context);
                updateNotifyBadge();
                EventBus.getDefault().post(new NoOpMsg());
                startActivity(new Intent(getActivity(), OfficialNotifyActivity.class));
                break;
            case R.id.toolbar_scan_iv:
                // Opened for a result, so the scan outcome returns to this fragment under request
                // code 2007.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 2007);
                AnalyticsHelper.recordEvent(context, "id_mine_qrcode_click");
                break;
        }
    }

    /**
     * 通过api请求书单列表
     */
    private void loadBookLists() {
        // Reloads only the book lists, for the list events, without refetching the rest of the
        // profile. The reply is a JsonArray, which showBookList accepts as an ArrayList.
        RequestHelper.subscribe(
                ApiClient.createApi(BookListService.class).getMyBookLists(1),
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onBookListsLoaded((JsonArray<UserBookList>) o);
                    }

                    @Override
                    public void showError(String error) {
                        ToastUtils.showToast(getActivity(), error);
                    }

                    public void onBookListsLoaded(JsonArray<UserBookList> result) {
                        //获取列表,显示
                        showBookList(result);
                    }
                }
        );
    }

    /**
     * Takes lists from either bindUserInfo or loadBookLists, creates the adapter once and
     * refreshes it afterwards. It stops the spinner on every call, even when the call came from an
     * event rather than a refresh.
     */
    private void showBookList(ArrayList<UserBookList> myBookLists) {
        if (bookListAdapter == null) {
            bookListAdapter = new BookListAdapter(getActivity(), myBookLists);
            mine_booklist_lv.setAdapter(bookListAdapter);
        } else {
            bookListAdapter.refresh(myBookLists);
        }
        mine_user_swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Uses the same lazy pattern as showBookList; an empty list still reaches the adapter and
     * clears any earlier message.
     */
    private void showMessageList(ArrayList<MessageEntity> messageEntities) {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getActivity(), R.layout.item_preson_message, messageEntities);
            mine_message_lv.setAdapter(messageAdapter);
        } else {
            messageAdapter.updateData(messageEntities);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent mBookListEvent) {
        switch (mBookListEvent.type) {
            case 1:
                mine_user_decs.setText(mBookListEvent.value);
                break;
            case 2:
                BitmapUtils.displayWithRequestOptionsDefault(mine_user_avatar_civ, mBookListEvent.value, new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, String s, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> tTarget, boolean firstFlag, boolean secondFlag) {
                        mine_user_avatar_civ.setImageDrawable(drawable);
                        // Returning false leaves Glide's normal handling of the result in place.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String s, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> tTarget, boolean flag) {
                        return false;
                    }
                });
                break;
            case 3:
                userEntity.NickName = mBookListEvent.value;
                mine_nameandsex_tv.setText(userEntity.NickName);
                break;
            case 4:
                // value must hold a whole number here, because Integer.parseInt throws on anything
                // else.
                userEntity.Sex = Integer.parseInt(mBookListEvent.value);
                mine_nameandsex_tv.setText(userEntity.NickName);
                if (userEntity.Sex == 1 || userEntity.Sex == 2) {
                    mine_sex_iv.setVisibility(View.VISIBLE);
                    mine_sex_iv.setImageResource(UiUtils.getSexIconRes(userEntity.Sex));
                } else {
                    mine_sex_iv.setVisibility(View.GONE);
                }
                break;
            case 5:
                loadBookLists();
                break;
            case 6:
                loadBookLists();
                break;
            case 7:
                loadBookLists();
                break;
            case 8:
                loadBookLists();
                break;
            case 9:
                // Lowers by one the BlockedNum that the settings tap passes on, without refetching
                // the profile.
                userEntity.BlockedNum--;
                break;
            case 11:
                // backgroundUrl is not updated here, so the next bindUserInfo reapplies the server
                // URL whenever it differs from the last one bound.
                BitmapUtils.displayTransformedUserBg(mine_head_background_iv, mBookListEvent.value, new BlurTransformation(getActivity(), 60));
                return;
        }
    }

    /**
     * Fills the horizontal reward strip; each item's position, starting at 0, picks its rank icon,
     * so the order of the fan list decides the ranking shown.
     */
    private class RewardUserAdapter extends BaseRcAdapter<FansEntity> {

        public RewardUserAdapter(Context context, List<FansEntity> dataList) {
            super(context, dataList);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new RewardUserViewHolder(parent);
        }

        public class RewardUserViewHolder extends BaseViewHolder<FansEntity> {
            public RewardUserViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bd_reward_user_item);
            }

            @Override
            public void bind(FansEntity data, int position) {
                setImageRes(R.id.reward_user_rank_iv, UiUtils.getRewardRankIconRes(position));
                BitmapUtils.displayAvatar((CircleImageView) findView(R.id.reward_user_avatar_civ), data.UserInfo.AvatarUrlM);
                setUserCenterAction(R.id.reward_user_avatar_civ, data.UserId);
            }
        }
    }

    private class MessageAdapter extends com.zhy.adapter.abslistview.CommonAdapter<MessageEntity> {

        public MessageAdapter(Context context, int layoutId, List<MessageEntity> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Refills the adapter's own list in place, so the ListView keeps the same adapter.
         */
        public void updateData(ArrayList<MessageEntity> messageEntities) {
            mDatas.clear();
            mDatas.addAll(messageEntities);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final MessageEntity item, int position) {
            viewHolder.setText(R.id.message_content_tv, item.content);
            viewHolder.setOnClickListener(R.id.message_content_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 10 opens the social-account binding screen and type 20 the guest
                    // binding screen; any other type does nothing on tap.
                    if ("10".equals(item.target_type)) {
                        startActivity(new Intent(getActivity(), UserShejiaoBindActivity.class));
                    } else if ("20".equals(item.target_type)) {
                        startActivity(new Intent(getActivity(), GuestBindActivity.class));
                    }
                }
            });
        }

    }

    /**
     * Public and non-static, so onResume and the refresh listener can each create a fresh instance
     * that writes into this fragment.
     */
    public class UserInfoSubscriber extends ApiSubscriber {

        @Override
        public void onNext(Object o) {
            onUserInfoLoaded((UserInfoJson) o);
        }

        @Override
        public void showError(String error) {
            // A failed load ends the refresh only here, because showBookList is never reached on
            // that path.
            mine_user_swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(getActivity(), error);
        }

        public void onUserInfoLoaded(UserInfoJson result) {
            // result.User is kept as userEntity for the click handlers and event patches, and the
            // whole result as userInfo for the reward-rank tap, before the views are filled.
            MineFragment.this.userEntity = result.User;
            MineFragment.this.userInfo = result;
            bindUserInfo(result);
        }
    }


    private void refreshUserInfo() {
        // Only updates the stored login user, which later binds and taps read for guest status,
        // Weibo binding and book counts. Errors are ignored, so a failure leaves the previously
        // stored user in place.
        UserApi.getUserInfo(new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                saveUser((UserJson) o);
            }

            @Override
            public void showError(String error) {
            }

            public void saveUser(UserJson loginResult) {
                //存储用户
                AppPreferences.getInstance(getActivity()).saveLoginUser(loginResult);
            }
        });
    }
}
