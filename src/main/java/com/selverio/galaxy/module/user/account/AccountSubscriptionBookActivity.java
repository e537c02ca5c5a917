/*
 * Lists the user's book subscriptions page by page and lets the user cancel automatic subscription
 * for a book. Swipe refresh calls onRefresh and the adapter's loading footer calls onLoadMore;
 * both set pageIndex and call loadSubscriptions. The callback of loadSubscriptions either adds the
 * page to SubscriptionBookAdapter or rolls pageIndex back on error. Each row is bound by
 * SubscriptionBookViewHolder, which asks for confirmation before sending the cancel request and
 * then updates the row's entity in place.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookService;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.main.bookshelf.AlertDialogFragment;
import com.selverio.galaxy.module.user.entity.SubscriptionBookEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

public class AccountSubscriptionBookActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.account_subscription_books_erv)
    EasyRecyclerView subscription_books_erv;

    private LinearLayoutManager layoutManager;
    private SubscriptionBookAdapter adapter;
    /**
     * Number of the page last requested, set to 1 by each refresh; it is 0 only before the first
     * onRefresh.
     */
    private int pageIndex;
    private MemberLogic memberLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_subscription_book);
        ButterKnife.bind(this);
        memberLogic = new MemberLogic(this);
        initView();
    }

    private void initView() {
        mTitle.setText("我的订阅");
        next_tv.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        subscription_books_erv.setLayoutManager(layoutManager);
        initAdapter();
        // Runs after initAdapter because the load callbacks use adapter; this first refresh
        // fetches page 1.
        onRefresh();
    }
    private void loadSubscriptions() {
        // The page is captured when the request is made, so the response can be matched against
        // pageIndex when it arrives.
        final int requestPage = pageIndex;
        memberLogic.fetchSubscriptions(pageIndex, new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                // The untyped result is cast to the page type; a result of any other type would
                // throw ClassCastException here.
                handleSubscriptions((JsonArray<SubscriptionBookEntity>) result);
            }
            @Override
            public void showError(String msg) {
                ToastUtils.showToast(AccountSubscriptionBookActivity.this, msg);
                if (subscription_books_erv != null) {
                    subscription_books_erv.setRefreshing(false);
                }
                // pauseMore switches the footer to its error layout, whose retry button calls
                // resumeMore.
                adapter.pauseMore();
                // Undoing the increment means the next onLoadMore, which increments first, asks
                // for the failed page again. For example, a failure on page 3 leaves pageIndex at
                // 2, and the next load requests 3. Page 1 is left as is because onRefresh always
                // sets it.
                if (pageIndex != 1) {
                    pageIndex--;
                }
            }
            public void handleSubscriptions(JsonArray<SubscriptionBookEntity> result) {
                // A response for a page that a refresh has since replaced is dropped.
                if (requestPage != pageIndex) return;
                if (subscription_books_erv != null) {
                    subscription_books_erv.setRefreshing(false);
                }
                // A page 1 response replaces the list, so a refresh does not add duplicates; later
                // pages are appended after the current rows.
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.addAll(result);
                adapter.notifyDataSetChanged();
                // When the server flags the page as the last, stopMore replaces the loading footer
                // with the no-more footer.
                if (result != null && result.NoMore) {
                    adapter.stopMore();
                }
            }
        });
    }

    private void initAdapter() {
        // The null guard makes sure the adapter, its footers and listeners are set up only once.
        if (adapter == null) {
            adapter = new SubscriptionBookAdapter(this);
            subscription_books_erv.setAdapter(adapter);
            // Registers this activity as the listener the loading footer calls when the end of the
            // list is reached.
            adapter.setMore(R.layout.state_more_loading, this);
            adapter.setNoMore(R.layout.state_more_nomore);
            adapter.setError(R.layout.holder_connect_fail_nested_paging)
                    .findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts loading more after the error footer has been shown; pageIndex was
                    // already rolled back in showError.
                    adapter.resumeMore();
                }
            });
            subscription_books_erv.setRefreshListener(this);
            // Shown by the recycler view when the adapter holds no rows, for example after an
            // empty first page.
            subscription_books_erv.setEmptyView(createEmptyView());
        }
    }
    private class SubscriptionBookViewHolder extends BaseViewHolder<SubscriptionBookEntity> {
        public SubscriptionBookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_subscription_book);
        }
        @Override
        public void bind(final SubscriptionBookEntity entity, int position) {
            // A SeriesStatus of 1 reads as ongoing and any other value as finished. The status
            // button is visible only when Status is 2, and then it carries the cancel label.
            setText(R.id.subscription_book_name, entity.BookInfo.BookName)
                    .setText(R.id.subscription_book_status, entity.BookInfo.SeriesStatus == 1 ? "连载中" : "已完结")
                    .setText(R.id.subscription_chapter_num, "订阅章节:" + entity.TotalBuyNum)
                    .setText(R.id.subscription_coin,entity.TotalBuyCoin + "银河币")
                    .setText(R.id.subscription_time,entity.CreateTime)
                    .setText(R.id.subscription_status,entity.Status == 2 ? "取消自动订阅" : "订阅")
                    .setVisible(R.id.subscription_status,entity.Status == 2)
                    .loadCover(R.id.subscription_book_cover,entity.BookInfo.CoverUrlM);
            setBookDetailAction(R.id.subscription_book_layout,""+entity.BookInfo.BookId);
            setClickAction(R.id.subscription_status, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click does nothing unless the entity this row was bound to still has
                    // Status 2.
                    if(entity.Status != 2) return;
                    AlertDialogFragment.OnDialogActionListener dialogActionListener = new AlertDialogFragment.OnDialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // On confirm, cancelSubscription is sent with the book id as a string;
                            // nothing changes locally until the request succeeds.
                            RequestHelper.subscribe(ApiClient.createApi(BookService.class).cancelSubscription(""+entity.BookInfo.BookId),new ApiSubscriber(){
                                @Override
                                public void onNext(Object result) {
                                    handleUnsubscribed((JsonNull) result);
                                }
                                @Override
                                public void showError(String msg) {
                                    ToastUtils.showToast(AccountSubscriptionBookActivity.this.activity,msg);
                                }
                                public void handleUnsubscribed(JsonNull result){
                                    // Setting Status to -1 and refreshing the adapter rebinds the
                                    // row, and the status button is hidden because Status is no
                                    // longer 2.
                                    entity.Status = -1;
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    // The dialog is shown through the activity's fragment manager under the tag
                    // "deleteAlert", with the book name in its message.
                    AlertDialogFragment
                            .showAlert(new AlertDialogFragment.DialogInfoEntity("取消订阅", "是否取消订阅"+ entity.BookInfo.BookName + "?", "是", R.drawable.shape_alert_dialog_delete_btn_bg),
                                    dialogActionListener, getSupportFragmentManager(),"deleteAlert");
                }
            });

        }
    }
    private class SubscriptionBookAdapter extends BaseRcAdapter<SubscriptionBookEntity> {

        public SubscriptionBookAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubscriptionBookViewHolder(parent);
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        // Only the back icon is bound to this method, and it closes the screen.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it; showError undoes this on failure.
        pageIndex++;
        loadSubscriptions();
    }
    @Override
    public void onRefresh() {
        // pageIndex is reset to 1, so the response clears the list, and any response still pending
        // for a later page is dropped because its captured page no longer matches.
        if (subscription_books_erv != null) {
            subscription_books_erv.setRefreshing(true);
        }
        pageIndex = 1;
        loadSubscriptions();
    }
    public View createEmptyView() {
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, null);
        ((ImageView) emptyView.findViewById(R.id.holder_img_iv)).setImageResource(R.drawable.empty_book);
        ((TextView) emptyView.findViewById(R.id.holder_tip_tv)).setText("还没有订阅");
        return emptyView;
    }

}
