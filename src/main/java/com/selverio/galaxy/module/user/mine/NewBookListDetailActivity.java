/*
 * Shows one book list as a blurred header with the list's details, followed by a paged list of its
 * books, and offers share, rename, delete, add-books and per-book remove or share actions.
 * onCreate reads the list id from the intent, binds views, registers on EventBus and ends in
 * onRefresh, which resets page to 1 and calls loadBookList. Replies come back through onPageLoaded
 * or onLoadFailed, and the shared page field both counts requests and filters out replies for
 * pages no longer current. Rename, delete and single-book removal post BookListEvent codes 8, 7
 * and 6, while an incoming type-5 event makes this screen reload from page 1.
 */
package com.selverio.galaxy.module.user.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.bumptech.glide.load.Transformation;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own refresh listener, load-more listener and paging callback, so the list
 * view, the adapter and loadBookList all report back to this one instance.
 */
public class NewBookListDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, PagingCallback<UserBooksEntity> {
    /**
     * These five fields are filled by the generated binder during ButterKnife.bind in onCreate and
     * are null before that call.
     */
    @Bind(R.id.booklist_books)
    EasyRecyclerView booklist_books;
    @Bind(R.id.booklist_toolbar_layout)
    RelativeLayout booklist_toolbar_layout;
    /**
     * Connection-failure placeholder. While it is visible, the scroll listener leaves the toolbar
     * colour alone.
     */
    @Bind(R.id.holder_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_setting_iv)
    ImageView setting_iv;

    /**
     * Built in onCreate with the handler below, which receives the share outcome messages.
     */
    private ShareHelper shareHelper;
    private String booklistId;
    /**
     * A non-null value means a header is already registered with the adapter. setupHeader checks
     * it, and a page-1 reply nulls it to force a new header.
     */
    private RecyclerArrayAdapter.ItemView headerCreator;
    /**
     * Same role as headerCreator, but for the empty-state view that is added when the first page
     * has no books.
     */
    private RecyclerArrayAdapter.ItemView emptyCreator;

    private BookListAdapter adapter;
    private UserBookListDetailEntity booklistEntity;
    /**
     * Captured by HeaderHolder.bind once details exist, so a rename can update the shown name
     * without reloading.
     */
    private TextView headerNameTv;
    private LinearLayoutManager layoutManager;
    /**
     * Number of the page most recently requested, starting at 1. Replies whose pageNo differs from
     * it are dropped, and a failed later page steps it back by one.
     */
    private int page = 1;

    private View popupView;
    /**
     * Built once in initPopupMenu and shown from the settings icon.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book_detail_list);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. The two @Subscribe methods below only receive
        // events between these calls.
        EventBus.getDefault().register(this);
        // Every request and the add-books screen receive this id unchanged.
        booklistId = getIntent().getStringExtra("my_booklist_id");
        // The handler field is initialised with the instance before onCreate runs, so it already
        // exists here.
        shareHelper = new ShareHelper(this, handler);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the helper so that share flows it started can complete.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Popup menu first, because Onclick uses popupWindow. Recycler next, because the reply
     * callbacks that onRefresh triggers use the adapter.
     */
    private void initViews() {
        holder_empty_connect_fail_ll.setVisibility(View.GONE);
        booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
        toolbar_title_tv.setVisibility(View.GONE);

        initPopupMenu();
        setupRecycler();
        onRefresh();
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        booklist_books.setLayoutManager(layoutManager);
        booklist_books.setRefreshListener(this);
        booklist_books.addItemDecoration(DividerDecorations.createHomePlainDivider(activity));

        // Fades the toolbar from transparent to the primary colour as the list scrolls.
        booklist_books.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while the failure placeholder shows, so the solid failure toolbar set in
                // onLoadFailed stays.
                if (holder_empty_connect_fail_ll.getVisibility() != View.VISIBLE) {
                    // Pixel distance scrolled from the top of the content.
                    float currentPosition = recyclerView.computeVerticalScrollOffset();
                    // This is the first child currently laid out, which is the header only while
                    // the header is still on screen.
                    View headerView = recyclerView.getChildAt(0);
                    // Integer division happens before the float conversion. For example, a height
                    // of 403 gives a threshold of 100.
                    float thresholdPosition = headerView.getHeight() / 4;
                    // Any positive offset swaps in the primary colour and shows the title. Offset
                    // 0 restores the transparent background and hides the title.
                    if (currentPosition > 0.0f) {
                        booklist_toolbar_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        toolbar_title_tv.setVisibility(View.VISIBLE);
                    } else {
                        booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
                        toolbar_title_tv.setVisibility(View.GONE);
                    }

                    // Fade the toolbar in over the first quarter of the header height
                    if (currentPosition > 0.0f && currentPosition <= thresholdPosition) {
                        // With a threshold of 100 and an offset of 40, scal is 0.4 and alpha is
                        // (int)(0.4*255) = 102. At an offset of 0 neither branch runs.
                        float scal = currentPosition / (thresholdPosition - 0);
                        booklist_toolbar_layout.getBackground().setAlpha((int)(scal * 255));
                        booklist_toolbar_layout.invalidate();
                    } else if (currentPosition > thresholdPosition) {
                        booklist_toolbar_layout.getBackground().setAlpha(255);
                        booklist_toolbar_layout.invalidate();
                    }

                }
            }
        });

        // The adapter and header are created only once, so calling this again does not add a
        // second header.
        if (adapter == null) {
            adapter = new BookListAdapter(activity);
            // Shows the loading layout at the end of the list and calls onLoadMore when that
            // footer is reached.
            adapter.setMore(R.layout.state_more_loading, this);
            booklist_books.setAdapter(adapter);
            setupHeader();
        }
    }

    /**
     * Requests one page for booklistId. Both callbacks first compare pageNo with page, so a reply
     * for a superseded request changes nothing. For example, a refresh while page 3 is loading
     * makes the page-3 reply a no-op.
     */
    private void loadBookList(final int pageNo) {
        BookListService api = ApiClient.createApi(BookListService.class);
        RequestHelper.subscribe(api.getBookListDetail(booklistId, pageNo), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The subscriber delivers Object, so this call routes it to the typed overload
                // below.
                onNext((UserBookListDetailEntity) o);
            }

            @Override
            public void showError(String message) {
                // An error for a stale request is dropped without a toast.
                if (pageNo != page) return;
                ToastUtils.showToast(NewBookListDetailActivity.this , message);
                // onLoadFailed either steps page back or shows the failure placeholder, depending
                // on page.
                onLoadFailed();
            }

            public void onNext(UserBookListDetailEntity detail) {
                if (pageNo != page) return;
                // Only the first page carries the list details, so only it rebuilds the header and
                // title.
                if (pageNo == 1) {
                    booklistEntity = detail; // a later page's Books holds only that page
                    // Removing every header also drops any empty-state view from an earlier load.
                    // Nulling headerCreator makes setupHeader build and add a fresh header that
                    // reads the new details.
                    adapter.removeAllHeader();
                    headerCreator = null;
                    setupHeader();
                    if (booklistEntity != null) {
                        toolbar_title_tv.setText(booklistEntity.ListName);
                    }
                    // An empty first page gets a freshly built empty-state view, added after the
                    // list header.
                    if (detail.Books == null || detail.Books.size() == 0) {
                        emptyCreator = null;
                        setupEmptyView();
                    }
                }
                // For page 1, onPageLoaded clears the old rows before adding these.
                onPageLoaded(detail.Books);
            }
        });
    }


    /**
     * The header view is created lazily in onCreateView. HeaderHolder reads booklistEntity at that
     * moment, so a header created before any details arrive shows the bare layout.
     */
    private void setupHeader() {
        if (headerCreator == null) {
            headerCreator = new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    HeaderHolder holder = new HeaderHolder(parent);
                    // HeaderHolder.bind ignores both arguments and takes its data from
                    // booklistEntity.
                    holder.bind(true, 0);
                    return holder.getRootView();
                }

                @Override
                public void onBindView(View headerView) {

                }
            };
            adapter.addHeader(headerCreator);
        }
    }

    /**
     * Unlike setupHeader, the addHeader call sits outside the null check, so each call registers
     * the view. The only caller first clears all headers and nulls emptyCreator.
     */
    private void setupEmptyView() {
        if (emptyCreator == null) {
            emptyCreator = new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    EmptyStateHolder holder = new EmptyStateHolder(parent);
                    holder.bind(true, 1);
                    return holder.getRootView();
                }

                @Override
                public void onBindView(View headerView) {

                }
            };
        }
        adapter.addHeader(emptyCreator);
    }

    /**
     * Receives the clicks wired by the generated binder. Ids that have no case here do nothing.
     */
    @OnClick({R.id.holder_refresh_tv, R.id.toolbar_back_iv, R.id.toolbar_share_iv , R.id.toolbar_setting_iv, R.id.holder_connect_fail_ll})
    void Onclick(View v) {
        switch (v.getId()) {
            case R.id.holder_refresh_tv:
                onRefresh();
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_share_iv:
                // Sharing needs the loaded details, so a tap before the first page arrives is
                // ignored.
                if (booklistEntity != null) {
                    AnalyticsHelper.recordEventWithType(activity , "id_bld_toolbar_share_click" , booklistId);
                    String title = booklistEntity.ListName + " | " + booklistEntity.BookTotalNum + "部作品 | 来自示例书屋";
                    String desc = "";
                    if(booklistEntity.Books != null && booklistEntity.Books.size() > 0){
                        for (int i = 0; i < booklistEntity.Books.size(); i++) {
                            desc += booklistEntity.Books.get(i).NickName + "" + booklistEntity.Books.get(i).BookName + "" + ((i / 2 == 0) ? "" : "");
                        }
                    }
                    // Cover image and share link come from the list's details.
                    String imgUrl = booklistEntity.Cover;
                    String url = booklistEntity.ShareUrl;
                    ShareEntity item = new ShareEntity(3, 5, booklistEntity.BookListId, title, desc, "" , imgUrl, url);
                    NewShareDialogFragment.showDialog(getSupportFragmentManager(), item);
                }
                break;
            case R.id.toolbar_setting_iv:
                // Dims the window while the menu is open. The popup's dismiss listener removes the
                // dim again.
                popupWindow.showAsDropDown(setting_iv);
                setBackgroundDim(true);
                break;
        }
    }

    /**
     * Builds the settings popup once. All four items share moreMenuListener, which dismisses the
     * popup after handling the tap.
     */
    public void initPopupMenu() {
        popupView = getLayoutInflater().inflate(R.layout.pop_booklist_more, null);
        TextView addBook = (TextView)popupView.findViewById(R.id.pop_more_addbook);
        TextView modifyName = (TextView)popupView.findViewById(R.id.pop_more_modify_name);
        TextView share = (TextView)popupView.findViewById(R.id.pop_more_share);
        TextView deleteList = (TextView)popupView.findViewById(R.id.pop_more_delete_booklist);
        addBook.setOnClickListener(moreMenuListener);
        modifyName.setOnClickListener(moreMenuListener);
        share.setOnClickListener(moreMenuListener);
        deleteList.setOnClickListener(moreMenuListener);
        // Being focusable and outside-touchable lets a back press or an outside touch dismiss the
        // popup, and either one fires the undim listener.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundDim(false);
            }
        });
        // A background drawable is set so that older Android versions also dismiss the popup on
        // outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
    }

    /**
     * Dimming sets window alpha to 0.3 and dim amount to 0.5, and undimming sets 1.0 and 0.0.
     * FLAG_DIM_BEHIND is added in both branches, so undimming relies on the zero dim amount.
     */
    private void setBackgroundDim(boolean isDim) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isDim) {
            lp.alpha = 0.3f;
            lp.dimAmount = 0.5f;
        }else{
            lp.alpha = 1.0f;
            lp.dimAmount = 0.0f;
        }
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Each branch starts its own action, and the popup is dismissed afterwards in every case.
     */
    private View.OnClickListener moreMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_more_addbook:
                    // Passes the id under the same extra key this screen reads in onCreate.
                    startActivity(new Intent(NewBookListDetailActivity.this , BookListAddBookActivity.class).putExtra("my_booklist_id" , booklistId));
                    break;
                case R.id.pop_more_modify_name:
                    // On confirm, sends the rename request. On success it updates the header name
                    // view and toolbar title in place, without reloading, and posts event type 8.
                    AddBookListAlertDialogFragment.BookListListener listener = new AddBookListAlertDialogFragment.BookListListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm(final String name) {
                            BookListService apiService = ApiClient.createApi(BookListService.class);
                            RequestHelper.subscribe(apiService.renameBookList(booklistId, name), new ApiSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onNext((JsonNull) o);
                                }

                                @Override
                                public void showError(String message) {
                                    ToastUtils.showToast(NewBookListDetailActivity.this , message);
                                }

                                public void onNext(JsonNull jn) {
                                    // Null until the header has been bound with details.
                                    if (headerNameTv != null) {
                                        headerNameTv.setText(name);
                                    }
                                    toolbar_title_tv.setText(name);
                                    EventBus.getDefault().post(new BookListEvent(8 , ""));
                                    ToastUtils.showToast(NewBookListDetailActivity.this , "");
                                }
                            });
                        }
                    };
                    AddBookListAlertDialogFragment.DialogInfoEntity renameInfo = new AddBookListAlertDialogFragment.DialogInfoEntity("", "", "",R.drawable.shape_bookdetail_read_btn_bg_n);
                    AddBookListAlertDialogFragment.showDialog(renameInfo, listener, getSupportFragmentManager(), "ModifyBookListName");
                    break;
                case R.id.pop_more_share:
                    // Opens a new topic with the current list details converted to the request
                    // JSON form.
                    IntentRouter.openNewTopicWithBookList(activity , BookListJson.get(booklistEntity));
                    break;
                case R.id.pop_more_delete_booklist:
                    // On confirm, deletes the whole list. On success it posts event type 7 and
                    // closes this screen.
                    NewAlertDialogFragment.ButtonListener deleteListener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            BookListService apiService = ApiClient.createApi(BookListService.class);
                            RequestHelper.subscribe(apiService.deleteBookList(booklistId), new ApiSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onNext((JsonNull)o);
                                }

                                @Override
                                public void showError(String message) {
                                    ToastUtils.showToast(NewBookListDetailActivity.this , message);
                                }

                                public void onNext(JsonNull nulls) {
                                    ToastUtils.showToast(NewBookListDetailActivity.this , "");
                                    EventBus.getDefault().post(new BookListEvent(7 , ""));
                                    finish();
                                }
                            });
                        }
                    };
                    NewAlertDialogFragment.NewDialogInfoEntity deleteInfo = new NewAlertDialogFragment.NewDialogInfoEntity("", "", "","", R.drawable.shape_alert_dialog_delete_btn_bg,Color.parseColor("#ffffff"),0, 0,false);
                    NewAlertDialogFragment.showDialog(deleteInfo,deleteListener,getSupportFragmentManager(), "delBookListAlert");
                    break;
            }
            // Runs after every item, including those that just opened a dialog fragment.
            popupWindow.dismiss();
        }
    };

    // Shows the outcome of a share started through the share helper
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Maps the helper's cancelled, failed and shared codes to toasts and ignores any other
        // code.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity , "");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity , "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(activity , "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only when the event's title equals this class's name, so share requests tagged for
     * other screens are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg msg) {
        if (this.getClass().getName().equals(msg.title)) {
            shareHelper.handleShareRequest(msg);
        }
    }

    /**
     * Only type 5 triggers a reload from page 1. Types 6, 7 and 8, which this screen posts itself,
     * fall through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent event) {
        switch (event.type) {
            case 5:
                onRefresh();
                break;
        }
    }

    /**
     * Also runs on pull-to-refresh and on the placeholder's refresh button. It shows the spinner
     * and restarts paging at page 1.
     */
    @Override
    public void onRefresh() {
        if (booklist_books != null) {
            booklist_books.setRefreshing(true);
        }
        page = 1;
        loadBookList(page);
    }

    /**
     * page is incremented before the request, so the reply check compares against the new value. A
     * failure steps it back.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        loadBookList(page);
    }

    /**
     * For page 1, this resets the failure placeholder and the transparent toolbar state and clears
     * the previous rows before appending.
     */
    @Override
    public void onPageLoaded(JsonArray<UserBooksEntity> books) {
        if (booklist_books != null) {
            booklist_books.setRefreshing(false);
        }
        if (page == 1) {
            holder_empty_connect_fail_ll.setVisibility(View.GONE);
            booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
            toolbar_title_tv.setVisibility(View.GONE);
            adapter.clear();
        }
        adapter.addAll(books);
        adapter.notifyDataSetChanged();
        // A NoMore flag stops the load-more footer. Otherwise, reaching the end again calls
        // onLoadMore.
        if (books != null && books.NoMore) {
            adapter.stopMore();
        }
    }

    /**
     * When a later page fails, page steps back so the next load-more retries the same page: page 3
     * fails, page becomes 2, and the next request asks for 3 again. When the first page fails, the
     * placeholder shows with a solid toolbar and title, which also stops the scroll fade.
     */
    @Override
    public void onLoadFailed() {
        if (booklist_books != null) {
            booklist_books.setRefreshing(false);
        }
        if (page != 1) {
            page -= 1;
        } else {
            holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
            holder_empty_connect_fail_ll.setBackgroundColor(Color.parseColor("#ebf0f1"));
            booklist_toolbar_layout.setBackgroundColor(Color.parseColor("#6EA6D7"));
            toolbar_title_tv.setVisibility(View.VISIBLE);
        }
        // Load-more is paused in both branches.
        adapter.pauseMore();
    }

    /**
     * Asks for confirmation, then removes one book from the list. On success it drops that row
     * from the adapter without reloading and posts event type 6.
     */
    private void showDeleteBookDialog(final UserBooksEntity book) {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                BookListService apiService = ApiClient.createApi(BookListService.class);
                // BookId is appended to an empty string to get the string id the service call
                // takes.
                RequestHelper.subscribe(apiService.removeBookFromList(booklistId, book.BookId+""), new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onNext((JsonNull)o);
                    }

                    @Override
                    public void showError(String message) {
                        ToastUtils.showToast(NewBookListDetailActivity.this , message);
                    }

                    public void onNext(JsonNull nulls) {
                        adapter.remove(book);
                        EventBus.getDefault().post(new BookListEvent(6 , ""));
                    }
                });
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity info = new NewAlertDialogFragment.NewDialogInfoEntity("", "", "","", R.drawable.shape_alert_dialog_delete_btn_bg,Color.parseColor("#ffffff"),0, 0,false);
        NewAlertDialogFragment.showDialog(info,listener,getSupportFragmentManager(), "delBookListAlert");
    }

    /**
     * Opens the share dialog for one book, with a fallback description when the book has no note.
     * A null book does nothing.
     */
    private void shareBook(UserBooksEntity book) {
        if (book != null) {
            String title = "" + book.BookName + "" + book.BookClassName + "" + book.NickName;
            String desc = TextUtils.isEmpty(book.NoteForMobile) ? "这个作者很懒，还没有写简介哦~" : book.NoteForMobile;
            String imgUrl = book.CoverUrlM;
            String url = book.ShareUrl;
            ShareEntity item = new ShareEntity(2, 3, book.BookId + "", title, desc, "" , imgUrl, url ,1);
            NewShareDialogFragment.showDialog(getSupportFragmentManager(), item);
        }
    }

    /**
     * Lists the books with swipe-to-reveal rows and keeps track of opened rows so that opening one
     * closes the others.
     */
    public class BookListAdapter extends BaseRcAdapter<UserBooksEntity> {
        /**
         * Rows currently open. It is emptied whenever closeAllSwipes runs.
         */
        private List<BGASwipeItemLayout> swipeLayouts = new ArrayList<>();

        public BookListAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookItemHolder(parent);
        }

        /**
         * Animates every tracked row closed and then forgets all of them.
         */
        public void closeAllSwipes() {
            for (BGASwipeItemLayout swipe : swipeLayouts) {
                swipe.closeWithAnim();
            }
            swipeLayouts.clear();
        }

        public class BookItemHolder extends BaseViewHolder<UserBooksEntity> {

            public BookItemHolder(ViewGroup parent) {
                super(parent, R.layout.item_booklist_detail_item);
            }

            /**
             * Holders are recycled, so text, click actions and the swipe delegate are all set
             * again on each bind for the current book.
             */
            @Override
            public void bind(final UserBooksEntity book, int position) {
                setText(R.id.book_name_tv, book.BookName)
                        .setText(R.id.book_des_tv, book.NoteForMobile)
                        .loadCover(R.id.book_cover_iv, book.CoverUrlM)
                        .loadAvatar(R.id.book_author_civ, book.AvatarUrlS)
                        .setText(R.id.book_author_tv, book.NickName)
                        .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                        .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                        .setText(R.id.book_chapter_num_tv, book.TotalWordsStr);
                // The delete and share buttons in the revealed swipe menu act on this row's book.
                setClickAction(R.id.menu_delete_fl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteBookDialog(book);
                    }
                }).setClickAction(R.id.menu_share_fl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareBook(book);
                    }
                });
                ((BGASwipeItemLayout)getRootView()).setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
                    @Override
                    public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeAdapterItemLayout) {
                        closeAllSwipes();
                        swipeLayouts.add(swipeAdapterItemLayout);
                    }

                    @Override
                    public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeAdapterItemLayout) {
                        swipeLayouts.remove(swipeAdapterItemLayout);
                    }

                    @Override
                    public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeAdapterItemLayout) {
                        closeAllSwipes();
                    }
                });
                // A tap on the row records an analytics event with the book id and opens that
                // book's detail screen.
                getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String bookId = book.BookId+"";
                        AnalyticsHelper.recordEventWithType(activity , "id_bld_item_book_click" , bookId);
                        IntentRouter.openBookDetail(activity, bookId);
                    }
                });
            }
        }
    }

    /**
     * Fills the list header from booklistEntity rather than from its bound item. It leaves the
     * layout untouched when no details have loaded.
     */
    public class HeaderHolder extends BaseViewHolder<Boolean> {


        public HeaderHolder(ViewGroup parent) {
            super(parent, R.layout.include_booklist_head_layout);
        }

        @Override
        public void bind(Boolean hasViewPager, int position) {
            if (booklistEntity != null) {
                setText(R.id.booklist_name_tv, booklistEntity.ListName)
                        .loadAvatar(R.id.booklist_author_avatar_civ, booklistEntity.UserInfo.AvatarUrlM)
                        .setText(R.id.booklist_author_name_tv, booklistEntity.UserInfo.NickName)
                        .setText(R.id.booklist_booknum_tv, booklistEntity.BookTotalNum + "")
                        .loadCover(R.id.booklist_cover, booklistEntity.Cover)
                        .setText(R.id.booklist_collection_num, booklistEntity.FavNumStr + "")
                        .setVisible(R.id.collect_booklist_layout, false);
                // Kept so that a rename can update the shown name directly.
                headerNameTv = (TextView) findView(R.id.booklist_name_tv);
                ImageView imageView = (ImageView) findView(R.id.booklist_detail_bg);
                // The cover, blurred with radius 10, becomes the header background image.
                BitmapUtils.displayTransformedCover(imageView, booklistEntity.Cover,
                        new Transformation[]{new BlurTransformation(activity , 10)});
            }
        }
    }

    /**
     * Shows the empty-list layout with a button that opens the add-books screen for this list.
     */
    public class EmptyStateHolder extends BaseViewHolder<Boolean> {

        public EmptyStateHolder(ViewGroup parent) {
            super(parent, R.layout.include_booklist_empty_layout);
        }

        @Override
        public void bind(Boolean item, int position) {
            setVisible(R.id.booklist_empty_layout, true);
            TextView addBook = (TextView) findView(R.id.booklist_addbook_tv);
            addBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, BookListAddBookActivity.class)
                            .putExtra("my_booklist_id", booklistId));
                }
            });
        }
    }

}
