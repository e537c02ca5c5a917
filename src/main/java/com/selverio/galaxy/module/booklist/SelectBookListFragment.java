/*
 * Shows the user's book lists that can be submitted, as a three-column grid, and reports a tapped
 * list to the host activity. loadPage fetches pages from the submittable-lists endpoint. A tap
 * marks the list as selected in the adapter and then calls the host's SelectCallback. The host
 * must implement SelectCallback, which onAttach checks and onDetach clears.
 */
package com.selverio.galaxy.module.booklist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.booklist.adapter.SelectBookListAdapter;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;

/**
 * 描述：选择书单
 */

public class SelectBookListFragment extends BasePagingFragment<FriendBookListEntity> {

    /**
     * The bundle is empty; no arguments are read by onCreate.
     */
    public static SelectBookListFragment newInstance() {
        SelectBookListFragment fragment = new SelectBookListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return "暂时还没有可以投稿的书单哦";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns, paired with a spacing decoration instead of the list dividers used
        // elsewhere.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createSpacingDecoration(context);
    }

    @Override
    protected BaseRcAdapter<FriendBookListEntity> createAdapter() {
        final SelectBookListAdapter adapter = new SelectBookListAdapter(getActivity());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The adapter records the selected id before the host is told, so the highlighted
                // cell matches the id the host receives.
                String bookListId = adapter.getItem(pos).Id;
                adapter.setSelectedId(bookListId);
                callback.onBookListSelected(bookListId);
            }
        });
        return adapter;
    }

    @Override
    protected void loadPage(int page, PagingCallback pageLoader) {
        // Pages go to onPageLoaded; failures show a toast and call onLoadFailed.
        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getSubmittableBookLists(page), new ApiCallback() {
            @Override
            public void onNext(Object obj) {
                handleResult((JsonArray<FriendBookListEntity>) obj);
            }

            @Override
            public void onFailure(String err) {
                ToastUtils.show(getActivity(), err);
                onLoadFailed();
            }

            public void handleResult(JsonArray<FriendBookListEntity> array) {
                onPageLoaded(array);
            }
        });
    }

    /**
     * Callbacks the host activity must implement to receive selection changes.
     */
    public interface SelectCallback{
        void onBookListSelected(String id);
        void onBookListRemoved(String keepSelected);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it refers to the host only while the fragment is
     * attached.
     */
    private SelectCallback callback;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement SelectCallback throws a RuntimeException.
        if (!(activity instanceof SelectCallback)) {
            throw new RuntimeException(activity.toString()
                    + " must implement InterestFragment.OnInterestCallback");
        }
        this.callback = (SelectCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

}
