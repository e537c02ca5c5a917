/*
 * Shows one shiritori story: a header fragment on top, an optional HeaderViewPager with a footer
 * fragment, and a bottom bar for joining the chain, favoriting and commenting. onCreate loads the
 * header fragment, and the rest of the screen is driven by EventBus messages from the fragments.
 * StoryDetailMsg sets storyDetail, FloorMsg sets lastFloor, and FloorWaitingMsg or
 * StoryPositionEvent set waitingFloor. refreshFooter then moves the header frame between the plain
 * container and the pager and adds or removes the footer fragment. The activity listens on
 * EventBus from onCreate until onDestroy.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.ui.widget.HeaderViewPager;
import com.selverio.base.ui.widget.ScrollableContainer;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.story.EmptyFloorEvent;
import com.selverio.galaxy.event.story.EmptyStoryEvent;
import com.selverio.galaxy.event.story.FloorMsg;
import com.selverio.galaxy.event.story.FloorWaitingMsg;
import com.selverio.galaxy.event.story.FooterVisibilityEvent;
import com.selverio.galaxy.event.story.ShowAddFooterMsg;
import com.selverio.galaxy.event.story.StoryDetailMsg;
import com.selverio.galaxy.event.story.StoryPositionEvent;
import com.selverio.galaxy.event.story.marker.MarkerEvent;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.shiritori.FloorJson;
import com.selverio.galaxy.http.json.shiritori.FloorWaitingJson;
import com.selverio.galaxy.http.json.shiritori.StoryDetailJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PageSelectListener so the footer fragment can report which page's scrollable view the
 * HeaderViewPager must follow.
 */
public class ShiritoriDetailActivity extends BaseActivity implements ShiritoriDetailFooterFragment.PageSelectListener {
    /**
     * Badge over the comment action that shows the comment count; it is created and attached in
     * onCreate through bindCommentBadge.
     */
    private BadgeView commentBadge;///评论徽章

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.st_detail_container_fl)
    FrameLayout st_detail_container_fl;
    @Bind(R.id.st_detail_header_fl)
    FrameLayout st_detail_header_fl;
    @Bind(R.id.st_detail_hvp)
    HeaderViewPager st_detail_hvp;
    @Bind(R.id.st_action_shiritori_tv)
    TextView st_action_shiritori_tv;
    @Bind(R.id.st_action_follow_tv)
    TextView st_action_follow_tv;
    @Bind(R.id.st_action_comment_tv)
    TextView st_action_comment_tv;
    /**
     * One handler serves all five ids, wired up by the ButterKnife binder.
     */
    @OnClick({R.id.toolbar_back_iv,R.id.toolbar_next_iv, R.id.st_action_shiritori_fl, R.id.st_action_follow_fl, R.id.st_action_comment_fl})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_iv:
                // storyDetail stays null until the first StoryDetailMsg, so the option, favorite
                // and comment actions do nothing before then.
                if (storyDetail != null) {
                    ShiritoriOptionDialogFragment.show(storyDetail.Story.UserId, storyId, storyDetail.ShareUrl, getSupportFragmentManager());
                }
                break;
            case R.id.st_action_shiritori_fl:
                scrollToShiritori();
                break;
            case R.id.st_action_follow_fl:
                if (null != storyDetail) {
                    // The current IsFavorited picks unfavorite or favorite, and the local flag and
                    // label change only after the request succeeds.
                    if (UiUtils.isTrue(storyDetail.IsFavorited)) {
                        StoryApi.unfavoriteStory(storyId, new ActivitySubscriber(activity) {
                            @Override
                            public void onNext(Object data) {
                                handleResult((JsonNull) data);
                            }

                            public void handleResult(JsonNull jn) {
                                ToastUtils.showToast(ShiritoriDetailActivity.this.activity, "取消收藏成功");
                                storyDetail.IsFavorited = 0;
                                updateFollowState();
                            }
                        });
                    } else {
                        StoryApi.favoriteStory(storyId, new ActivitySubscriber(activity) {
                            @Override
                            public void onNext(Object data) {
                                handleResult((JsonNull) data);
                            }

                            public void handleResult(JsonNull jn) {
                                ToastUtils.showToast(ShiritoriDetailActivity.this.activity, "收藏成功");
                                storyDetail.IsFavorited = 1;
                                updateFollowState();
                            }
                        });
                    }

                }
                break;
            case R.id.st_action_comment_fl:
                if (storyDetail != null) {
                    IntentRouter.openStoryCommentDetail(activity, storyId, "0", storyDetail.Story.Title);
                }
                break;
        }
    }

    /**
     * With no waiting floor it posts EmptyFloorEvent instead of scrolling. Otherwise it scrolls to
     * headerHeight short of the bottom; for example, maxY 1500 px with headerHeight 300 px scrolls
     * to 1200.
     */
    private void scrollToShiritori() {
        if (waitingFloor == null) {
            EventBus.getDefault().post(new EmptyFloorEvent());
        } else {
            st_detail_hvp.scrollTo(0, st_detail_hvp.getMaxY() - headerHeight);
        }
    }

    /**
     * A null value means no footer is shown; onFloorWaitingMsg can set or clear it, while
     * onStoryRefreshMsg only sets it.
     */
    private FloorWaitingJson waitingFloor;

    /**
     * Its content seeds the create screen in onCampaignMsg; the story's own content is used while
     * it is null.
     */
    private FloorJson lastFloor;///接龙的最后一层

    /**
     * Height in pixels of 100 dp, set in onCreate and used for both the scroll target and the
     * enable rule of the join button.
     */
    private int headerHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiritori_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // An empty id shows a toast and loads no header fragment.
        storyId = getIntent().getStringExtra("key_shiritori_id");
        if (!TextUtils.isEmpty(storyId)) {
            LogUtils.debug("mStoryId:" + storyId);
            loadStory();
        } else {
            ToastUtils.showToast(activity, "接龙Id无效");
        }

        bindCommentBadge();
        // Must be set before the scroll listener runs, since the listener compares against it.
        headerHeight = DensityUtil.dpToPx(activity, 100.0F);
        st_detail_hvp.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                LogUtils.debug("Y:" + currentY + "->maxY" + maxY);
                // The join button is enabled only while the pager is more than headerHeight above
                // its bottom. With maxY 1500 and headerHeight 300, currentY 1100 enables it and
                // 1250 disables it, and any maxY under 300 disables it outright.
                if (maxY < headerHeight) {
                    st_action_shiritori_tv.setEnabled(false);
                } else {
                    st_action_shiritori_tv.setEnabled(currentY < maxY - headerHeight);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampaignMsg(@NonNull EmptyStoryEvent emptyStoryEvent) {
        LogUtils.debug("onCampaignMsg:");
        if (null == storyDetail) return;
        // Opens the create screen seeded with the last floor's content, or the story's content
        // while no last floor has arrived; nothing happens before storyDetail is set.
        String content = lastFloor != null ? lastFloor.Content : storyDetail.Story.Content;
        IntentRouter.openSjlCommentCreate(activity, storyId, "", content);
    }

    private void bindCommentBadge() {
        commentBadge = createCommentBadge();
        commentBadge.setTargetView(st_action_comment_tv);
    }

    private BadgeView createCommentBadge() {
        BadgeView badge = new BadgeView(activity);
        // With hide-on-null the badge is hidden while no text has been set.
        badge.setHideOnNull(true);
        badge.setTextColor(getResources().getColor(R.color.bd_bottom_badge_tx_color));
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setBackground(10, getResources().getColor(android.R.color.white));
        badge.setBadgeGravity(Gravity.TOP | Gravity.CENTER);
        badge.setBadgeMargin(23, 6, 0, 0);
        return badge;
    }

    /**
     * refreshCounts and updateFollowState read it without their own null check, so it must be set
     * before they run.
     */
    private StoryDetailJson storyDetail;
    private String storyId;

    private void refreshCounts() {
        // The comment count goes through UiUtils.formatCompactCount before it reaches the badge.
        commentBadge.setText(UiUtils.formatCompactCount(storyDetail.NumComments));
        updateFollowState();
    }

    private void updateFollowState() {
        if (UiUtils.isTrue(storyDetail.IsFavorited)) {
            st_action_follow_tv.setSelected(true);
            st_action_follow_tv.setText("已收藏");
        } else {
            st_action_follow_tv.setSelected(false);
            st_action_follow_tv.setText("收藏");
        }
    }

    /**
     * 详情数据加载
     *
     * @param storyDetailMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryDetailMsg(@NonNull StoryDetailMsg storyDetailMsg) {
        // Any exception while reading the message is printed rather than thrown, so the event bus
        // carries on delivering.
        try {
            LogUtils.debug("onStoryDetailMsg:" + storyDetailMsg.storyDetailJson.Story.Title);
            storyDetail = storyDetailMsg.storyDetailJson;
            // The join button starts enabled only when the story has at least one page of floors.
            st_action_shiritori_tv.setEnabled(storyDetail.MaxPage > 0);
            toolbar_title_tv.setText(storyDetail.Story.Title);
            refreshCounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 最后一条内容改变
     *
     * @param floorJson
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLastFloorMsg(@NonNull FloorMsg floorJson) {
        LogUtils.debug("onLastFloorMsg:");
        lastFloor = floorJson.floorJson;
        refreshCounts();
    }

    /**
     * 底部编辑模块刷新（接龙）按钮
     *
     * @param floorWaitingMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloorWaitingMsg(@NonNull FloorWaitingMsg floorWaitingMsg) {
        try {
            LogUtils.debug("onFloorWaitingMsg:" + floorWaitingMsg);
            waitingFloor = floorWaitingMsg.floorWaitingJson;
            refreshFooter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑模块刷新
     *
     * @param storyPositionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryRefreshMsg(@NonNull StoryPositionEvent storyPositionEvent) {
        LogUtils.debug("onStoryRefreshMsg:");
        // Reuses the floor-detail request for page 1 and reads only WaittingFloor from the answer.
        // A failed request or a null WaittingFloor leaves the current footer as it is.
        StoryApi.getStoryFloorDetail(storyId, storyPositionEvent.storyId, 2, 1, new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                handleDetail((StoryDetailJson) data);
            }

            @Override
            public void showError(String str) {
            }

            public void handleDetail(StoryDetailJson detail) {
                if (null != detail && null != detail.WaittingFloor) {
                    waitingFloor = detail.WaittingFloor;
                    refreshFooter();
                }
            }
        });
    }

    /**
     * 接龙删除
     *
     * @param markerEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryDeleteMsg(@NonNull MarkerEvent markerEvent) {
        LogUtils.debug("onStoryDeleteMsg:" + markerEvent.marker);
        // Finishes the screen only when the marker matches this story's id.
        if (markerEvent.marker.equals(storyId)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryLocationMsg(@NonNull FooterVisibilityEvent footerVisibilityEvent) {
        try {
            LogUtils.debug("onStoryLocationMsg:" + footerVisibilityEvent.visible);
            // The footer's visibility alone enables or disables the join button here, overriding
            // the scroll rule until the next scroll.
            st_action_shiritori_tv.setEnabled(footerVisibilityEvent.visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStory() {
        // The pager stays hidden until a waiting floor arrives, and the header fragment replaces
        // whatever the header frame held.
        st_detail_hvp.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.st_detail_header_fl, ShiritoriDetailHeadFragment.newInstance(storyId)).commit();
    }

    private ShiritoriDetailFooterFragment footerFragment;

    private void refreshFooter() {
        // Tells listeners whether the add footer should show, which is true exactly when there is
        // no waiting floor.
        EventBus.getDefault().post(new ShowAddFooterMsg(waitingFloor == null));
        if (waitingFloor == null) {
            st_detail_hvp.setVisibility(View.GONE);
            st_detail_header_fl.removeView(st_detail_header_fl);
            // A view can have only one parent, so the header frame is removed from both possible
            // parents before being added as the first child of the plain container. The index
            // check skips the move when it is already there.
            if (st_detail_container_fl.getChildAt(0) != st_detail_header_fl) {
                st_detail_container_fl.removeView(st_detail_header_fl);
                st_detail_hvp.removeView(st_detail_header_fl);
                st_detail_container_fl.addView(st_detail_header_fl, 0);
            }
            if (footerFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(footerFragment).commit();
            }
        } else {
            st_detail_hvp.setVisibility(View.VISIBLE);
            st_detail_container_fl.removeView(st_detail_header_fl);
            // Same move in the other direction: the header frame becomes the pager's first child,
            // so it scrolls above the page content.
            if (st_detail_hvp.getChildAt(0) != st_detail_header_fl) {
                st_detail_container_fl.removeView(st_detail_header_fl);
                st_detail_hvp.removeView(st_detail_header_fl);
                st_detail_hvp.addView(st_detail_header_fl, 0);
            }
            // The footer fragment gets the story id through the waiting floor object it is created
            // with.
            waitingFloor.storyId = storyId;
            footerFragment = ShiritoriDetailFooterFragment.newInstance(waitingFloor);
            // replace rather than add, so repeated refreshes keep a single footer fragment; state loss
            // is allowed, as the answer may come while the entry box still covers this screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.st_detail_footer_fl, footerFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPageSelected(ScrollableContainer.ScrollableView scrollableView) {
        st_detail_hvp.setCurrentScrollableContainer(scrollableView);
    }
}
