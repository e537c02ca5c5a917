/*
 * Shows another user's profile page. It reads a user id or name from the launching intent, fetches
 * that user's profile, and fills the header, follow button, counters and a horizontal strip of
 * reward fans. It hosts a book-list fragment and a posts fragment that two tab headers switch
 * between. personInfo is the shared state: it is null until the first successful load, and the
 * click and event handlers return early while it is null. Pull-to-refresh repeats the load, and a
 * scroll listener fades in the toolbar background. EventBus subscribers react to option codes,
 * follow-state changes and share requests between the register call in onCreate and the unregister
 * call in onDestroy.
 */
package com.selverio.galaxy.module.user.ta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.event3.CodedTextEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api.PersonalApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.ShareDialogFragment;
import com.selverio.galaxy.module.user.entity.FansEntity;
import com.selverio.galaxy.module.user.entity.PersonInfoEntity;
import com.selverio.galaxy.widget.InterceptNestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaCenterActivity extends BaseActivity {

    /**
     * Both userId and userName come from intent extras and are sent together to getPersonInfo.
     * Either may be null or empty.
     */
    private String userId;
    private String userName;
    /**
     * This is replaced in full by every successful load. Event handlers below also change its
     * User.Subscribe and User.Block in place.
     */
    private PersonInfoEntity personInfo;
    /**
     * Created once, on the first bindUserInfo, and reused afterwards. Refreshes ask it to reload
     * instead of replacing it.
     */
    private UserPostsFragmentNested postsFragment;
    private boolean isFirstLoad;
    private ShareHelper shareHelper;

    @Bind(R.id.ta_top_layout)
    LinearLayout ta_top_layout;
    @Bind(R.id.ta_top_username_tv)
    TextView ta_top_username_tv;
    @Bind(R.id.ta_head_ll)
    RelativeLayout ta_head_ll;
    @Bind(R.id.ta_head_content_ll)
    LinearLayout ta_head_content_ll;
    @Bind(R.id.ta_center_scrollview)
    InterceptNestedScrollView ta_center_scrollview;
    @Bind(R.id.ta_center_swipeRefreshLayout)
    SwipeRefreshLayout ta_center_swipeRefreshLayout;
    @Bind(R.id.ta_booklist_tv)
    TextView ta_booklist_tv;
    @Bind(R.id.ta_booklist_line)
    View ta_booklist_line;
    @Bind(R.id.ta_dynamic_tv)
    TextView ta_dynamic_tv;
    @Bind(R.id.ta_dynamic_line)
    View ta_dynamic_line;
    @Bind(R.id.ta_booklist_fl)
    FrameLayout ta_booklist_fl;
    @Bind(R.id.ta_posts_fl)
    FrameLayout ta_posts_fl;
    @Bind(R.id.ta_user_avatar_civ)
    CircleImageView ta_user_avatar_civ;
    @Bind(R.id.user_vip_iv)
    ImageView user_vip_iv;
    @Bind(R.id.ta_head_background_iv)
    ImageView ta_head_background_iv;
    @Bind(R.id.ta_followstatus_tv)
    TextView ta_followstatus_tv;
    @Bind(R.id.ta_nameandsex_tv)
    TextView ta_nameandsex_tv;
    @Bind(R.id.ta_sex_iv)
    ImageView ta_sex_iv;
    @Bind(R.id.ta_level_iv)
    ImageView ta_level_iv;
    @Bind(R.id.ta_userid_tv)
    TextView ta_userid_tv;
    @Bind(R.id.ta_decs_tv)
    TextView ta_decs_tv;
    @Bind(R.id.ta_article_num)
    TextView ta_article_num;
    @Bind(R.id.ta_myfollow_num)
    TextView ta_myfollow_num;
    @Bind(R.id.ta_followme_num)
    TextView ta_followme_num;
    @Bind(R.id.ta_reward_rl)
    RelativeLayout ta_reward_rl;
    @Bind(R.id.ta_reward_coin_num_tv)
    TextView ta_reward_coin_num_tv;
    @Bind(R.id.ta_reward_user_rv)
    RecyclerView ta_reward_user_rv;
    /**
     * Cleared after the first SpaceDecoration is added, so repeated binds on refresh do not stack
     * extra spacing between reward avatars.
     */
    private boolean decorationPending = true;

    private FragmentManager fragmentManager;
    /**
     * Holds the last tab passed to switchTab: 0 for the book list, 1 for posts.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind below, because the binder requires
        // every bound id to exist in it.
        setContentView(R.layout.activity_ta_center);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // messageHandler is a field initializer, so it already exists here. ShareHelper reports
        // share results through it.
        shareHelper = new ShareHelper(this, messageHandler);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("key_user_id");
            userName = getIntent().getStringExtra("key_user_name");
        }

        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(activity, "用户信息不存在");
        }

        ta_center_swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // The spinner shows from the start. Either bindUserInfo or showError in loadUserInfo turns
        // it off.
        ta_center_swipeRefreshLayout.setRefreshing(true);

        // This must run before loadUserInfo. It stores fragmentManager, which showTabFragments
        // needs once the profile arrives, and it selects the book-list tab.
        setupScrollAndTabs();

        loadUserInfo();
    }

    private int initialCode = 307;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadUserInfo();
        }
    };

    /**
     * The profile request is asynchronous. On success it stores the result and binds the UI; on
     * error it stops the spinner and shows the error text.
     */
    private void loadUserInfo() {
        RequestHelper.subscribe(ApiClient.createApi(PersonalApi.class).getPersonInfo(userId,userName), new ApiSubscriber<PersonInfoEntity>() {
            @Override
            public void onNext(PersonInfoEntity o) {
                personInfo = o;
                bindUserInfo();
            }

            @Override
            public void showError(String s) {
                ta_center_swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(TaCenterActivity.this, s);
            }
        });

        // The posts reload starts right away, in parallel with the profile request. The isAdded
        // check skips it on the first load, when the fragment does not yet exist, and while it is
        // not attached.
        if (postsFragment != null && postsFragment.isAdded()) {
            postsFragment.loadPosts();
        }
    }

    private void setupScrollAndTabs() {
        ta_center_scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.debug(scrollX + ":" + scrollY);
                // The fade spans the header height minus two toolbar heights. For example, a 600
                // px header with a 100 px toolbar gives fadeDistance 400.
                float fadeDistance = ta_head_ll.getHeight() - 2 * ta_top_layout.getHeight();
                if (scrollY >= 10) {
                    // setBackgroundColor installs a new, fully opaque background on every scroll
                    // event, so the alpha below must be applied after it to take effect.
                    ta_top_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    ta_top_username_tv.setVisibility(View.VISIBLE);
                } else {
                    // Near the top, the toolbar goes transparent and the username title is hidden.
                    ta_top_layout.setBackgroundResource(R.color.transparent);
                    ta_top_username_tv.setVisibility(View.GONE);
                }

                if (scrollY >= 10 && scrollY <= fadeDistance) {
                    // The alpha grows linearly with scroll and is capped at 255. With fadeDistance
                    // 400, scrollY 205 gives 205 / 390 × 255 ≈ 134, and scrollY 400 gives about
                    // 261, which is clamped to 255.
                    int alpha = Math.min(255, (int) (scrollY / (fadeDistance - 10) * (float) 255));
                    ta_top_layout.getBackground().setAlpha(alpha);
                    ta_top_layout.invalidate();
                } else if (scrollY > fadeDistance) {
                    ta_top_layout.getBackground().setAlpha(255);
                    ta_top_layout.invalidate();
                }
            }
        });

        fragmentManager = getSupportFragmentManager();
        // The book-list tab is selected by default before any data arrives.
        switchTab(0);
    }

    private void bindUserInfo() {
        // Reads personInfo.User and personInfo.Fans without null checks, so it is only called from
        // the success path of loadUserInfo.
        BitmapUtils.displayAvatar(ta_user_avatar_civ, personInfo.User.AvatarUrl);
        BitmapUtils.displayTransformedUserBg(ta_head_background_iv, personInfo.User.BackGroundUrl, new BlurTransformation(this, 60));
        user_vip_iv.setImageResource(UiUtils.getVipBigIconRes(personInfo.User.IsVip));
        ta_top_username_tv.setText(personInfo.User.NickName);
        ta_nameandsex_tv.setText(personInfo.User.NickName);
        // Sex 0 hides the icon. Any other value shows the icon that UiUtils maps it to.
        if (personInfo.User.Sex == 0) {
            ta_sex_iv.setVisibility(View.GONE);
        } else {
            ta_sex_iv.setVisibility(View.VISIBLE);
            ta_sex_iv.setImageResource(UiUtils.getSexIconRes(personInfo.User.Sex));
        }
        ta_level_iv.setImageResource(UiUtils.getLevelIconRes(personInfo.User.Level));
        ta_userid_tv.setText("" + personInfo.User.SaltId);
        ta_decs_tv.setText(TextUtils.isEmpty(personInfo.User.Sign) ? "该用户还没有设置签名" : personInfo.User.Sign);
        Drawable drawable = null;

        // Subscribe is read as two bits. Values 1 and 3 have the low bit set and show the followed
        // style; 0 and 2 show the add-friend style. Any other value leaves the button as it was.
        switch (personInfo.User.Subscribe) {
            case 0:
            case 2:
                ta_followstatus_tv.setText("");
                drawable = getResources().getDrawable(R.drawable.icon_person_add_friend);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its intrinsic minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ta_followstatus_tv.setCompoundDrawables(drawable, null, null, null);
                ta_followstatus_tv.setBackgroundResource(R.drawable.shape_ta_center_followstatus_u);
                ta_followstatus_tv.setPadding(DensityUtil.dpToPx(activity, 20.0F), 0, DensityUtil.dpToPx(activity, 20.0F), 0);
                break;
            case 1:
            case 3:
                ta_followstatus_tv.setText("");
                drawable = getResources().getDrawable(R.drawable.icon_person_over_friend);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ta_followstatus_tv.setCompoundDrawables(drawable, null, null, null);
                ta_followstatus_tv.setBackgroundResource(R.drawable.shape_ta_center_followstatus_n);
                ta_followstatus_tv.setPadding(DensityUtil.dpToPx(activity, 12.0F), 0, DensityUtil.dpToPx(activity, 10.0F), 0);
                break;
        }

        ta_article_num.setText("" + personInfo.User.BookTotalNum);
        ta_myfollow_num.setText("" + personInfo.User.SubscribeNum);
        ta_followme_num.setText("" + personInfo.User.FansNum);

        // The fan total is written even when the strip is then hidden because the fan list is null
        // or empty.
        ta_reward_coin_num_tv.setText(personInfo.Fans.Total + "");
        if (personInfo.Fans.Fans == null || personInfo.Fans.Fans.size() <= 0) {
            ta_reward_rl.setVisibility(View.GONE);
        } else {
            if (decorationPending) {  // Only add it once
                ta_reward_user_rv.addItemDecoration(new SpaceDecoration(14));
                decorationPending = false;
            }
            // Each bind installs a new adapter and layout manager built from the latest fan list.
            ta_reward_user_rv.setAdapter(new RewardUserAdapter(activity, personInfo.Fans.Fans));
            ta_reward_user_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            ta_reward_rl.setVisibility(View.VISIBLE);
        }

        // Runs after the data is known, because the book-list fragment is built from personInfo
        // and the posts fragment from the user id.
        showTabFragments();

        // Stops the spinner for both the initial load and pull-to-refresh.
        ta_center_swipeRefreshLayout.setRefreshing(false);
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_share_iv, R.id.toolbar_more_iv, R.id.ta_reward_rl, R.id.ta_booklist_layout,
            R.id.ta_dynamic_layout, R.id.ta_followstatus_tv, R.id.ta_top_layout, R.id.ta_followme_num})
    void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.toolbar_back_iv: {
                    finish();
                }
                break;
                case R.id.toolbar_share_iv: {
                    if (personInfo == null || personInfo.User == null) {
                        return;
                    }
                    // Two share-note requests run one after the other. Type 1's note becomes the
                    // share title, and the type 2 request starts only after type 1 succeeds. The
                    // share dialog opens only when both have returned.
                    RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(1, personInfo.User.UserId), new ActivitySubscriber<ShareNoteTag>(activity) {
                        @Override
                        public void onNext(final ShareNoteTag o) {
                            final String firstNote = o.Note;
                            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(2, personInfo.User.UserId), new ActivitySubscriber<ShareNoteTag>(activity) {
                                @Override
                                public void onNext(final ShareNoteTag o) {
                                    String title = firstNote;
                                    // The share body is built from the user's book count,
                                    // book-list count and fan count.
                                    String content = "" + personInfo.User.BookNum + "" + personInfo.User.BookListNum + "个书单，已收获" + personInfo.User.FansNum + "";
                                    String notes = o.Note;
                                    String cover = personInfo.User.AvatarUrl;
                                    String Url = personInfo.User.URL;
                                    ShareEntity shareEntity = new ShareEntity(1, 1, personInfo.User.UserId, title, content, notes, cover, Url);
                                    ShareDialogFragment.showDialog(getSupportFragmentManager(), shareEntity);
                                }
                            });

                        }
                    });
                }
                break;
                case R.id.toolbar_more_iv: {
                    if (personInfo == null || personInfo.User == null) {
                        return;
                    }
                    // The current Block value is passed along with the manager and a fixed tag.
                    TaCenterMoreFragment.showDialog(personInfo.User.Block, getSupportFragmentManager(), "taCenterMoreAlert");
                }
                break;
                case R.id.ta_reward_rl: {
                    if (personInfo == null || personInfo.User == null) {
                        return;
                    }
                    // This inner try prints and swallows an exception from opening the reward
                    // rank, for example when personInfo.Fans is null, so the outer handler never
                    // sees it.
                    try {
                        IntentRouter.openRewardRank(this, 2, personInfo.User.UserId, personInfo.Fans.Total);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.ta_booklist_layout: {
                    switchTab(0);
                }
                break;
                case R.id.ta_dynamic_layout: {
                    switchTab(1);
                }
                break;
                case R.id.ta_followstatus_tv: {
                    if (personInfo == null || personInfo.User == null) {
                        return;
                    }
                    // The button is not redrawn here. onUserRelationChangeMsg redraws it when a
                    // UserRelationEvent for this user arrives.
                    UserApi.toggleFollow(this,UiUtils.isOdd(personInfo.User.Subscribe),personInfo.User.UserId);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate, so the bus no longer delivers events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击更多选项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookOptionMsg(CodedTextEvent event) {
        if (personInfo == null || personInfo.User == null) {
            return;
        }
        // Code 1 opens a chat, code 2 opens the block dialog and code 3 opens the report screen.
        // Other codes are ignored.
        switch (event.code) {
            case 1:
                //是否关注并且相互关注
                if (personInfo.User.Subscribe == 3) {
                    IntentRouter.openChat(this, "", personInfo.User.UserId, personInfo.User.NickName, false);
                } else {
                    ToastUtils.showToast(activity, "你们没有相互关注，不可以聊天！");
                }
                break;
            case 2:
                showBlockDialog();
                break;
            case 3:
                IntentRouter.openReportComment(activity, personInfo.User.UserId);
                break;
        }
    }

    /**
     * 用户状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        LogUtils.debug("onUserRelationChangeMsg:" + event.toString());
        // Events for other users are ignored, as are events that arrive before the profile has
        // loaded.
        if (personInfo == null || personInfo.User == null || !personInfo.User.UserId.equals(event.userId)) {
            return;
        }
        if (event.followed) {
            // Following sets the low bit and leaves the other bit as it was. For example, 2
            // becomes 3 and 0 becomes 1.
            personInfo.User.Subscribe = personInfo.User.Subscribe | 1;
        } else {
            // Unfollowing keeps only bit 2. For example, 3 becomes 2 and 1 becomes 0.
            personInfo.User.Subscribe = personInfo.User.Subscribe & 2;
        }

        Drawable drawable = null;
        // Redraws the button with the same mapping bindUserInfo uses, based on the updated
        // Subscribe value.
        switch (personInfo.User.Subscribe) {
            case 0:
            case 2:
                ta_followstatus_tv.setText("");
                drawable = getResources().getDrawable(R.drawable.icon_person_add_friend);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ta_followstatus_tv.setCompoundDrawables(drawable, null, null, null);
                ta_followstatus_tv.setBackgroundResource(R.drawable.shape_ta_center_followstatus_u);
                ta_followstatus_tv.setPadding(DensityUtil.dpToPx(activity, 20.0F), 0, DensityUtil.dpToPx(activity, 20.0F), 0);
                break;
            case 1:
            case 3:
                ta_followstatus_tv.setText("");
                drawable = getResources().getDrawable(R.drawable.icon_person_over_friend);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ta_followstatus_tv.setCompoundDrawables(drawable, null, null, null);
                ta_followstatus_tv.setBackgroundResource(R.drawable.shape_ta_center_followstatus_n);
                ta_followstatus_tv.setPadding(DensityUtil.dpToPx(activity, 12.0F), 0, DensityUtil.dpToPx(activity, 10.0F), 0);
                break;
        }
    }

    /**
     * Maps ShareHelper's result codes (cancelled, failed, shared) to toasts on the main thread.
     * Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(activity, "");
                    break;
            }

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg shareMsg) {
        // The event's title must equal this class's name, so share requests meant for other
        // screens are left alone.
        if (getClass().getName().equals(shareMsg.title))
            shareHelper.handleShareRequest(shareMsg);
    }

    /**
     * The dialog's text depends on the current Block value. OK sends an unblock request when Block
     * is 1 and a block request otherwise.
     */
    public void showBlockDialog() {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {//取消拉黑
                if (personInfo.User.Block == 1) {
                    MemberApi.unblockUser(personInfo.User.UserId, new ActivitySubscriber<JsonNull>(TaCenterActivity.this) {
                        @Override
                        public void onNext(JsonNull o) {
                            ToastUtils.showToast(TaCenterActivity.this, "取消拉黑成功！");
                            // The local Block flag changes only after the server confirms, so a
                            // failed request leaves the next dialog offering the same action.
                            personInfo.User.Block = 0;
                        }
                    });
                } else {//拉黑
                    MemberApi.blockUser(personInfo.User.UserId, new ActivitySubscriber<JsonNull>(TaCenterActivity.this) {
                        @Override
                        public void onNext(JsonNull o) {
                            ToastUtils.showToast(TaCenterActivity.this, "");
                            personInfo.User.Block = 1;
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // Block == 1 selects the unblock wording. Any other value shows the block explanation.
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(""
                , personInfo.User.Block == 1 ? ""
                : "如果您觉得不喜欢对方或者其它原因，可以拉黑对方。\n对方将无法关注你（已关注的将被强行取消）\n亦无法对你的动态进行评论和转发，无法在你发表的作品下进行评论。"
                , personInfo.User.Block == 1 ? "" : "", "", R.drawable.shape_alert_dialog_download_btn_bg
                , Color.parseColor("#ffffff"), 0, 0, false), listener, getSupportFragmentManager(), "blockUserEntityAlert");
    }


    /**
     * Recolors the two tab titles, moves the underline and swaps which fragment container is
     * visible. A tab other than 0 or 1 leaves the UI unchanged but is still stored in currentTab.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case 0:
                ta_booklist_tv.setTextColor(Color.parseColor("#333333"));
                ta_booklist_line.setVisibility(View.VISIBLE);
                ta_dynamic_tv.setTextColor(Color.parseColor("#999999"));
                ta_dynamic_line.setVisibility(View.GONE);
                ta_booklist_fl.setVisibility(View.VISIBLE);
                ta_posts_fl.setVisibility(View.GONE);
                break;
            case 1:
                ta_booklist_tv.setTextColor(Color.parseColor("#999999"));
                ta_booklist_line.setVisibility(View.GONE);
                ta_dynamic_tv.setTextColor(Color.parseColor("#333333"));
                ta_dynamic_line.setVisibility(View.VISIBLE);
                ta_booklist_fl.setVisibility(View.GONE);
                ta_posts_fl.setVisibility(View.VISIBLE);
                break;
        }
        currentTab = tab;
    }

    private void showTabFragments() {
        // Fragment transactions are skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            // The posts fragment is only added once. The book-list fragment is replaced on every
            // bind so it gets the freshly loaded personInfo.
            if (postsFragment == null) {
                postsFragment = UserPostsFragmentNested.newInstance(personInfo.User.UserId);
                fragmentManager.beginTransaction().replace(R.id.ta_posts_fl, postsFragment).commit();
            }
            fragmentManager.beginTransaction().replace(R.id.ta_booklist_fl, TABookListFragment.newInstance(personInfo)).commit();
        }
    }


    /**
     * Fills the horizontal reward-fan strip, with one row per FansEntity in list order.
     */
    private class RewardUserAdapter extends BaseRcAdapter<FansEntity> {

        public RewardUserAdapter(Context context, List<FansEntity> data) {
            super(context, data);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new RewardUserViewHolder(parent);
        }

        public class RewardUserViewHolder extends BaseRcViewHolder<FansEntity> {
            public RewardUserViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bd_reward_user_item);
            }

            @Override
            public void bind(FansEntity entity, int position) {
                // The rank icon depends only on the row position, so the list order sets each
                // fan's rank badge.
                setImageRes(R.id.reward_user_rank_iv, UiUtils.getRewardRankIconRes(position));
                // entity.UserInfo is used without a check, so each fan entry needs its user info.
                BitmapUtils.displayAvatar((CircleImageView) findView(R.id.reward_user_avatar_civ), entity.UserInfo.AvatarUrlM);
            }
        }
    }
}
