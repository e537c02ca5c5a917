/*
 * Shows a paged, pull-to-refresh list of the books belonging to the user whose id and name arrive
 * as intent extras. onCreate binds the views, builds the list and adapter, and then requests page
 * 1. The load-more footer, the error footer and the refresh gesture all drive the same loadBooks
 * call. That call reads the shared page counter, and its callback either fills the adapter or
 * rolls the counter back.
 */
package com.selverio.galaxy.module.user.ta;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

public class TaCreateBookActivity extends BaseActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    @Bind(R.id.ta_create_book_erv)
    EasyRecyclerView ta_create_book_erv;

    /**
     * Only the back icon is wired to this handler, and it closes the screen.
     */
    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    private MemberLogic memberLogic;
    private LinearLayoutManager layoutManager;
    private BookListAdapter adapter;

    /**
     * This is the page number for the next or current request, starting at 1. Load-more raises it,
     * refresh resets it, and a failed load-more lowers it again.
     */
    private int page = 1;

    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_create_book);
        // Binding must come before initViews, because initViews writes to the bound toolbar and
        // list views.
        ButterKnife.bind(this);

        memberLogic = new MemberLogic(this);

        initViews();
        ta_create_book_erv.setRefreshing(true);
        page = 1;
        loadBooks();
    }

    private void initViews() {
        // userId must hold an integer string, because loadBooks parses it with Integer.parseInt,
        // which throws on null or non-numeric text.
        userId = getIntent().getStringExtra("key_user_id");
        userName = getIntent().getStringExtra("key_user_name");
        // A fixed suffix is appended to the user name, so a missing extra shows as the text "null"
        // before that suffix.
        toolbar_title_tv.setText(userName + "的作品");
        toolbar_next_tv.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ta_create_book_erv.setLayoutManager(layoutManager);

        final RecyclerView.ItemDecoration itemDecoration = DividerDecorations.createPlainDivider(this);
        if (itemDecoration != null){
            ta_create_book_erv.addItemDecoration(itemDecoration);
        }

        initAdapter();
    }

    /**
     * The page value is captured at call time so that the callback can tell whether the counter
     * has moved on since this request was sent.
     */
    public void loadBooks() {
        final int requestPage = page;
        memberLogic.fetchUserBooks(page, Integer.parseInt(userId), new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResult((JsonArray<UserBooksEntity>) o);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(activity, errorMsg);
                // For a first-page failure only the refresh spinner is stopped. Otherwise the
                // load-more footer is paused so that it can be retried.
                if (page == 1) {
                    ta_create_book_erv.getSwipeToRefresh().setRefreshing(false);
                } else {
                    // a failed load-more goes back to the previous page
                    page--;
                    adapter.pauseMore();
                }
            }

            public void handleResult(JsonArray<UserBooksEntity> result) {
                // Stale responses are dropped. For example, if a page-2 request is still in flight
                // and a refresh resets page to 1, the page-2 result arrives with requestPage 2
                // against page 1 and is ignored, so it cannot append to the refreshed list.
                if (requestPage != page) return;
                // Page 1 replaces the list, while later pages append to it.
                if (page == 1) adapter.clear();
                adapter.addAll(result);
                // When the server flags that there are no more pages, stopMore switches the footer
                // to the no-more layout so further load-more callbacks stop.
                if (result != null && result.NoMore) {
                    adapter.stopMore();
                }
            }
        });
    }

    private class BookListAdapter extends BaseRcAdapter<UserBooksEntity> {

        public BookListAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BookViewHolder(viewGroup);
        }

        private class BookViewHolder extends BaseViewHolder<UserBooksEntity> {

            public BookViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ta_create_book);
            }

            @Override
            public void bind(final UserBooksEntity book, int pos) {
                // The signed badge shows only when PartnerShip is 1 or 2, and the finished badge
                // only when SeriesStatus is 4. The view count is passed through the compact number
                // formatter, while the favourite count is shown as the raw number.
                setText(R.id.book_name_tv, book.BookName)
                  .setText(R.id.book_author_tv, book.BookClassName)
                  .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                  .setText(R.id.book_collect_num_tv, book.FavoriteNum+"")
                  .setText(R.id.book_chapter_num_tv, book.TotalWordsStr)
                  .setText(R.id.book_des_tv, book.NoteForMobile)
                  .setVisible(R.id.book_signed_img, book.PartnerShip == 1 || book.PartnerShip == 2)
                  .loadImage(R.id.book_cover_iv, book.CoverUrlM)
                  .setVisible(R.id.book_over_img,book.SeriesStatus == 4);

                // Tapping the row opens the book detail screen with the book id passed as a
                // string.
                setClickAction(R.id.item_allarticle_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openBookDetail(activity, book.BookId + "");
                    }
                });

            }
        }
    }

    private void initAdapter() {
        // The null check makes this setup run once, so listeners and footers are not registered
        // twice.
        if (adapter == null) {
            adapter = new TaCreateBookActivity.BookListAdapter(this);
            ta_create_book_erv.setAdapter(adapter);
            adapter.setMore(R.layout.state_more_loading, new RecyclerArrayAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Without a connection the page counter is left unchanged and no request is
                    // made.
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        page++;
                        loadBooks();
                    }
                }
            });
            adapter.setNoMore(R.layout.state_more_nomore);
            // Tapping the error footer calls resumeMore() on the adapter, which is how the failed page is
            // asked for again.
            adapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resumeMore();
                }
            });

            ta_create_book_erv.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh resets the counter to 1, so the callback clears the adapter before
                    // adding results. With no connection the spinner is simply hidden.
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        ta_create_book_erv.setRefreshing(true);
                        page = 1;
                        loadBooks();
                    } else {
                        ta_create_book_erv.setRefreshing(false);
                    }
                }
            });
        }
    }

}
