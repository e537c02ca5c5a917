/*
 * Lists a book's chapters for its author. With a network it fetches the book and then its chapters
 * from the server; without one it reads the chapters from the local DataHelper store. A horizontal
 * row of range tabs, one per 50 chapters, is rebuilt whenever the list or its order changes, and
 * it follows the list's scrolling. Chapter menu work runs through EventBus: ChapterMoreEvent picks
 * currentChapter and ChapterActionEvent starts an action. BookChangedEvent and TollEvent results
 * are acted on only while hasPendingChange is set, and the ResultMsg they post makes
 * upDataChapterAction reload everything. With FROM_EDIT set, the toolbar actions are hidden and
 * taps open ReadHistoryActivity.
 */
package com.selverio.galaxy.module.creation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.event.creation.ChapterMoreEvent;
import com.selverio.galaxy.events.ResultMsg;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.common.event.TollEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.creation.UIUtil.BookDialogUtil;
import com.selverio.galaxy.module.creation.UIUtil.EditAlertDialogFragment;
import com.selverio.galaxy.module.creation.adapter.ChapterListNumAdapter;
import com.selverio.galaxy.module.creation.adapter.ChapterRcListAdapter;
import com.selverio.galaxy.module.creation.editcontent.ChapterEditManager;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.ChapterSortEntity;
import com.selverio.galaxy.module.creation.newedit.NewEditChapterActivity;
import com.selverio.galaxy.module.creation.newedit.PublishChapterMenuFragment;
import com.selverio.galaxy.module.creation.newedit.TollDialogFragment;
import com.selverio.galaxy.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterListActivity extends BaseActivity {

    /**
     * Read from EDIT_BOOK_ID and 0 when absent. Every server and local-store request uses this id,
     * the server ones with it turned into a string.
     */
    private int bookId;
    /**
     * Starts as the intent's BookEntity and is replaced by the server copy in loadBook.
     * showChapters reads book.LastUpdateId, so it must be non-null before any list is shown.
     */
    private BookEntity book;
    private DataHelper dataHelper;
    /**
     * Obtained through getInstance(this). loadBook, the item taps, handleChapterAction and the
     * unpublish dialog hand it the current book, opened chapter, saves and unpublish.
     */
    private ChapterEditManager chapterEditor;
    private String bookName;
    /**
     * hasPendingChange links a request begun here to the BookChangedEvent or TollEvent that
     * follows, so events from other screens are ignored; set before the action starts, cleared
     * when its result arrives.
     */
    private boolean isFromEdit, hasPendingChange, isAscending;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_more_iv)
    ImageView ascOrDesc_iv;
    @Bind(R.id.toolbar_charge_iv)
    ImageView sort_iv;

    @Bind(R.id.chapter_list_create)
    ImageView chapter_list_create;
    @Bind(R.id.chapter_list)
    EasyRecyclerView chapter_list;
    /**
     * Kept as a field so the scroll listener can ask for the visible item positions.
     */
    private MyLinearLayoutManager chapterLayoutManager;
    private ChapterRcListAdapter chapterAdapter;
    @Bind(R.id.chapter_list_num_sort)
    RecyclerView chapter_list_num_sort;
    private LinearLayoutManager numLayoutManager;
    /**
     * Stays null until the first non-empty chapter list is shown, which is why the scroll listener
     * checks it.
     */
    private ChapterListNumAdapter numAdapter;

    /**
     * Set only in chapterMoreAction. Every later menu action, price change, unpublish and delete
     * works on whichever chapter was chosen last.
     */
    private ChapterEntity currentChapter;
    /**
     * Built once, from the price type and price of the chapter current at first use. Later
     * showings reuse it and pass the newer chapter through setChapterInfo.
     */
    private TollDialogFragment tollDialog;
    /**
     * Records where the shown list came from. Item taps re-fetch a chapter from the server only
     * when the list itself came from the server.
     */
    private boolean chaptersFromNetwork;

    @OnClick({R.id.toolbar_back_iv, R.id.chapter_list_create, R.id.toolbar_more_iv, R.id.toolbar_charge_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.chapter_list_create:
                if (book!= null) {
                    if (book.SeriesStatus ==4){
                        BookDialogUtil.showAlert("重要提示", "您的作品已完结，不能添加新章节", getSupportFragmentManager());
                    } else {
                        Intent editIntet = new Intent(this, NewEditChapterActivity.class);
                        editIntet.putExtra("NEWBOOK_ENTITY", book);
                        editIntet.putExtra("CHAPTER_OPTION_TYPE", 2);
                        startActivity(editIntet);
                    }
                }
                break;
            case R.id.toolbar_more_iv:
                if (chapterAdapter != null) {
                    // Flips the order, tells the adapter, and rebuilds the tabs, because their
                    // labels are counted from the other end of the list. The icon is then switched
                    // to match the new state.
                    isAscending = !isAscending;
                    chapterAdapter.setAscending(isAscending);
                    buildChapterNumbers(chapterAdapter.getChapterList());
                    ascOrDesc_iv.setImageResource(isAscending? R.drawable.chapterlist_asc_icon : R.drawable.chapterlist_desc_icon);
                }
                break;
            case R.id.toolbar_charge_iv:
                // Opens the sort screen only with at least one chapter. It passes the adapter's
                // whole list and the book id as a string inside a ChapterSortEntity.
                if (chapterAdapter != null && chapterAdapter.getChapterList() != null && chapterAdapter.getCount() > 0) {
                    Intent intent = new Intent(this, ChapterSortActivity.class);
                    ChapterSortEntity chapters = new ChapterSortEntity();
                    chapters.setChapterList(chapterAdapter.getChapterList());
                    chapters.setBookId("" + bookId);
                    intent.putExtra("chapters", chapters);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        ButterKnife.bind(this);
        // Registered here and unregistered only in onDestroy, so events also reach this screen
        // while another activity is in front.
        EventBus.getDefault().register(this);
        dataHelper = new DataHelper(this);
        chapterEditor = ChapterEditManager.getInstance(this);

        // FROM_EDIT defaults to false, which gives the full author mode with ordering, sorting and
        // chapter creation.
        isFromEdit = getIntent().getBooleanExtra("FROM_EDIT", false);
        bookId = getIntent().getIntExtra("EDIT_BOOK_ID", 0);
        bookName = getIntent().getStringExtra("EDIT_BOOK_NAME");
        book = (BookEntity) getIntent().getSerializableExtra("BookEntity");

        // Runs after ButterKnife.bind, because both setup methods use the bound views. The layout
        // managers are attached before loadBook can fill the list.
        setupToolbar();
        setupLayoutManagers();
        loadBook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupToolbar() {
        // TextUtils.isEmpty is true for both null and "", so a missing EDIT_BOOK_NAME extra falls
        // back to the fixed title.
        toolbar_title_tv.setText(TextUtils.isEmpty(bookName)? "章节列表" : bookName);
        ascOrDesc_iv.setImageResource(R.drawable.chapterlist_desc_icon);
        sort_iv.setImageResource(R.drawable.chapterlist_sort_icon);
        // In edit mode the order, sort and create controls are hidden, and the screen only lets
        // the user open chapters.
        if (isFromEdit) {
            ascOrDesc_iv.setVisibility(View.GONE);
            sort_iv.setVisibility(View.GONE);
            chapter_list_create.setVisibility(View.GONE);
        } else {
            ascOrDesc_iv.setVisibility(View.VISIBLE);
            sort_iv.setVisibility(View.VISIBLE);
            chapter_list_create.setVisibility(View.VISIBLE);
        }
    }

    private void setupLayoutManagers() {
        chapterLayoutManager = new MyLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        chapter_list.setLayoutManager(chapterLayoutManager);
        numLayoutManager = new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false);
        chapter_list_num_sort.setLayoutManager(numLayoutManager);
        chapter_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisPos = chapterLayoutManager.findFirstVisibleItemPosition();
                int lastVisPos = chapterLayoutManager.findLastVisibleItemPosition();
                // each number tab covers 50 chapters
                int targetNum = lastVisPos / 50;
                // Maps the last visible row to its tab. For example, with the last visible
                // position at 120, the result is 120 / 50 = 2, the third tab. Block k covers
                // positions k*50 to k*50+49 in both orders, so the mapping needs no order check.
                // The count check keeps a stale or empty tab list from being indexed past its end.
                if (numAdapter != null && targetNum < numAdapter.getCount()) {
                    numAdapter.setSelectedPosition(targetNum);
                    chapter_list_num_sort.scrollToPosition(targetNum);
                }
            }
        });
    }

    private void loadBook() {
        // Online, chapters are loaded only after the book request succeeds, so the adapter always
        // sees a book. A failed request only shows a toast. Offline, the intent's book is used,
        // and with no intent book nothing is loaded.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getBookInfo("" + bookId), new ApiCallback() {
                @Override
                public void onNext(Object t) {
                    onBookLoaded((BookEntity) t);
                }
                @Override
                public void onError(String message) {
                    ToastUtils.show(context, message);
                }
                public void onBookLoaded(BookEntity book) {
                    ChapterListActivity.this.book = book;
                    // The editor manager gets the fresh book before any chapter can be opened or
                    // saved from this screen.
                    chapterEditor.setBook(book, "" + book.BookId);
                    loadChapters();
                }
            });
        }  else if (book!= null) {
            loadChapters();
        }
    }

    /**
     * Checks the network on its own, because it is also called from the error footer's retry.
     * Offline chapters come from DataHelper.getMyChapters for the same bookId.
     */
    private void loadChapters() {
        if (NetworkUtils.isNetworkAvailable(this)) {
        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getContinueChapters("" + bookId), new ApiCallback() {
            @Override
            public void onNext(Object t) {
                onChaptersLoaded((JsonArray<ChapterEntity>) t);
            }
            @Override
            public void onError(String message) {
                ToastUtils.show(context, message);
            }
            public void onChaptersLoaded(JsonArray<ChapterEntity> chapters) {
                showChapters(true, chapters);
            }
        });
        } else {
            showChapters(false, dataHelper.getMyChapters(bookId));
        }
    }

    private void showChapters(final boolean fromNetwork, List<ChapterEntity> chapters) {
        // Kept in a field because the item-click listener is created only once and must read the
        // source of the list currently shown.
        chaptersFromNetwork = fromNetwork;
        // The tabs are built from the incoming list before the adapter is filled, so a null or
        // empty list hides the tab row.
        buildChapterNumbers(chapters);
        // The first call creates the adapter with its divider, footers, empty view and item
        // listener. Later calls only clear and refill it, so no listener or decoration is added
        // twice.
        if (chapterAdapter == null) {
            // Mode 1 is used in edit mode and 0 otherwise. book.LastUpdateId is passed in, which
            // needs book to be set.
            chapterAdapter = new ChapterRcListAdapter(this, isFromEdit? 1 : 0, book.LastUpdateId);
            chapter_list.setAdapter(chapterAdapter);
            RecyclerView.ItemDecoration itemDecoration = DividerDecorations.createDefaultDivider(this);
            if (itemDecoration != null) {
                chapter_list.addItemDecoration(itemDecoration);
            }
            chapterAdapter.setNoMore(R.layout.allbook_list_state_nomore);
            // Tapping the error footer retries loadChapters, which picks the server or the local
            // store again.
            chapterAdapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadChapters();
                }
            });
            View emptyView = LayoutInflater.from(this).inflate(R.layout.holder_empty_createbook, null);
            ((TextView)emptyView.findViewById(R.id.holder_tip_tv)).setText("还没有章节哦");
            chapter_list.setEmptyView(emptyView);
            chapterAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A server-sourced list, while still online, gets a fresh full chapter under a
                    // progress indicator before opening. Otherwise the row's own entity is opened
                    // as it is. In author mode only the fetched path registers the chapter with
                    // chapterEditor before BookListNavigator opens it. In edit mode both paths
                    // open ReadHistoryActivity with IsFromHistory false.
                    if (chaptersFromNetwork && NetworkUtils.isNetworkAvailable(context)) {
                        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getChapter("" + chapterAdapter.getItem(position).Id),
                                new ProgressSubscriber(context) {
                            @Override
                            public void onNext(Object t) {
                                onChapterLoaded((ChapterEntity) t);
                            }
                            @Override
                            public void onError(String message) {
                                ToastUtils.show(context, message);
                            }
                            public void onChapterLoaded(ChapterEntity chapter) {
                                if (isFromEdit) {
                                    Intent intent = new Intent(context, com.selverio.galaxy.module.creation.editcontent.ReadHistoryActivity.class);
                                    intent.putExtra("NEWBOOK_ENTITY", book);
                                    intent.putExtra("EDIT_CHAPTER_ENTITY", chapter);
                                    intent.putExtra("IsFromHistory", false);
                                    startActivity(intent);
                                } else {
                                    chapterEditor.setChapter(chapter, "" + chapter.BookId, "" + chapter.Id);
                                    BookListNavigator.openChapter(context, book, chapter);
                                }
                            }
                        });
                    } else {
                        if (isFromEdit) {
                            Intent intent = new Intent(context, com.selverio.galaxy.module.creation.editcontent.ReadHistoryActivity.class);
                            intent.putExtra("NEWBOOK_ENTITY", book);
                            intent.putExtra("EDIT_CHAPTER_ENTITY", chapterAdapter.getItem(position));
                            intent.putExtra("IsFromHistory", false);
                            startActivity(intent);
                        } else {
                            BookListNavigator.openChapter(context, book, chapterAdapter.getItem(position));
                        }
                    }
                }
            });
        } else {
            // Cleared before addAll, so a reload replaces the rows instead of appending to them.
            chapterAdapter.clear();
        }
        chapterAdapter.addAll(chapters);
        // The order flag is applied to the refilled contents only when ascending is on. refresh
        // then redraws the list.
        if (isAscending) {
            chapterAdapter.setAscending(isAscending);
        }
        chapterAdapter.refresh();
    }

    /**
     * Creates the tab adapter on first use, and later only clears and refills it. Tapping tab i
     * scrolls the list to row i*50, so tab 2 jumps to row 100, and marks that tab selected.
     */
    private void showChapterNumbers(List<String> numbers) {
        if (numAdapter == null) {
            numAdapter = new ChapterListNumAdapter(this);
            chapter_list_num_sort.setAdapter(numAdapter);
            RecyclerView.ItemDecoration itemDecoration = DividerDecorations.createSpacingDecoration(this);
            if (itemDecoration != null) {
                chapter_list_num_sort.addItemDecoration(itemDecoration);
            }
            numAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    chapter_list.scrollToPosition(i * 50);
                    numAdapter.setSelectedPosition(i);
                }
            });
        } else {
            numAdapter.clear();
        }
        numAdapter.addAll(numbers);
    }

    private void buildChapterNumbers(List<ChapterEntity> chapterList) {
        // A null or empty list hides the tab row and leaves numAdapter as it was.
        if (chapterList != null && chapterList.size() > 0) {
            chapter_list_num_sort.setVisibility(View.VISIBLE);
            List<String> chapterNumList = new ArrayList<>();
            // Ascending labels count down from the size, one tab per 50 chapters. With 120
            // chapters: i=0 gives now=120, next=120-50+1=71, label "120-71". i=1 gives "70-21".
            // i=2 finds 120-150 not above 0, keeps next=1, and gives "20-1". A block of one
            // chapter gets a single number: 51 chapters yield "51-2" and then "1".
            if (isAscending) {
                for (int i = 0; chapterList.size() - i * 50 > 0; i++) {
                    int nowIndex = chapterList.size() - i*50;
                    int nextIndex = 1;
                    if (chapterList.size() - (i+1)* 50 > 0) {
                        nextIndex = chapterList.size() - (i+1)* 50 + 1;
                    }
                    String chapterNum = nowIndex == nextIndex? ("" + nowIndex) : (nowIndex + "-" + nextIndex);
                    chapterNumList.add(chapterNum);
                }
            } else {
                // Descending labels count up in blocks of 50, with the last block cut at the size.
                // 120 chapters give "1-50", "51-100" and "101-120". 51 chapters give "1-50" and
                // then "51", because now and next are both 51.
                for (int i = 0; i*50 < chapterList.size(); i++) {
                    int nowIndex = i*50 + 1;
                    int nextIndex = (i+1)*50 > chapterList.size()? chapterList.size() : (i+1)*50;
                    String chapterNum = nowIndex == nextIndex? ("" + nowIndex) : (nowIndex + "-" + nextIndex);
                    chapterNumList.add(chapterNum);
                }
            }
            showChapterNumbers(chapterNumList);
        } else {
            chapter_list_num_sort.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataChapterAction(ResultMsg chapterWarnEvent) {
        switch (chapterWarnEvent.code) {
            case 1:
                loadBook();
                break;
            case 2:
                loadBook();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chapterMoreAction(ChapterMoreEvent chapterMoreEvent) {
        // Events flagged fromEdit belong to the editing screen and are ignored. The tapped row is
        // stored as currentChapter before the menu opens, so the ChapterActionEvent that follows
        // works on it.
        if (!chapterMoreEvent.fromEdit) {
            currentChapter = chapterAdapter.getItem(chapterMoreEvent.position);
            PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), false, book, currentChapter, "publish_menu");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishAction(ChapterActionEvent chapterActionEvent) {
        // Only non-edit events are handled. Publish-type actions 1, 2 and 4 need a network and set
        // the pending flag before fetching the chapter. Action 4 also passes the event's date for
        // scheduling.
        if (!chapterActionEvent.fromEdit) {
            switch (chapterActionEvent.type) {
                case 1:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // The flag is set before the request, so the BookChangedEvent it causes is
                        // handled in saveAction.
                        hasPendingChange = true;
                        handleChapterAction(currentChapter, 1, "");
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 2:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        hasPendingChange = true;
                        handleChapterAction(currentChapter, 2, "");
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 4:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        hasPendingChange = true;
                        handleChapterAction(currentChapter, 4, chapterActionEvent.date);
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 5:
                    // Decides whether the price dialog may open. No class or a no-toll class stops
                    // it. PartnerShip 4 opens it unless HasVipChapter is 0. Otherwise FavoriteNum
                    // above 3000 or FansNum above 10000 is needed, where FansNum must hold a
                    // decimal integer for Integer.parseInt. Beyond that, HasVipChapter 0 stops it
                    // and a toll class opens it. Status 0 or 100 gets an alert, PartnerShip 1 or
                    // an unlisted value opens it, and PartnerShip 0, 5 or 6 gets the class-list
                    // alert.
                    if (book.BookClassId == 0) {
                        BookDialogUtil.showAlert("重要提示", "请选择分类", getSupportFragmentManager());
                    } else {
                        if (AccountManager.getInstance(context).getNoTollClassIds().contains("" + book.BookClassId)) {
                            BookDialogUtil.showAlert("重要提示", "当前分类不能进行收费", getSupportFragmentManager());
                        } else {
                            if (book.PartnerShip == 4) {
                                if (book.HasVipChapter == 0) {
                                    BookDialogUtil.showAlert("重要提示", "您已关闭收费设置", getSupportFragmentManager());
                                } else {
                                    showTollDialog();
                                }
                            } else if (book.FavoriteNum > 3000 || Integer.parseInt(AccountManager.getInstance(context).getUserInfo().FansNum) > 10000) { //有这 两个条件 才能编辑付费
                                if (book.HasVipChapter == 0) {
                                    BookDialogUtil.showAlert("重要提示", "您已关闭收费设置", getSupportFragmentManager());
                                } else {
                                    if (AccountManager.getInstance(context).getTollClassIds().contains("" + book.BookClassId) && !AccountManager.getInstance(context).getNoTollClassIds().contains("" + book.BookClassId)) {
                                        showTollDialog();
                                    } else {
                                        if (book.Status == 0 || book.Status == 100) {
                                            BookDialogUtil.showAlert("重要提示", "当前作品需要对银河官方授权才能进行收费哦~", getSupportFragmentManager());
                                        } else {
                                            if (book.PartnerShip == 1) { //已签约
                                                showTollDialog();
                                            } else if (book.PartnerShip == 0 || book.PartnerShip == 5 || book.PartnerShip == 6) {
                                                BookDialogUtil.showAlert(this, AccountManager.getInstance(this).getTollClassIds(), book, getSupportFragmentManager());
                                            } else {
                                                showTollDialog();
                                            }

                                        }
                                    }

                                }
                            } else {
                                BookDialogUtil.showAlert("重要提示", getResources().getString(R.string.continue_edit_toll_setting_demand), getSupportFragmentManager());
                            }
                        }
                    }
                    break;
                case 6:
                    // Status 100 and PartnerShip 1 block unpublishing with an alert. Otherwise a
                    // confirmation dialog is shown, its wording picked by IsDraft. The listener's
                    // onCancel sets the pending flag and starts cancelPublish, and onConfirm does
                    // nothing.
                    if (book.Status == 100) {
                        BookDialogUtil.showAlert("重要提示", "作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                    } else if (book.PartnerShip == 1) {
                        BookDialogUtil.showAlert("重要提示", "您的作品已签约，无法自行取消发布", getSupportFragmentManager());
                    } else {
                        EditAlertDialogFragment.ButtonListener cancelPublishListener = new EditAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onCancel() {
                                hasPendingChange = true;
                                chapterEditor.cancelPublish(currentChapter);
                            }
                            @Override
                            public void onConfirm() {}
                        };
                        EditAlertDialogFragment.showDialog(new EditAlertDialogFragment.EditDialogInfoEntity("是否取消当前章节的发布",
                                currentChapter.IsDraft == 1 ? "章节有修改，取消发布后将保留已发布的章节内容。" : "取消发布后，变为草稿状态。",
                                currentChapter.IsDraft == 1 ? "确定取消发布" : "我再想想", "取消发布", 1, true, false),
                                cancelPublishListener, getSupportFragmentManager(), "singedAlert");
                    }
                    break;
                case 7:
                    // Opening the chapter view sets no pending flag. This is why
                    // handleChapterAction's error path leaves the flag alone for action 7.
                    handleChapterAction(currentChapter, 7, "");
                    break;
                case 8:
                    // PartnerShip 1 blocks deletion. The delete runs from the dialog listener's
                    // onCancel. Online it removes the chapter on the server first and, on success,
                    // drops the row, rebuilds the tabs and deletes the local copy. Offline it does
                    // the same local steps at once. The tabs are rebuilt because the count
                    // changed, so going from 51 chapters to 50 removes the "51" tab.
                    if (book.PartnerShip == 1) {
                        BookDialogUtil.showAlert("重要提示", "您的作品已签约，无法自行删除。", getSupportFragmentManager());
                    } else {
                        EditAlertDialogFragment.ButtonListener buttonListener = new EditAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onCancel() {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).deleteChapter(currentChapter.Id), new ApiCallback() {
                                        @Override
                                        public void onNext(Object t) {
                                            onDeleted((JsonNull) t);
                                        }
                                        @Override
                                        public void onError(String message) {
                                            ToastUtils.show(context, message);
                                        }
                                        public void onDeleted(JsonNull jsonNull) {
                                            chapterAdapter.remove(currentChapter);
                                            chapterAdapter.notifyDataSetChanged();
                                            buildChapterNumbers(chapterAdapter.getChapterList());
                                            dataHelper.deleteMyChapter(currentChapter.BookId, currentChapter.Id);
                                        }
                                    });
                                } else {
                                    chapterAdapter.remove(currentChapter);
                                    chapterAdapter.notifyDataSetChanged();
                                    buildChapterNumbers(chapterAdapter.getChapterList());
                                    dataHelper.deleteMyChapter(currentChapter.BookId, currentChapter.Id);
                                }
                            }
                            @Override
                            public void onConfirm() {}
                        };
                        EditAlertDialogFragment.showDialog(new EditAlertDialogFragment.EditDialogInfoEntity("删除章节", "确认删除当前章节吗？",
                                 "取消", "删除", 0, true, false),
                                buttonListener, getSupportFragmentManager(), "delChapterAlert");
                    }
                    break;
                case 100:
                    // Action 100 reopens the menu for the same chapter. Action 101 opens the price
                    // dialog directly, without the checks of action 5.
                    PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), false, book, currentChapter, "publish_menu");
                    break;
                case 101:
                    showTollDialog();
                    break;
                case 102:
                    // Action 102 clears the flag, so a later BookChangedEvent is ignored.
                    hasPendingChange = false;
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveAction(BookChangedEvent saveEvent) {
        // The progress dialog is dismissed for every BookChangedEvent, including ones that arrive
        // with no pending change.
        LoadingDialog.dismiss(context);
        // The flag is tested and cleared together, so only the first result after this screen's
        // own action is handled. Types 1, 2, 5 and 100 post ResultMsg code 1 with the current
        // chapter id. Type 8 posts code 2, and type 11 only shows the message. Unlisted types do
        // nothing further.
        if (hasPendingChange) {
            hasPendingChange = false;
            switch (saveEvent.type) {
                case 1:
                    EventBus.getDefault().post(new ResultMsg(1, "" + currentChapter.Id));
                    break;
                case 2:
                    EventBus.getDefault().post(new ResultMsg(1, "" + currentChapter.Id));
                    break;
                // After a first publish, the book detail screen opens with the id carried in
                // saveEvent.message.
                case 5://first publish
                    EventBus.getDefault().post(new ResultMsg(1, "" + currentChapter.Id));
                    Intent toBookInfoIntent=new Intent(context,BookDetailActivity.class);
                    toBookInfoIntent.putExtra("key_book_id",saveEvent.message);
                    toBookInfoIntent.putExtra("key_is_from_fristpublish",true);
                    startActivity(toBookInfoIntent);
                    break;
                case 8:
                    // ResultMsg codes 1 and 2 both lead back to upDataChapterAction here,
                    // which reloads the book.
                    EventBus.getDefault().post(new ResultMsg(2, ""));
                    break;
                case 11://failure
                    BookDialogUtil.showAlert("操作失败", saveEvent.message, getSupportFragmentManager());
                    break;
                case 100://unpublish
                    ToastUtils.show(context, "取消发布成功！");
                    EventBus.getDefault().post(new ResultMsg(1, "" + currentChapter.Id));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chapterTollAction(TollEvent tollEvent) {
        if (!tollEvent.fromEdit) {
            // Acts only while showTollDialog's flag is set. The new price type and price are
            // copied into currentChapter before the request is sent. Clearing the flag first means
            // a repeated TollEvent cannot send a second update. On success a toast is shown and
            // ResultMsg 2 reloads the book.
            if (hasPendingChange) {
                currentChapter.PriceType = tollEvent.priceType;
                currentChapter.Price = tollEvent.price;
                hasPendingChange = false;
                RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).updateChapterPrice(currentChapter.Id, currentChapter.Price, currentChapter.PriceType),
                        new ProgressSubscriber(this) {
                    @Override
                    public void onNext(Object t) {
                        onUpdated((JsonNull) t);
                    }
                    public void onUpdated(JsonNull jsonNull) {
                        ToastUtils.show(context, "修改章节单价成功！");
                        EventBus.getDefault().post(new ResultMsg(2, ""));
                    }
                });
            }
        }
    }

    /**
     * Fetches the latest copy of the chapter under a progress indicator before acting, and a null
     * chapter does nothing. On error the flag is cleared for every action but 7. Actions 1, 2 and
     * 4 refuse a chapter with empty content and clear the flag. Otherwise they save it and show
     * the LoadingDialog that saveAction dismisses.
     */
    private void handleChapterAction(ChapterEntity chapter, final int action, final String time) {
        if (chapter != null) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getChapter("" + chapter.Id), new ProgressSubscriber(context) {
                @Override
                public void onNext(Object t) {
                    onChapterFetched((ChapterEntity) t);
                }

                @Override
                public void onError(String message) {
                    if (action != 7) {
                        hasPendingChange = false;
                    }
                    ToastUtils.show(context, message);
                }
                public void onChapterFetched(ChapterEntity newChapter) {
                    switch (action) {
                        case 1:
                            if (TextUtils.isEmpty(newChapter.Content)) {
                                hasPendingChange = false;
                                ToastUtils.show(context, "章节内容不能为空！");
                            } else {
                                chapterEditor.saveChapter(book, newChapter, true);
                                LoadingDialog.show(context);
                            }
                            break;
                        case 2:
                            if (TextUtils.isEmpty(newChapter.Content)) {
                                hasPendingChange = false;
                                ToastUtils.show(context, "章节内容不能为空！");
                            } else {
                                chapterEditor.saveChapter(book, newChapter, true);
                                LoadingDialog.show(context);
                            }
                            break;
                        case 4:
                            if (TextUtils.isEmpty(newChapter.Content)) {
                                hasPendingChange = false;
                                ToastUtils.show(context, "章节内容不能为空！");
                            } else {
                                // A scheduled publish stores the time from UiUtils and sets
                                // IsPublish before saving; the save call takes false here, while 1
                                // and 2 pass true.
                                newChapter.WillPublishTime = "" + UiUtils.parseDateTime(context, time);
                                newChapter.IsPublish = 1;
                                chapterEditor.saveChapter(book, newChapter, false);
                                LoadingDialog.show(context);
                            }
                            break;
                        case 7:
                            // The freshly fetched chapter, not the row's copy, is passed to
                            // ReadHistoryActivity.
                            Intent intent = new Intent(context, com.selverio.galaxy.module.creation.editcontent.ReadHistoryActivity.class);
                            intent.putExtra("NEWBOOK_ENTITY", book);
                            intent.putExtra("EDIT_CHAPTER_ENTITY", newChapter);
                            intent.putExtra("IsFromHistory", false);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    private void showTollDialog() {
        // currentChapter must be set before the first call, because the dialog is built from its
        // price type and price.
        if (tollDialog == null) {
            tollDialog = TollDialogFragment.newInstance(false, currentChapter.PriceType, currentChapter.Price);
        }
        // Any exception from filling or showing the dialog is logged. In that case the flag is
        // left unchanged, because it is set only after show returns.
        try {
            tollDialog.setChapterInfo(false, book, currentChapter, currentChapter.TotalWords);
            tollDialog.show(getSupportFragmentManager(), "tollsettingAlert");
            hasPendingChange = true;
        }catch (Exception e){
            LogUtils.error(e.toString());
        }
    }
}
