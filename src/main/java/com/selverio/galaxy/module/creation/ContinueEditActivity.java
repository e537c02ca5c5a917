/*
 * onCreate reads the extras, registers for events and calls loadBook. Online, loadBook fetches the
 * book and then its chapters; offline, it shows the handed entity and the chapters kept in
 * DataHelper. bindBook redraws every header view from the single book field, and it also rebuilds
 * warnChapterIds, which showChapters later hands to the chapter adapter. Edits made in other
 * screens come back through onActivityResult or EventBus: each one writes into book, redraws, and
 * posts BookChangedEvent type 10. A new cover goes through the chooser menu, a permission check
 * and the picker, then is uploaded, saved and reloaded.
 */
package com.selverio.galaxy.module.creation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.events.PayloadMsg;
import com.selverio.galaxy.events.ResultMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.UIUtil.BookDialogUtil;
import com.selverio.galaxy.module.creation.adapter.ChapterListAdapter;
import com.selverio.galaxy.module.creation.editcontent.ChooseLimitClassActivity;
import com.selverio.galaxy.module.creation.editcontent.EditChapterActivity;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.ChapterSortEntity;
import com.selverio.galaxy.module.creation.entity.TagEntity;
import com.selverio.galaxy.module.creation.entity.ChapterContentEntity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import me.nereo.multi_image_selector.SelectFolderActivity;

/**
 * Continue editing one of my books (extra BookId, or BookEntity when opened offline): its cover,
 * title, introduction, category, tags and serial status, the warnings against it, and its chapters.
 * A chapter opens in the chapter editor; "add chapter" starts a new one; the chapter setting opens
 * the chapter sort screen. The views and clicks are bound by ContinueEditActivity$$ViewBinder.
 */
public class ContinueEditActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes for startActivityForResult. REQUEST_TITLE and REQUEST_DECS also travel as the
     * EDIT_TYPE extra that tells AddArticleDecsActivity which field to edit, and
     * REQUEST_PICK_COVER doubles as the AndPermission request code.
     */
    private static final int REQUEST_TITLE = 1002;
    private static final int REQUEST_DECS = 1003;
    private static final int REQUEST_CATEGORY = 1004;
    private static final int REQUEST_TAG = 1005;
    private static final int REQUEST_COVER_MASTER = 1007;
    private static final int REQUEST_PICK_COVER = 1001;

    /**
     * Package-private so ButterKnife.bind in onCreate can assign them; they are null before that
     * call.
     */
    FrameLayout toolbar_fl;
    TextView continue_edit_bookname_tips_prefix;
    TextView mBack;
    TextView mNext;
    TextView head_title;
    TextView more_iv;
    SwipeRefreshLayout continue_edit_swipeRefreshLayout;
    ScrollView mScrollView;
    ListView warn_list;
    View warn_list_line;
    ImageView bookcover_img;
    LinearLayout book_warn_layout;
    ImageView book_warn_iv;
    TextView book_warn_text;
    TextView bookcover_text;
    RelativeLayout continue_edit_bookstate_layout;
    ImageView bookstate;
    TextView continue_edit_signed_iv;
    TextView bookname;
    ImageView bookname_right_icon;
    TextView bookdecs;
    ImageView bookdecs_warn_iv;
    RelativeLayout continue_edit_bookcategory_layout;
    TextView bookcategory;
    ImageView bookcategory_warn_iv;
    TextView continue_edit_bookdirectory;
    TextView booktag;
    ImageView booktag_warn_iv;
    ListView chapter_list;
    TextView continue_huodong_head_tv;
    LinearLayout continue_huodong_head_layout;
    TextView continue_edit_unpublish_tv;
    TextView continue_edit_nobookcover_text;

    /**
     * Taken from the BookId extra or, failing that, from the handed entity. When empty or null,
     * loadBook can only use the offline branch.
     */
    private String bookId;
    /**
     * The one book model. Every server reply and edit result writes into it, and bindBook redraws
     * from it. While it is null, click handles only back and onActivityResult does nothing.
     */
    private BookEntity book;
    /**
     * Replaced as a whole by showChapters; item clicks and the sort screen read it.
     */
    private List<ChapterEntity> chapters = new ArrayList<>();
    /**
     * Cleared and refilled in place by bindBook from the warnings that carry a chapter id, then
     * passed to each new chapter adapter.
     */
    private ArrayList<String> warnChapterIds = new ArrayList<>();
    /**
     * Local store of my books and chapters, used for the offline chapter list and to remove a
     * deleted book.
     */
    private DataHelper dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_edit);
        ButterKnife.bind(this);
        dataHelper = new DataHelper(this);
        // The extras are read in this order, so an explicit BookId wins over the entity's id.
        book = (BookEntity) getIntent().getSerializableExtra("BookEntity");
        bookId = getIntent().getStringExtra("BookId");
        if (TextUtils.isEmpty(bookId) && book != null) {
            // Turns the entity's numeric id into the string form the requests use, e.g. 5021
            // becomes "5021".
            bookId = book.BookId + "";
        }
        // The title shown before any load finishes; it is empty when no entity was handed over.
        head_title.setText(book != null ? book.BookName : "");
        mNext.setVisibility(View.GONE);
        continue_edit_swipeRefreshLayout.setOnRefreshListener(this);
        chapter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chapters, the same list that the current adapter was built from
                // in showChapters.
                openChapter(chapters.get(position));
            }
        });
        // Registered before loadBook so ResultMsg and PayloadMsg reach this screen from the start;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadBook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh takes the same path as the first load: book first, then chapters.
        loadBook();
    }

    private CreationApi api() {
        // Creates the API through ApiClient on every call; nothing is kept in a field.
        return ApiClient.createApi(CreationApi.class);
    }

    private void loadBook() {
        // The online path needs both an id and a network. Otherwise only the handed entity and
        // DataHelper's chapters are shown, and nothing is shown if there is no entity.
        if (!TextUtils.isEmpty(bookId) && NetworkUtils.isNetworkAvailable(this)) {
            continue_edit_swipeRefreshLayout.setRefreshing(true);
            RequestHelper.subscribe(api().getBookInfo(bookId), new ActivitySubscriber<BookEntity>(this) {
                @Override
                public void onNext(BookEntity bookEntity) {
                    book = bookEntity;
                    // bindBook must run before loadChapters, so that warnChapterIds is rebuilt
                    // from the new warnings before showChapters builds the adapter. The spinner
                    // keeps turning until the chapter request ends.
                    bindBook();
                    loadChapters();
                }

                @Override
                public void showError(String msg) {
                    super.showError(msg);
                    // A failed book request never starts the chapter request, so the spinner has
                    // to be stopped here.
                    continue_edit_swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // offline: the book handed over and its chapters kept on the phone
            if (book != null) {
                bindBook();
                showChapters(dataHelper.getMyChapters(book.BookId));
            }
            continue_edit_swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadChapters() {
        // Called only after a successful book load, with the same bookId.
        RequestHelper.subscribe(api().getContinueChapters(bookId), new ActivitySubscriber<JsonArray<ChapterEntity>>(this) {
            @Override
            public void onNext(JsonArray<ChapterEntity> list) {
                continue_edit_swipeRefreshLayout.setRefreshing(false);
                showChapters(list);
            }

            @Override
            public void showError(String msg) {
                super.showError(msg);
                continue_edit_swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showChapters(List<ChapterEntity> list) {
        // A null list becomes an empty one, so the count shows 0 and item clicks index a real
        // list.
        chapters = list == null ? new ArrayList<ChapterEntity>() : list;
        // Builds a new adapter each time, so the rows are redrawn together with the current
        // warnChapterIds.
        chapter_list.setAdapter(new ChapterListAdapter(this, chapters, warnChapterIds));
        // The chapter count as text, e.g. 7 chapters show "7".
        continue_edit_bookdirectory.setText(chapters.size() + "");
    }

    private void bindBook() {
        // Redraws every part of the screen from book; edits change a field and call this again
        // rather than setting views directly.
        head_title.setText(book.BookName);
        BitmapUtils.displayCover(bookcover_img, book.CoverUrlM);
        // The no-cover hint shows for any IsCover other than 1.
        continue_edit_nobookcover_text.setVisibility(book.IsCover == 1 ? View.GONE : View.VISIBLE);

        // Each warning's Type is stored as text so the checks below can use contains. Its Content
        // becomes one line of warn_list, and a ChapterId above 0 marks that chapter.
        ArrayList<String> warnTypes = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        warnChapterIds.clear();
        if (book.MSGS != null) {
            for (BookEntity.WarringMessage message : book.MSGS) {
                warnTypes.add(message.Type + "");
                warnings.add(message.Content);
                if (message.ChapterId > 0) {
                    warnChapterIds.add(message.ChapterId + "");
                }
            }
        }
        warn_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, warnings));
        warn_list.setVisibility(warnings.isEmpty() ? View.GONE : View.VISIBLE);
        warn_list_line.setVisibility(warnings.isEmpty() ? View.GONE : View.VISIBLE);
        // Type "4" drives the cover block, "3" the description icon, "1" the category icon and "2"
        // the tag icon. For example, warnings of types 3 and 2 show the description and tag icons
        // and hide the cover block.
        book_warn_layout.setVisibility(warnTypes.contains("4") ? View.VISIBLE : View.GONE);
        // The text shows for Status 100 or for a type-4 warning. When both hold, the Status 100
        // message is the one set.
        book_warn_text.setVisibility(book.Status == 100 || warnTypes.contains("4") ? View.VISIBLE : View.GONE);
        book_warn_text.setText(book.Status == 100 ? "作品将于7天内删除，您不能进行操作" : "您的作品封面违规，请及时修改");
        bookdecs_warn_iv.setVisibility(warnTypes.contains("3") ? View.VISIBLE : View.GONE);
        bookcategory_warn_iv.setVisibility(warnTypes.contains("1") ? View.VISIBLE : View.GONE);
        booktag_warn_iv.setVisibility(warnTypes.contains("2") ? View.VISIBLE : View.GONE);

        bookname.setText(book.BookName);
        // The title arrow shows only for PartnerShip 0 or 6, the same values for which click opens
        // the title editor.
        bookname_right_icon.setVisibility(book.PartnerShip == 0 || book.PartnerShip == 6 ? View.VISIBLE : View.GONE);
        bookdecs.setText(book.NoteForMobile);
        bookcategory.setText(book.BookClassName);
        booktag.setText(tagsText(book.Tags));

        // an unpublished book has no serial status to change
        continue_edit_bookstate_layout.setClickable(book.Status != 0);
        continue_edit_unpublish_tv.setVisibility(book.Status == 0 ? View.VISIBLE : View.GONE);
        bookstate.setSelected(book.SeriesStatus == 4);
        // Grey while unpublished. Otherwise SeriesStatus 4 gets one colour and any other value
        // gets the other.
        bookstate.setBackgroundColor(book.Status == 0 ? Color.LTGRAY : (book.SeriesStatus == 4 ? Color.parseColor("#42cc59") : Color.parseColor("#449ef6")));
        continue_edit_signed_iv.setVisibility(book.PartnerShip == 1 ? View.GONE : View.VISIBLE);

        // An ActivityId that is null, empty or "0" counts as no event.
        boolean inActivity = !TextUtils.isEmpty(book.ActivityId) && !"0".equals(book.ActivityId);
        // The event header also needs IsShow 1. The title prefix needs the book unpublished and a
        // non-empty ActivityPrefix.
        continue_huodong_head_layout.setVisibility(inActivity && book.IsShow == 1 ? View.VISIBLE : View.GONE);
        continue_huodong_head_tv.setText(book.ActivityTitle);
        boolean showPrefix = inActivity && book.Status == 0 && !TextUtils.isEmpty(book.ActivityPrefix);
        continue_edit_bookname_tips_prefix.setVisibility(showPrefix ? View.VISIBLE : View.GONE);
        continue_edit_bookname_tips_prefix.setText(book.ActivityPrefix);
    }

    private static String tagsText(List<TagEntity> tags) {
        StringBuilder buffer = new StringBuilder();
        if (tags != null) {
            for (TagEntity tag : tags) {
                // Tags become "# a  # b": the first with "# ", each later one with "  # ". Null
                // tags give an empty string.
                buffer.append(buffer.length() > 0 ? "  # " : "# ").append(tag.TagName);
            }
        }
        return buffer.toString();
    }

    /**
     * Opens a chapter in the editor; online its content is fetched first.
     */
    private void openChapter(final ChapterEntity chapter) {
        // Online, the editor gets the server's content, and the chapter cover if one is returned;
        // both are written into the list's own ChapterEntity. Offline, the editor opens with what
        // the entity already holds.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestHelper.subscribe(api().getChapterUpdateInfo(chapter.Id + ""), new ActivitySubscriber<ChapterContentEntity>(this) {
                @Override
                public void onNext(ChapterContentEntity content) {
                    chapter.Content = content.Content;
                    if (!TextUtils.isEmpty(content.ChapterCover)) {
                        chapter.ChapterCover = content.ChapterCover;
                    }
                    // The editor opens only after the fetch succeeds.
                    IntentRouter.openEditChapter(activity, book, chapter);
                }
            });
        } else {
            IntentRouter.openEditChapter(this, book, chapter);
        }
    }

    /**
     * Called for the bound views' clicks. Back always works; every other action needs a loaded
     * book.
     */
    void click(View v) {
        if (v.getId() == R.id.toolbar_back_iv) {
            finish();
            return;
        }
        if (book == null) {
            return;
        }
        // a book waiting for deletion only allows going back
        if (book.Status == 100) {
            BookDialogUtil.showTipDialog("重要提示", "作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_more_iv:
                confirmDelete();
                break;
            case R.id.continue_huodong_head_layout:
                IntentRouter.openHuodong(this, book.ActivityUrl, book.ActivityTitle);
                break;
            case R.id.continue_edit_bookcover_text:
                // The album choice from this menu comes back as a PayloadMsg to onChooseCover.
                CoverChooseMenuFragment.showDialog(getSupportFragmentManager(), "cover_choose", true);
                break;
            case R.id.continue_edit_bookstate_layout:
                confirmSeriesStatus();
                break;
            case R.id.continue_edit_signed_iv:
                confirmApplySign();
                break;
            case R.id.continue_edit_unpublish_tv:
                BookDialogUtil.showTipDialog("作品未发布", "作品中只要有一个章节处于发布状态，即视为发布成功。", getSupportFragmentManager());
                break;
            case R.id.continue_edit_bookname_layout:
                // PartnerShip values other than 0 or 6 make the click do nothing.
                if (book.PartnerShip == 0 || book.PartnerShip == 6) {
                    Intent title = new Intent(this, AddArticleDecsActivity.class);
                    title.putExtra("EDIT_TYPE", REQUEST_TITLE);
                    title.putExtra("BookId", book.BookId);
                    title.putExtra("IsAction", true);
                    title.putExtra("BookName", book.BookName);
                    // IsPublish is true for any Status other than 0.
                    title.putExtra("IsPublish", book.Status != 0);
                    // an unpublished event work keeps the event's title prefix, as the continue screen shows it
                    if (book.Status == 0 && !TextUtils.isEmpty(book.ActivityId) && !"0".equals(book.ActivityId)) {
                        title.putExtra("key_is_from_huodong", true);
                        title.putExtra("key_huodong_title", book.ActivityPrefix);
                    }
                    startActivityForResult(title, REQUEST_TITLE);
                }
                break;
            case R.id.continue_edit_bookdecs_layout:
                Intent decs = new Intent(this, AddArticleDecsActivity.class);
                decs.putExtra("EDIT_TYPE", REQUEST_DECS);
                decs.putExtra("BookId", book.BookId);
                decs.putExtra("IsAction", true);
                decs.putExtra("BookNote", book.NoteForMobile);
                startActivityForResult(decs, REQUEST_DECS);
                break;
            case R.id.continue_edit_bookcategory_layout:
                if (book.PartnerShip == 1) {
                    BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行修改分类", getSupportFragmentManager());
                } else {
                    // An ActivityHasClassLimit of "1" switches to the limited chooser. With a
                    // ClassListCount below 2 the click does nothing.
                    boolean limited = "1".equals(book.ActivityHasClassLimit);
                    if (limited && book.ClassListCount < 2) {
                        break;
                    }
                    Intent category = new Intent(this, limited ? ChooseLimitClassActivity.class : ChooseCategoryActivity.class);
                    category.putExtra("IsAction", true);
                    category.putExtra("BookId", book.BookId);
                    // The editor receives -1 when there is no class id above 0.
                    category.putExtra("BookClassId", book.BookClassId > 0 ? book.BookClassId : -1);
                    category.putExtra("BookEntity", book);
                    category.putExtra("IsAuthor", book.PartnerShip == 3);
                    category.putExtra("IsPublish", book.Status != 0);
                    startActivityForResult(category, REQUEST_CATEGORY);
                }
                break;
            case R.id.continue_edit_booktag_layout:
                Intent tag = new Intent(this, AddAriticleTagActivity.class);
                // This reverses tagsText: "# a  # b" becomes "# a,b" after the first replace and
                // "a,b" after the second. onActivityResult splits the returned text on commas.
                tag.putExtra("ADD_TAG", booktag.getText().toString().replace("  # ", ",").replace("# ", ""));
                tag.putExtra("BookId", book.BookId);
                tag.putExtra("IsAction", true);
                startActivityForResult(tag, REQUEST_TAG);
                break;
            case R.id.continue_edit_add_chapter:
                // SeriesStatus 4, the same value that selects bookstate, blocks new chapters.
                if (book.SeriesStatus == 4) {
                    BookDialogUtil.showTipDialog("重要提示", "您的作品已完结，不能添加新章节", getSupportFragmentManager());
                } else {
                    Intent chapter = new Intent(this, EditChapterActivity.class);
                    chapter.putExtra("NEWBOOK_ENTITY", book);
                    chapter.putExtra("CHAPTER_OPTION_TYPE", 2);
                    startActivity(chapter);
                }
                break;
            case R.id.continue_edit_cahpter_setting_iv:
                ChapterSortEntity sortEntity = new ChapterSortEntity();
                // The sort screen gets the id and the current chapters; its changes come back as a
                // ResultMsg.
                sortEntity.setBookId(bookId);
                sortEntity.setChapterList(chapters);
                startActivity(new Intent(this, ChapterSortActivity.class).putExtra("chapters", sortEntity));
                break;
        }
    }

    /**
     * A shared two-button dialog with a fixed cancel label; each caller passes its own fragment
     * tag.
     */
    private void confirm(String title, String content, String ok, NewAlertDialogFragment.ButtonListener listener, String tag) {
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(title, content, ok, "我再想想",
                R.drawable.shape_alert_dialog_download_btn_bg, Color.WHITE, 0, 0, true), listener, getSupportFragmentManager(), tag);
    }

    private void confirmSeriesStatus() {
        // Toggles the status: 4 becomes 1, and any other value becomes 4. The texts and button
        // label follow the current value.
        final int newStatus = book.SeriesStatus == 4 ? 1 : 4;
        confirm(book.SeriesStatus == 4 ? "连载作品" : "完结作品",
                (book.SeriesStatus == 4 ? "确认继续连载《" : "确认要完结《") + book.BookName + "》这本作品吗？",
                book.SeriesStatus == 4 ? "连载" : "完结", new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                        RequestHelper.subscribe(api().setSeriesStatus(book.BookId, newStatus), new ActivitySubscriber<JsonNull>(activity) {
                            @Override
                            public void onNext(JsonNull jsonNull) {
                                // The local status changes and is redrawn only after the server
                                // accepts it.
                                book.SeriesStatus = newStatus;
                                bindBook();
                                EventBus.getDefault().post(new BookChangedEvent(10, ""));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "series_status");
    }

    private void confirmApplySign() {
        confirm("申请签约", "如符合签约条件，编辑会尽快联系您。", "签约", new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                RequestHelper.subscribe(api().applySignContract(book.BookId), new ActivitySubscriber<JsonNull>(activity) {
                    @Override
                    public void onNext(JsonNull jsonNull) {
                        ToastUtils.showToast(activity, "申请签约成功！");
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }, "apply_sign");
    }

    private void confirmDelete() {
        // A PartnerShip of 1 blocks deletion, as it blocks the category edit.
        if (book.PartnerShip == 1) {
            BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行删除。", getSupportFragmentManager());
            return;
        }
        confirm("删除作品", "确认要删除《" + book.BookName + "》这本作品吗？", "删除", new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                RequestHelper.subscribe(api().deleteBook(book.BookId), new ActivitySubscriber<JsonNull>(activity) {
                    @Override
                    public void onNext(JsonNull jsonNull) {
                        // After the server deletes the book, the local copy is removed, My works
                        // is told to reload, and the screen closes.
                        dataHelper.deleteMyBook(book.BookId + "");
                        EventBus.getDefault().post(new BookChangedEvent(10, ""));
                        finish();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }, "delete_book");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results with no data, and results while no book is loaded are
        // ignored.
        if (RESULT_OK != resultCode || data == null || book == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TITLE:
                book.BookName = data.getStringExtra("ARTICLE_TITLE");
                bindBook();
                break;
            case REQUEST_DECS:
                book.NoteForMobile = data.getStringExtra("ARTICLE_DECS");
                bindBook();
                break;
            case REQUEST_TAG:
                JsonArray<TagEntity> tags = new JsonArray<>();
                String tagText = data.getStringExtra("ADD_TAG");
                if (!TextUtils.isEmpty(tagText)) {
                    for (String name : tagText.split(",")) {
                        TagEntity tagEntity = new TagEntity();
                        tagEntity.TagName = name;
                        tags.add(tagEntity);
                    }
                }
                book.Tags = tags;
                bindBook();
                break;
            case REQUEST_CATEGORY:
                book.BookClassName = data.getStringExtra("CHOOSE_CATAGERY");
                // A missing id extra keeps the old id.
                book.BookClassId = data.getIntExtra("CHOOSE_CATAGERY_ID", book.BookClassId);
                // The parent class id is derived by integer division by 100, e.g. 1203 gives 12.
                book.BookClassId0 = book.BookClassId / 100;
                bindBook();
                break;
            case REQUEST_PICK_COVER:
            case REQUEST_COVER_MASTER:
                // The album picker returns a list and its first path is used; the other request
                // returns one path.
                String path = requestCode == REQUEST_PICK_COVER
                        ? data.getStringArrayListExtra("select_result").get(0)
                        : data.getStringExtra("result_picture_path");
                uploadCover(path);
                // Returns rather than breaks, so the change event is posted only after the upload
                // is saved.
                return;
        }
        // My works (EditInPhoneFragment) reloads its list on type 10
        EventBus.getDefault().post(new BookChangedEvent(10, ""));
    }

    private void uploadCover(String path) {
        // The local file is shown at once as a preview while the upload runs.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bookcover_img.setImageBitmap(bitmap);
        MemberApi.uploadImage(path, new ActivitySubscriber<UploadImgJson>(this) {
            @Override
            public void onNext(UploadImgJson uploaded) {
                // The first address in the upload reply becomes the book's cover.
                final String cover = uploaded.src.get(0);
                RequestHelper.subscribe(api().editBookCover(book.BookId, cover), new ActivitySubscriber<JsonNull>(activity) {
                    @Override
                    public void onNext(JsonNull jsonNull) {
                        book.CoverUrlM = cover;
                        book.IsCover = 1;
                        ToastUtils.showToast(activity, "封面修改成功！");
                        // The local fields are set first, then loadBook refreshes the whole screen
                        // from the server.
                        loadBook();
                        EventBus.getDefault().post(new BookChangedEvent(10, ""));
                    }
                });
            }
        });
    }

    /**
     * A chapter was published, saved or re-ordered elsewhere (EditChapterActivity, ChapterSortActivity).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataChapterWarnAction(ResultMsg msg) {
        // Reloads the book and chapters, which also refreshes the chapter warnings.
        loadBook();
        // My works counts each work's published and draft chapters
        EventBus.getDefault().post(new BookChangedEvent(10, ""));
    }

    /**
     * CoverChooseMenuFragment asks the screen named in the payload to pick a cover from the album.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCover(PayloadMsg msg) {
        // Several screens may receive this event; only the one whose class name matches the
        // payload reacts.
        if (getClass().getName().equals(msg.payload)) {
            // The answer arrives in onRequestPermissionsResult, which AndPermission routes to
            // permissionListener.
            AndPermission.with(this).requestCode(REQUEST_PICK_COVER).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).send();
        }
    }

    /**
     * On success it opens a single-image picker with the camera shown and cutting on; the result
     * returns to onActivityResult as REQUEST_PICK_COVER.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            Intent intent = new Intent(activity, SelectFolderActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 1);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("is_cut", true);
            startActivityForResult(intent, REQUEST_PICK_COVER);
        }

        @Override
        public void onFailed(int requestCode) {
            ToastUtils.showToast(activity, "没有读取相册的权限");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's permission answer to AndPermission, which calls onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }
}
