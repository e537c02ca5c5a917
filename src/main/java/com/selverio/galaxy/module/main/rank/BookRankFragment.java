/*
 * Shows a paged list for one book ranking. newInstance stores the rank type and class id in the
 * arguments, onCreate reads them back, and the paging base class calls loadPage for each page.
 * loadPage asks HomeApi for that ranking and passes the JsonArray it gets to the paging callback.
 * On an error it shows the message as a toast and reports the failure. BookRankAdapter draws the
 * rows, and an empty result shows the book image with the default empty text.
 */
package com.selverio.galaxy.module.main.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

public class BookRankFragment extends BasePagingFragment<RcBookJson> {
    /**
     * Both fields stay 0 if the fragment is created without arguments.
     */
    private int rankType;
    private int rankClassId;

    public static BookRankFragment newInstance(int rankType, int rankClassId) {

        Bundle args = new Bundle();
        args.putInt(RankActivity.RANK_TYPE_KEY,rankType);
        args.putInt(RankActivity.RANK_CLASS_ID_KEY,rankClassId);
        BookRankFragment fragment = new BookRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was not built through newInstance, and the ids
        // then stay at 0.
        if(getArguments() != null){
            rankType = getArguments().getInt(RankActivity.RANK_TYPE_KEY);
            rankClassId = getArguments().getInt(RankActivity.RANK_CLASS_ID_KEY);
        }
    }

    @Override
    protected BaseRcAdapter<RcBookJson> createAdapter() {
        return new BookRankAdapter(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        HomeApi.getBookRankByType(rankType,rankClassId,page,new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                // The cast relies on the API returning a JsonArray; any other result type throws
                // ClassCastException here.
                onPageLoaded((JsonArray) result);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(BookRankFragment.this.getActivity(), message);
                // onLoadFailed runs after the toast, so the paging base learns that this page did
                // not load.
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<RcBookJson> array) {
                callback.onPageLoaded(array);
            }
        });
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }
}
