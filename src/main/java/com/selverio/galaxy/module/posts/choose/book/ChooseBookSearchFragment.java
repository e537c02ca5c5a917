/*
 * Searches books by the text typed into the field and lists the results page by page; tapping a
 * row hands the book to the host through ChooseBookCallBack. Each non-empty text change stores the
 * text in keyword and calls onRefresh. BasePagingFragment then calls loadPage, which queries
 * SearchApi with that keyword. The host must implement the callback interface, which onAttach
 * checks and onDetach releases.
 */
package com.selverio.galaxy.module.posts.choose.book;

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
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.search.SearchBookJson;
import com.selverio.galaxy.module.posts.choose.adapter.ChooseBookAdapter;
import com.selverio.galaxy.module.search.result.AbstractResultFragment;

public class ChooseBookSearchFragment extends BasePagingFragment<BookJson> {

    private ChooseBookCallBack callBack;

    @Bind(R.id.choose_search_content_et)
    EditText chooseSearchContentEt;

    @Bind(R.id.search_result_v)
    View search_result_v;

    /**
     * Null until the first non-empty input.
     */
    private String keyword;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here surfaces a wrong host at attach time rather than on the first tap.
        if (!(context instanceof ChooseBookCallBack))
            throw new RuntimeException(context.toString() + " must implement ChooseBookActivity.CallBack");
        callBack = (ChooseBookCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.choose_search_content_et})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // onBackPressed pops the search entry that the activity put on the back stack,
                // returning to the own-books list. Clicks on the search field itself fall through
                // to default.
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    public static ChooseBookSearchFragment newInstance() {
        Bundle args = new Bundle();
        ChooseBookSearchFragment fragment = new ChooseBookSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_search;
    }

    @Override
    protected BaseRcAdapter<BookJson> createAdapter() {
        return new ChooseBookAdapter(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BookJson book = adapter.getItem(position);
                callBack.onBookSelected(book);
            }
        });

        chooseSearchContentEt.setHint(R.string.choose_my_book_search_hint);
        // setFilters replaces any filters from the layout with only the emoji filter.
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
                // Every keystroke that leaves text starts a fresh search, so typing abc issues
                // three refreshes, for a, ab and abc.
                if (TextUtils.isEmpty(s)) {
                    // An empty field clears the rows but leaves keyword and the result view's
                    // visibility as they were.
                    adapter.clear();
                } else {
                    search_result_v.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                    onRefresh();
                }
            }
        });
        // The keyboard is requested once before and once after focus is taken. The result view
        // stays hidden until the first non-empty text.
        KeyboardUtils.showKeyboard(getActivity(), chooseSearchContentEt);
        search_result_v.setVisibility(View.GONE);
        chooseSearchContentEt.setFocusableInTouchMode(true);
        chooseSearchContentEt.setFocusable(true);
        chooseSearchContentEt.requestFocus();
        KeyboardUtils.showKeyboard(getActivity(), chooseSearchContentEt);
    }


    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // An empty keyword reports failure and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            onLoadFailed();
            return;
        }
        // page and callback are final so the anonymous subscriber can use them when the response
        // arrives.
        SearchApi.searchBooks(keyword, page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onPageLoaded((SearchBookJson) o);
            }

            @Override
            public void showError(String msg) {
                // Errors are shown as a toast, then reported through the page callback.
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(SearchBookJson result) {
                if (null == callback) {
                    return;
                }
                JsonArray<BookJson> resultArray = result.data;
                /** 当加载完毕后要判断下是否需要加载更多 */
                if (null != resultArray && page == result.max_page) {
                    // Example: with max_page 3, the response for page 3 sets NoMore, while page 2
                    // leaves it as returned. A null data array skips this check and is passed on
                    // as null.
                    resultArray.NoMore = true;
                }
                // The keyword attached is this fragment's keyword.
                result.addKeyWorld(keyword);
                callback.onPageLoaded(resultArray);
            }
        });
    }

    @Override
    public int getEmptyIcon() {
        // Empty-state icon and text for a search that returns no books.
        return R.drawable.empty_search_result;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_search_result);
    }
}
