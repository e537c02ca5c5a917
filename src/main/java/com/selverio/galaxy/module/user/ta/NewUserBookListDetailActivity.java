/*
 * Shows one user book list: a header with the list's name, author, cover, favourite count and a
 * collect toggle, followed by the list's books loaded page by page. onCreate reads the list id
 * from a deep link or an intent extra, and onRefresh then requests page 1. loadBookList's
 * subscriber drops any reply whose page no longer matches the page field and passes the rest to
 * onPageLoaded or onLoadFailed. The page-1 reply replaces bookListDetail, which the header,
 * toolbar title, share action and collect toggle all read. A scroll listener fades the toolbar
 * background in, and share results come back through a Handler and an EventBus subscription.
 */
package com.selverio.galaxy.module.user.ta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event.collection.RefreshCollectedBookListMsg;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUserBookListDetailActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, PagingCallback<UserBooksEntity> {

    /**
     * Detail from the latest page-1 reply, null until that reply arrives; the share, header and
     * collect code check it for null first.
     */
    private UserBookListDetailEntity bookListDetail;
    /**
     * List id sent with each detail request and analytics event; it stays null if a view intent
     * arrives without data.
     */
    private String listId;

    @Bind(R.id.booklist_books) EasyRecyclerView booklist_books;
    @Bind(R.id.booklist_toolbar_layout) RelativeLayout booklist_toolbar_layout;
    private BookListBooksAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Cached item-view providers, so that addHeaderView adds the list header only once; the page-1
     * reply nulls them to force fresh views bound to the new detail.
     */
    private RecyclerArrayAdapter.ItemView headerProvider;
    private RecyclerArrayAdapter.ItemView emptyProvider;
    @Bind(R.id.holder_connect_fail_ll) LinearLayout holder_empty_connect_fail_ll;

    /**
     * Views inside the header, looked up each time HeadHolder binds with a non-null detail;
     * updateCollectView and the collect result handler write to them.
     */
    private ImageView collectIcon;
    private TextView collectText, collectNumView ;

    private ShareHelper shareHelper;
    @Bind(R.id.toolbar_setting_iv) ImageView setting_iv;
    @Bind(R.id.toolbar_title_tv) TextView toolbar_title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book_detail_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy so that onShareSinaEvent receives share
        // requests while the activity exists.
        EventBus.getDefault().register(this);
        // ShareHelper reports its outcome as messages to handler, which shows a toast for cancel,
        // failure or success.
        shareHelper = new ShareHelper(this, handler);

        Intent intent = getIntent();
        // A view intent carries the id as the list_id query parameter of its URI; any other intent
        // carries it as the my_booklist_id extra.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                listId = uri.getQueryParameter("list_id");
            }
        } else {
            listId = getIntent().getStringExtra("my_booklist_id");
        }

        // initViews ends by calling onRefresh, so page 1 is requested as soon as the activity is
        // created.
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes come from ShareHelper; any other code is ignored.
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(activity, "分享成功了");
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {

        // Starts in the transparent-toolbar state with the failure holder and the title hidden.
        // onPageLoaded restores this state for page 1, and onLoadFailed replaces it when page 1
        // fails.
        holder_empty_connect_fail_ll.setVisibility(View.GONE);
        booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
        toolbar_title_tv.setVisibility(View.GONE);

        setting_iv.setVisibility(View.GONE);

        setupRecycler();

        onRefresh();
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        booklist_books.setLayoutManager(layoutManager);
        booklist_books.setRefreshListener(this);
        booklist_books.addItemDecoration(DividerDecorations.createHomePlainDivider(activity));
        booklist_books.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // While the failure holder shows, the toolbar keeps the solid colour set by
                // onLoadFailed, so scrolling changes nothing.
                if (holder_empty_connect_fail_ll.getVisibility() == View.VISIBLE) {
                    return;
                }

                // The fade length comes from the first child currently laid out, which is the
                // header until it scrolls off.
                int itemViewHeight = view.getChildAt(0).getHeight();
                int scrollOffset = view.computeVerticalScrollOffset();
                float fadeEnd = itemViewHeight / 4;
                // Any offset above zero switches to the primary colour and shows the title. At the
                // very top the toolbar goes back to transparent and the title hides. The alpha
                // steps below then adjust that background, and past the fade range it is fully
                // opaque.
                if (scrollOffset > 0) {
                    booklist_toolbar_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    toolbar_title_tv.setVisibility(View.VISIBLE);
                } else {
                    booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
                    toolbar_title_tv.setVisibility(View.GONE);
                }
                // Fade the toolbar background in over the first quarter of the header's height
                if (scrollOffset > 0 && scrollOffset <= fadeEnd) {
                    // The alpha rises linearly from 0 to 255 as the scroll offset goes from 0 to a
                    // quarter of the first visible child's height. For an 800 px header,
                    // fadeEnd is 200 (integer division), so an offset of 100 gives an alpha
                    // of 127 and 200 gives 255. The offset is in pixels since the top of the list,
                    // so the value holds however far the list has scrolled.
                    booklist_toolbar_layout.getBackground().setAlpha((int) (scrollOffset / (fadeEnd - 0) * 255));
                    booklist_toolbar_layout.invalidate();
                } else if (scrollOffset > fadeEnd) {
                    booklist_toolbar_layout.getBackground().setAlpha(255);
                    booklist_toolbar_layout.invalidate();
                }
            }
        });
        // The adapter and the first header are created only once. setMore makes the adapter call
        // onLoadMore when the list reaches its end.
        if(adapter == null){
            adapter = new BookListBooksAdapter(activity);
            adapter.setMore(R.layout.state_more_loading, this);
            booklist_books.setAdapter(adapter);
            // The header is added before any detail has loaded, so HeadHolder's null check leaves
            // it unfilled until the page-1 reply rebuilds it.
            addHeaderView();
        }
    }

    /**
     * The page most recently requested. onRefresh sets it to 1, onLoadMore increments it, and
     * onLoadFailed steps it back after a later page fails. Replies for any other page are
     * discarded.
     */
    private int page = 1;
    private void loadBookList(final int page){
        // Each request passes the page value captured at call time, so the subscriber can compare
        // it with the field when the reply comes back.
        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getBookListDetail(listId, page), new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                onDetailLoaded((UserBookListDetailEntity) o);
            }

            @Override
            public void showError(String error) {
                // Stale failures are dropped. For example, page 3 failing after a refresh has
                // reset the field to 1 must not roll the page back or show the failure holder.
                if (page != NewUserBookListDetailActivity.this.page) return;
                ToastUtils.showToast(NewUserBookListDetailActivity.this, error);
                onLoadFailed();
            }

            public void onDetailLoaded(UserBookListDetailEntity detail){
                if (page != NewUserBookListDetailActivity.this.page) return;
                // Only page 1 carries the list's header data: its detail replaces bookListDetail,
                // and the header is removed and rebuilt from it.
                if(page == 1){
                    bookListDetail = detail; // a later page's Books holds only that page
                    adapter.removeAllHeader();

                    headerProvider = null;
                    addHeaderView();

                    if (bookListDetail != null) {
                        toolbar_title_tv.setText(bookListDetail.ListName);
                    }
                    // With no books, the empty-state view is added as a second header after the
                    // list header.
                    if (detail.Books == null || detail.Books.size() == 0) {
                        emptyProvider = null;
                        addEmptyView();
                    }
                }
                // The `page` read here is the final parameter captured when the request started,
                // not the field. onPageLoaded reads the field; a reply whose page the field has
                // moved off since (onRefresh or onLoadMore ran again) was dropped above.
                onPageLoaded(detail.Books);
            }
        });
    }

    /**
     * Adds a header only when none is cached. Each view the provider creates is bound once, at
     * creation, with whatever bookListDetail holds at that moment; onBindView does nothing.
     */
    private void addHeaderView() {
        if (headerProvider == null) {
            headerProvider = new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    HeadHolder headHolder = new HeadHolder(parent);
                    headHolder.bind(true, 0);
                    return headHolder.getRootView();
                }

                @Override
                public void onBindView(View headerView) {
                }
            };
            adapter.addHeader(headerProvider);
        }
    }

    /**
     * Creates the empty-state provider if needed and adds it as a header. Its view is bound once,
     * showing the empty layout with the add-book link hidden.
     */
    private void addEmptyView() {
        if (emptyProvider == null) {
            emptyProvider = new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    EmptyBooksHolder emptyBooksHolder = new EmptyBooksHolder(parent);
                    emptyBooksHolder.bind(true, 1);
                    return emptyBooksHolder.getRootView();
                }

                @Override
                public void onBindView(View headerView) {
                }
            };
        }
        adapter.addHeader(emptyProvider);
    }

    /**
     * Single handler for the three views wired by the binder, dispatched on view id.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_share_iv, R.id.holder_refresh_tv})
    void Onclick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_share_iv:
                // Sharing does nothing until the page-1 detail has loaded.
                if (bookListDetail != null) {
                    AnalyticsHelper.recordEventWithType(activity, "id_bld_toolbar_share_click", listId);

                    // The title joins the list name and total book count with fixed text. The
                    // content names each book of the page-1 reply as author plus bracketed title,
                    // separated by full-width semicolons. For example, two books give A《X》；B《Y》
                    // with no trailing separator.
                    String title = bookListDetail.ListName + " | " + bookListDetail.BookTotalNum + "部作品 | 来自银河文学";
                    String content = "";
                    if (bookListDetail.Books != null && bookListDetail.Books.size() > 0) {
                        for (int i = 0; i < bookListDetail.Books.size(); i++) {
                            content = content
                                    + bookListDetail.Books.get(i).NickName
                                    + "《" + bookListDetail.Books.get(i).BookName + "》"
                                    + ((i < bookListDetail.Books.size() - 1) ? "；" : "");
                        }
                    }
                    String imageUrl = bookListDetail.Cover;
                    String shareUrl = bookListDetail.ShareUrl;

                    ShareEntity entity = new ShareEntity(3, 5, bookListDetail.BookListId, title, content, "", imageUrl, shareUrl);
                    NewShareDialogFragment.showDialog(getSupportFragmentManager(), entity, true);
                }
                break;
            case R.id.holder_refresh_tv:
                // The retry link in the failure holder runs the page-1 load again.
                onRefresh();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg msgEvent) {
        // Only events whose title equals this class's name are handled; events carrying any other
        // title are ignored.
        if (this.getClass().getName().equals(msgEvent.title)) {
            shareHelper.handleShareRequest(msgEvent);
        }
    }

    @Override
    public void onRefresh() {
        // Shows the refresh spinner, resets paging to 1 and reloads. The page-1 reply then clears
        // the adapter, so a refresh replaces the whole list.
        if(booklist_books != null){
            booklist_books.setRefreshing(true);
        }
        page = 1;
        loadBookList(page);
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, so the field already names the page in flight;
        // onLoadFailed undoes the increment if that page fails.
        page += 1;
        loadBookList(page);
    }

    /**
     * Receives replies that passed the stale check. For page 1 it hides the failure holder,
     * restores the transparent toolbar and clears the old rows before adding the new ones; later
     * pages are appended. NoMore on the returned array stops further load-more calls.
     */
    @Override
    public void onPageLoaded(JsonArray<UserBooksEntity> books) {
        if(booklist_books != null){
            booklist_books.setRefreshing(false);
        }
        if(page == 1){
            holder_empty_connect_fail_ll.setVisibility(View.GONE);
            booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
            toolbar_title_tv.setVisibility(View.GONE);
            adapter.clear();
        }
        adapter.addAll(books);
        adapter.notifyDataSetChanged();
        if(books != null && books.NoMore){
            adapter.stopMore();
        }
    }

    @Override
    public void onLoadFailed() {
        if(booklist_books != null){
            booklist_books.setRefreshing(false);
        }
        // A failed later page steps page back, so the next load-more asks for the same page again:
        // if page 3 fails, page returns to 2 and the next scroll requests 3. A failed page 1
        // instead shows the failure holder with a solid toolbar and a visible title.
        if(page != 1){
            page --;
        } else{
            holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
            holder_empty_connect_fail_ll.setBackgroundColor(Color.parseColor("#ebf0f1"));
            booklist_toolbar_layout.setBackgroundColor(Color.parseColor("#6EA6D7"));
            toolbar_title_tv.setVisibility(View.VISIBLE);
        }
        // Load-more is paused in both cases.
        adapter.pauseMore();
    }

    /**
     * Adapter for the book rows; every view type gets a BookItemHolder, while the header and empty
     * views come from the item-view providers.
     */
    public class BookListBooksAdapter extends BaseRcAdapter<UserBooksEntity>{

        public BookListBooksAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookItemHolder(parent);
        }

        public class BookItemHolder extends BaseViewHolder<UserBooksEntity> {
            public BookItemHolder(ViewGroup parent) {
                super(parent, R.layout.item_allarticle_rc_book);
            }

            /**
             * Fills one row from the entity, with the view count compacted by UiUtils and the
             * favourite count shown as a plain number. Tapping the row records an analytics event
             * and opens that book's detail by its id as a string.
             */
            @Override
            public void bind(final UserBooksEntity entity, int position) {
                setText(R.id.book_name_tv, entity.BookName)
                        .setText(R.id.book_des_tv, entity.NoteForMobile)
                        .loadCover(R.id.book_cover_iv, entity.CoverUrlM)
                        .loadAvatar(R.id.book_author_civ, entity.AvatarUrlS)
                        .setText(R.id.book_author_tv, entity.NickName)
                        .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(entity.TotalPV))
                        .setText(R.id.book_collect_num_tv, "" + entity.FavoriteNum)
                        .setText(R.id.book_chapter_num_tv, entity.TotalWordsStr);

                getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String bookId = "" + entity.BookId;
                        AnalyticsHelper.recordEventWithType(activity, "id_bld_item_book_click", bookId);
                        IntentRouter.openBookDetail(activity, bookId);
                    }
                });
            }

        }
    }

    public class EmptyBooksHolder extends BaseViewHolder<Boolean> {
        public EmptyBooksHolder(ViewGroup parent) {
            super(parent, R.layout.include_booklist_empty_layout);
        }

        /**
         * Shows the empty layout and hides its add-book link; the bound value and the position are
         * not used.
         */
        @Override
        public void bind(Boolean emp, int position) {
            setVisible(R.id.booklist_empty_layout, true)
                    .setVisible(R.id.booklist_addbook_tv, false);
        }
    }

    public class HeadHolder extends BaseViewHolder<Boolean> {
        public HeadHolder(ViewGroup parent) {
            super(parent, R.layout.include_booklist_head_layout);
        }

        /**
         * Fills nothing while bookListDetail is null. Otherwise it fills the header, keeps the
         * collect views for later updates, sets the collect state from FavFlag ("1" means
         * collected) and shows a blurred copy of the cover as the background.
         */
        @Override
        public void bind(Boolean head, int position) {
            if (bookListDetail != null) {
                setText(R.id.booklist_name_tv, bookListDetail.ListName)
                        .loadAvatar(R.id.booklist_author_avatar_civ, bookListDetail.UserInfo.AvatarUrlM)
                        .setText(R.id.booklist_author_name_tv, bookListDetail.UserInfo.NickName)
                        .setText(R.id.booklist_booknum_tv, bookListDetail.BookTotalNum + "个故事")
                        .loadCover(R.id.booklist_cover, bookListDetail.Cover)
                        .setText(R.id.booklist_collection_num, bookListDetail.FavNumStr + "人收藏")
                        .setVisible(R.id.collect_booklist_layout, true)
                        .setClickAction(R.id.collect_booklist_layout, collectClickListener);

                collectIcon = (ImageView) findView(R.id.collect_booklist_icon);
                collectText = (TextView) findView(R.id.collect_booklist_tv);
                collectNumView = (TextView) findView(R.id.booklist_collection_num);

                updateCollectView("1".equals(bookListDetail.FavFlag));

                BitmapUtils.displayTransformedCover((ImageView) findView(R.id.booklist_detail_bg),
                        bookListDetail.Cover, new Transformation[]{new BlurTransformation(activity, 10)});
            }
        }

    }

    /**
     * Toggles the favourite state. With FavFlag "1" it unfavourites; otherwise it records an
     * analytics event and favourites. The result handler then flips FavFlag and the count locally
     * rather than reloading.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bookListDetail != null) {
                ActivitySubscriber likeObserver = new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object result) {
                        handleCollectResult((JsonNull) result);
                    }

                    @Override
                    public void showError(String error) {
                        super.showError(error);
                        ToastUtils.showToast(activity, error);
                    }

                    public void handleCollectResult(JsonNull result){
                        // The count is parsed from FavNumStr. If that is not an integer it starts
                        // from 0, so a collect then shows 1.
                        int likeNum = 0;
                        try {
                            likeNum = Integer.parseInt(bookListDetail.FavNumStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Branches on the flag as it was before the request, so it matches the
                        // call made below.
                        if (!"1".equals(bookListDetail.FavFlag)) {
                            updateCollectView(true);
                            ToastUtils.showToast(activity, "书单收藏成功！");
                            bookListDetail.FavFlag = "1";
                            likeNum++;
                            collectNumView.setText(likeNum + "人收藏");

                            // Collecting posts a refresh message with null, and uncollecting posts
                            // one carrying this list's id.
                            EventBus.getDefault().post(new RefreshCollectedBookListMsg(null));
                        } else {
                            updateCollectView(false);
                            ToastUtils.showToast(activity, "收藏已取消！");
                            bookListDetail.FavFlag = "0";
                            // Keeps the count from going below 0.
                            if (likeNum > 0) {
                                likeNum--;
                            }
                            collectNumView.setText(likeNum + "人收藏");

                            EventBus.getDefault().post(new RefreshCollectedBookListMsg(bookListDetail.BookListId));
                        }

                        // Stores the updated count so the next toggle starts from it.
                        bookListDetail.FavNumStr = likeNum + "";
                    }
                };

                if ("1".equals(bookListDetail.FavFlag)) {
                    UserBookListApi.unfavoriteBookList(bookListDetail.BookListId, likeObserver);
                } else {
                    AnalyticsHelper.recordEventWithType(activity, "id_bld_add_click", listId);
                    UserBookListApi.favoriteBookList(bookListDetail.BookListId, likeObserver);
                }
            }
        }
    };

    /**
     * Requires HeadHolder to have bound with a loaded detail first, since collectIcon and
     * collectText are only set there.
     */
    private void updateCollectView(boolean hasFav) {
        if (hasFav) {
            collectIcon.setImageResource(R.drawable.collect_booklist_s_icon);
            collectText.setText("已收藏");
        } else {
            collectIcon.setImageResource(R.drawable.collect_booklist_u_icon);
            collectText.setText("加入收藏");
        }
    }

}
