/*
 * Shows the user's bookshelf as a paged list and lets the host either open search or receive a
 * tapped book. The host activity must implement ChooseBookCallBack. onAttach checks this and
 * onDetach drops the reference, so callbacks work only while the fragment is attached.
 * BasePagingFragment drives loading by calling loadPage with a page number and a PagingCallback.
 * This class answers with the filtered page or with a failure.
 */
package com.selverio.galaxy.module.posts.choose.book;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.module.posts.choose.adapter.ChooseBookAdapter;

/**
 * First page of the picker: pages through BookshelfApi.getBookPage and reports a tap
 * through ChooseBookCallBack.
 */
public class ChooseBookMyFragment extends BasePagingFragment<BookJson> {

    private ChooseBookCallBack callBack;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;

    @Bind(R.id.choose_to_search_tv)
    TextView chooseToSearchTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface makes the fragment fail at attach time instead of on the
        // first tap.
        if (!(context instanceof ChooseBookCallBack))
            throw new RuntimeException(context.toString() + " must implement ChooseBookActivity.CallBack");
        callBack = (ChooseBookCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached fragment from holding the activity.
        callBack = null;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.choose_to_search_tv})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // Back closes the whole picker without setting a result, so the caller receives
                // the default cancelled result.
                getActivity().finish();
                break;
            case R.id.choose_to_search_tv:
                callBack.openSearch();
                break;
            default:
                break;
        }
    }

    public static ChooseBookMyFragment newInstance() {
        Bundle args = new Bundle();
        ChooseBookMyFragment fragment = new ChooseBookMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_my;
    }

    @Override
    protected BaseRcAdapter<BookJson> createAdapter() {
        return new ChooseBookAdapter(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        // The position indexes the same adapter list that the page callbacks fill, so the tapped
        // BookJson is read from there.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BookJson book = adapter.getItem(position);
                callBack.onBookSelected(book);
            }
        });
        // Title and search hint are set in code, after the base list setup has run.
        toolbarTitleTv.setText(R.string.choose_my_book_title);
        chooseToSearchTv.setText(R.string.choose_my_book_search_hint);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        BookshelfApi.getBookPage(page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The subscriber is untyped, so the payload is cast unchecked to a book array.
                onPageLoaded((JsonArray<BookJson>) o);
            }

            @Override
            public void showError(String msg) {
                // Errors are shown as a toast, then reported through callback.onLoadFailed.
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<BookJson> result) {
                // Invalid entries are removed before the page is handed on, so a page can reach
                // the list shorter than the server sent it.
                UiUtils.removeInvalidBookJsons(result);
                callback.onPageLoaded(result);
            }
        });
    }

    @Override
    public int getEmptyIcon() {
        // This icon and the text below are what the paging base shows when the bookshelf has no
        // books.
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_bookshelf);
    }
}
