/*
 * Shows the current user's fans in a paged list with pull-to-refresh. onRefresh() resets page to 1
 * and onLoadMore() increments it, and both then call loadFans(). loadFans() asks
 * MemberLogic.fetchFollowers for that page and passes a new FansListCallback, which records the
 * page number when it is created. The callback clears the adapter for page 1, appends the results,
 * and stops load-more when the response reports NoMore; on error it shows a toast and steps page
 * back. Follow-state changes arrive through EventBus on the main thread and update or remove the
 * matching entry in place.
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
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.adapter.MyFansAdapter;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the current user's fans with paging. It implements RecyclerArrayAdapter.OnLoadMoreListener so that onLoadMore() runs
 * when the list needs the next page.
 */
public class MyFansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * The generated MyFansActivity$$ViewBinder assigns these fields during ButterKnife.bind(this),
     * so they cannot be private.
     */
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.my_following_num)
    TextView my_following_num;

    @Bind(R.id.my_following_rv)
    EasyRecyclerView my_following_rv;
    
    private MemberLogic memberLogic;
    private MyFansAdapter fansAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The 1-based page being requested: reset to 1 on refresh, incremented in onLoadMore(), and stepped
     * back on error.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_following);
        ButterKnife.bind(this);
        // Created before initViews(), because the first onRefresh() inside initViews() already
        // calls loadFans().
        memberLogic = new MemberLogic(this);
        // Registers with EventBus for follow-state changes; unregistered in onDestroy().
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText("我的粉丝");
        next_tv.setVisibility(View.GONE);
        // Reads the count the caller passed under MyFansNum, and shows 0 when the extra is absent.
        my_following_num.setText("关注" + getIntent().getIntExtra("MyFansNum", 0));
        initRecyclerView();
    }

    /**
     * The ViewBinder's debounced listener calls this method. Only the back arrow is handled, and
     * it closes the screen.
     */
    @OnClick({ R.id.toolbar_back_iv })
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        my_following_rv.setLayoutManager(layoutManager);
        // The adapter is built only once. Only that first call sets up the footers, listeners and
        // empty view and starts the first load.
        if (fansAdapter == null) {
            fansAdapter = new MyFansAdapter(activity);
            my_following_rv.setAdapter(fansAdapter);
            // Sets the load-more footer; this activity receives onLoadMore() to fetch the next page.
            fansAdapter.setMore(R.layout.state_more_loading, this);
            // This footer appears once stopMore() has been called for the last page.
            fansAdapter.setNoMore(R.layout.state_more_nomore);
            // The retry button reloads the list from page 1.
            fansAdapter.setError(R.layout.holder_connect_fail_nested_paging).findViewById(R.id.holder_refresh_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefresh();
                        }
                    });
            // A pull-to-refresh gesture calls onRefresh(), which restarts the list from page 1.
            my_following_rv.setRefreshListener(this);
            my_following_rv.setEmptyView(createEmptyView());
            // Starts the initial load of page 1.
            onRefresh();
        }
    }

    /**
     * 关注信息发生了变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        LogUtils.debug("onUserRelationChangeMsg:" + event.toString());
        for (FollowUserEntity fansEntity : fansAdapter.getAllData()) {
            if (fansEntity.UserId.equals(event.userId)) {
                // Bit 0x01 of FollowFlag marks this fan as followed. A follow sets that bit, e.g.
                // 2 becomes 3 and 0 becomes 1. An unfollow keeps only bit 0x02, e.g. 3 becomes 2
                // and 1 becomes 0.
                if (event.followed) {
                    fansEntity.FollowFlag = fansEntity.FollowFlag | 0x01;
                } else {
                    fansEntity.FollowFlag = fansEntity.FollowFlag & 0x02;
                }
                if (fansAdapter != null) {
                    //在全体列表中
                    if (fansAdapter.getAllData()!=null && fansAdapter.getAllData().contains(fansEntity)) {
                        // An entry whose flag ends at 0 or 1, meaning bit 0x02 is clear, is
                        // removed from the list. For example, a flag of 0 that is followed becomes
                        // 1 and is removed, while 2 becomes 3 and stays.
                        if (fansEntity.FollowFlag == 0 || fansEntity.FollowFlag == 1) {
                            fansAdapter.remove(fansEntity);
                        }
                    }
                    fansAdapter.notifyDataSetChanged();
                }
                // Only the first entry whose UserId matches is handled, and the loop exits right
                // after any removal.
                break;
            }
        }

    }



    private void loadFans() {
        // Uses the current page. The FansListCallback created here records that value as its own
        // requestPage.
        memberLogic.fetchFollowers(page, new FansListCallback());
    }

    public View createEmptyView() {
        // Inflated without a parent, then handed to the recycler view as the view it shows when
        // the list is empty.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.holder_img_iv);
        TextView textView = (TextView) emptyView.findViewById(R.id.holder_tip_tv);
        imageView.setImageResource(R.drawable.empty_friend);
        textView.setText(R.string.empty_tip_empty_fans);
        return emptyView;
    }

    public class FansListCallback extends ApiSubscriber {
        /**
         * Set when the callback is constructed, that is when loadFans() runs, so a later response
         * can be checked against the page that is now current.
         */
        private final int requestPage = page;

        @Override
        public void onNext(Object o) {
            // Only the JsonArray part of this cast is checked at runtime. The element type is not
            // checked.
            onFansLoaded((JsonArray<FollowUserEntity>) o);
        }

        @Override
        public void showError(String msg) {
            ToastUtils.showToast(MyFansActivity.this, msg);
            if (my_following_rv != null) {
                my_following_rv.setRefreshing(false);
            }
            // Pauses load-more; the error footer set in initRecyclerView() offers the retry. The
            // step back below makes the next onLoadMore() ask for the failed page again, e.g. page
            // goes from 3 back to 2 and then up to 3.
            fansAdapter.pauseMore();
            // Rolls back the increment made in onLoadMore() so that retrying fetches the same page; page 1
            // stays at 1.
            if (page != 1) {
                //页数-1
                page--;
            }
        }

        public void onFansLoaded(JsonArray<FollowUserEntity> friends) {
            LogUtils.debug("NoMore:" + friends.NoMore);
            // Drops stale responses. Example: a page 3 request is still in flight when the user
            // pulls to refresh, so page becomes 1. The late page 3 result has requestPage 3, which
            // is not 1, so it is ignored.
            if (requestPage != page) {
                return;
            }
            if (my_following_rv != null) {
                my_following_rv.setRefreshing(false);
            }
            //刷新
            if (page == 1) {
                // A page 1 response replaces the list instead of being appended to it.
                fansAdapter.clear();
            }
            fansAdapter.addAll(friends);
            fansAdapter.notifyDataSetChanged();
            //没有更多数据时停止加载
            if (friends != null && friends.NoMore) {
                // Shows the no-more footer, so onLoadMore() is not called again until the next
                // refresh.
                fansAdapter.stopMore();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (my_following_rv != null) {
            my_following_rv.setRefreshing(true);
        }
        // 重置起始页
        page = 1;
        loadFans();
    }

    @Override
    public void onLoadMore() {
        // Increments page before loading; showError() undoes the step if the request fails.
        page++;
        loadFans();
    }

    @Override
    protected void onDestroy() {
        // Matches the register() call in onCreate, so the destroyed activity stops receiving
        // UserRelationEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
