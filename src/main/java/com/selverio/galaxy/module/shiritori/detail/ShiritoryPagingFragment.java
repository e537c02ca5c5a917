/*
 * Abstract paging list that keeps two page cursors: the superclass's pageIndex moves forward on
 * load-more, and startPage moves backward on refresh, so a list opened part-way through through
 * setPage can fill in earlier pages. The refreshing flag is set by whichever of onRefresh and
 * onLoadMore ran last. It decides whether onPageLoaded puts results at the top or the end, and
 * which cursor onLoadFailed rolls back. adapter, pageIndex and loadPage come from the superclass.
 */
package com.selverio.galaxy.module.shiritori.detail;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.http.json.JsonArray;

public abstract class ShiritoryPagingFragment<T> extends BasePagingFragment<T> {
    @Bind(R.id.erv) protected EasyRecyclerView erv;
    private int startPage;
    private boolean refreshing;

    @Override
    public void onPageLoaded(JsonArray<T> result) {
        if (erv != null) {
            erv.setRefreshing(false);
        }
        if (refreshing) {
            adapter.insertAll(result, 0);
        } else {
            adapter.addAll(result);
        }
        adapter.notifyDataSetChanged();
        // NoMore in the response stops the load-more footer, so no further pages are requested.
        if (result != null && result.NoMore) {
            adapter.stopMore();
        }
    }

    @Override
    public void onLoadFailed() {
        if (erv != null) {
            erv.setRefreshing(false);
        }
        adapter.pauseMore();
        if (refreshing) {
            // A failed refresh undoes the decrement from onRefresh so the same page is tried
            // again; e.g. startPage 3 goes to 2, the load fails, and startPage is 3 again.
            startPage++;
        } else if (pageIndex != 1) {
            pageIndex--;
        }
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        pageIndex++;
        loadPage(pageIndex, this);
    }

    @Override
    public void onRefresh() {
        if (erv != null) {
            erv.setRefreshing(true);
        }
        refreshing = true;
        // Starting from page 3, refreshes load 2 and then 1; once startPage reaches 1, a later
        // refresh loads page 1 only while the list is empty, else it just ends the refresh indicator.
        if (startPage > 1) {
            startPage--;
            loadPage(startPage, this);
        } else {
            startPage = 1;
            if (adapter.getCount() == 0) {
                loadPage(startPage, this);
            } else if (erv != null) {
                erv.setRefreshing(false);
            }
        }
    }

    /**
     * Sets both cursors to one page; e.g. setPage(3) makes the next load-more fetch page 4 and the
     * next refresh fetch page 2.
     */
    public void setPage(int page) {
        this.startPage = page;
        this.pageIndex = page;
    }
}
