/*
 * Paged list of the books in one recommendation list. newInstance stores the list id, extra
 * parameter and title in the arguments, and onCreate reads them back into fields. setupList shows
 * the title and makes each row open its book's detail page. loadPage requests each page for the
 * stored list id and parameter. Results and failures both go to the paging callback, and a failure
 * also shows its message.
 */
package com.selverio.galaxy.module.main.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.module.adapter.RcBookAdapter;
import com.selverio.base.util.ToastUtils;

/**
 * ================================================
 *
 * @Package：com.selverio.galaxy.module.main.more
 * @description：RcMoreFragment
 * ================================================
 */
public class RcMoreFragment extends BasePagingFragment<RcBookJson> {
    private int listId;
    private String moreParam;
    private String title;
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
     * The argument keys here must match the ones onCreate reads, or the fields stay at their
     * defaults.
     */
    public static RcMoreFragment newInstance(int listId, String moreParam, String title) {
        Bundle args = new Bundle();
        args.putInt("key_rc_list_id", listId);
        args.putString("key_rc_more_param", moreParam);
        args.putString("key_rc_title", title);
        RcMoreFragment fragment = new RcMoreFragment();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: listId 0, and moreParam and title
        // null.
        if (getArguments() != null) {
            listId = getArguments().getInt("key_rc_list_id");
            moreParam = getArguments().getString("key_rc_more_param");
            title = getArguments().getString("key_rc_title");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rc_more;
    }

    @Override
    protected void setupList() {
        toolbar_title_tv.setText(title);
        super.setupList();
        // Attached after super.setupList() returns. A tapped row's BookId opens that book's detail
        // page.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RcBookJson book = adapter.getItem(position);
                IntentRouter.openBookDetail(context, book.BookId);
            }
        });
    }

    @Override
    protected BaseRcAdapter<RcBookJson> createAdapter() {
        return new RcBookAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return super.createItemDecoration();
    }


    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // listId and moreParam are sent as stored, including a null moreParam, together with the
        // page number.
        HomeApi.getRecommendMore(listId, moreParam, page, new ApiSubscriber() {
            @Override
            public void onNext(Object t) {
                onPageLoaded((JsonArray<RcBookJson>) t);
            }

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
