/*
 * Shows the books of one book list as a paged list, with a header built from the list's details,
 * and reacts to book list events from the EventBus. newInstance packs the id, name and read flag
 * into arguments, and onCreate reads them back. setupList wires the adapter, the load-more and
 * error views, then calls onRefresh. loadPage keeps the first page's result in bookListDetail,
 * rebuilds the header from it and broadcasts it as two BookListActionEvents. The share action in
 * booklistAction reads that stored detail, so it does nothing until page 1 has loaded.
 */
package com.selverio.galaxy.module.booklist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.booklist.BookListActionEvent;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.module.booklist.adapter.BookListDetailAdapter;
import com.selverio.galaxy.module.booklist.adapter.BookListHeaderHolder2;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListDetailFragment extends BasePagingFragment<UserBooksEntity> {

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same key or the
     * field keeps its default.
     */
    private static final String KEY_BOOKLIST_ID       = "key_booklist_id";
    private static final String KEY_BOOKLIST_NAME     = "key_booklist_name";
    private static final String KEY_BOOKLIST_READ     = "key_booklist_read";

    private String                         bookListId;
    private String                         bookListName;
    /**
     * Handed to BookListDetailAdapter only when the adapter is created, so a later change does not
     * reach an existing adapter.
     */
    private boolean                         bookListRead  = false;
    /**
     * Parsed from the first page's BookTotalNum text and sent in the name-and-count event.
     */
    private int bookTotalNum = 0;
    /**
     * First-page response, read by the share action; it stays null until page 1 succeeds.
     */
    private UserBookListDetailEntity bookListDetail;
    /**
     * Non-null while a header is installed; addHeader adds a header only when this is null.
     */
    private RecyclerArrayAdapter.ItemView headerCallback;
    
    /**
     * Instances should come from here so that onCreate finds the arguments; with the plain
     * constructor the id stays null.
     */
    public static BookListDetailFragment newInstance(String id, String name, boolean read) {
        BookListDetailFragment fragment = new BookListDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BOOKLIST_ID, id);
        args.putString(KEY_BOOKLIST_NAME, name);
        args.putBoolean(KEY_BOOKLIST_READ, read);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregistration in onDestroy, so the fragment stays
        // registered while its view is destroyed and recreated.
        EventBus.getDefault().register(this);
        // Without arguments the id stays null and loadPage passes null to getBookListDetail.
        if (getArguments() != null) {
            bookListId = getArguments().getString(KEY_BOOKLIST_ID);
            bookListName = getArguments().getString(KEY_BOOKLIST_NAME);
            bookListRead = getArguments().getBoolean(KEY_BOOKLIST_READ);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    @Override
    public View createEmptyView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.holder_empty_booklist, null);
        TextView addBook = (TextView)emptyView.findViewById(R.id.booklist_addbook_tv);
        addBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return emptyView;
    }

    @Override
    protected void setupList() {
        LogUtils.log("EasyRecyclerView:" + erv.getClass().getName());
        LogUtils.log("SwipeToRefresh:" + erv.getSwipeToRefresh().getClass().getName());

        // The adapter, layout manager, decoration and listeners are set up only on the first call;
        // later calls go straight to onRefresh.
        if (adapter == null) {
            adapter = createAdapter();
            erv.setLayoutManager(createLayoutManager());
            RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
            if (itemDecoration != null) {
                erv.addItemDecoration(itemDecoration);
            }
            erv.setAdapter(adapter);
            adapter.setMore(R.layout.state_more_loading, this);
            // The retry button on the error view calls resumeMore on the adapter instead of
            // starting over with onRefresh.
            adapter.setError(R.layout.holder_connect_fail_nested_paging).findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resumeMore();
                }
            });
            erv.setRefreshListener(this);
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                          @Override
                          public void onItemClick(int position) {
                              // BookId is turned into a String by concatenation before it is
                              // routed to the book detail screen.
                              IntentRouter.openBookDetail(getActivity(), ""+adapter.getItem(position).BookId);
                          }
                      });
        }
        onRefresh();
    }

    @Override
    protected BaseRcAdapter<UserBooksEntity> createAdapter() {
        return new BookListDetailAdapter(getActivity(), bookListRead);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback loader) {
        // Results are reported through onPageLoaded and failures through onLoadFailed, which is
        // how the paging base learns the outcome of each page.
        RequestHelper.subscribe(ApiClient
                        .createApi(BookListService.class)
                        .getBookListDetail(bookListId, page),
                new ApiCallback<UserBookListDetailEntity>() {
                    @Override
                    public void onResult(UserBookListDetailEntity result) {
                        // Only page 1 refreshes list-level state; later pages only append books,
                        // so bookListDetail.Books holds just the first page's books.
                        if (page == 1) {
                            bookListDetail = result;
                            try {
                                // If the text is not an integer, the exception is printed and
                                // bookTotalNum keeps its previous value, which is 0 on the first
                                // load, and that value goes into the event below.
                                bookTotalNum = Integer.parseInt(result.BookTotalNum);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bookListName = result.ListName;
                            // This fragment's own booklistAction receives both events, but codes
                            // 100 and 101 match no case there and fall to default.
                            EventBus.getDefault().post(new BookListActionEvent(false, 100, result.BookListId, result.ListName, bookTotalNum));
                            EventBus.getDefault().post(new BookListActionEvent(false, 101, result.BookListId, result.UserInfo.UserId));
                            // Clearing the headers and the callback before addHeader makes a
                            // refresh replace the header instead of adding a second one.
                            adapter.removeAllHeader();
                            headerCallback = null;
                            addHeader(result);
                        }
                        // Called for every page, after the header has been rebuilt when this is
                        // page 1.
                        onPageLoaded(result.Books);
                    }

                    @Override
                    public void onError(String errorText) {
                        ToastUtils.showToast(getActivity(), errorText);
                        onLoadFailed();
                    }
                });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDefaultDivider(context);
    }

    /**
     * Builds the header view from the entity captured here; onBindView is empty, so the header
     * shows this load's data until a later first page replaces it.
     */
    private void addHeader(final UserBookListDetailEntity entity) {
        if (headerCallback == null && adapter != null) {
            headerCallback = new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    BookListHeaderHolder2 headerViewHolder = new BookListHeaderHolder2(parent, entity);
                    headerViewHolder.setData(true, 0);
                    return headerViewHolder.getView();
                }

                @Override
                public void onBindView(View headerView) {
                }
            };
            adapter.addHeader(headerCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookList(RefreshBookListEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void booklistAction(BookListActionEvent bookListActionMsg){
        LogUtils.log("booklistActionMsg");
        // Events already marked handled are ignored.
        if(!bookListActionMsg.handled){
            switch (bookListActionMsg.action){
                case 3://书单评论
                    BookListCommentDialog.showCommentDialog(bookListActionMsg.bookListId, bookListActionMsg.extra, getChildFragmentManager(), "booklist_comment_dialog");
                    break;
                case 12://分享
                    // Before the first page has loaded, the share action does nothing.
                    if(bookListDetail != null){
                        //埋点
                        AnalyticsHelper.recordEventWithType(getActivity(), "id_bld_toolbar_share_click", bookListId);
                        // The title joins the list name, the total as the server sent it, and a
                        // fixed source label with " | ".
                        String sharebookName = bookListDetail.ListName + " | " + bookListDetail.BookTotalNum + "部作品 | "+"来自青松书苑";
                        String sharebookAuthor = "";
                        if(bookListDetail.Books != null && bookListDetail.Books.size() > 0){
                            // All books in the stored first-page detail are listed, not only the
                            // first few. Every entry but the last gets the separator. For example,
                            // with three books, A《x》；B《y》；C《z》.
                            for(int i = 0; i < bookListDetail.Books.size(); i++){
                                sharebookAuthor = sharebookAuthor + bookListDetail.Books.get(i).NickName + "《" + bookListDetail.Books.get(i).BookName + "》"+(i < bookListDetail.Books.size() - 1?"；": "") ;
                            }
                        }
                        String sharebookCover = bookListDetail.Cover;
                        String shareURL = bookListDetail.ShareUrl;
                        ShareEntity shareEntity = new ShareEntity(3, 5, bookListDetail.BookListId, sharebookName, sharebookAuthor, "", sharebookCover, shareURL);
                        // The share dialog is hosted in the child fragment manager, so it is tied
                        // to this fragment.
                        NewShareDialogFragment.showDialog(getChildFragmentManager(), shareEntity);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
