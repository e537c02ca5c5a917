/*
 * Searches users by a typed keyword and shows the matches as a paged list for picking. Each
 * non-empty edit of the search field stores the text as the keyword and calls onRefresh. loadPage
 * queries SearchApi.searchUsers with the stored keyword and the requested page, and marks the
 * final page. A tapped row goes to the host through UserCallBack, which onAttach requires and
 * onDetach drops.
 */
package com.selverio.galaxy.module.posts.choose.user;

import android.content.Context;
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
import com.selverio.galaxy.http.json.search.SearchUserJson;
import com.selverio.galaxy.http.json.search.UserJson;
import com.selverio.galaxy.module.posts.choose.adapter.ChooseUserAdapter;

public class ChooseUserSearchFragment extends BasePagingFragment<UserJson> {
    @Bind(R.id.choose_search_content_et)
    EditText chooseSearchContentEt;
    @Bind(R.id.search_result_v)
    View search_result_v;
    /**
     * Holds the last non-empty text from the search field; loadPage reads it at request time, so
     * later pages use the keyword typed last.
     */
    private String searchKeyword;
    private UserCallBack callBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserCallBack){
            callBack = (UserCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement UserCallBack");
        }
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
                // Goes through the back stack, so this search list is popped and the
                // followed-users list comes back instead of the activity closing.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_search;
    }

    @Override
    protected BaseRcAdapter<UserJson> createAdapter() {
        return new ChooseUserAdapter(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                UserJson user = adapter.getItem(i);
                callBack.onUserChosen(user);
            }
        });
        chooseSearchContentEt.setHint(R.string.choose_my_user_search_hint);
        chooseSearchContentEt.setFilters(new InputFilter[]{UiUtils.createEmojiFilter()});
        chooseSearchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field only clears the shown rows; searchKeyword keeps its last
                // value and no request is made.
                if (TextUtils.isEmpty(editable)) {
                    adapter.clear();
                } else {
                    search_result_v.setVisibility(View.VISIBLE);
                    // For example, typing "ab" fires this twice, with keyword "a" and then "ab",
                    // and each triggers its own refresh.
                    searchKeyword = editable.toString();
                    onRefresh();
                }
            }
        });
        KeyboardUtils.showKeyboard(getActivity(),chooseSearchContentEt);
        // The result area stays hidden until the first non-empty edit makes it visible.
        search_result_v.setVisibility(View.GONE);
        // Making the field focusable in touch mode and focusing it lets the keyword be typed
        // without tapping the field first.
        chooseSearchContentEt.setFocusableInTouchMode(true);
        chooseSearchContentEt.setFocusable(true);
        chooseSearchContentEt.requestFocus();
        KeyboardUtils.showKeyboard(getActivity(),chooseSearchContentEt);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback){
        // no keyword yet: end the pending load and skip the request
        if (TextUtils.isEmpty(searchKeyword)) {
            onLoadFailed();
            return;
        }

        SearchApi.searchUsers(searchKeyword, page, new ApiSubscriber<SearchUserJson>() {
            @Override
            public void onNext(SearchUserJson json) {
                handleSearchResult(json);
            }

            @Override
            public void showError(String error) {
                // The toast is followed by onLoadFailed, so the paging callback learns that the
                // request ended without data.
                ToastUtils.showToast(getActivity(), error);
                callback.onLoadFailed();
            }

            public void handleSearchResult(SearchUserJson json) {
                if (null != callback) {
                    JsonArray<UserJson> data = json.data;
                    // The page is marked last when its number equals the server's max_page: with
                    // max_page 3, page 3 sets NoMore, while page 2 keeps whatever the server sent.
                    // A null data array is passed on unchanged as a null page.
                    if (null != data && page == json.max_page) {
                        data.NoMore = true;
                    }
                    callback.onPageLoaded(data);
                }
            }
        });
    }

    @Override
    public int getEmptyViewImageRes(){
        return R.drawable.empty_search_result;
    }

    @Override
    public String getEmptyText(){
        return context.getString(R.string.empty_tip_empty_search_result);
    }
}
