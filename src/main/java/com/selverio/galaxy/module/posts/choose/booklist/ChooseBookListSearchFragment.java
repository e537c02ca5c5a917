/*
 * Searches book lists by keyword as the user types and hands a tapped result to the host. Each
 * non-empty text change stores the keyword and calls the paging base's onRefresh, and loadPage
 * sends SearchApi.searchBookLists for that keyword and the requested page. Clearing the text
 * empties the adapter instead. The keyword field is the state that the text watcher and loadPage
 * share. The host must implement ChooseBookListCallback, and onAttach checks this.
 */
package com.selverio.galaxy.module.posts.choose.booklist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.SearchApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.http.json.search.SearchBookListJson;
import com.selverio.galaxy.module.posts.choose.adapter.ChooseBookListAdapter;

public class ChooseBookListSearchFragment extends BasePagingFragment<BookListJson> {

    @Bind(R.id.choose_search_content_et)
    EditText chooseSearchContentEt;

    @Bind(R.id.search_result_v)
    View search_result_v;

    private ChooseBookListCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ChooseBookListCallback) {
            callback = (ChooseBookListCallback) context;
        } else {
            // If the host does not implement the callback, this fails at attach time rather than
            // when a result is tapped.
            throw new RuntimeException(context.toString()
                    + " must implement ChooseBookListMyFragment.CallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is released so the detached fragment does not keep the activity.
        callback = null;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.choose_search_content_et})
    public void onClick(View view) {
        // Only the back icon is handled; taps on the search field arrive here and match no case.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // onBackPressed pops the "searchBookList" back-stack entry, which brings the
                // own-lists screen back instead of closing the picker.
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static ChooseBookListSearchFragment newInstance() {
        Bundle args = new Bundle();
        ChooseBookListSearchFragment fragment = new ChooseBookListSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_search;
    }

    @Override
    protected BaseRcAdapter<BookListJson> createAdapter() {
        return new ChooseBookListAdapter(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped result goes to the host, which hides the keyboard and finishes with
                // it as the result.
                BookListJson bookListJson = adapter.getItem(position);
                callback.onBookListChosen(bookListJson);
            }
        });

        chooseSearchContentEt.setHint(R.string.choose_my_booklist_search_hint);
        // setFilters replaces any filters set in the layout with the single emoji filter from
        // UiUtils.
        chooseSearchContentEt.setFilters(new InputFilter[]{UiUtils.createEmojiFilter()});

        chooseSearchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is cleared, the adapter's clear() is called and no request is sent.
                if (TextUtils.isEmpty(s)) {
                    adapter.clear();
                } else {
                    // The result area is shown on the first non-empty text and is not hidden again
                    // when the text is cleared.
                    search_result_v.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                    // Every change that leaves text starts a refresh. For example, typing "abc"
                    // one letter at a time starts three refreshes, for "a", "ab" and "abc".
                    onRefresh();
                }
            }
        });

        KeyboardUtils.showKeyboard(getActivity(), chooseSearchContentEt);
        // The result area stays hidden until the user types something.
        search_result_v.setVisibility(View.GONE);

        // The field is made focusable and given focus so that the keyboard shown next types into
        // it.
        chooseSearchContentEt.setFocusableInTouchMode(true);
        chooseSearchContentEt.setFocusable(true);
        chooseSearchContentEt.requestFocus();

        KeyboardUtils.showKeyboard(getActivity(), chooseSearchContentEt);
    }

    /**
     * The keyword stays null until the first non-empty text change, and the paging base has no
     * other source for it.
     */
    private String keyword;

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // An empty keyword reports failure and no search request is sent.
        if (TextUtils.isEmpty(keyword)) {
            // This calls the fragment's own onLoadFailed, not the PagingCallback parameter.
            onLoadFailed();
            return;
        }
        // Both the stored keyword and the requested page number go to the search request.
        SearchApi.searchBookLists(keyword, page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSearchLoaded((SearchBookListJson) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                callback.onLoadFailed();
            }

            public void onSearchLoaded(SearchBookListJson json) {
                // Here callback is the captured PagingCallback parameter, which hides the host
                // callback field.
                if (null != callback) {
                    JsonArray<BookListJson> data = json.data;
                    // This marks the last page. With max_page 3, loading page 3 sets NoMore so
                    // paging stops, while page 2 leaves it unset; a null data array skips the
                    // flag.
                    if (null != data && page == json.max_page) {
                        data.NoMore = true;
                    }

                    // The data is passed on even when null, and the paging callback decides how to
                    // show it.
                    callback.onPageLoaded(data);
                }
            }
        });
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_search_result;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_search_result);
    }
}
