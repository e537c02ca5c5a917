/*
 * Shows a paged list of ConsumeEntity records fetched through MemberLogic, each row colored and
 * iconed by the sign of TotalCoin and by Type, and tapping a row opens a detail screen. onCreate
 * binds views, builds the adapter and calls onRefresh. onRefresh resets page to 1 and onLoadMore
 * increments it, and both then call loadConsumeDetails, whose callbacks read and change that same
 * page field. A connect-fail holder takes the list's place when there is no network or the first
 * page fails.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.entity.ConsumeEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

/**
 * Paged list of account records. Page 1 is loaded by pull-to-refresh or the retry button, and
 * later pages come from the adapter's load-more callback onLoadMore().
 */
public class AccountDetailListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Created once in setupAdapter; the view holder also reads its count to pick the divider for
     * the last row.
     */
    private ConsumeAdapter adapter;
    private MemberLogic memberLogic;

    /**
     * One-based number of the page most recently requested: set to 1 by onRefresh, raised by
     * onLoadMore, lowered again when a later page fails.
     */
    private int page;

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.holder_empty_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;
    @Bind(R.id.my_account_detail_erv)
    EasyRecyclerView my_account_detail_erv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail_list);
        // Must follow setContentView because the views are looked up in the inflated layout, and
        // setupViews reads the bound fields.
        ButterKnife.bind(this);
        // Created before setupViews because setupViews ends in onRefresh, which may send a request
        // through it.
        memberLogic = new MemberLogic(this);
        setupViews();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        mTitle.setText("账户明细");
        next_tv.setVisibility(View.GONE);
        setupAdapter();
        // The first load takes the same path as pull-to-refresh, including the network check.
        onRefresh();
    }

    /**
     * 事件操作
     */
    @OnClick({R.id.toolbar_back_iv, R.id.holder_refresh_tv})
    void click(View view) {
        // Only the two ids bound in the annotation are handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.holder_refresh_tv:
                onRefresh();
                break;
        }
    }

    /**
     * 加载消费明细
     */
    private void loadConsumeDetails() {
        // The page is captured when the request is sent. A successful response is dropped if page
        // has moved on since then, while the error callback reads the page field when it arrives.
        final int requestPage = page;
        memberLogic.fetchConsumeRecords(page, new ApiSubscriber<JsonArray<ConsumeEntity>>() {
            @Override
            public void onNext(JsonArray<ConsumeEntity> records) {
                onDataLoaded(records);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(AccountDetailListActivity.this, errorMsg);
                // A failed first page stops the refresh spinner and shows the connect-fail holder
                // in place of the list. A failed later page sets page back, so the retry asks for
                // the same page again, and it switches the footer to its error state.
                if (page == 1) {
                    my_account_detail_erv.getSwipeToRefresh().setRefreshing(false);
                    my_account_detail_erv.setVisibility(View.GONE);
                    holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    adapter.pauseMore();
                }
            }

            // Example: while page 3 is loading, a pull-to-refresh sets page to 1; page 3's result
            // then arrives with requestPage 3, which is not 1, so it is dropped instead of being
            // appended to the fresh list.
            public void onDataLoaded(JsonArray<ConsumeEntity> array) {
                if (requestPage != page) return;
                my_account_detail_erv.setVisibility(View.VISIBLE);
                holder_empty_connect_fail_ll.setVisibility(View.GONE);
                // Page 1 replaces the list contents, and every later page is appended after them.
                if (page == 1) adapter.clear();
                adapter.addAll(array);
                // The null check only guards the read of the NoMore flag; when the flag is set,
                // the footer switches to its no-more layout and load-more stops.
                if (array != null && array.NoMore) adapter.stopMore();
            }
        });
    }

    /**
     * 配置Adapter
     */
    private void setupAdapter() {
        // Guards against building a second adapter and registering the listeners twice if this
        // runs again.
        if (adapter == null) {
            my_account_detail_erv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            adapter = new ConsumeAdapter(this);
            my_account_detail_erv.setAdapter(adapter);
            // Passing this makes the adapter call onLoadMore when the loading footer is reached.
            adapter.setMore(R.layout.state_more_loading, this);
            adapter.setNoMore(R.layout.state_more_nomore);
            adapter.setError(R.layout.state_more_error)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error footer resumes load-more; since showError already
                            // lowered page, the next onLoadMore asks for the failed page again.
                            adapter.resumeMore();
                        }
                    });
            // The pull-down gesture calls onRefresh.
            my_account_detail_erv.setRefreshListener(this);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: with pages 1 and 2 shown, page becomes 3 and loadConsumeDetails captures 3 for
        // this request.
        page++;
        loadConsumeDetails();
    }

    /**
     * 加载刷新
     */
    @Override
    public void onRefresh() {
        // Without a network, no request is sent and page is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            my_account_detail_erv.setVisibility(View.GONE);
            holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
        } else {
            my_account_detail_erv.setVisibility(View.VISIBLE);
            holder_empty_connect_fail_ll.setVisibility(View.GONE);
            // page is reset before the call so that loadConsumeDetails captures 1 and the result
            // clears the old rows.
            my_account_detail_erv.setRefreshing(true);
            page = 1;
            loadConsumeDetails();
        }
    }

    /**
     * 消费视图
     */
    private class ConsumeViewHolder extends BaseViewHolder<ConsumeEntity> {

        /**
         * Every row inflates the same item layout.
         */
        public ConsumeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_income_detail);
        }

        @Override
        public void bind(final ConsumeEntity entity, int position) {
            // Zero counts as income: TotalCoin 50 shows green "+50", 0 shows green "+0", and -20
            // shows red "-20", whose minus comes from the number itself.
            setText(R.id.income_detail_create_time, entity.CreateTime).
                    setTextColor(R.id.income_detail_coin, entity.TotalCoin >= 0 ?
                            Color.parseColor("#41b567") : Color.parseColor("#ff4646")).
                    setText(R.id.income_detail_coin, (entity.TotalCoin >= 0 ? "+" : "") + entity.TotalCoin);
            // Every branch sets the title; types 1 to 4 use fixed icons, while type 7 and unknown
            // types choose the icon by the sign of TotalCoin.
            switch (entity.Type) {
                case 1:
                    setText(R.id.income_detail_title, entity.Title).
                            setImageRes(R.id.income_detail_icon, R.drawable.account_detail_type1_icon);
                    break;
                case 2:
                    setText(R.id.income_detail_title, entity.Title).
                            setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type2_icon);
                    break;
                case 3:
                    setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type3_icon);
                    setText(R.id.income_detail_title, entity.Title);
                    break;
                case 4:
                    setText(R.id.income_detail_title, entity.Title).
                            setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type5_icon);
                    break;
                case 7:
                    setText(R.id.income_detail_title, entity.Title).
                            setImageRes(R.id.income_detail_icon, entity.TotalCoin >= 0 ?
                                    R.drawable.income_detail_type5_icon : R.drawable.income_detail_paymoney_icon);
                    break;
                default:
                    setText(R.id.income_detail_title, entity.Title).
                            setImageRes(R.id.income_detail_icon, entity.TotalCoin >= 0 ?
                                    R.drawable.income_detail_type5_icon : R.drawable.income_detail_paymoney_icon);
                    break;
            }
            // Example: with 10 rows, position 9 gets the full-width divider and positions 0 to 8
            // get the short one.
            if (position == adapter.getCount() - 1)
                setVisible(R.id.item_divider, false).
                        setVisible(R.id.item_full_divider, true);
            else
                setVisible(R.id.item_divider, true).
                        setVisible(R.id.item_full_divider, false);
            // The listener is set again on each bind so a recycled row opens the entity it shows
            // now, not an earlier one.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity travels as the "AccountDetail" extra; type 2 opens the reward
                    // screen, 1 the pay screen, 3 the subscription screen, and 4, 7 and any other
                    // type the invitation screen.
                    switch (entity.Type) {
                        case 2:
                            startActivity(new Intent(AccountDetailListActivity.this, AccountRewardDetailActivity.class)
                                    .putExtra("AccountDetail", entity));
                            break;
                        case 1:
                            startActivity(new Intent(AccountDetailListActivity.this, AccountPayDetailActivity.class)
                                    .putExtra("AccountDetail", entity));
                            break;
                        case 3://订阅
                            startActivity(new Intent(AccountDetailListActivity.this, AccountSubscriptionDetailActivity.class)
                                    .putExtra("AccountDetail", entity));
                            break;
                        case 4://邀请
                            startActivity(new Intent(AccountDetailListActivity.this, AccountInvitationDetailActivity.class)
                                    .putExtra("AccountDetail", entity));
                            break;
                        case 7:
                            startActivity(new Intent(AccountDetailListActivity.this, AccountInvitationDetailActivity.class)
                                    .putExtra("AccountDetail", entity));
                            break;
                        default:
                            startActivity(new Intent(AccountDetailListActivity.this, AccountInvitationDetailActivity.class)
                                    .putExtra("AccountDetail", entity));
                            break;
                    }
                }
            });
        }
    }

    /**
     * 消费适配器
     */
    private class ConsumeAdapter extends BaseRcAdapter<ConsumeEntity> {

        public ConsumeAdapter(Context context) {
            super(context);
        }

        /**
         * viewType is ignored, so every row is a ConsumeViewHolder.
         */
        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConsumeViewHolder(parent);
        }

    }

}
