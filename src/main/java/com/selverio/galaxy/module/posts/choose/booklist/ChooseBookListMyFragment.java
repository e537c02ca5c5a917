/*
 * Shows the book lists from UserBookListApi.getMyBookLists in a paged, clickable list and hands a
 * tapped list to the host. The host must implement ChooseBookListCallback; onAttach checks this
 * and onDetach drops the reference. loadPage turns the UserBookList results into BookListJson
 * items, so this screen and the search screen share the same adapter type.
 */
package com.selverio.galaxy.module.posts.choose.booklist;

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
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.module.posts.choose.adapter.ChooseBookListAdapter;
import com.selverio.galaxy.module.user.entity.UserBookList;

public class ChooseBookListMyFragment extends BasePagingFragment<BookListJson> {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;

    @Bind(R.id.choose_to_search_tv)
    TextView chooseToSearchTv;

    private ChooseBookListCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the callback, this fails at attach time rather than on
        // the first tap.
        if (context instanceof ChooseBookListCallback) {
            callback = (ChooseBookListCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is released so the fragment does not keep the activity after
        // detaching.
        callback = null;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.choose_to_search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // This is the first screen, so Back closes the whole picker without setting a
                // result.
                getActivity().finish();
                break;
            case R.id.choose_to_search_tv:
                // The host replaces this fragment with the search fragment and puts the change on
                // the back stack.
                callback.showSearchFragment();
                break;
        }
    }

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static ChooseBookListMyFragment newInstance() {
        Bundle args = new Bundle();
        ChooseBookListMyFragment fragment = new ChooseBookListMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_my;
    }

    @Override
    protected BaseRcAdapter<BookListJson> createAdapter() {
        return new ChooseBookListAdapter(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        // The position indexes the adapter's current items, and the chosen item goes straight to
        // the host, which finishes with it.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BookListJson bookListJson = adapter.getItem(position);
                callback.onBookListChosen(bookListJson);
            }
        });
        // The toolbar texts are set here, where the bound views are available.
        toolbarTitleTv.setText(R.string.choose_my_booklist_title);
        chooseToSearchTv.setText(R.string.choose_my_booklist_search_hint);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        UserBookListApi.getMyBookLists(false, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The cast assumes the API delivers a JsonArray of UserBookList; any other type
                // throws ClassCastException.
                onPageLoaded((JsonArray<UserBookList>) o);
            }

            @Override
            public void showError(String message) {
                // On error the message is shown as a toast, and the paging callback is told that
                // the load failed.
                ToastUtils.showToast(getActivity(), message);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<UserBookList> userBookListJsonArray) {
                // BookListJson.get converts the user's lists into the item type the shared adapter
                // shows.
                callback.onPageLoaded(BookListJson.get(userBookListJsonArray));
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
