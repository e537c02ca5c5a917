/*
 * Shows one topic with a header card and two tabs, shares and replies. onCreate registers for
 * EventBus events, reads the topic id and fetches the detail. When a PostsJson arrives it is
 * stored in post, the content area is shown, the header view holder is built, and the pager is set
 * up with the counts in the tab titles. Until that response, post and pagerAdapter are null, so
 * the click and event handlers either check post or catch the exception. Later events add to the
 * share or reply count in a tab title, or confirm and run a topic deletion.
 */
package com.selverio.galaxy.module.posts.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.ui.widget.HeaderViewPager;
import com.selverio.base.ui.widget.ScrollableContainer;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.event.account.LoginEvent;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.event.account.TokenEvent;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.posts.TopicOptionDialogFragment;
import com.selverio.galaxy.module.posts.adapter.PostsViewHolder;
import com.selverio.galaxy.module.posts.adapter.QuoteBottomlessViewHolder;
import com.selverio.galaxy.module.posts.adapter.TopicBottomlessViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailActivity extends BaseActivity {

    @Bind(R.id.topic_content_fl)
    View topic_content_fl;
    @Bind(R.id.topic_detail_hvp)
    HeaderViewPager topic_detail_hvp;
    @Bind(R.id.topic_detail_header_fl)
    FrameLayout topic_detail_header_fl;
    @Bind(R.id.topic_detail_psts)
    PagerSlidingTabStrip topic_detail_psts;
    @Bind(R.id.topic_detail_vp)
    ViewPager topic_detail_vp;

    private String topicId;

    /**
     * Set only by a successful detail response; the event handlers increment its ShareNum and
     * ReplyNum in place.
     */
    private PostsJson post;

    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Indexed like the pager: 0 is the share fragment and 1 the reply fragment. The page-change
     * listener uses the page position to pick the header's scroll target from this list.
     */
    private List<ScrollableContainer.ScrollableView> scrollContainers = new ArrayList<>();

    /**
     * Serves a fixed set of fragments. getCount comes from titles, so titles and fragments must
     * have the same length.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private String titles[];

        private Fragment[] fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, Context context, String titles[], Fragment[] fragments) {
            super(fm);
            this.context = context;
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * Writes into the titles array passed to the constructor; the tab strip shows the new text
         * only after notifyDataSetChanged.
         */
        public void setPageTitle(int position, String title) {
            this.titles[position] = title;
        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.toolbar_next2_iv, R.id.ps_action_forward_num_fl, R.id.ps_action_reply_num_fl})
    public void onClick(View view) {
        // Exceptions from any branch are printed rather than propagated, so a failing action
        // leaves the screen open.
        try {
            switch (view.getId()) {
                case R.id.toolbar_back_iv:
                    finish();
                    break;
                case R.id.toolbar_next_tv:
                    // post is null until the detail response arrives, so these actions do nothing
                    // before then.
                    if (post != null) {
                        IntentRouter.openTaCenterById(activity, post.UserId);
                        AnalyticsHelper.recordEvent(activity,"id_posts_detail_landlord_click");
                    }
                    break;
                case R.id.ps_action_forward_num_fl:
                    if (post != null) {
                        IntentRouter.openForwardTopic(activity, post);
                        AnalyticsHelper.recordEvent(activity,"id_posts_detail_forward_click");
                    }
                    break;
                case R.id.ps_action_reply_num_fl:
                    if (post != null) {
                        // The reply screen needs only topicId, but this still waits for post, so
                        // replies can start only once the topic has loaded.
                        IntentRouter.openSendReply(activity, topicId);
                        AnalyticsHelper.recordEvent(activity,"id_posts_detail_comment_click");
                    }
                    break;
                case R.id.toolbar_next2_iv:
                    AnalyticsHelper.recordEvent(activity,"id_posts_detail_more_click");
                    // There is no null check here. If post is still null, the field access throws,
                    // the inner catch prints the error, and no dialog appears.
                    try {
                        // A post whose Flag_Delete is true opens the options with its TopicId and
                        // no user id; otherwise the options get its UserId and no topic id.
                        if (UiUtils.isTrue(post.Flag_Delete)) {
                            TopicOptionDialogFragment.showDialog(null,post.TopicId,getSupportFragmentManager());
                        } else {
                            TopicOptionDialogFragment.showDialog(post.UserId,null,getSupportFragmentManager());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        // Registered before the request so events can arrive while loading; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        topicId = intent.getStringExtra("key_topic_id");
        // With a missing or empty id no request is made, and the content area keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(topicId)) {
            LogUtils.debug("TopicId:" + topicId);
            TopicApi.getTopicDetail(topicId, new ActivitySubscriber(activity) {
                @Override
                public void onNext(Object o) {
                    handleResult((PostsJson) o);
                }

                public void handleResult(PostsJson postsJson) {
                    if (postsJson == null) {
                        showError("数据错误");
                    } else {
                        post = postsJson;

                        // The content area is made visible only here, once the data exists.
                        topic_content_fl.setVisibility(View.VISIBLE);
                        addHeaderView();

                        setupPager();

                    }
                }
            });
        }

    }

    private void addHeaderView() {
        if (post != null) {
            PostsViewHolder viewHolder;
            // Type 2 uses the quote holder and every other type uses the topic holder. Either one
            // is created against the header frame and bound at position 0, and its root view is
            // added to that frame.
            if (post.Type == 2) {
                viewHolder = new QuoteBottomlessViewHolder(topic_detail_header_fl);
            } else {
                viewHolder = new TopicBottomlessViewHolder(topic_detail_header_fl);
            }
            viewHolder.bind(post, 0);
            View view = viewHolder.getRootView();
            topic_detail_header_fl.addView(view);
        }
    }

    private void setupPager() {
        // The tab titles carry the counts by formatting ShareNum and ReplyNum; the event handlers
        // rebuild these strings when a count changes.
        String[] titles = {UiUtils.getFormattedString(activity, R.string.topic_forward_num_format,post.ShareNum),
                UiUtils.getFormattedString(activity, R.string.topic_comment_num_format, post.ReplyNum)};
        // Reuses fragments the fragment manager restored with saved state, so the header tracks
        // the fragments the adapter actually shows.
        TopicShareFragment topicShareFragment = (TopicShareFragment) findPagerFragment(0);
        if (topicShareFragment == null) {
            topicShareFragment = TopicShareFragment.newInstance(topicId);
        }
        TopicReplyFragment topicReplyFragment = (TopicReplyFragment) findPagerFragment(1);
        if (topicReplyFragment == null) {
            topicReplyFragment = TopicReplyFragment.newInstance(topicId);
        }
        Fragment[] fragments = {topicShareFragment, topicReplyFragment};

        // Cleared first so the list stays at two entries, matching pages 0 and 1.
        scrollContainers.clear();
        scrollContainers.add(topicShareFragment);
        scrollContainers.add(topicReplyFragment);

        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), activity, titles,
                fragments);
        topic_detail_vp.setAdapter(pagerAdapter);
        topic_detail_psts.setViewPager(topic_detail_vp);
        // At first the header scrolls with the share tab; the listener below follows later page
        // changes.
        topic_detail_hvp.setCurrentScrollableContainer(scrollContainers.get(0));
        topic_detail_psts.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                topic_detail_hvp.setCurrentScrollableContainer(scrollContainers.get(position));
            }
        });
        // Opens on the replies tab. Because the listener is already set, this change from page 0
        // to 1 also points the header at the reply fragment.
        topic_detail_vp.setCurrentItem(1);
    }

    private Fragment findPagerFragment(int position) {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the
        // ViewPager id and the item id, which defaults to the position. Looking up that tag finds
        // a fragment restored from saved state, or returns null if there is none.
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + topic_detail_vp.getId() + ":" + position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicMsg(final EmptyLoginEvent event) {
        if (event != null) {
            LogUtils.debug("onSendTopicMsg");
            try {
                // Each event adds one share, so 4 becomes 5, and tab 0's title is rebuilt. If the
                // event arrives before loading, post is null and the catch prints the error.
                ++post.ShareNum;
                String title = UiUtils.getFormattedString(activity, R.string.topic_forward_num_format,
                        post.ShareNum);
                pagerAdapter.setPageTitle(0, title);
                topic_detail_psts.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicCommentMsg(final NicknameEvent event) {
        if (event != null && topicId.equals(event.nickname)) { // a reply to this post (it carries the post's id)
            LogUtils.debug("onSendTopicCommentMsg:" + event.nickname);
            try {
                // Adds one reply to the count and rebuilds tab 1's title; invalidate forces the
                // strip to redraw it.
                ++post.ReplyNum;
                String title = UiUtils.getFormattedString(activity, R.string.topic_comment_num_format,
                        post.ReplyNum);
                pagerAdapter.setPageTitle(1, title);
                topic_detail_psts.notifyDataSetChanged();
                topic_detail_psts.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTopicInDetailMsg(final TokenEvent event) {
        if (event != null) {
            LogUtils.debug("onDeleteTopicInDetailMsg:" + event);
            // Asks for confirmation first; the event's token is the value deleteTopic receives.
            NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "确定删除这条动态么?", "确定", "取消",
                            R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false),
                        new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                                TopicApi.deleteTopic(event.token,new ActivitySubscriber(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        handleResult((JsonNull) o);
                                    }

                                    public void handleResult(JsonNull jsonNull) {
                                        ToastUtils.showToast(activity,"删除话题成功");
                                        // After a successful delete, a LoginEvent carrying this
                                        // topic id and true is posted, and then the screen closes.
                                        EventBus.getDefault().post(
                                                new LoginEvent(topicId, true)
                                        );
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                            }
                        },getSupportFragmentManager() , "delete");
        }
    }

}
