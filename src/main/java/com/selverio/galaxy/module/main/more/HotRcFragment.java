/*
 * Paged list of hot recommended books built on BasePagingFragment, which calls the overrides here:
 * getLayoutId for the layout, setupList to set up the list, createAdapter for the rows and
 * loadPage for each page. loadPage fetches the requested page from HomeApi and passes it to the
 * paging callback. On failure it shows the error and reports a failed load. getEmptyViewImageRes
 * and getEmptyText supply the empty-state image and text.
 */
package com.selverio.galaxy.module.main.more;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.module.main.rank.BookRankAdapter;

/**
 * ================================================
 *
 * @Package：com.selverio.galaxy.module.main.more
 * @description：HotRcFragment
 * ================================================
 */
public class HotRcFragment extends BasePagingFragment<RcBookJson> {
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    /**
     * Only back is handled; a tap on the title falls to the default branch.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Takes no parameters; the empty Bundle is attached as it is.
     */
    public static HotRcFragment newInstance() {
        Bundle args = new Bundle();
        HotRcFragment fragment = new HotRcFragment();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rc_more;
    }

    /**
     * The title and background are set before super.setupList() runs.
     */
    @Override
    protected void setupList() {
        toolbar_title_tv.setText(getString(R.string.home_hot_rc_title));
        erv.setBackgroundColor(Color.parseColor("#f5fafb"));
        super.setupList();
    }

    @Override
    protected BaseRcAdapter<RcBookJson> createAdapter() {
        return new BookRankAdapter(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // The page number is passed through unchanged, and each result, including an empty array,
        // is forwarded to the callback as it is.
        HomeApi.getHotBooks(page, new ApiSubscriber() {
            @Override
            public void onNext(Object t) {
                onPageLoaded((JsonArray<RcBookJson>) t);
            }

            // Both the toast and onLoadFailed run, so the paging base learns that the load failed.
            @Override
            public void showError(String err) {
                ToastUtils.showToast(getActivity(), err);
                callback.onLoadFailed();
            }

            void onPageLoaded(JsonArray<RcBookJson> datas) {
                callback.onPageLoaded(datas);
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
