/*
 * Shows the accounts the user follows as a paged list with pull-to-refresh and load-more. onCreate
 * binds views, creates MemberLogic, registers for EventBus events and starts the first refresh
 * through initView. The page field is shared state: onRefresh sets it to 1 and onLoadMore
 * increments it. Each FollowingSubscriber captures the value when loadData creates it, ignores
 * results that no longer match, and steps page back after a failure. UserRelationEvent posts
 * update follow flags in place and remove users who are no longer followed.
 */
package com.selverio.galaxy.module.user.fans_and_following;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.adapter.MyFansAdapter;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFollowingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.my_following_num)
    TextView my_following_num;
    @Bind(R.id.my_following_rv)
    EasyRecyclerView my_following_rv;
    private MyFansAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page most recently requested; 1 means the first page, whose result replaces the whole list.
     */
    private int page;
    private MemberLogic memberLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_following);
        ButterKnife.bind(this);
        memberLogic = new MemberLogic(this);
        // From here on onUserRelationChangeMsg receives events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mTitle.setText("我的关注");
        next_tv.setVisibility(View.GONE);
        // The count comes from the "MyFollowNum" extra, defaulting to 0, so 5 shows "关注5". It is
        // not recomputed when the list changes.
        my_following_num.setText("关注"+ getIntent().getIntExtra("MyFollowNum",0));
        initRecyclerView();
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        my_following_rv.setLayoutManager(layoutManager);
        // Because of this null check, adapter setup and the initial load run only once per
        // instance.
        if (adapter == null) {
            adapter = new MyFansAdapter(activity);
            my_following_rv.setAdapter(adapter);
            // Registers this activity as the load-more listener behind the loading footer; the
            // no-more footer appears after stopMore.
            adapter.setMore(R.layout.state_more_loading, this);
            adapter.setNoMore(R.layout.state_more_nomore);
            // setError returns the inflated error footer, so its retry text view can be found and
            // wired directly.
            adapter.setError(R.layout.holder_connect_fail_nested_paging)
                    .findViewById(R.id.holder_refresh_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry from the error footer shows the refresh spinner and reloads
                            // the list from page 1.
                            onRefresh();
                        }
                    });
            my_following_rv.setRefreshListener(this);
            my_following_rv.setEmptyView(createEmptyView());
            // First load. It goes through onRefresh so that page is 1 and the spinner shows.
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent userRelationEvent) {
        LogUtils.debug("onUserRelationChangeMsg:"+ userRelationEvent.toString());
        // Finds the first entry whose UserId matches the event, handles it, and stops at the break
        // below.
        for (FollowUserEntity followUserEntity : adapter.getAllData()) {
            if(!followUserEntity.UserId.equals(userRelationEvent.userId)){
                continue;
            }
            if (userRelationEvent.followed){
                // FollowFlag is used as a bit field, and bit 1 means followed: 2 becomes 3, 0
                // becomes 1.
                followUserEntity.FollowFlag |= 1;
            } else {
                // Keeps only bit 2, so bit 1 is cleared: 3 becomes 2 and 1 becomes 0. Both results
                // trigger removal below.
                followUserEntity.FollowFlag &= 2;
            }
            if (adapter != null) {
                if (adapter.getAllData() != null && adapter.getAllData().contains(followUserEntity)) {
                    // without the follow bit the user no longer belongs in this list
                    if (followUserEntity.FollowFlag == 0 || followUserEntity.FollowFlag == 2) {
                        adapter.remove(followUserEntity);
                    }
                }
                // Refreshes every row, because an entry may have been removed or may just have a
                // changed flag.
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    ////////////////////////////////////获取关注列表//////////////////////////////////////////////////

    private void loadData() {
        // A fresh subscriber per request, so each one snapshots the page value set just before
        // this call.
        memberLogic.fetchFollowing(page, new FollowingSubscriber());
    }

    public class FollowingSubscriber extends ApiSubscriber {
        /**
         * Snapshot of page at construction. handleResult compares it with the current page to drop
         * late responses.
         */
        private final int requestPage = page;

        @Override
        public void onNext(Object entity) {
            // Assumes MemberLogic delivers a JsonArray of FollowUserEntity for this request.
            handleResult((JsonArray<FollowUserEntity>) entity);
        }

        @Override
        public void showError(String errorMsg) {
            ToastUtils.showToast(MyFollowingActivity.this, errorMsg);
            if (my_following_rv != null) {
                my_following_rv.setRefreshing(false);
            }
            // Pauses load-more so it does not fire again right after the failure.
            adapter.pauseMore();
            // Rolls back the increment from onLoadMore: a failed page 3 leaves page at 2, so the
            // next load-more asks for 3 again. Page 1 is never decremented.
            if (page != 1) {
                page--;
            }
        }

        public void handleResult(JsonArray<FollowUserEntity> entity) {
            LogUtils.debug("NoMore:" + entity.NoMore);
            // Drops stale results. If the user refreshes while page 3 is pending, page becomes 1
            // and the page-3 result (requestPage 3) is ignored.
            if (requestPage != page) {
                return;
            }
            if (my_following_rv != null) {
                my_following_rv.setRefreshing(false);
            }
            // The first page replaces the list; later pages append to it.
            if (page == 1) {
                adapter.clear();
            }
            adapter.addAll(entity);
            adapter.notifyDataSetChanged();
            if (entity != null) {
                // When the server reports no further pages, stopMore swaps in the no-more footer
                // and load-more stops firing.
                if (entity.NoMore) {
                    adapter.stopMore();
                }
            }
        }
    }

    ////////////////////////////////////获取关注列表//////////////////////////////////////////////////

    public View createEmptyView() {
        // Inflated without a parent because the list view places it; it shows when the adapter has
        // no items.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, null);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.holder_img_iv);
        TextView emptyTip = (TextView) emptyView.findViewById(R.id.holder_tip_tv);
        emptyImage.setImageResource(R.drawable.empty_friend);
        emptyTip.setText(R.string.empty_tip_empty_follow);
        return emptyView;
    }

    ////////////////////////////////////下拉加载，上拉加载//////////////////////////////////////////////

    /**
     * 下拉加载
     */
    @Override
    public void onRefresh() {
        if (my_following_rv != null) {
            my_following_rv.setRefreshing(true);
        }
        // Set before loadData so that the new subscriber captures page 1.
        this.page = 1;
        loadData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Incremented before loading so the subscriber captures the new page. showError undoes
        // this on failure.
        this.page++;
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is torn down, so later events do not reach this
        // destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
