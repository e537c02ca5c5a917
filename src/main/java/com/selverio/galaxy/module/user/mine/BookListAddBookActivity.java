/*
 * Lets the user pick books from their bookshelf and add them to one book list whose id arrives in
 * the intent under my_booklist_id. onCreate binds views, initViews builds the adapter with paging
 * and refresh hooks, and onRefresh loads page 1; onLoadMore then fetches later pages through the
 * same loadBooks. The adapter reports each selection change, which replaces selectedBooks and
 * shows the count in the title. The next button sends the selected ids as one comma-separated
 * string, posts a type 5 BookListEvent on success and closes the screen.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.collection.CollectionEmptyMsg;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.adapter.AddBookAdapter;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookListAddBookActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;

    @Bind(R.id.addbook_rc)
    EasyRecyclerView addbook_rc;

    private AddBookAdapter adapter;

    private LinearLayoutManager layoutManager;

    private String myBookListId;
    /**
     * page is the page last requested: onRefresh resets it to 1, onLoadMore raises it before
     * loading, and a failed load lowers it again.
     */
    private int page = 1;

    /**
     * Mirrors the adapter's current selection; every change replaces it whole instead of adding to
     * it.
     */
    private List<String> selectedBooks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_add_book);
        ButterKnife.bind(this);
        myBookListId=getIntent().getStringExtra("my_booklist_id");
        initViews();
        onRefresh();
    }

    private void initViews() {
        mTitle.setText("添加书籍");
        mNext.setText("完成");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addbook_rc.setLayoutManager(layoutManager);
        // The adapter and its paging, error and empty views are set up only while no adapter
        // exists.
        if(null==adapter){
            adapter=new AddBookAdapter(this, new AddBookAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(List<String> bookIds) {
                    selectedBooks.clear();
                    selectedBooks.addAll(bookIds);
                    mTitle.setText("已选" + bookIds.size());
                }
            });
            addbook_rc.setAdapter(adapter);
            adapter.setMore(R.layout.state_more_loading, this);
            // A tap on the error holder's refresh text calls resumeMore to undo the pauseMore set
            // by a failed load, so paging carries on from the rolled-back page.
            adapter.setError(R.layout.holder_connect_fail_nested_paging).findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.resumeMore();
                }
            });
            addbook_rc.setRefreshListener(this);
            addbook_rc.setEmptyView(createEmptyView());
        }
    }

    private void loadBooks() {
        // requestPage pins which page this request was for, so its reply can tell whether page
        // moved on meanwhile.
        final int requestPage = page;
        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getBookshelfBooks(page), new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                onBooksLoaded((JsonArray) result);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(BookListAddBookActivity.this,msg);
                if (addbook_rc != null)
                    addbook_rc.setRefreshing(false);
                // On failure the page number is rolled back so the next load-more retries the same
                // page; a failed page 1 goes to 0 so the retry's increment loads page 1 again. A
                // reply to an older request leaves page alone.
                adapter.pauseMore();
                if (page == requestPage)
                    page--;
            }

            public void onBooksLoaded(JsonArray<UserBooksEntity> data) {
                // Stale replies are dropped: if a page 3 load-more is in flight when a
                // pull-to-refresh sets page to 1, the page 3 reply sees 3 != 1 and changes
                // nothing.
                if (requestPage != page)
                    return;
                if (addbook_rc != null)
                    addbook_rc.setRefreshing(false);
                // Only a page 1 reply clears the adapter, so a refresh replaces the list while
                // later pages append to it.
                if (page == 1) {
                    adapter.clear();
                }
                UiUtils.removeInvalidBooks(data);
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
                // When the server marks the last page with NoMore, stopMore stops further
                // load-more requests.
                if (data != null && data.NoMore) {
                    adapter.stopMore();
                }
            }
        });
    }

    @OnClick({R.id.toolbar_back_iv,R.id.search_content_et,R.id.toolbar_next_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.search_content_et:
                startActivity(new Intent(this, BookListAddOtherBookActivity.class).putExtra("my_booklist_id", myBookListId));
                break;
            case R.id.toolbar_next_tv:
                // Without a list id there is nothing to add to, so the tap ends with a toast and
                // no request.
                if(TextUtils.isEmpty(myBookListId)){
                    ToastUtils.showToast(this,"书单ID为空！");
                    return;
                }
                if(null!=selectedBooks&&selectedBooks.size()>0){
                    // The loop puts a comma after every id but the last, so selected ids a, b and
                    // c are sent as a,b,c.
                    StringBuffer sb=new StringBuffer();
                    for(int x=0;x<selectedBooks.size();x++){
                        if(x==selectedBooks.size()-1){
                            sb.append(selectedBooks.get(x));
                        }else{
                            sb.append(selectedBooks.get(x)+",");
                        }
                    }
                    RequestHelper.subscribe(ApiClient.createApi(BookListService.class).addBooksToList(myBookListId, sb.toString()), new ApiSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            onBooksAdded((JsonArray) result);
                        }

                        @Override
                        public void showError(String msg) {
                            ToastUtils.showToast(BookListAddBookActivity.this,msg);
                        }

                        public void onBooksAdded(JsonArray<UserBookList> data) {
                            ToastUtils.showToast(BookListAddBookActivity.this,"添加成功");
                            // Type 5 is one of the types BookListActivity reloads on, so the list
                            // screen behind refreshes before this one closes.
                            EventBus.getDefault().post(new BookListEvent(5,""));
                            finish();
                        }
                    });
                }else{
                    ToastUtils.showToast(this,"请选择将要添加的书籍！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new CollectionEmptyMsg());
    }

    @Override
    public void onLoadMore() {
        page++;
        loadBooks();
    }

    @Override
    public void onRefresh() {
        if (addbook_rc != null)
            addbook_rc.setRefreshing(true);
        // Resetting page to 1 makes the reply clear old items, and any reply still pending for a
        // higher page is then dropped in onBooksLoaded.
        page = 1;
        loadBooks();
    }

    public View createEmptyView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.holder_empty, null);
        ImageView emptyImgIv = (ImageView) view.findViewById(R.id.holder_img_iv);
        TextView emptyTipTv = (TextView) view.findViewById(R.id.holder_tip_tv);
        emptyImgIv.setImageResource(R.drawable.empty_book);
        emptyTipTv.setText(getResources().getString(R.string.empty_tip_empty_bookshelf));
        return view;
    }
}
