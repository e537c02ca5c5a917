/*
 * Lets an author view and edit one book's details and a short list of its chapters, loading the
 * book from the server when a network is available and otherwise showing the BookEntity passed in
 * the Intent. Taps on fields open editor screens for a result, and onActivityResult writes each
 * returned value into both the view and the in-memory book, clearing that field's warning. Chapter
 * menu choices arrive as EventBus events: menuOpen gates which ChapterActionEvent is handled,
 * selectedChapter is the chapter acted on, and awaitingSave lets only the BookChangedEvent or
 * TollEvent that follows this screen's own request take effect.
 */
package com.selverio.galaxy.module.creation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.SnackbarUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.events.ResultMsg;
import com.selverio.galaxy.event.creation.BookActionEvent;
import com.selverio.galaxy.event.creation.ChapterMoreEvent;
import com.selverio.galaxy.common.event.TollEvent;
import com.selverio.galaxy.events.PayloadMsg;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.creation.UIUtil.BookDialogUtil;
import com.selverio.galaxy.module.creation.UIUtil.BookManagerMoreActionFragment;
import com.selverio.galaxy.module.creation.UIUtil.EditAlertDialogFragment;
import com.selverio.galaxy.module.creation.adapter.ChapterListAdapter;
import com.selverio.galaxy.module.creation.editcontent.ChooseLimitClassActivity;
import com.selverio.galaxy.module.creation.editcontent.ChapterEditManager;
import com.selverio.galaxy.module.creation.editcontent.ReadHistoryActivity;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.TagEntity;
import com.selverio.galaxy.module.creation.newedit.NewEditChapterActivity;
import com.selverio.galaxy.module.creation.newedit.PublishChapterMenuFragment;
import com.selverio.galaxy.module.creation.newedit.TollDialogFragment;
import com.selverio.galaxy.widget.NestedListView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.SelectFolderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * Acts as the pull-down refresh listener, so a swipe calls onRefresh, which reloads through
 * loadBook; bindBookViews attaches the listener again on every bind.
 */
public class BookManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared by the AndPermission request and the image picker launch, so the permission callback
     * and onActivityResult both recognise the cover flow by this one value.
     */
    public static final int REQUEST_PICK_COVER = 1001;
    /**
     * Local store used to delete the book or a chapter from the device after, or instead of, a
     * server delete.
     */
    private DataHelper dataHelper;
    /**
     * Caches the loaded book and fetched chapters, and performs chapter publish, schedule and
     * unpublish updates whose results come back as BookChangedEvent.
     */
    private ChapterEditManager chapterEditManager;
    private AccountManager userSettings;
    /**
     * Null until it comes from the Intent extra or the first successful load; click() ignores
     * every tap while it is null, and each successful load replaces it with the server copy.
     */
    private BookEntity book;
    /**
     * The id sent in each getBookInfo request; the other server calls use book.BookId instead.
     */
    private String bookId;
    private ChapterListAdapter chapterAdapter;
    /**
     * awaitingSave is set just before this screen starts a chapter request or opens the toll
     * dialog, and cleared when the matching event arrives or the request fails. menuOpen is true
     * while a publish menu or toll dialog opened here is showing. chaptersOnline records whether
     * the last chapter list came from the server and is read by the list click listener.
     */
    private boolean awaitingSave, menuOpen, chaptersOnline;

    /**
     * Created on the first non-empty warning list, so it stays null for a book that has never had
     * warning messages.
     */
    private WarnMessageAdapter warnAdapter;

    /**
     * These views are bound by ButterKnife.bind in onCreate; none of them may be touched before
     * that call.
     */
    @Bind(R.id.toolbar_fl)
    CoordinatorLayout toolbar_fl;//用snackbar
    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_charge_iv)
    ImageView toolbar_charge_iv;

    @Bind(R.id.continue_huodong_head_layout)
    RelativeLayout continue_huodong_head_layout;
    @Bind(R.id.continue_huodong_head_tv)
    TextView continue_huodong_head_tv;

    @Bind(R.id.continue_edit_swipeRefreshLayout)
    SwipeRefreshLayout continue_edit_swipeRefreshLayout;
    @Bind(R.id.continue_edit_scrollView)
    ScrollView continue_edit_scrollView;

    @Bind(R.id.continue_edit_book_warn_text)
    TextView continue_edit_book_warn_text;
    @Bind(R.id.continue_edit_book_warn_layout)
    RelativeLayout continue_edit_book_warn_layout;

    @Bind(R.id.continue_edit_bookcover_img)
    ImageView continue_edit_bookcover_img;
    @Bind(R.id.continue_edit_bookcover_text)
    TextView continue_edit_bookcover_text;
    @Bind(R.id.continue_edit_nobookcover_text)
    TextView continue_edit_nobookcover_text;

    @Bind(R.id.continue_edit_bookname)
    TextView continue_edit_bookname;
    @Bind(R.id.continue_edit_bookname_right_icon)
    ImageView continue_edit_bookname_right_icon;
    @Bind(R.id.continue_edit_bookname_tips_prefix)
    TextView continue_edit_bookname_tips_prefix;

    @Bind(R.id.continue_edit_bookdecs)
    TextView continue_edit_bookdecs;
    @Bind(R.id.continue_edit_book_bookdecs_warn_iv)
    ImageView continue_edit_book_bookdecs_warn_iv;

    @Bind(R.id.continue_edit_bookcategory_layout)
    RelativeLayout continue_edit_bookcategory_layout;
    @Bind(R.id.continue_edit_bookcategory)
    TextView continue_edit_bookcategory;
    @Bind(R.id.continue_edit_book_bookcategory_warn_iv)
    ImageView continue_edit_book_bookcategory_warn_iv;

    @Bind(R.id.continue_edit_booktag)
    TextView continue_edit_booktag;
    @Bind(R.id.continue_edit_book_booktag_warn_iv)
    ImageView continue_edit_book_booktag_warn_iv;

    @Bind(R.id.continue_edit_bookstate_layout)
    LinearLayout continue_edit_bookstate_layout;
    @Bind(R.id.continue_edit_bookstate_iv)
    ImageView continue_edit_bookstate_iv;
    @Bind(R.id.continue_edit_bookstate_serial)
    TextView continue_edit_bookstate_serial;
    @Bind(R.id.continue_edit_bookstate_over)
    TextView continue_edit_bookstate_over;
    @Bind(R.id.continue_edit_unpublish_tv)
    TextView continue_edit_unpublish_tv;

    @Bind(R.id.continue_edit_signed_tv)
    TextView continue_edit_signed_tv;
    @Bind(R.id.continue_edit_total_chapter_info)
    TextView continue_edit_total_chapter_info;
    @Bind(R.id.continue_edit_create_chapter_tv)
    TextView continue_edit_create_chapter_tv;
    @Bind(R.id.continue_edit_chapter_list)
    NestedListView continue_edit_chapter_list;

    @Bind(R.id.toolbar_more_iv)
    ImageView toolbar_more_iv;
    @Bind(R.id.chapter_list_line)
    View chapter_list_line;
    @Bind(R.id.warn_list)
    NestedListView warn_list;
    @Bind(R.id.warn_list_line)
    View warn_list_line;

    /**
     * One handler serves all the listed views and switches on the view id; several branches start
     * another screen for a result that onActivityResult handles by the same request code.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.continue_huodong_head_layout, R.id.continue_edit_bookstate_layout, R.id.continue_edit_bookcover_text, R.id.continue_edit_unpublish_tv
            , R.id.continue_edit_bookname_layout, R.id.continue_edit_bookdecs_layout, R.id.continue_edit_bookcategory_layout, R.id.continue_edit_booktag_layout
            , R.id.toolbar_more_iv, R.id.continue_edit_signed_tv, R.id.continue_edit_total_chapter_rl, R.id.continue_edit_create_chapter_tv, R.id.toolbar_charge_iv})
    void click(View v) {
        // Covers the time before the first load finishes when the Intent carried no BookEntity.
        if (book == null) {
            return;
        }
        //作品待删除时只允许返回和更多操作
        if (100 == book.Status && !(v.getId() == R.id.toolbar_back_iv || v.getId() == R.id.toolbar_more_iv)) {
            BookDialogUtil.showTipDialog("重要提示", "作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back_iv: //上一页
                finish();
                break;
            case R.id.continue_huodong_head_layout: //活动头
                if (book != null) {
                    IntentRouter.openHuodong(mContext, book.ActivityUrl, book.Title);
                }
                break;
            case R.id.continue_edit_bookcover_text: //封面设置
                // The chosen source is not returned as an activity result; it arrives as a
                // PayloadMsg handled in onChooseCover.
                AvatarImageManager.getInstance().showCoverChooser(getSupportFragmentManager(), true);
                AnalyticsHelper.recordEvent(mContext, "id_write_continue_change_cover_click");
                break;
            case R.id.continue_edit_bookstate_layout:
                // In this dialog onCancel runs the action and onConfirm does nothing, so the
                // right-hand button label set below is the one that performs the change.
                EditAlertDialogFragment.ButtonListener editListener = new EditAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // Online, the status is sent first and the local copy changes only after
                        // the server answers; offline, only the local copy and the views change
                        // and nothing is sent.
                        if (NetworkUtils.isNetworkConnected(mContext)) {
                            // Sends the opposite status: 4 becomes 1 and any other value becomes
                            // 4, so a book with SeriesStatus 1 is sent 4 and one with 4 is sent 1.
                            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).setSeriesStatus(book.BookId, book.SeriesStatus == 4 ? 1 : 4), new ApiCallback() {
                                @Override
                                public void onNext(Object o) {
                                    onSuccess((JsonNull) o);
                                }

                                @Override
                                public void onError(String msg) {
                                    SnackbarUtils.showWarningToast(toolbar_fl, msg);
                                }

                                public void onSuccess(JsonNull model) {
                                    // Applies the same flip rule as the request, then the icon
                                    // follows the new value and the active label turns green while
                                    // the other turns gray.
                                    book.SeriesStatus = book.SeriesStatus == 4 ? 1 : 4;
                                    if (book.SeriesStatus == 4) {
                                        continue_edit_bookstate_iv.setImageResource(R.drawable.book_status_over);
                                        continue_edit_bookstate_serial.setTextColor(Color.parseColor("#666666"));
                                        continue_edit_bookstate_over.setTextColor(Color.parseColor("#42cc59"));
                                    } else {
                                        continue_edit_bookstate_iv.setImageResource(R.drawable.book_status_writing);
                                        continue_edit_bookstate_serial.setTextColor(Color.parseColor("#42cc59"));
                                        continue_edit_bookstate_over.setTextColor(Color.parseColor("#666666"));
                                    }
                                }
                            });
                        } else {
                            // Same flip and view update as the success path, without any server
                            // call.
                            book.SeriesStatus = book.SeriesStatus == 4 ? 1 : 4;
                            if (book.SeriesStatus == 4) {
                                continue_edit_bookstate_iv.setImageResource(R.drawable.book_status_over);
                                continue_edit_bookstate_serial.setTextColor(Color.parseColor("#666666"));
                                continue_edit_bookstate_over.setTextColor(Color.parseColor("#42cc59"));
                            } else {
                                continue_edit_bookstate_iv.setImageResource(R.drawable.book_status_writing);
                                continue_edit_bookstate_serial.setTextColor(Color.parseColor("#42cc59"));
                                continue_edit_bookstate_over.setTextColor(Color.parseColor("#666666"));
                            }
                        }
                    }
                };
                // The title, the HTML message with the book name in colored markup and the button
                // labels all switch on whether SeriesStatus is currently 4.
                EditAlertDialogFragment.showDialog(
                        new EditAlertDialogFragment.EditDialogInfoEntity(book.SeriesStatus == 4 ? "连载作品" : "完结作品",
                                book.SeriesStatus == 4 ? "确认继续连载<font color=#449ef6>《" + book.BookName + "》</font>这本作品吗？" : "确认要完结<font color=#449ef6>《" + book.BookName + "》</font>这本作品吗？"
                                , "我再想想", book.SeriesStatus == 4 ? "连载" : "完结"
                                , 1, true, false),
                        editListener,
                        getSupportFragmentManager(),
                        "saveAlert"
                );
                break;
            case R.id.continue_edit_unpublish_tv:
                // Tapping the unpublished hint only explains that a book counts as published once
                // any one of its chapters is published.
                BookDialogUtil.showTipDialog("作品未发布", "作品中只要有一个章节处于发布状态，即视为发布成功。", getSupportFragmentManager());
                break;
            case R.id.continue_edit_bookname_layout: //标题
                // Title editing opens only for PartnerShip 0 or 6, the same values for which
                // bindBookViews shows the arrow; for any other value the tap does nothing.
                if (book.PartnerShip == 0 || book.PartnerShip == 6) {
                    Intent intent1 = new Intent(this, AddArticleDecsActivity.class);
                    intent1.putExtra("EDIT_TYPE", 1002);
                    intent1.putExtra("BookId", book.BookId);
                    intent1.putExtra("IsAction", true);
                    intent1.putExtra("BookName", continue_edit_bookname.getText().toString());
                    // IsPublish is false only for Status 0, the value bindBookViews treats as
                    // unpublished.
                    intent1.putExtra("IsPublish", book.Status == 0 ? false : true);
                    // An unpublished book tied to an activity (ActivityId neither empty nor "0")
                    // also passes the activity prefix, which updateActivityHeader shows beside the
                    // title.
                    if (book.Status == 0 && !TextUtils.isEmpty(book.ActivityId) && !"0".equals(book.ActivityId)) {
                        intent1.putExtra("key_is_from_huodong", true);
                        intent1.putExtra("key_huodong_title", book.ActivityPrefix);
                    }
                    // The new title comes back under request code 1002 as ARTICLE_TITLE.
                    startActivityForResult(intent1, 1002);
                }
                break;
            case R.id.continue_edit_bookdecs_layout: //简介
                Intent intent2 = new Intent(this, AddArticleDecsActivity.class);
                intent2.putExtra("EDIT_TYPE", 1003);
                intent2.putExtra("BookId", book.BookId);
                intent2.putExtra("IsAction", true);
                intent2.putExtra("BookNote", continue_edit_bookdecs.getText().toString());
                // The new description comes back under request code 1003 as ARTICLE_DECS.
                startActivityForResult(intent2, 1003);
                break;
            case R.id.continue_edit_bookcategory_layout: //分类
                // PartnerShip 1 blocks category changes with a tip; the warning list's category
                // row applies the same rule.
                if (book.PartnerShip == 1) {
                    BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行修改分类", getSupportFragmentManager());
                } else {
                    if ("1".equals(book.ActivityHasClassLimit)) {
                        //子分类数量大于1的才要进入编辑
                        if (book.ClassListCount > 1) {
                            // When ClassListCount is 0 or 1 nothing opens; updateActivityHeader
                            // also makes the row unclickable in that case.
                            Intent intent = new Intent(this, ChooseLimitClassActivity.class);
                            intent.putExtra("IsAction", true);
                            intent.putExtra("BookId", book.BookId);
                            // An unset class (0 or below) is passed as -1 rather than its raw
                            // value.
                            intent.putExtra("BookClassId", book.BookClassId > 0 ? book.BookClassId : -1);
                            // Only the limited-class chooser receives the whole BookEntity.
                            intent.putExtra("BookEntity", book);
                            intent.putExtra("IsAuthor", book.PartnerShip == 3 ? true : false);
                            intent.putExtra("IsPublish", book.Status == 0 ? false : true);
                            startActivityForResult(intent, 1004);
                        }
                    } else {
                        Intent intent0 = new Intent(this, ChooseCategoryActivity.class);
                        intent0.putExtra("IsAction", true);
                        intent0.putExtra("BookId", book.BookId);
                        intent0.putExtra("BookClassId", book.BookClassId > 0 ? book.BookClassId : -1);
                        intent0.putExtra("IsAuthor", book.PartnerShip == 3 ? true : false);
                        intent0.putExtra("IsPublish", book.Status == 0 ? false : true);
                        // Both choosers use request code 1004, so onActivityResult reads the
                        // result the same way whichever one ran.
                        startActivityForResult(intent0, 1004);
                    }
                }
                break;
            case R.id.continue_edit_booktag_layout: //无论连载完结以及发布 标签均可编辑
                Intent intent3 = new Intent(this, AddAriticleTagActivity.class);
                // Turns the shown tag text back into a comma list: bindBookViews writes "# a  #
                // b", replacing "  # " with "," gives "# a,b", and dropping "# " leaves "a,b".
                intent3.putExtra("ADD_TAG", TextUtils.isEmpty(continue_edit_booktag.getText()) ? "" : continue_edit_booktag.getText().toString().replace("  # ", ",").replace("# ", ""));
                intent3.putExtra("BookId", book.BookId);
                intent3.putExtra("IsAction", true);
                startActivityForResult(intent3, 1005);
                break;
            case R.id.toolbar_more_iv: //更多
                BookManagerMoreActionFragment.showMoreActions(book, getSupportFragmentManager(), "more_action");
                break;
            case R.id.continue_edit_signed_tv: //申请签约
                // As in the status dialog, onCancel performs the request, here the signing
                // application.
                EditAlertDialogFragment.ButtonListener editListener1 = new EditAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).applySignContract(book.BookId), new ProgressSubscriber(mContext) {
                            @Override
                            public void onNext(Object o) {
                                onSuccess((JsonNull) o);
                            }

                            public void onSuccess(JsonNull model) {
                                SnackbarUtils.showSuccessToast(toolbar_fl, "申请签约成功！");
                                // After a successful application the button stays visible with a
                                // gray background and gray text.
                                continue_edit_signed_tv.setVisibility(View.VISIBLE);
                                continue_edit_signed_tv.setBackgroundResource(R.drawable.shape_continue_edit_signed_n);
                                continue_edit_signed_tv.setTextColor(Color.parseColor("#b0b0b0"));
                            }
                        });
                    }
                };
                EditAlertDialogFragment.showDialog(
                        new EditAlertDialogFragment.EditDialogInfoEntity("申请签约", "如符合签约条件，编辑会尽快联系您。", "我再想想", "签约"
                                , 1, true, false),
                        editListener1,
                        getSupportFragmentManager(),
                        "applySignedAlert"
                );
                break;
            case R.id.continue_edit_total_chapter_rl:
                // Opens the full chapter list for this book with FROM_EDIT set to false.
                Intent intent9 = new Intent(this, ChapterListActivity.class);
                intent9.putExtra("EDIT_BOOK_ID", book.BookId);
                intent9.putExtra("EDIT_BOOK_NAME", book.BookName);
                intent9.putExtra("BookEntity", book);
                intent9.putExtra("FROM_EDIT", false);
                startActivity(intent9);
                break;
            case R.id.continue_edit_create_chapter_tv:
                AnalyticsHelper.recordEvent(mContext, "id_write_continue_add_chapter_click");
                // A book with SeriesStatus 4 cannot get new chapters; any other status opens the
                // new chapter editor with this book.
                if (book.SeriesStatus == 4) {
                    BookDialogUtil.showTipDialog("重要提示", "您的作品已完结，不能添加新章节", getSupportFragmentManager());
                } else {
                    Intent intent10 = new Intent(this, NewEditChapterActivity.class);
                    intent10.putExtra("NEWBOOK_ENTITY", book);
                    intent10.putExtra("CHAPTER_OPTION_TYPE", 2);
                    startActivity(intent10);
                }
                break;
            case R.id.toolbar_charge_iv://收费设置
                // The charge icon only shows a tip from resources; no toll setting starts from
                // here.
                BookDialogUtil.showTipDialog("重要提示", getString(R.string.closetoll), getSupportFragmentManager());
                break;
        }
    }

    private JsonArray<String> tollClassIds = new JsonArray<>(), noTollClassIds  = new JsonArray<>();

    /**
     * Chapter ids, as strings, that have warning messages; bindBookViews adds to it,
     * removeWarnChapter removes from it, and the chapter adapter receives this same list.
     */
    private ArrayList<String> warnChapterIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_continue_edit);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; every @Subscribe handler below runs on
        // the main thread.
        EventBus.getDefault().register(this);

        dataHelper = new DataHelper(this);
        chapterEditManager = ChapterEditManager.getInstance(this);
        userSettings = AccountManager.getInstance(this);

        Intent intent = getIntent();
        // May be null when the Intent has no BookEntity; offline, nothing is bound in that case.
        book = (BookEntity) intent.getSerializableExtra("BookEntity");
        bookId = intent.getStringExtra("BookId");
        tollClassIds = userSettings.getTollClassIds();
        noTollClassIds = userSettings.getNoTollClassIds();

        // The spinner is shown before loading; each loadBook outcome turns it off.
        continue_edit_swipeRefreshLayout.setRefreshing(true);
        loadBook();
    }

    /**
     * Online, fetches the book, replaces book, caches it and rebinds every view and the first
     * chapters. Offline, rebinds the book already held and shows an empty chapter list, binding
     * nothing when book is null.
     */
    private void loadBook() {
        if (NetworkUtils.isNetworkConnected(this)) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getBookInfo(bookId), new ApiCallback() {
                @Override
                public void onNext(Object o) {
                    onSuccess((BookEntity) o);
                }

                @Override
                public void onError(String msg) {
                    SnackbarUtils.showWarningToast(toolbar_fl, msg);
                    continue_edit_swipeRefreshLayout.setRefreshing(false);
                }

                public void onSuccess(BookEntity bookEntity) {
                    continue_edit_swipeRefreshLayout.setRefreshing(false);
                    book = bookEntity;
                    // The cached copy is keyed by the book id as a string.
                    chapterEditManager.saveBook(book, book.BookId + "");
                    bindBookViews(true);
                    updateActivityHeader();
                    // Without ThreeChapter the list and its divider are hidden, and the adapter is
                    // left with whatever data it last had.
                    if (bookEntity.ThreeChapter == null) {
                        continue_edit_chapter_list.setVisibility(View.GONE);
                        chapter_list_line.setVisibility(View.GONE);
                    } else {
                        continue_edit_chapter_list.setVisibility(View.VISIBLE);
                        chapter_list_line.setVisibility(View.VISIBLE);
                        updateChapterList(true, bookEntity.ThreeChapter);
                    }
                }
            });
        } else {
            if (book != null) {
                bindBookViews(false);
                updateActivityHeader();
                // Offline the chapter list is emptied, so no stale chapters can be opened.
                updateChapterList(false, new ArrayList<ChapterEntity>());
            }
            continue_edit_swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This binds every book field to its view. online is passed on only to the warning adapter.
     */
    private void bindBookViews(boolean online) {

        // Cover image from CoverUrlM; a new cover picked later replaces it directly in
        // onActivityResult.
        BitmapUtils.displayCover(continue_edit_bookcover_img, book.CoverUrlM);

        // Collects distinct warning types as strings and each positive ChapterId once; messages of
        // types 2, 4 and 2 give ["2", "4"].
        ArrayList<String> warnTypes = new ArrayList<>();
        if (book.MSGS != null && book.MSGS.size() > 0) {
            for (BookEntity.WarringMessage wm : book.MSGS) {
                if (!warnTypes.contains(wm.Type + "")) {
                    warnTypes.add(wm.Type + "");
                }
                if (wm.ChapterId > 0 && !warnChapterIds.contains(wm.ChapterId + "")) {
                    warnChapterIds.add(wm.ChapterId + "");
                }
            }
        }
        //warn_text
        if (book.Status == 100) {
            // A book pending deletion shows only the deletion notice text, with the outer warning
            // layout hidden; this wins over a cover warning.
            continue_edit_book_warn_text.setText(getResources().getString(R.string.continue_edit_will_delete));
            continue_edit_book_warn_text.setVisibility(View.VISIBLE);
            continue_edit_book_warn_layout.setVisibility(View.GONE);
        } else {
            // Type "4" marks a cover problem and shows both the warning layout and its text.
            if (warnTypes.contains("4")) {
                continue_edit_book_warn_layout.setVisibility(View.VISIBLE);
                continue_edit_book_warn_text.setText("您的作品封面违规，请及时修改");
                continue_edit_book_warn_text.setVisibility(View.VISIBLE);
            } else {
                continue_edit_book_warn_layout.setVisibility(View.GONE);
                continue_edit_book_warn_text.setVisibility(View.GONE);
            }
        }

        //书名
        if (book.PartnerShip == 0 || book.PartnerShip == 6) {
            // The arrow appears for exactly the PartnerShip values whose title tap opens the
            // editor in click().
            continue_edit_bookname_right_icon.setVisibility(View.VISIBLE);
        } else {
            continue_edit_bookname_right_icon.setVisibility(View.GONE);
        }
        continue_edit_bookname.setText(book.BookName);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each badge gets
        // bounds from its own minimum size first.
        if (book.PartnerShip == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.book_state_signed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            continue_edit_bookname.setCompoundDrawables(null, null, drawable, null);
        } else if (book.PartnerShip == 3) {
            Drawable drawable = getResources().getDrawable(R.drawable.book_state_accredit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            continue_edit_bookname.setCompoundDrawables(null, null, drawable, null);
        } else {
            if (book.PartnerShip == 0 || book.PartnerShip == 6) {
                // Without a badge, names with the arrow get no padding and the rest get 25dp of
                // right padding.
                continue_edit_bookname.setPadding(0, 0, 0, 0);
            } else {
                continue_edit_bookname.setPadding(0, 0, DensityUtil.dip2px(25.0F), 0);
            }
        }

        //封面
        continue_edit_nobookcover_text.setVisibility(book.IsCover == 1 ? View.GONE : View.VISIBLE);
        //简介
        continue_edit_bookdecs.setText(book.NoteForMobile);
        // Warning icons for the description, category and tags are only made visible here; hiding
        // them is left to removeWarnings.
        if (warnTypes.contains("3")) {
            continue_edit_book_bookdecs_warn_iv.setVisibility(View.VISIBLE);
        }

        //分类
        continue_edit_bookcategory.setText(book.BookClassName);
        if (warnTypes.contains("1")) {
            continue_edit_book_bookcategory_warn_iv.setVisibility(View.VISIBLE);
        }

        //标签
        if (book.Tags != null && book.Tags.size() > 0) {
            // Builds "# name" entries joined by two spaces with no trailing space, e.g. tags a and
            // b give "# a  # b"; click() and the warning list parse this exact format back. With
            // no tags the previous text stays.
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < book.Tags.size(); i++) {
                if (i == book.Tags.size() - 1) {
                    buffer.append("# " + book.Tags.get(i).TagName);
                } else {
                    buffer.append("# " + book.Tags.get(i).TagName + "  ");
                }
            }
            continue_edit_booktag.setText(buffer);
        }
        if (warnTypes.contains("2")) {
            continue_edit_book_booktag_warn_iv.setVisibility(View.VISIBLE);
        }

        //状态：未发布时不能修改连载状态
        if (book.Status == 0) {
            // Status 0 makes the status row unclickable, grays both labels and shows the
            // unpublished hint.
            continue_edit_bookstate_iv.setImageResource(R.drawable.book_status_no);
            continue_edit_bookstate_layout.setClickable(false);
            continue_edit_unpublish_tv.setVisibility(View.VISIBLE);

            continue_edit_bookstate_serial.setTextColor(Color.parseColor("#666666"));
            continue_edit_bookstate_over.setTextColor(Color.parseColor("#666666"));
        } else {
            // Published books show their series state and re-enable the row so the toggle in
            // click() can run.
            continue_edit_bookstate_iv.setImageResource(book.SeriesStatus == 4 ? R.drawable.book_status_over : R.drawable.book_status_writing);
            continue_edit_bookstate_serial.setTextColor(book.SeriesStatus == 1 ? Color.parseColor("#42cc59") : Color.parseColor("#666666"));
            continue_edit_bookstate_over.setTextColor(book.SeriesStatus == 1 ? Color.parseColor("#666666") : Color.parseColor("#42cc59"));
            continue_edit_bookstate_layout.setClickable(true);
            continue_edit_unpublish_tv.setVisibility(View.GONE);
        }

        // 设定下拉刷新监听器
        continue_edit_swipeRefreshLayout.setOnRefreshListener(this);
        //warn list
        if (book.MSGS != null && book.MSGS.size() > 0) {
            //消息列表
            updateWarnList(book.MSGS, online);
            warn_list_line.setVisibility(View.VISIBLE);
        } else {
            if (warnAdapter != null) {
                // With no messages the existing adapter is emptied instead of removed, and the
                // divider is hidden.
                warnAdapter.setWarnings(new ArrayList<BookEntity.WarringMessage>());
            }
            warn_list_line.setVisibility(View.GONE);
        }
        // Fills the totals line from the chapter count, the word count string and the picture
        // count.
        continue_edit_total_chapter_info.setText(
                UiUtils.getFormattedString(this, R.string.continue_edit_chapter_total_info, book.NewTotalChapters, book.NewTotalWordsStr, book.PicTotalNum)
        );

    }

    /**
     * The adapter is built once and is refilled afterwards, with the online flag of the latest
     * load.
     */
    private void updateWarnList(ArrayList<BookEntity.WarringMessage> msgs, boolean online) {
        if (warnAdapter == null) {
            // A copy is given so the adapter's list is never book.MSGS itself; setWarnings clears
            // its own list before adding, which would first empty the input if both were the same
            // list.
            warnAdapter = new WarnMessageAdapter(this, R.layout.item_preson_message, new ArrayList<BookEntity.WarringMessage>(msgs), online);
            warn_list.setAdapter(warnAdapter);
        } else {
            // Later clicks on chapter warnings follow the flag from the latest bind.
            warnAdapter.online = online;
            warnAdapter.setWarnings(msgs);
        }
    }


    /**
     * The item listener is installed only on the first call and reads the online value of the
     * latest call. Later calls only swap the data, the warned chapter ids and LastUpdateId.
     */
    private void updateChapterList(final boolean online, ArrayList<ChapterEntity> chapterEntities) {
        chaptersOnline = online;
        if (chapterAdapter == null) {
            // The adapter gets the warnChapterIds list itself, so ids removed from it show up at
            // its next refresh.
            chapterAdapter = new ChapterListAdapter(this, chapterEntities, warnChapterIds, 0, book.LastUpdateId);
            continue_edit_chapter_list.setAdapter(chapterAdapter);
            continue_edit_chapter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A fresh copy is fetched only when the list came from the server and a
                    // network is present now; otherwise the list item is opened as held.
                    if (chaptersOnline && NetworkUtils.isNetworkConnected(mContext)) {
                        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getChapter(chapterAdapter.getItem(position).Id + ""), new ProgressSubscriber(mContext) {
                            @Override
                            public void onNext(Object o) {
                                onSuccess((ChapterEntity) o);
                            }

                            @Override
                            public void onError(String msg) {
                                SnackbarUtils.showWarningToast(toolbar_fl, msg);
                            }

                            public void onSuccess(ChapterEntity chapterEntity) {
                                // The fetched chapter is cached by book id and chapter id before
                                // the chapter opens.
                                chapterEditManager.saveChapter(chapterEntity, chapterEntity.BookId + "", chapterEntity.Id + "");
                                BookListNavigator.openChapter(BookManagerActivity.this, book, chapterEntity);
                            }
                        });
                    } else {
                        BookListNavigator.openChapter(BookManagerActivity.this, book, chapterAdapter.getItem(position));
                    }
                }
            });
        } else {
            // Later loads reuse the adapter and the listener installed above.
            chapterAdapter.updateData(chapterEntities, warnChapterIds, 0, book.LastUpdateId);
        }
    }

    private void updateActivityHeader() {
        // Nothing here runs for a book without an activity, so these views keep whatever state the
        // layout or an earlier call gave them.
        if (!TextUtils.isEmpty(book.ActivityId) && !"0".equals(book.ActivityId)) {
            // IsShow 1 shows the activity header, whose tap in click() opens ActivityUrl.
            if (book.IsShow == 1) {
                //活动头
                continue_huodong_head_layout.setVisibility(View.VISIBLE);
                continue_huodong_head_tv.setText(book.ActivityTitle);
            } else {
                continue_huodong_head_layout.setVisibility(View.GONE);
            }

            // The prefix shows only while the book is unpublished.
            if (!TextUtils.isEmpty(book.ActivityPrefix) && book.Status == 0) {
                //活动标题前缀
                continue_edit_bookname_tips_prefix.setVisibility(View.VISIBLE);
                continue_edit_bookname_tips_prefix.setText(book.ActivityPrefix);
            } else {
                continue_edit_bookname_tips_prefix.setVisibility(View.GONE);
            }

            // With a class limit and fewer than two classes the category cannot change: the arrow
            // is removed, the row stops taking clicks and 25dp of right padding is added.
            if ("1".equals(book.ActivityHasClassLimit) && book.ClassListCount < 2) {
                continue_edit_bookcategory.setCompoundDrawables(null, null, null, null);
                continue_edit_bookcategory.setClickable(false);
                continue_edit_bookcategory.setPadding(0, 0, DensityUtil.dip2px(25.0F), 0);
                continue_edit_bookcategory_layout.setClickable(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the book and the views unchanged.
        if (RESULT_OK == resultCode) {
            // Each branch writes the returned value to both the view and book, so a later dialog
            // or screen started from this one sees the edit without a reload.
            if (1002 == requestCode) {
                String title = data.getStringExtra("ARTICLE_TITLE");
                continue_edit_bookname.setText(title);
                book.BookName = title;
            } else if (1003 == requestCode) {
                String decs = data.getStringExtra("ARTICLE_DECS");
                continue_edit_bookdecs.setText(decs);
                book.NoteForMobile = decs;
                // A saved description clears every type 3 warning.
                removeWarnings(3);
            } else if (1005 == requestCode) {
                String tags = data.getStringExtra("ADD_TAG");
                JsonArray<TagEntity> tagArray = new JsonArray<>();
                // The tags come back comma separated; each piece becomes a TagEntity, so "a,b"
                // gives two tags and the view shows "# a  # b".
                String[] tagArr = tags.split(",");
                if (tagArr != null && tagArr.length > 0) {
                    for (int i = 0; i < tagArr.length; i++) {
                        TagEntity tagEntity = new TagEntity();
                        tagEntity.TagName = tagArr[i];
                        tagArray.add(tagEntity);
                    }
                }
                book.Tags = tagArray;
                continue_edit_booktag.setText("# " + tags.replace(",", "  # "));
                // A saved tag list clears every type 2 warning.
                removeWarnings(2);
            } else if (1004 == requestCode) {
                String category = data.getStringExtra("CHOOSE_CATAGERY");
                continue_edit_bookcategory.setText(category);
                // Defaults to 101 when the extra is missing; BookClassId0 takes the integer
                // quotient by 100, so 305 gives 3.
                book.BookClassId = data.getIntExtra("CHOOSE_CATAGERY_ID", 101);
                book.BookClassId0 = book.BookClassId / 100;
                book.BookClassName = category;
                // A saved category clears every type 1 warning.
                removeWarnings(1);
            } else if (REQUEST_PICK_COVER == requestCode || 1007 == requestCode) {
                String path;
                if (REQUEST_PICK_COVER == requestCode) {
                    // The picker returns a list under select_result; only its first path is used,
                    // matching max_select_count 1 in the picker launch.
                    ArrayList<String> path1 = data.getStringArrayListExtra("select_result");
                    path = path1.get(0);
                } else {
                    // Request code 1007 delivers a single path under result_picture_path instead.
                    path = data.getStringExtra("result_picture_path");
                }
                // The preview changes at once, before the upload or the cover update has
                // succeeded.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                continue_edit_bookcover_img.setImageBitmap(bitmap);

                // A copy of the picked file is written as 1.jpg under StoragePaths.IMAGE_DIR
                // before uploading.
                FileUtils.copyFile(path, StoragePaths.IMAGE_DIR + "1.jpg", false);
                // Two steps: the picked file is uploaded, then the first returned src is set as
                // the book cover; a failure in either step shows a warning snackbar.
                MemberApi.uploadImage(path, new ProgressSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UploadImgJson) o);
                    }

                    @Override
                    public void onError(String msg) {
                        SnackbarUtils.showWarningToast(toolbar_fl, msg);
                    }

                    public void onSuccess(UploadImgJson uploadImgJson) {
                        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).editBookCover(book.BookId, uploadImgJson.src.get(0)), new ProgressSubscriber(mContext) {
                            @Override
                            public void onNext(Object o) {
                                onSuccess((JsonNull) o);
                            }

                            @Override
                            public void onError(String msg) {
                                SnackbarUtils.showWarningToast(toolbar_fl, msg);
                            }

                            public void onSuccess(JsonNull jsonNull) {
                                SnackbarUtils.showSuccessToast(toolbar_fl, "封面修改成功！");
                                // The cover warning is cleared only after the server accepts the
                                // new cover.
                                removeWarnings(4);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no event reaches this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRefresh() {
        // Also called from event handlers after chapter changes, not only by the pull-down
        // gesture.
        loadBook();
    }

    /**
     * Removes every message of warnType from book.MSGS, refreshes the warning list and hides that
     * field's warning mark; with no messages it does nothing, so any icon already shown stays.
     */
    private void removeWarnings(int warnType) {
        if (book.MSGS != null && book.MSGS.size() > 0) {
            // Matches are collected first and removed afterwards, because removing from MSGS
            // inside the for-each loop would throw ConcurrentModificationException.
            ArrayList<BookEntity.WarringMessage> wMsgs = new ArrayList<>();
            for (BookEntity.WarringMessage wm : book.MSGS) {
                if (warnType == wm.Type) {
                    wMsgs.add(wm);
                }
            }
            book.MSGS.removeAll(wMsgs);
            warnAdapter.setWarnings(book.MSGS);
            switch (warnType) {
                case 4:
                    // While Status is 100 the same views carry the deletion notice, so a cleared
                    // cover warning leaves them visible.
                    if (book.Status != 100) {
                        continue_edit_book_warn_layout.setVisibility(View.GONE);
                        continue_edit_book_warn_text.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    continue_edit_book_bookcategory_warn_iv.setVisibility(View.GONE);
                    break;
                case 3:
                    continue_edit_book_bookdecs_warn_iv.setVisibility(View.GONE);
                    break;
                case 2:
                    continue_edit_book_booktag_warn_iv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Called with a chapter id sent in a ResultMsg. The removal applies to the next chapter
     * list update.
     */
    private void removeWarnChapter(String chapterId) {
        // The id must match the string form stored by bindBookViews, such as "42".
        if (warnChapterIds.contains(chapterId)) {
            warnChapterIds.remove(chapterId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(BookActionEvent mEvent) {
        // Action 1 reloads the book; action 2 deletes it. Any other action is ignored.
        switch (mEvent.action) {
            case 1:
                onRefresh();
                break;
            case 2:
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    // Online, the book is deleted on the server first and the local copy only
                    // after the server accepts.
                    RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).deleteBook(book.BookId), new ProgressSubscriber(mContext) {
                        @Override
                        public void onNext(Object o) {
                            onSuccess((JsonNull) o);
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.show(mContext, msg);
                        }

                        public void onSuccess(JsonNull jsonNull) {
                            ToastUtils.show(mContext, "删除成功！");
                            // The local copy is removed by the book id as a string.
                            dataHelper.deleteMyBook(book.BookId + "");
                            // After a server delete, the local copy is removed and BookChangedEvent
                            // 10 is broadcast before closing. saveAction in this class has no case
                            // for 10.
                            EventBus.getDefault().post(new BookChangedEvent(10, ""));
                            finish();
                        }
                    });
                } else {
                    // Offline, only the local copy is removed, with the same success toast and no
                    // event posted.
                    ToastUtils.show(mContext, "删除成功！");
                    dataHelper.deleteMyBook(book.BookId + "");
                    finish();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataChapterWarnAction(ResultMsg mEvent) {
        // Code 1 carries a chapter id whose warning mark is dropped before reloading; code 2 only
        // reloads. saveAction posts both codes.
        switch (mEvent.code) {
            case 1:
                removeWarnChapter(mEvent.payload);
                continue_edit_swipeRefreshLayout.setRefreshing(true);
                loadBook();
                break;
            case 2:
                continue_edit_swipeRefreshLayout.setRefreshing(true);
                loadBook();
                break;
            default:
                break;
        }
    }

    private ChapterEntity selectedChapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chapterMoreAction(ChapterMoreEvent chapterMoreEvent) {
        if (!chapterMoreEvent.fromEdit) {
            // The position indexes the chapter adapter, so this event is assumed to refer to the
            // list shown here.
            selectedChapter = chapterAdapter.getItem(chapterMoreEvent.position);
            // menuOpen is set so that the menu's choice, arriving as a ChapterActionEvent, is
            // handled by publishAction.
            PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), false, book, selectedChapter, "publish_menu");
            menuOpen = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishAction(ChapterActionEvent chapterActionEvent) {
        // Events marked fromEdit, or arriving with no menu open, are ignored; menuOpen is cleared
        // first so each menu choice is handled once.
        if (!chapterActionEvent.fromEdit && menuOpen) {
            menuOpen = false;
            switch (chapterActionEvent.type) {
                case 1:
                    // Cases 1, 2 and 4 need a network, set awaitingSave so the later
                    // BookChangedEvent is accepted, and refetch the chapter in
                    // handleChapterAction.
                    if (NetworkUtils.isNetworkConnected(this)) {
                        awaitingSave = true;
                        handleChapterAction(selectedChapter, 1, "");
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 2:
                    if (NetworkUtils.isNetworkConnected(this)) {
                        awaitingSave = true;
                        handleChapterAction(selectedChapter, 2, "");//即时发布
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 4:
                    if (NetworkUtils.isNetworkConnected(this)) {
                        awaitingSave = true;
                        handleChapterAction(selectedChapter, 4, chapterActionEvent.date);//定时发布
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                // Decides whether the toll dialog may open: a class must be chosen and must not be
                // in the account's no-toll list.
                case 5:
                    //判断能否开启收费
                    if (book.BookClassId == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "请选择分类", getSupportFragmentManager());
                    } else if (AccountManager.getInstance(mContext).getNoTollClassIds().contains(book.BookClassId + "")) {
                        BookDialogUtil.showTipDialog("重要提示", "当前分类不能进行收费", getSupportFragmentManager());
                    } else {
                        // PartnerShip 4 depends only on HasVipChapter: 0 shows that tolls were
                        // closed, anything else opens the toll dialog.
                        if (book.PartnerShip == 4) {
                            if (book.HasVipChapter == 0) {
                                BookDialogUtil.showTipDialog("重要提示", "您已关闭收费设置", getSupportFragmentManager());
                            } else {
                                showTollDialog();
                            }
                        } else if (book.FavoriteNum > 3000 || Integer.parseInt(AccountManager.getInstance(mContext).getUserInfo().FansNum) > 10000) {
                            // Other books need more than 3000 favorites or an author with more
                            // than 10000 fans; otherwise the requirement text from resources is
                            // shown.
                            if (book.HasVipChapter == 0) {
                                BookDialogUtil.showTipDialog("重要提示", "您已关闭收费设置", getSupportFragmentManager());
                            } else {
                                // A class in the toll list and not in the no-toll list opens the
                                // dialog directly.
                                if (AccountManager.getInstance(mContext).getTollClassIds().contains(book.BookClassId + "") && !AccountManager.getInstance(mContext).getNoTollClassIds().contains(book.BookClassId + "")) {
                                    showTollDialog();
                                } else {
                                    // Outside the toll classes an unpublished or pending-deletion
                                    // book only gets a tip.
                                    if (book.Status == 0 || book.Status == 100) {
                                        BookDialogUtil.showTipDialog("重要提示", "当前作品需要对银河官方授权才能进行收费哦~", getSupportFragmentManager());
                                    } else {
                                        // A published book with PartnerShip 1 opens the toll
                                        // dialog; 0, 5 or 6 go to the toll setting dialog, e.g. a
                                        // published book with PartnerShip 0, 3500 favorites,
                                        // HasVipChapter 1 and a class outside the toll list.
                                        if (book.PartnerShip == 1) {
                                            showTollDialog();
                                        } else if (book.PartnerShip == 0 || book.PartnerShip == 5 || book.PartnerShip == 6) {
                                            BookDialogUtil.showTollSettingDialog(this, AccountManager.getInstance(this).getTollClassIds(), book, getSupportFragmentManager());
                                        } else {
                                            showTollDialog();
                                        }
                                    }
                                }
                            }
                        } else {
                            BookDialogUtil.showTipDialog("重要提示", getResources().getString(R.string.continue_edit_toll_setting_demand), getSupportFragmentManager());
                        }
                    }
                    break;
                case 6:
                    // Unpublishing is refused for a book pending deletion or a signed book
                    // (PartnerShip 1).
                    if (book.Status == 100) {
                        BookDialogUtil.showTipDialog("重要提示", "作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                    } else if (book.PartnerShip == 1) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行取消发布", getSupportFragmentManager());
                    } else {
                        EditAlertDialogFragment.ButtonListener listener = new EditAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {
                                // Unpublishing reports back through a BookChangedEvent, and action
                                // 100 is handled in saveAction.
                                awaitingSave = true;
                                chapterEditManager.cancelPublish(selectedChapter);
                            }
                        };
                        // The message and the left button label depend on whether
                        // selectedChapter.IsDraft is 1.
                        EditAlertDialogFragment.showDialog(
                                new EditAlertDialogFragment.EditDialogInfoEntity("是否取消当前章节的发布",
                                        selectedChapter.IsDraft == 1 ? "章节有修改，取消发布后将保留已发布的章节内容。" : "取消发布后，变为草稿状态。", selectedChapter.IsDraft == 1 ? "确定取消发布" : "我再想想", "取消发布"
                                        , 1, true, false),
                                listener,
                                getSupportFragmentManager(),
                                "singedAlert"
                        );
                    }
                    break;
                case 8:
                    // Deleting a chapter is refused for a signed book; the delete itself does not
                    // use awaitingSave, so no BookChangedEvent is expected.
                    if (book.PartnerShip == 1) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行删除。", getSupportFragmentManager());
                    } else {
                        EditAlertDialogFragment.ButtonListener editListener = new EditAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {
                                //删除接口
                                if (NetworkUtils.isNetworkConnected(mContext)) {
                                    // Online, the chapter is deleted on the server first; the
                                    // reload and local delete follow only on success.
                                    RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).deleteChapter(selectedChapter.Id), new ApiCallback() {
                                        @Override
                                        public void onNext(Object o) {
                                            onSuccess((JsonNull) o);
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            ToastUtils.show(mContext, msg);
                                        }

                                        public void onSuccess(JsonNull jsonNull) {
                                            onRefresh();
                                            dataHelper.deleteMyChapter(selectedChapter.BookId, selectedChapter.Id);
                                        }
                                    });
                                } else {
                                    // Offline, only the local copy is deleted before the reload.
                                    onRefresh();
                                    dataHelper.deleteMyChapter(selectedChapter.BookId, selectedChapter.Id);
                                }
                            }
                        };
                        EditAlertDialogFragment.showDialog(
                                new EditAlertDialogFragment.EditDialogInfoEntity("删除章节", "确认删除当前章节吗？", "取消", "删除"
                                        , 0, true, false),
                                editListener,
                                getSupportFragmentManager(),
                                "delChapterAlert"
                        );
                    }
                    break;
                case 7:
                    // Opens the chapter history with no network check; awaitingSave is left
                    // unchanged.
                    handleChapterAction(selectedChapter, 7, "");
                    break;
                case 100:
                    // Reopens the publish menu and marks it open again so its next choice is
                    // handled.
                    PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), false, book, selectedChapter, "publish_menu");
                    menuOpen = true;
                    break;
                case 101:
                    // showTollDialog itself sets menuOpen and awaitingSave, so the dialog's events
                    // are accepted.
                    showTollDialog();
                    break;
                case 102:
                    // Action 102 drops a pending save, so the next BookChangedEvent or TollEvent is
                    // ignored.
                    awaitingSave = false;
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveAction(BookChangedEvent saveEvent) {
        // The progress dialog is dismissed for every BookChangedEvent, including ones this screen
        // did not start.
        LoadingDialog.dismiss(mContext);
        // Only the first event after this screen's own request acts, and the flag is cleared
        // before the switch so a repeat event does nothing.
        if (awaitingSave) {
            awaitingSave = false;
            switch (saveEvent.type) {
                case 1:
                    // Posting ResultMsg 1 reaches upDataChapterWarnAction in this class,
                    // which clears the chapter's warning mark and reloads the book.
                    EventBus.getDefault().post(new ResultMsg(1, selectedChapter.Id + ""));
                    break;
                case 2:
                    // Publishing actions 1, 2 and 5 and unpublish 100 post ResultMsg 1 with the
                    // selected chapter id.
                    EventBus.getDefault().post(new ResultMsg(1, selectedChapter.Id + ""));
                    break;
                case 5:
                    EventBus.getDefault().post(new ResultMsg(1, selectedChapter.Id + ""));
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    // For action 5, saveEvent.message is passed as the book id to the detail page,
                    // flagged as a first publish.
                    intent.putExtra("key_book_id", saveEvent.message);
                    intent.putExtra("key_is_from_fristpublish", true);
                    startActivity(intent);
                    break;
                case 8:
                    // Action 8 posts ResultMsg 2, which reloads the book without touching the
                    // chapter warning marks.
                    EventBus.getDefault().post(new ResultMsg(2, ""));
                    break;
                case 11:
                    // Action 11 carries the failure message in saveEvent.message.
                    BookDialogUtil.showTipDialog("操作失败", saveEvent.message, getSupportFragmentManager());
                    break;
                case 100:
                    ToastUtils.show(mContext, "取消发布成功！");
                    EventBus.getDefault().post(new ResultMsg(1, selectedChapter.Id + ""));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chapterTollAction(TollEvent tollEvent) {
        if (!tollEvent.fromEdit && awaitingSave) {
            // The new price fields are written into selectedChapter before the request is sent.
            selectedChapter.PriceType = tollEvent.priceType;
            selectedChapter.Price = tollEvent.price;
            // Cleared before the request, so a second TollEvent is ignored.
            awaitingSave = false;
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).updateChapterPrice(selectedChapter.Id, selectedChapter.Price, selectedChapter.PriceType), new ProgressSubscriber(this) {
                @Override
                public void onNext(Object o) {
                    onSuccess((JsonNull) o);
                }

                public void onSuccess(JsonNull jsonNull) {
                    ToastUtils.show(mContext, "修改章节单价成功！");
                    // On success the book is reloaded; no onError is overridden here.
                    onRefresh();
                }
            });
        }
    }

    /**
     * Lists the book's warning messages; tapping a message's text opens the editor or chapter that
     * the message's type refers to.
     */
    private class WarnMessageAdapter extends com.zhy.adapter.abslistview.CommonAdapter<BookEntity.WarringMessage> {
        /**
         * Chooses whether chapter warnings fetch the chapter from the server or look it up in the
         * chapter list shown here.
         */
        private boolean online;

        public WarnMessageAdapter(Context context, int layoutId, List<BookEntity.WarringMessage> datas, boolean online) {
            super(context, layoutId, datas);
            this.online = online;
        }

        /**
         * Replaces the rows with a copy of the given list's items and redraws.
         */
        public void setWarnings(ArrayList<BookEntity.WarringMessage> warnings) {
            mDatas.clear();
            mDatas.addAll(warnings);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, final BookEntity.WarringMessage message, int pos) {
            holder.setText(R.id.message_content_tv, message.Content);
            holder.setOnClickListener(R.id.message_content_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 open the same editors as the category, tag, description and
                    // cover rows in click(); types 5 and 6 open the warned chapter; other types do
                    // nothing.
                    switch (message.Type) {
                        case 1:
                            // The same rules as the category row in click(): signed books only get
                            // a tip, and a class limit with one or no class opens nothing.
                            if (book.PartnerShip == 1) {
                                BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行修改分类", getSupportFragmentManager());
                            } else {
                                if ("1".equals(book.ActivityHasClassLimit)) {
                                    //子分类数量大于1的才要进入编辑
                                    if (book.ClassListCount > 1) {
                                        Intent intent = new Intent(BookManagerActivity.this, ChooseLimitClassActivity.class);
                                        intent.putExtra("IsAction", true);
                                        intent.putExtra("BookId", book.BookId);
                                        intent.putExtra("BookClassId", book.BookClassId > 0 ? book.BookClassId : -1);
                                        intent.putExtra("BookEntity", book);
                                        intent.putExtra("IsPublish", book.Status == 0 ? false : true);
                                        startActivityForResult(intent, 1004);
                                    }
                                } else {
                                    Intent intent0 = new Intent(BookManagerActivity.this, ChooseCategoryActivity.class);
                                    intent0.putExtra("IsAction", true);
                                    intent0.putExtra("BookId", book.BookId);
                                    intent0.putExtra("BookClassId", book.BookClassId > 0 ? book.BookClassId : -1);
                                    intent0.putExtra("IsPublish", book.Status == 0 ? false : true);
                                    startActivityForResult(intent0, 1004);
                                }
                            }
                            break;
                        case 2:
                            //TAG
                            Intent intent3 = new Intent(BookManagerActivity.this, AddAriticleTagActivity.class);
                            // Same tag text conversion as in click(), e.g. "# a  # b" becomes
                            // "a,b".
                            intent3.putExtra("ADD_TAG", TextUtils.isEmpty(continue_edit_booktag.getText()) ? "" : continue_edit_booktag.getText().toString().replace("  # ", ",").replace("# ", ""));
                            intent3.putExtra("BookId", book.BookId);
                            intent3.putExtra("IsAction", true);
                            startActivityForResult(intent3, 1005);
                            break;
                        case 3:
                            //简介
                            Intent intent2 = new Intent(BookManagerActivity.this, AddArticleDecsActivity.class);
                            intent2.putExtra("EDIT_TYPE", 1003);
                            intent2.putExtra("BookId", book.BookId);
                            intent2.putExtra("IsAction", true);
                            intent2.putExtra("BookNote", continue_edit_bookdecs.getText().toString());
                            startActivityForResult(intent2, 1003);
                            break;
                        case 4:
                            AvatarImageManager.getInstance().showCoverChooser(getSupportFragmentManager(), true);
                            break;
                        case 5:
                        case 6:
                            // Online, the chapter is fetched by ChapterId; offline, it is looked
                            // up by id in the chapter adapter, and nothing opens when it is not
                            // there.
                            if (online) {
                                RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getChapter(message.ChapterId + ""), new ApiCallback() {
                                    @Override
                                    public void onNext(Object o) {
                                        onSuccess((ChapterEntity) o);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        SnackbarUtils.showWarningToast(toolbar_fl, msg);
                                    }

                                    public void onSuccess(ChapterEntity chapterEntity) {
                                        BookListNavigator.openChapter(BookManagerActivity.this, book, chapterEntity);
                                    }
                                });
                            } else {
                                if (chapterAdapter != null && chapterAdapter.getChapters() != null && chapterAdapter.getChapters().size() > 0) {
                                    ChapterEntity chapterEntity = null;
                                    for (ChapterEntity chapter : chapterAdapter.getChapters()) {
                                        if (message.ChapterId == chapter.Id) {
                                            chapterEntity = chapter;
                                            break;
                                        }
                                    }
                                    if (chapterEntity != null) {
                                        BookListNavigator.openChapter(BookManagerActivity.this, book, chapterEntity);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCover(PayloadMsg mEvent) {
        // AvatarImageManager is a shared singleton, so its event names the class that should react.
        // Other screens' cover choices are ignored here.
        if (!TextUtils.isEmpty(mEvent.payload) && getClass().getName().equals(mEvent.payload)) {
            // Asks for external storage write permission under REQUEST_PICK_COVER; the result
            // reaches permissionCallback through onRequestPermissionsResult.
            AndPermission.with(this).requestCode(REQUEST_PICK_COVER).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).send();
        }
    }

    /**
     * Only REQUEST_PICK_COVER is handled: on grant, the image picker opens for one picture with
     * the camera option and cropping, returning to onActivityResult; on denial a toast is shown.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_PICK_COVER:
                    Intent intent = new Intent(mContext, SelectFolderActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", true);
                    startActivityForResult(intent, REQUEST_PICK_COVER);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case REQUEST_PICK_COVER:
                    ToastUtils.show(mContext, "没有读取相册的权限");
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission maps the platform result to onSucceed or onFailed on permissionCallback.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Created once and reused, so its initial price type and price come from the chapter selected
     * at that first creation; setChapterInfo updates the chapter on each show.
     */
    private TollDialogFragment tollDialog;

    private void showTollDialog() {
        if (tollDialog == null) {
            tollDialog = TollDialogFragment.newInstance(false, selectedChapter.PriceType, selectedChapter.Price);
        }
        // Errors from configuring or showing the dialog are logged, and the flags below are then
        // left unchanged.
        try {
            tollDialog.setChapterInfo(false, book, selectedChapter, selectedChapter.TotalWords);
            tollDialog.show(getSupportFragmentManager(), "tollsettingAlert");
            // Marks the dialog as this screen's, so its ChapterActionEvent and TollEvent are
            // accepted.
            menuOpen = true;
            awaitingSave = true;
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Always refetches the chapter by id and acts on the fresh copy; a null chapter does nothing.
     */
    private void handleChapterAction(ChapterEntity chapterEntity, final int actionType, final String thisDate) {
        if (chapterEntity != null) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getChapter(chapterEntity.Id + ""), new ProgressSubscriber(mContext) {
                @Override
                public void onNext(Object o) {
                    onSuccess((ChapterEntity) o);
                }

                @Override
                public void onError(String msg) {
                    // Action 7 never sets awaitingSave, so only the other actions clear it when
                    // the fetch fails.
                    if (actionType != 7) {
                        awaitingSave = false;
                    }
                    ToastUtils.show(mContext, msg);
                }

                public void onSuccess(ChapterEntity chapterEntity) {
                    switch (actionType) {
                        case 1:
                            // Publish actions 1, 2 and 4 refuse a chapter with empty content. The
                            // progress dialog stays up until saveAction receives a BookChangedEvent.
                            if (TextUtils.isEmpty(chapterEntity.Content)) {
                                awaitingSave = false;
                                ToastUtils.show(mContext, "章节内容不能为空！");
                            } else {
                                // Actions 1 and 2 both call updateChapter with true; only action 4
                                // passes false.
                                chapterEditManager.updateChapter(book, chapterEntity, true);
                                LoadingDialog.show(mContext);
                            }
                            break;
                        case 4:
                            if (TextUtils.isEmpty(chapterEntity.Content)) {
                                awaitingSave = false;
                                ToastUtils.show(mContext, "章节内容不能为空！");
                            } else {
                                // The chosen date is converted by UiUtils.parseDateTime, stored as
                                // a string and the chapter is marked IsPublish 1 before it is
                                // saved.
                                chapterEntity.WillPublishTime = UiUtils.parseDateTime(mContext, thisDate) + "";
                                chapterEntity.IsPublish = 1;
                                chapterEditManager.updateChapter(book, chapterEntity, false);
                                LoadingDialog.show(mContext);
                            }
                            break;
                        case 2:
                            if (TextUtils.isEmpty(chapterEntity.Content)) {
                                awaitingSave = false;
                                ToastUtils.show(mContext, "章节内容不能为空！");
                            } else {
                                chapterEditManager.updateChapter(book, chapterEntity, true);
                                LoadingDialog.show(mContext);
                            }
                            break;
                        case 7:
                            // Action 7 opens the chapter history with the fresh chapter and this
                            // book, outside the awaitingSave flow.
                            Intent intent = new Intent(mContext, ReadHistoryActivity.class);
                            intent.putExtra("NEWBOOK_ENTITY", book);
                            intent.putExtra("EDIT_CHAPTER_ENTITY", chapterEntity);
                            intent.putExtra("IsFromHistory", false);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

}
