/*
 * Lists friends' favorited books page by page. Each row shows a friend's avatar, nickname and time
 * with a book cover and title; tapping the avatar opens the friend's page and tapping the cover
 * opens the book detail. onCreate binds views, and initView sets up the list and requests page 1.
 * Scrolling to the end calls onLoadMore, while pull to refresh and a tap on the error view call
 * onRefresh; both go through loadPage. The subscriber in loadPage either fills the adapter or, on
 * failure, rolls back mPage, which tracks the page last requested.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.json.HuDong_CollectListJson;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 好友收藏动态列表
 */
public class HuDong_CollectListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_reward_record_tv)
    TextView mTextRight;
    @Bind(R.id.erv)
    EasyRecyclerView subscription_books_erv;

    private LinearLayoutManager mLayoutManager;
    private CollectAdapter mAdapter;

    @OnClick({R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_hudong_collect_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("好友收藏动态");
        mTextRight.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        subscription_books_erv.setLayoutManager(mLayoutManager);
        // The null check means the adapter and its load-more, no-more and error views are set up
        // only once, even if initView runs again.
        if (mAdapter == null) {
            mAdapter = new CollectAdapter(this);
            subscription_books_erv.setAdapter(mAdapter);
            // Registers this activity as the load-more listener, which is where onLoadMore calls
            // come from.
            mAdapter.setMore(R.layout.state_more_loading, this);
            mAdapter.setNoMore(R.layout.state_more_nomore);
            // Tapping the error view restarts from page 1 rather than retrying only the failed
            // page, so the list is replaced when that page arrives.
            mAdapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
            subscription_books_erv.setRefreshListener(this);
            mAdapter.stopMore();
        }
        // Resets the counter so the paging state matches the first request.
        mPage = 1;
        loadPage(1);
    }

    /**
     * Page most recently requested. It starts at 1, grows by one on each load more, and falls back
     * by one when a later page fails.
     */
    private int mPage = 1;

    /**
     * page is captured for each request, so onPageLoaded clears the list only for a page 1
     * request, whatever mPage holds when the response arrives.
     */
    private void loadPage(final int page) {
        ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onNext(Object result) {
                // The result is cast to JsonArray, so a result of any other type throws here.
                onPageLoaded((JsonArray) result);
            }

            @Override
            public void showError(String error) {
                // The toast gets this activity as its context.
                ToastUtils.showToast(HuDong_CollectListActivity.this, error);
                // Example: pages 1 and 2 are loaded, load more asks for 3 and it fails. mPage
                // drops from 3 back to 2 and pauseMore is called, so the next load more asks for
                // page 3 again. A failed page 1 leaves mPage at 1.
                if (mPage != 1) {
                    mPage--;
                    mAdapter.pauseMore();
                }
                // Stops the pull to refresh spinner after a failure.
                subscription_books_erv.setRefreshing(false);
            }

            public void onPageLoaded(JsonArray<HuDong_CollectListJson> jsonArray) {
                // A page 1 response replaces the list, which keeps a refresh from duplicating
                // rows; later pages are appended.
                if (page == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(jsonArray);
            }
        };
        // Results reach this class only through the subscriber's onNext and showError.
        GalaxyApi.loadFriendFavorites(page, subscriber);
    }

    @Override
    public void onLoadMore() {
        // mPage is increased before loading, so it already holds the page in flight; showError
        // relies on this to undo the increase.
        mPage += 1;
        loadPage(mPage);
    }

    @Override
    public void onRefresh() {
        // Restarting at 1 makes onPageLoaded clear the adapter before adding the new rows.
        mPage = 1;
        loadPage(mPage);
    }

    private class CollectViewHolder extends BaseViewHolder<HuDong_CollectListJson> {

        public CollectViewHolder(ViewGroup parent) {
            super(parent, R.layout.friend_hudong_collect_adapter);
        }

        /**
         * Assumes item.Book is non-null, because its name, cover and id are read directly.
         */
        @Override
        public void bind(final HuDong_CollectListJson item, int position) {
            //用户昵称
            setText(R.id.collect_nickname_txt, item.NickName)
                    //添加时间
                    .setText(R.id.collect_time_txt, item.AddTime)
                    //书名
                    .setText(R.id.collect_bookname_tx, "《" + item.Book.BookName + "》");
            //用户头像
            BitmapUtils.displayAvatar((CircleImageView) findView(R.id.collect_head_img), item.Avatar);
            //书封面
            BitmapUtils.displayCover((ImageView) findView(R.id.collect_bookcover_img), item.Book.Cover);
            //头像点击操作
            setClickAction(R.id.collect_head_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final and captured by the listener, so a tap uses the user id of the
                    // row as last bound.
                    IntentRouter.openTaCenterById(context, item.UserId);
                }
            });
            //书籍点击操作
            setClickAction(R.id.collect_bookcover_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen of the favorited book by its id.
                    IntentRouter.openBookDetail(context, item.Book.Id);
                }
            });
        }
    }

    /**
     * Every item uses CollectViewHolder, because viewType is ignored when creating holders.
     */
    private class CollectAdapter extends BaseRcAdapter<HuDong_CollectListJson> {

        public CollectAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollectViewHolder(parent);
        }
    }
}
