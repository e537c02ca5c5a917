/*
 * Runs a page-by-page list on an EasyRecyclerView. Once the activity is created it binds views,
 * builds the adapter, layout and empty and error views, then refreshes. A refresh sets pageIndex
 * to 1 and calls the subclass's loadPage with this fragment as the callback, and reaching the list
 * end raises pageIndex and loads again. onPageLoaded replaces the list for page 1 and appends
 * otherwise, while onLoadFailed pauses load-more and steps the page back. pageIndex is read when a
 * callback arrives, so each result is applied against the most recent request.
 */
package com.selverio.galaxy.base.paging;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.litesuits.common.assist.Network;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.http.json.JsonArray;

public abstract class BasePagingFragment<T>
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, PagingCallback<T> {

    @Bind(R.id.erv)
    protected EasyRecyclerView erv;

    protected BaseRcAdapter<T> adapter;

    /**
     * One-based number of the latest requested page; onRefresh sets it to 1, onLoadMore adds 1,
     * and onLoadFailed subtracts 1 unless it is 1.
     */
    protected int pageIndex;

    /**
     * Returns the drawable resource shown in the empty view. A page names it
     * here or in one of the getEmpty* hooks below; the first non-zero one is used.
     */
    public int getEmptyViewImageRes() {
        // Checked in this order, so a page that returns X from getEmptyImage and 0 from both icon
        // hooks gets X; with every hook at its default, 0 is returned.
        int[] candidates = {getEmptyIcon(), getEmptyIconRes(), getEmptyImage(), getEmptyImageRes()};
        for (int resId : candidates) {
            if (resId != 0) {
                return resId;
            }
        }
        return 0;
    }

    public int getEmptyIcon() {
        return 0;
    }

    public int getEmptyIconRes() {
        return 0;
    }

    public int getEmptyImage() {
        return 0;
    }

    public int getEmptyImageRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_paging;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupList reads erv, so the bind has to happen first.
        ButterKnife.bind(this, getView());

        setupList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls erv, which is why the load callbacks check erv before touching it.
        ButterKnife.unbind(this);
    }

    public abstract String getEmptyText();

    public View createEmptyView() {
        View emptyLayout = LayoutInflater.from(context).inflate(R.layout.holder_empty, null);
        ImageView holderImage = (ImageView) emptyLayout.findViewById(R.id.holder_img_iv);
        TextView holderTipTv = (TextView) emptyLayout.findViewById(R.id.holder_tip_tv);
        holderImage.setImageResource(getEmptyViewImageRes());
        holderTipTv.setText(getEmptyText());
        return emptyLayout;
    }

    protected void setupList() {
        LogUtils.debug("EasyRecyclerView:" + erv.getClass().getName());
        LogUtils.debug("SwipeToRefresh:" + erv.getSwipeToRefresh().getClass().getName());
        // The adapter and list setup are built only while adapter is null, but the refresh below
        // runs on every call.
        if (adapter == null) {
            adapter = createAdapter();
            erv.setLayoutManager(createLayoutManager());
            RecyclerView.ItemDecoration decoration = createItemDecoration();
            if (decoration != null) {
                erv.addItemDecoration(decoration);
            }
            erv.setAdapter(adapter);
            // Registers this fragment as the load-more listener, which calls onLoadMore() when the end of
            // the list is reached.
            this.adapter.setMore(R.layout.state_more_loading, this);
            // The retry button on the error view resumes load-more, which calls onLoadMore again;
            // after onLoadFailed's rollback that asks for the failed page once more.
            this.adapter.setError(R.layout.holder_connect_fail_nested_paging).findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resumeMore();
                }
            });
            // Pull-to-refresh calls onRefresh, which restarts from page 1.
            erv.setRefreshListener(this);
            erv.setEmptyView(createEmptyView());
        }
        onRefresh();
    }

    protected abstract BaseRcAdapter<T> createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDefaultDivider(context);
    }

    @Override
    public void onPageLoaded(JsonArray<T> data) {
        if (erv != null) erv.setRefreshing(false);
        // Page 1 replaces the old items and later pages append, so a refresh that returns one item
        // leaves one row, while page 2 adds to what page 1 showed.
        if (pageIndex == 1) {
            adapter.clear();
        }
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
        // The NoMore flag in the response stops further load-more calls; a null result skips this
        // check.
        if (data != null && data.NoMore) {
            adapter.stopMore();
        }
    }

    @Override
    public void onLoadFailed() {
        if (erv != null) erv.setRefreshing(false);
        adapter.pauseMore();
        // Undoes the increment from onLoadMore() so a retry asks for the same page again; a failed page 1
        // stays at 1.
        if (pageIndex != 1) pageIndex--;
    }

    // Loads the next page when the list asks for more items
    @Override
    public void onLoadMore() {
        // Raised before the request so onPageLoaded sees the page number and onLoadFailed can roll
        // it back; a failed page 3 returns pageIndex to 2, and the next onLoadMore asks for 3
        // again.
        pageIndex += 1;
        loadPage(pageIndex, this);
    }

    @Override
    public void onRefresh() {
        if (erv != null) erv.setRefreshing(true);
        // Because pageIndex is 1, onPageLoaded clears the old items before adding the new ones.
        pageIndex = 1;
        loadPage(pageIndex, this);
    }

    /**
     * Returns true and pauses load-more when there is no connection, and returns false otherwise.
     */
    private boolean handleNoNetwork() {
        boolean isNoNetwork = false;
        if (!Network.isConnected(context)) {
            adapter.pauseMore();
            isNoNetwork = true;
        }
        return isNoNetwork;
    }

    /**
     * Implementations fetch page pageIndex, where 1 is the first, and report back through the
     * callback's onPageLoaded or onLoadFailed.
     */
    protected abstract void loadPage(int pageIndex, PagingCallback callback);


    protected boolean scrollToTop() {
        try {
            // Only a LinearLayoutManager is handled; any other manager throws here, which the
            // catch turns into a false result.
            int firstScroll = ((LinearLayoutManager) erv.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
            if (firstScroll > 0) {
                // Lists scrolled far down jump to row 20 first so the smooth scroll covers at most
                // 20 rows; for a first visible row of 150 it jumps to 20, then glides to 0 and
                // returns true, and at row 0 or on an empty list it returns false.
                if (firstScroll > 20) {
                    erv.getRecyclerView().scrollToPosition(20);
                }
                erv.getRecyclerView().smoothScrollToPosition(0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
