/*
 * Lets the user search books by keyword and add a tapped result to the book list whose id comes
 * from the intent extra "my_booklist_id". Each edit of the search box resets page to 1 and calls
 * searchBooks. Load-more increments page and pull-to-refresh resets it, and both reuse the stored
 * keyword. A response is applied only if page and keyword still match those at send time: page 1
 * replaces the list and later pages append. Tapping a row records its id in selectedBookIds, sends
 * an add request and posts a BookListEvent on success.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.api2.SearchApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.search.SearchBookJson;
import com.selverio.galaxy.module.user.entity.UserBookList;

import org.greenrobot.eventbus.EventBus;

/**
 * 简介：书单中添加别的书
 */

public class BookListAddOtherBookActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Only the cancel label is routed here, and it closes the screen.
     */
    @OnClick(R.id.search_cancle_tv)
    void click(View view) {
        switch (view.getId()) {
            case R.id.search_cancle_tv:
                finish();
                break;
        }
    }

    @Bind(R.id.search_content_et)
    EditText search_content_et;
    @Bind(R.id.search_cancle_tv)
    TextView search_cancle_tv;

    @Bind(R.id.add_book_erv)
    EasyRecyclerView add_book_erv;

    private BookListAdapter adapter;

    private String bookListId;//选择书籍要加入哪个书单id

    /**
     * Ids whose add request was sent during this screen's life; an id is removed again when its
     * request fails, so the same book can be retried.
     */
    private JsonArray<String> selectedBookIds = new JsonArray<String>();

    /**
     * Page number of the current search, starting at 1: set to 1 by a new keyword or a refresh,
     * raised by onLoadMore.
     */
    private int page;
    /**
     * Last non-empty text of the search box; responses whose keyword differs from it are
     * discarded.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_add_other_book);
        // Binding must come before initViews, which uses add_book_erv and search_content_et; they
        // are null until bound.
        ButterKnife.bind(this);

        // Can be null when the extra is absent; that case is only reported when a row is tapped.
        bookListId = getIntent().getStringExtra("my_booklist_id");
        initViews();
    }

    private void initViews() {
        add_book_erv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initAdapter();

        // The watcher is added after initAdapter so that afterTextChanged always finds a non-null
        // adapter.
        search_content_et.addTextChangedListener(searchWatcher);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box empties and hides the list without a request; keyword and page keep
            // their previous values.
            if (TextUtils.isEmpty(s)) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                add_book_erv.setVisibility(View.GONE);
            } else {
                // Example: typing "a" then "ab" sends two page-1 searches; if the "a" response
                // arrives after the second edit, its keyword differs from "ab" and it is dropped.
                keyword = s.toString();
                page = 1;

                add_book_erv.setVisibility(View.VISIBLE);
                searchBooks(s.toString());
            }

        }
    };

    private void searchBooks(String keyword) {
        // Captured at send time so the response can be matched against the page current when it
        // returns.
        final int requestPage = page;
        // The keyword parameter shadows the field, so inside the callback it is the request's
        // keyword and the field is reached through the outer instance.
        SearchApi.searchBooks(keyword, page, new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                onSearchResult((SearchBookJson) o);
            }

            @Override
            public void showError(String s) {
                ToastUtils.showToast(BookListAddOtherBookActivity.this, s);
            }

            public void onSearchResult(SearchBookJson result) {

                // Example: load-more sends page 2, then a refresh resets page to 1; the late
                // page-2 response has requestPage 2 ≠ 1 and is ignored.
                if (requestPage != page || !TextUtils.equals(keyword, BookListAddOtherBookActivity.this.keyword)) {
                    return;
                }
                // A first page replaces whatever is shown; any other page is appended below.
                if (page == 1) {
                    adapter.clear();
                }
                // The rows colour this word in the names (highlightWork), as the other book searches do.
                result.addKeyWorld(keyword);
                adapter.addAll(result.data);
                adapter.notifyDataSetChanged();

            }
        });
    }

    private void initAdapter() {

        // The null check means a repeat call creates no second adapter and registers no listeners
        // again.
        if (null == adapter) {
            adapter = new BookListAdapter(this);
            add_book_erv.setAdapter(adapter);

            // Registers this activity as the load-more listener, so reaching the loading footer
            // calls onLoadMore.
            adapter.setMore(R.layout.state_more_loading, this);
            adapter.setNoMore(R.layout.state_more_nomore);
            // Tapping the error footer calls resumeMore to try loading more again.
            adapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resumeMore();
                }
            });
            // Pull-to-refresh gestures call onRefresh.
            add_book_erv.setRefreshListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // Increment first so the request asks for the next page. Example: after page 1, load-more
        // sends page 2, and the response is appended because page is not 1.
        page++;
        searchBooks(keyword);
    }

    @Override
    public void onRefresh() {
        // With no network, refresh only stops the pull's spinner; page and list stay as they were.
        if (NetworkUtils.isNetworkAvailable(this)) {
            add_book_erv.setRefreshing(true);

            page = 1;

            searchBooks(keyword);
        } else {
            add_book_erv.setRefreshing(false);
        }
    }

    /**
     * Creates a BookItemHolder for every view type.
     */
    private class BookListAdapter extends BaseRcAdapter<BookJson> {

        public BookListAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookItemHolder(parent);
        }
    }

    private class BookItemHolder extends BaseViewHolder<BookJson> {

        public BookItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_rc_book);
        }

        @Override
        public void bind(final BookJson t, int position) {
            // Fills one row from the result; the name is coloured where it matches highlightWork,
            // which onSearchResult set from the keyword.
            loadCover(R.id.book_cover_iv, t.CoverUrlM)
                    .setText(R.id.book_author_tv, t.BookClassName)
                    .setVisible(R.id.book_author_civ, false)
                    .setHighlightText(R.id.book_name_tv, t.BookName, t.highlightWork, R.color.search_keyword_highlight)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(t.TotalPV))
                    .setText(R.id.book_collect_num_tv, t.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, t.TotalWordsStr)
                    .setText(R.id.book_des_tv, t.NoteForMobile);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only ids added in this session are checked; an id whose add failed is cleared
                    // so the book can be tapped again.
                    if (!selectedBookIds.contains(t.BookId)) {

                        // The list id is checked before the book id, and the id is recorded only
                        // when both are non-empty.
                        if (TextUtils.isEmpty(bookListId)) {
                            ToastUtils.showToast(BookListAddOtherBookActivity.this, "书单ID为空！");
                        } else if (TextUtils.isEmpty(t.BookId)) {
                            ToastUtils.showToast(BookListAddOtherBookActivity.this, "请选择将要添加的书籍！");
                        } else {
                            // Recorded before the request, so a second tap while the request is
                            // pending shows the already-added toast instead of sending again.
                            selectedBookIds.add(t.BookId);
                            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).addBooksToList(bookListId, t.BookId), new ApiSubscriber() {

                                @Override
                                public void onNext(Object o) {
                                    onSuccess((JsonArray<UserBookList>) o);
                                }

                                @Override
                                public void showError(String s) {
                                    selectedBookIds.remove(t.BookId);
                                    ToastUtils.showToast(BookListAddOtherBookActivity.this, s);
                                }

                                public void onSuccess(JsonArray<UserBookList> result) {
                                    ToastUtils.showToast(BookListAddOtherBookActivity.this, "添加成功");
                                    // Posts a BookListEvent with code 5 and an empty string on the
                                    // default bus for its subscribers.
                                    EventBus.getDefault().post(new BookListEvent(5, ""));
                                }
                            });
                        }
                    } else {
                        // Reached for any id already in the set, including one whose request is
                        // still pending.
                        ToastUtils.showToast(BookListAddOtherBookActivity.this, "书籍已存在该书单中！");
                    }
                }
            });
        }
    }
}
