/*
 * Runs the screen where an author writes a new chapter or edits an existing one in a KnifeText
 * rich-text editor, with a title field, an optional chapter cover and a toolbar for undo, redo,
 * styles and inserted pictures. On open, the chapter and book arrive as Intent extras, and the
 * stored HTML is turned into spans. Remote pictures are fetched into a local cache, and once every
 * pending picture has been counted through CountEvent posts their spans are swapped in. Saving,
 * publishing and cancelling go through EditContentManager, whose outcomes come back as
 * BookChangedEvent codes to saveAction. The flags contentChanged, saveComplete and exitAfterSave,
 * shared by the listeners, saveAction and onBackPressed, decide whether leaving needs a save
 * first.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.events.PayloadMsg;
import com.selverio.galaxy.events.ResultMsg;
import com.selverio.galaxy.event3.CountEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.MemberApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.creation.AccreditActivity01;
import com.selverio.galaxy.module.creation.AccreditActivity05;
import com.selverio.galaxy.module.creation.AccreditResultActivity;
import com.selverio.galaxy.module.creation.WriteGuideActivity;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.editcontent.music.service.MusicPlayerManager;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.widget.MyScrollView;
import com.selverio.galaxy.widget.NameInputFilter;
import com.yanzhenjie.permission.PermissionListener;

import io.github.fensalio.knife.KnifeText;
import io.github.fensalio.knife.ParagraphEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.SelectFolderActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Subscribes to EventBus from onCreate to onDestroy, so saveAction, download and onChooseCover
 * only receive events while the screen exists.
 */
public class EditChapterActivity extends BaseActivity {

    /**
     * Request code given to AndPermission for picking a cover, and also the activity request code
     * of the crop-enabled picker started for REQUEST_CUT_IMAGE, whose result onActivityResult
     * handles together with 1007.
     */
    public static final int REQUEST_PICK_COVER = 1001;

    /**
     * Permission request code for inserting a picture into the text; on success permissionCallback
     * opens the picker with activity request code 10001.
     */
    public static final int REQUEST_INSERT_IMAGE = 1002;

    /**
     * Permission request code posted through onChooseCover; on success it opens the picker with
     * "is_cut" set and result code REQUEST_PICK_COVER.
     */
    public static final int REQUEST_CUT_IMAGE = 1003;

    @Bind(R.id.publish_icon_layout)
    RelativeLayout icon_layout;
    @Bind(R.id.publish_unselect_icon)
    ImageView unselectPic_img;
    @Bind(R.id.publish_icon)
    ImageView pic_img;
    @Bind(R.id.publish_icon_delete)
    ImageView delete_icon;

    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.head_bar)
    RelativeLayout head_bar;
    @Bind(R.id.back_text)
    TextView mBack;
    @Bind(R.id.submit_text)
    TextView submit;
    @Bind(R.id.top_layout)
    LinearLayout top_layout;
    @Bind(R.id.top_layout_bline)
    View top_layout_bline;
    @Bind(R.id.top_layout_tline)
    View top_layout_tline;
    @Bind(R.id.title_text)
    TextView head_title;
    @Bind(R.id.publish_title_et)
    EditText title;
    @Bind(R.id.publish_content_words_num)
    TextView publish_content_words_num;
    @Bind(R.id.publish_content_kt)
    KnifeText knifeText;

    @Bind(R.id.text_undo)
    ImageView undo_text;
    @Bind(R.id.text_redo)
    ImageView redo_text;
    @Bind(R.id.text_style)
    ImageView style_text;
    @Bind(R.id.text_insert_img)
    ImageView insert_img_text;
    @Bind(R.id.text_insert_music)
    ImageView insert_music_text;
    @Bind(R.id.text_softpan)
    ImageView softpan_text;

    @Bind(R.id.editchapter_style_root_layout)
    LinearLayout editchapter_style_root_layout;
    @Bind(R.id.bold_img)
    ImageView bold_img;
    @Bind(R.id.italic_img)
    ImageView italic_img;
    @Bind(R.id.underline_img)
    ImageView underline_img;
    @Bind(R.id.align_left_img)
    ImageView left_align_img;
    @Bind(R.id.align_center_img)
    ImageView center_align_img;
    @Bind(R.id.align_right_img)
    ImageView right_align_img;
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    @Bind(R.id.edit_chapter_save_status_layout)
    RelativeLayout edit_chapter_save_status_layout;
    @Bind(R.id.edit_chapter_save_status_img)
    ImageView edit_chapter_save_status_img;
    @Bind(R.id.blank_view)
    View blank_view;

    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Screen density, read once in onCreate and used by imageGetter to scale decoded pictures.
     */
    private float density;
    /**
     * Returned by EMOJI_FILTER to replace a rejected insertion with nothing.
     */
    public static final String EMPTY_TEXT = "";

    //2代表新建章节，3、4代表编辑已有章节
    private int chapterOptionType;
    /**
     * Number of CountEvent(1) posts received; download compares it with pendingImages.size() to
     * know when every picture has been accounted for.
     */
    private int downloadCount = 0;

    private JsonArray<String> stringList = new JsonArray<>();
    /**
     * Filled by parseParagraphs with one entry per paragraph of the loaded content and handed to
     * knifeText.alignInit to restore paragraph alignment.
     */
    private HashMap<Integer, ParagraphEntity> paragraphMap = new HashMap<>();
    private HashMap<Integer, MusicPlayerManager> musicMap = new HashMap<>();
    private MusicPlayerManager musicService;
    private ChapterEntity chapterEntity;
    private BookEntity bookEntity;
    private AppPreferences appConfig;
    /**
     * Shared controller that saves, publishes, deletes and restores chapters and reports back
     * through BookChangedEvent posts handled in saveAction.
     */
    private EditContentManager chapterController;
    private DataHelper dataHelper;

    private TollSettingDialogFragment tollSettingDialog;
    private PredetermineDialogFragment predetermineDialog;
    private MyDialogFragment myDialogFragment;
    /**
     * Set once the keyboard-open layout branch has run, so the header is hidden and the view
     * scrolled only once per keyboard opening.
     */
    private boolean headerHidden;
    /**
     * Set by any title, content or cover change, and by a finished cover upload; together with
     * saveComplete it decides whether back asks to save and whether "save" just says it is already
     * saved.
     */
    private boolean contentChanged;
    private boolean saveComplete; //保存完成
    private boolean exitAfterSave; //保存后退出
    private boolean fromCreateBook; //从创建书籍的入口进入

    /**
     * Book class IDs, stored as strings, for which the chapter is serialised with
     * knifeText.toHtml(false) instead of toHtml(true).
     */
    private JsonArray<String> excludedClassIds;

    /**
     * Cover that the next save writes into ChapterCover: the loaded cover, the URL returned by an
     * upload, or "" after the cover is deleted.
     */
    public String chapterCoverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_chapter);

        // Binding must come first because every later step, including initData, touches the bound
        // views.
        ButterKnife.bind(this);
        appConfig = AppPreferences.getInstance(this);
        density = getResources().getDisplayMetrics().density;
        dataHelper = new DataHelper(this);
        chapterController = EditContentManager.getInstance(this);

        excludedClassIds = appConfig.getForbidAutocompose();

        // Registered before initData, because loadContentImages can post CountEvent at once for
        // cached or local pictures, and a post delivered on the main thread reaches download only
        // if this screen is already registered.
        EventBus.getDefault().register(this);
        if (appConfig.isShowEditGuide()) {
            startActivity(new Intent(this, WriteGuideActivity.class));
        }

        // Width available to the editor: the display width minus 32 dp of padding. On a 1080 px
        // display at density 3, 32 dp is about 96 px, so the target is about 984 px.
        int width = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(activity, 32);
        knifeText.setTargetWidth(width);
        // initData runs before initView so that the title text it sets is in place before the
        // title TextWatcher is attached (loading does not mark the chapter changed), and so that
        // chapterEntity exists when initPopupWindow reads its Status.
        initData();
        initView();
    }


    private void initData() {
        final Intent intent = getIntent();
        // A missing extra falls back to 2, the new-chapter path.
        chapterOptionType = intent.getIntExtra("CHAPTER_OPTION_TYPE", 2);
        fromCreateBook = intent.getBooleanExtra("is_from_create_book", false);
        if (chapterOptionType == 3 || chapterOptionType == 4) {
            chapterEntity = (ChapterEntity) intent.getSerializableExtra("EDIT_CHAPTER_ENTITY");
            bookEntity = (BookEntity) intent.getSerializableExtra("NEWBOOK_ENTITY");
            // Clears this book's stored edit history for the chapter before the background history
            // check further down runs.
            dataHelper.deleteEditHistory("" + chapterEntity.BookId, "" + chapterEntity.Id);
        } else if (chapterOptionType == 2) {
            chapterEntity = new ChapterEntity();
            bookEntity = (BookEntity) intent.getSerializableExtra("NEWBOOK_ENTITY");
            chapterEntity.BookId = bookEntity.BookId;
            // Temporary ID for an unsaved chapter: the current millisecond count cast to int keeps
            // only its low 32 bits, so it can come out positive or negative. The next line forces
            // it to be zero or below; for example 123456789 becomes -123456789, while a negative
            // value is kept as it is.
            chapterEntity.Id = (int) (System.currentTimeMillis());
            chapterEntity.Id = chapterEntity.Id < 0 ? chapterEntity.Id : -chapterEntity.Id;
        } else {
            chapterEntity = new ChapterEntity();
        }
        // Only a chapter with stored content is loaded into the views; a new or empty chapter
        // skips straight to the history thread.
        if (chapterEntity != null && !TextUtils.isEmpty(chapterEntity.Content)) {
            title.setText(chapterEntity.Title);

            // parseParagraphs fills paragraphMap and returns the content that replaces
            // chapterEntity.Content, so later steps such as loadContentImages read the rewritten
            // HTML.
            chapterEntity.Content = chapterController.parseParagraphs(chapterEntity.Content, paragraphMap);
            if (!TextUtils.isEmpty(chapterEntity.ChapterCover)) {
                BitmapUtils.displayWithFade(pic_img, chapterEntity.ChapterCover);
                pic_img.setVisibility(View.VISIBLE);
                unselectPic_img.setVisibility(View.GONE);
                delete_icon.setVisibility(View.VISIBLE);
                chapterCoverPath = chapterEntity.ChapterCover;
            }

            // Converts paragraph markup into plain line breaks before Html.fromHtml parses it. An
            // opening <p with attributes> becomes the indent string; "<br/></p>" collapses to one
            // "<br/>" so an empty paragraph yields one break, not two; every other "</p>" becomes
            // "<br/>". For example, <p style="a">Hi</p> becomes indent + "Hi<br/>". A bare "<p>"
            // has no attribute characters and is not matched. Picture tags are resolved through
            // imageGetter.
            Spanned span = Html.fromHtml(chapterEntity.Content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>"), imageGetter, null);
            // Prepends the indent when the text has at least four characters and those four are
            // not the indent string. Text shorter than four characters is set unchanged.
            if (span.length() >= 4 && !getResources().getString(R.string.indentspace).equals(span.subSequence(0, 4).toString())) {
                SpannableStringBuilder spb = new SpannableStringBuilder(getResources().getString(R.string.indentspace));
                spb.append(span);
                knifeText.setText(spb);
            } else {
                knifeText.setText(span);
            }

            // Runs on the editor's own Editable, so it has to follow setText; alignInit then
            // applies the alignments collected in paragraphMap.
            chapterController.replaceItalicSpans(knifeText.getEditableText());
            knifeText.alignInit(paragraphMap);
            //设置图片替换
            loadContentImages(chapterEntity.Content);
            // Counts every character except newlines, including indent characters and the
            // placeholder character of each picture. showTollSetting later parses this label from
            // index 3, so the three-character prefix must stay as it is.
            publish_content_words_num.setText("字数：" + knifeText.getText().toString().replace("\n", "").length());

            // Only the colour of the submit text reflects whether title and body are both filled;
            // the real checks run in the submit click handler.
            if (!TextUtils.isEmpty(title.getText()) && !TextUtils.isEmpty(knifeText.getText())) {
                submit.setTextColor(Color.parseColor("#ffffff"));
            } else {
                submit.setTextColor(Color.parseColor("#99bde3"));
            }
        }
        // Reads or creates the local edit history off the main thread. With no history for this
        // chapter ID, it records now as the editor's last date and stores the entity as the first
        // entry. Otherwise it takes the LastModifyTime of the first stored entry. A value that is
        // not numeric is only logged, and the last date stays unset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (chapterEntity != null && !dataHelper.hasEditHistory("" + chapterEntity.Id)) {
                    knifeText.setLastDate(System.currentTimeMillis());
                    dataHelper.insertEditHistory(chapterEntity);
                } else if (chapterEntity != null && dataHelper.hasEditHistory("" + chapterEntity.Id)) {
                    List<ChapterEntity> list = dataHelper.getEditHistory("" + chapterEntity.BookId, "" + chapterEntity.Id);
                    if (list != null && list.size() > 0) {
                        try {
                            knifeText.setLastDate(Long.parseLong(list.get(0).LastModifyTime));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void initView() {
        // Each view gets its own ClickHandler; the class has no fields, so all instances behave
        // the same and dispatch on the view ID.
        icon_layout.setOnClickListener(new ClickHandler());
        unselectPic_img.setOnClickListener(new ClickHandler());
        pic_img.setOnClickListener(new ClickHandler());
        delete_icon.setOnClickListener(new ClickHandler());

        knifeText.setOnClickListener(new ClickHandler());
        undo_text.setOnClickListener(new ClickHandler());
        redo_text.setOnClickListener(new ClickHandler());
        style_text.setOnClickListener(new ClickHandler());
        insert_img_text.setOnClickListener(new ClickHandler());
        insert_music_text.setOnClickListener(new ClickHandler());
        softpan_text.setOnClickListener(new ClickHandler());

        submit.setOnClickListener(new ClickHandler());
        head_title.setOnClickListener(new ClickHandler());
        mBack.setOnClickListener(new ClickHandler());

        bold_img.setOnClickListener(new ClickHandler());
        italic_img.setOnClickListener(new ClickHandler());
        underline_img.setOnClickListener(new ClickHandler());
        left_align_img.setOnClickListener(new ClickHandler());
        center_align_img.setOnClickListener(new ClickHandler());
        right_align_img.setOnClickListener(new ClickHandler());

        // Builds the settings popup, whose items depend on chapterEntity.Status, which initData
        // has already set.
        initPopupWindow();

        // 内容及标题输入框对表情输入进行过滤
        InputFilter[] emojiFilters = {new NameInputFilter(), EMOJI_FILTER};
        title.setFilters(emojiFilters);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignoreTextChange starts true and is set false only by case 14 of saveAction,
                // after the title has been reloaded with red highlights. From then on, newly typed
                // title characters that carry a ForegroundColorSpan lose it, within the range
                // start to start + count.
                if (!ignoreTextChange) {
                    Object[] hs = title.getText().getSpans(start, start + count, ForegroundColorSpan.class);
                    if (hs != null && hs.length > 0) {
                        Log.d("KnifeText Sensitive", "spans length:" + hs.length);
                        for (int i = 0; i < hs.length; i++) {
                            title.getText().removeSpan(hs[i]);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any title change marks the chapter unsaved, including the highlighted title that
                // case 14 sets.
                contentChanged = true;
                saveComplete = false;
                if (!TextUtils.isEmpty(knifeText.getText()) && !TextUtils.isEmpty(editable)) {
                    submit.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    submit.setTextColor(Color.parseColor("#99bde3"));
                }
            }
        });

        knifeText.setFilters(emojiFilters);
        // KnifeText reports the new character count after each edit; the count feeds the
        // word-count label and the submit colour, and marks the chapter unsaved.
        knifeText.setContentListener(new KnifeText.ContentListener() {

            @Override
            public void onContentChanged(int length) {
                contentChanged = true;
                saveComplete = false;

                publish_content_words_num.setText("字数：" + length);
                if (!TextUtils.isEmpty(title.getText()) && length > 0) {
                    submit.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    submit.setTextColor(Color.parseColor("#99bde3"));
                }
            }
        });
        // Each history snapshot KnifeText produces is written into chapterEntity with the current
        // title and time, then stored through dataHelper, so chapterEntity always holds the latest
        // snapshot.
        knifeText.setSaveHistoryListener(new KnifeText.SaveHistoryListener() {
            @Override
            public void onSaveHistory(String html) {
                chapterEntity.Title = title.getText().toString();
                chapterEntity.Content = html;
                chapterEntity.LastModifyTime = "" + System.currentTimeMillis();
                dataHelper.insertEditHistory(chapterEntity);
            }
        });

        //是否为编辑状态
        knifeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    undo_text.setImageResource(R.drawable.undo_icon);
                    redo_text.setImageResource(R.drawable.redo_icon);
                    style_text.setImageResource(R.drawable.style_icon_n);
                    insert_img_text.setImageResource(R.drawable.insert_pic_icon);
                    insert_music_text.setImageResource(R.drawable.insert_music_icon);

                    undo_text.setClickable(true);
                    redo_text.setClickable(true);
                    style_text.setClickable(true);
                    insert_img_text.setClickable(true);
                    insert_music_text.setClickable(true);

                    // An empty editor gets its cursor placed at position 0 on focus.
                    if (TextUtils.isEmpty(knifeText.getText().toString())) {
                        knifeText.setSelection(0);
                    }
                } else {
                    undo_text.setImageResource(R.drawable.undo_icon_gray);
                    redo_text.setImageResource(R.drawable.redo_icon_gray);
                    style_text.setImageResource(R.drawable.style_icon_gray);
                    insert_img_text.setImageResource(R.drawable.insert_pic_icon_gray);
                    insert_music_text.setImageResource(R.drawable.insert_music_icon_gray);

                    undo_text.setClickable(false);
                    redo_text.setClickable(false);
                    style_text.setClickable(false);
                    insert_img_text.setClickable(false);
                    insert_music_text.setClickable(false);

                    if (editchapter_style_root_layout.getVisibility() == View.VISIBLE) {
                        editchapter_style_root_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
        //设置滑动监听
        scrollView.setOnScrollTypeListener(new MyScrollView.ScrollTypeListener() {
            @Override
            public void onScrollTypeChanged(int type) {
                if (!isKeyboardShown(rootView.getRootView())) return;
                if (type == 1) {
                    head_bar.setVisibility(View.GONE);
                } else if (type == 2) {
                    head_bar.setVisibility(View.VISIBLE);
                }
            }
        }, DensityUtil.dip2px(this, 45));

        // The check is delayed by 50 ms after each layout change, so that isKeyboardShown reads
        // the visible window frame after it has settled. Opening shows the compact top toolbar in
        // place of the header. Closing restores the header and also closes the style panel.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                head_bar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!headerHidden && isKeyboardShown(rootView.getRootView())) {
                            //键盘打开
                            head_bar.setVisibility(View.GONE);
                            top_layout.setVisibility(View.VISIBLE);
                            top_layout_tline.setVisibility(View.VISIBLE);
                            top_layout_bline.setVisibility(View.VISIBLE);

                            // head_bar was set to GONE just above, but no layout pass has run yet,
                            // so getHeight still returns its last measured height and the content
                            // scrolls up by that amount.
                            scrollView.scrollTo(0, head_bar.getHeight());
                            headerHidden = true;
                        } else if (!isKeyboardShown(rootView.getRootView())) {
                            //键盘关闭
                            if (editchapter_style_root_layout.getVisibility() == View.VISIBLE) {
                                editchapter_style_root_layout.setVisibility(View.GONE);
                                style_text.setImageResource(R.drawable.style_icon_n);
                            }
                            head_bar.setVisibility(View.VISIBLE);
                            top_layout.setVisibility(View.GONE);
                            top_layout_tline.setVisibility(View.GONE);
                            top_layout_bline.setVisibility(View.GONE);
                            headerHidden = false;
                        }
                    }
                }, 50);
            }
        });

        // A chapter with no content starts with the indent string, so the first paragraph is
        // indented.
        if (TextUtils.isEmpty(chapterEntity.Content)) {
            knifeText.setText(getResources().getString(R.string.indentspace));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 comes from the picker opened for REQUEST_INSERT_IMAGE, limited to one selection,
        // so only the first path is inserted.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                knifeText.insertImage(paths.get(0));
            }
        }
        // 更新章节封面
        else if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> paths = data
                        .getStringArrayListExtra("select_result");
                if (BitmapUtils.isWiderThan(paths.get(0), 200)) {
                    try {
                        // The picked file is decoded for the preview. A missing file is only
                        // logged, and the upload below starts anyway.
                        FileInputStream coverStream = new FileInputStream(paths.get(0));
                        pic_img.setImageBitmap(BitmapFactory.decodeStream(coverStream));
                        try {
                            coverStream.close();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                        pic_img.setVisibility(View.VISIBLE);
                        unselectPic_img.setVisibility(View.GONE);
                        delete_icon.setVisibility(View.VISIBLE);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 图片符合要求，调用上传接口上传图片
                    com.selverio.galaxy.http.api2.MemberApi.uploadImage(paths.get(0),
                            new ApiSubscriber<UploadImgJson>() {
                                @Override
                                public void showError(String message) {
                                    ToastUtils.showToast(activity, message);
                                }

                                @Override
                                public void onNext(UploadImgJson result) {
                                    chapterCoverPath = result.src.get(0);
                                    contentChanged = true;
                                    saveComplete = false;
                                }
                            });
                } else {
                    chapterController.showKnowAlert("图片宽度不能低于200像素，请修改后上传",
                            getSupportFragmentManager());
                }
            }
        } else if ((REQUEST_PICK_COVER == requestCode || 1007 == requestCode) && resultCode == Activity.RESULT_OK) {
            if (myDialogFragment == null) {
                myDialogFragment = MyDialogFragment.newInstance(chapterOptionType);
            }
            String imageUrl = "";
            if (REQUEST_PICK_COVER == requestCode) {
                ArrayList<String> paths1 = data.getStringArrayListExtra("select_result");
                imageUrl = paths1.get(0);
            } else {
                imageUrl = data.getStringExtra("result_picture_path");
            }
            myDialogFragment.show(getSupportFragmentManager(), "");
            myDialogFragment.setPendingCoverPath(imageUrl);
        }

    }

    /**
     * popupView is inflated once and reused, but every call builds a new PopupWindow and rebinds
     * its listeners; saveAction calls this again after a status change, so the items shown follow
     * the new status.
     */
    public void initPopupWindow() {
        if (popupView == null) {
            popupView = getLayoutInflater().inflate(R.layout.pop_publish_setting_layout, null);
        }
        TextView save_text = (TextView) popupView.findViewById(R.id.text_save);
        TextView preview_text = (TextView) popupView.findViewById(R.id.text_preview);
        TextView history_text = (TextView) popupView.findViewById(R.id.text_history);
        TextView cancle_text = (TextView) popupView.findViewById(R.id.text_cancle_publish);
        TextView toll_text = (TextView) popupView.findViewById(R.id.text_toll);
        TextView cancle_will_time_text = (TextView) popupView.findViewById(R.id.text_cancle_will_time_publish);

        View save_line = popupView.findViewById(R.id.save_line);
        View preview_line = popupView.findViewById(R.id.preview_line);
        View cancle_publish_line = popupView.findViewById(R.id.cancle_publish_line);
        View toll_line = popupView.findViewById(R.id.toll_line);
        View cancle_will_time_text_line = popupView.findViewById(R.id.cancle_will_time_publish_line);

        LinearLayout rootLayout = (LinearLayout) popupView.findViewById(R.id.pop_setting_root_layout);
        save_text.setOnClickListener(new ClickHandler());
        preview_text.setOnClickListener(new ClickHandler());
        history_text.setOnClickListener(new ClickHandler());
        cancle_text.setOnClickListener(new ClickHandler());
        toll_text.setOnClickListener(new ClickHandler());
        cancle_will_time_text.setOnClickListener(new ClickHandler());
        rootLayout.setOnClickListener(new ClickHandler());

        // Status 0 offers save and preview, status 4 adds cancel timed publish, and every other
        // status offers only cancel publish and toll settings. The history item is never hidden
        // here.
        if (chapterEntity.Status == 0) {
            save_text.setVisibility(View.VISIBLE);
            preview_text.setVisibility(View.VISIBLE);
            save_line.setVisibility(View.VISIBLE);
            preview_line.setVisibility(View.VISIBLE);
            cancle_will_time_text.setVisibility(View.GONE);
            cancle_will_time_text_line.setVisibility(View.GONE);

            cancle_text.setVisibility(View.GONE);
            toll_text.setVisibility(View.GONE);
            cancle_publish_line.setVisibility(View.GONE);
            toll_line.setVisibility(View.GONE);
        } else if (chapterEntity.Status == 4) {
            save_text.setVisibility(View.VISIBLE);
            preview_text.setVisibility(View.VISIBLE);
            save_line.setVisibility(View.VISIBLE);
            preview_line.setVisibility(View.VISIBLE);
            cancle_will_time_text.setVisibility(View.VISIBLE);
            cancle_will_time_text_line.setVisibility(View.VISIBLE);

            cancle_text.setVisibility(View.GONE);
            toll_text.setVisibility(View.GONE);
            cancle_publish_line.setVisibility(View.GONE);
            toll_line.setVisibility(View.GONE);
        } else {
            save_text.setVisibility(View.GONE);
            preview_text.setVisibility(View.GONE);
            save_line.setVisibility(View.GONE);
            preview_line.setVisibility(View.GONE);
            cancle_will_time_text.setVisibility(View.GONE);
            cancle_will_time_text_line.setVisibility(View.GONE);

            cancle_text.setVisibility(View.VISIBLE);
            toll_text.setVisibility(View.VISIBLE);
            cancle_publish_line.setVisibility(View.VISIBLE);
            toll_line.setVisibility(View.VISIBLE);
        }
        // A full-screen window whose translucent background dims the editor; taps on the
        // background reach the pop_setting_root_layout handler, which dismisses it.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        // Restores the down arrow on the title, reversing the up arrow set by the title_text click
        // that opened the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.reading_chapter_down);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                head_title.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }


    /**
     * Syncs the style panel icons with the text at the cursor. The paragraph is taken as the text
     * from the last "\n" before the selection start up to the next "\n" at or after it, or the end
     * of the text. For example, in "ab\ncd" with the cursor at 4, start is 2 and end is 5. The
     * first AlignmentSpan found there picks the alignment icon; with no span, left is shown.
     */
    private void updateStyleButtons() {
        if (knifeText.isFocused()) {
            int selecetionStar = knifeText.getSelectionStart();
            int selectionEnd = knifeText.getSelectionEnd();
            String subString = knifeText.getText().toString();
            int start = 0;
            if (selecetionStar <= 0) {
                start = 0;
            } else {
                subString = subString.substring(0, selecetionStar);
                start = subString.toString().lastIndexOf("\n");
            }

            int end = knifeText.getText().toString().indexOf("\n", selecetionStar) == -1 ? knifeText.getText().toString().length() :
                    knifeText.getText().toString().indexOf("\n", selecetionStar);

            // When no newline precedes the cursor, lastIndexOf gives -1, which is mapped to 0
            // here.
            AlignmentSpan[] as = knifeText.getEditableText().getSpans(start == -1 ? 0 : start, end, AlignmentSpan.class);
            if (as != null && as.length > 0) {
                if (Layout.Alignment.ALIGN_NORMAL.name().equals(as[0].getAlignment().name())) {
                    //左对齐
                    left_align_img.setImageResource(R.drawable.edit_align_left_s);
                    center_align_img.setImageResource(R.drawable.edit_align_center_u);
                    right_align_img.setImageResource(R.drawable.edit_align_right_u);
                } else if (Layout.Alignment.ALIGN_CENTER.name().equals(as[0].getAlignment().name())) {
                    //居中对齐
                    left_align_img.setImageResource(R.drawable.edit_align_left_u);
                    center_align_img.setImageResource(R.drawable.edit_align_center_s);
                    right_align_img.setImageResource(R.drawable.edit_align_right_u);
                } else if (Layout.Alignment.ALIGN_OPPOSITE.name().equals(as[0].getAlignment().name())) {
                    //右对齐
                    left_align_img.setImageResource(R.drawable.edit_align_left_u);
                    center_align_img.setImageResource(R.drawable.edit_align_center_u);
                    right_align_img.setImageResource(R.drawable.edit_align_right_s);
                }//设置对齐方式
            } else {
                left_align_img.setImageResource(R.drawable.edit_align_left_s);
                center_align_img.setImageResource(R.drawable.edit_align_center_u);
                right_align_img.setImageResource(R.drawable.edit_align_right_u);
            }
            // Codes 1 and 2 are the ones the bold and italic buttons pass to contains,
            // setFormatType and the FORMAT_STYPE checks. Underline is read at the selection start
            // only, even when a range is selected.
            boolean isBoldStyle = knifeText.contains(1);
            boolean isItalicStyle = knifeText.contains(2);
            boolean isUnderlineStyle = knifeText.containUnderline(selecetionStar, selecetionStar);
            // With a collapsed cursor, an icon shows as pressed if the pending format is on
            // (FORMAT_STYPE 3 counts for both bold and italic, and isUnderline for underline) or
            // if the text already has the style. With a range, only the existing styles count.
            // When the selection start exceeds its end, neither branch runs and these icons keep
            // their previous state.
            if (selecetionStar == selectionEnd) {
                bold_img.setImageResource(knifeText.FORMAT_STYPE == 3 || knifeText.FORMAT_STYPE == 1
                        ? R.drawable.edit_style_bold_p : isBoldStyle ? R.drawable.edit_style_bold_p : R.drawable.edit_style_bold_n);
                italic_img.setImageResource(knifeText.FORMAT_STYPE == 3 || knifeText.FORMAT_STYPE == 2
                        ? R.drawable.edit_style_italic_p : isItalicStyle ? R.drawable.edit_style_italic_p : R.drawable.edit_style_italic_n);
                underline_img.setImageResource(knifeText.isUnderline ? R.drawable.edit_style_underline_p :
                        isUnderlineStyle ? R.drawable.edit_style_underline_p : R.drawable.edit_style_underline_n);
            } else if (selecetionStar < selectionEnd) {
                bold_img.setImageResource(isBoldStyle ? R.drawable.edit_style_bold_p : R.drawable.edit_style_bold_n);
                italic_img.setImageResource(isItalicStyle ? R.drawable.edit_style_italic_p : R.drawable.edit_style_italic_n);
                underline_img.setImageResource(isUnderlineStyle ? R.drawable.edit_style_underline_p : R.drawable.edit_style_underline_n);
            }
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Does nothing when no view in the activity has focus, since the window token comes from the
     * focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Treats the keyboard as open when the root view extends more than 100 dp below the visible
     * window frame. At density 3 the threshold is 300 px: a root bottom of 1920 with a visible
     * bottom of 1100 gives 820, so the keyboard is open, while a 144 px navigation bar alone does
     * not count.
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    @Override
    public void onBackPressed() {
        // A book with status 100 exits without any save; the submit and menu actions also refuse
        // to act on such a book.
        if (bookEntity.Status == 100) {
            finish();
        } else if (fromCreateBook && !saveComplete) { // 从创建书籍进入，进度未保存，需要先保存
            exitAfterSave = true;
            saveChapter();
        } else if (contentChanged && !saveComplete) {
            // OK saves and leaves; cancel leaves and drops the unsaved changes.
            NewAlertDialogFragment.ButtonListener myCallback
                    = new NewAlertDialogFragment.ButtonListener() {
                @Override
                public void onOk() {
                    // Chapters with status 0 or 11 go through saveChapter. Others are serialised
                    // here and, when online, sent through uploadImagesAndPublish; offline they are
                    // stored locally and a type 8 event is posted, and saveAction then finishes
                    // the screen because exitAfterSave is set.
                    if ((0 == chapterEntity.Status) || (11 == chapterEntity.Status)) {
                        exitAfterSave = true;
                        saveChapter();
                    } else {
                        exitAfterSave = true;
                        chapterEntity.Title = title.getText().toString();
                        if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
                            chapterEntity.Content = knifeText.toHtml(false);
                        } else {
                            chapterEntity.Content = knifeText.toHtml(true);
                        }
                        chapterEntity.ChapterCover = chapterCoverPath;
                        chapterEntity.imagePaths = knifeText.getContentImagePath();
                        LogUtils.debug(chapterEntity.Content);
                        edit_chapter_save_status_layout.setVisibility(View.VISIBLE);
                        AnimationDrawable drawable = (AnimationDrawable) edit_chapter_save_status_img.getDrawable();
                        drawable.start();
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            chapterController.uploadImagesAndPublish(bookEntity, chapterEntity);
                        } else {
                            chapterController.saveChapterLocal(chapterEntity, "" + chapterEntity.BookId, "" + chapterEntity.Id);
                            EventBus.getDefault().post(new BookChangedEvent(8, "" + chapterEntity.Id));
                        }
                    }
                }

                @Override
                public void onCancel() {
                    finish();

                }
            };

            NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "内容有修改，是否保存?", "保存", "", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false), myCallback, getSupportFragmentManager(),
                    "saveAlert");

            return;
        } else {
            finish();
        }
    }


    /**
     * The content argument is not read; picture sources come from chapterEntity.Content, parsed
     * without an image getter so each ImageSpan keeps its source string. Audio spans are skipped.
     * Sources are appended to pendingImages, which is not cleared here. Each one leads to a
     * CountEvent(1) post, either at once or when its fetch fails.
     */
    private void loadContentImages(String content) {
        Spanned span = Html.fromHtml(chapterEntity.Content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>"));

        ImageSpan[] spans = span.getSpans(0, span.length(), ImageSpan.class);
        for (ImageSpan m : spans) {
            if (!(m instanceof io.github.fensalio.knife.AudioSpan)) {
                pendingImages.add(m.getSource());
            }
        }

        for (final String url : pendingImages) {
            if (url.contains("http://")) {
                File file = new File(StoragePaths.IMAGE_CACHE_DIR + url.substring(url.lastIndexOf("/")));
                if (file.exists()) {
                    EventBus.getDefault().post(new CountEvent(1));
                    continue;
                }
                // Fetches on a new thread and writes the response stream into the cache file in
                // the map step, then delivers to the subscriber on the main thread. The map step
                // returns null, so onNext receives null.
                ApiClient.createApi(MemberApi.class).fetchUrl(url).subscribeOn(rx.schedulers.Schedulers.newThread()).map(new Func1() {

                    @Override
                    public Object call(Object t) {
                        ResponseBody body = (ResponseBody) t;
                        File file = new File(StoragePaths.IMAGE_CACHE_DIR, url.substring(url.lastIndexOf("/")));
                        // mkdir creates only the last directory level, so the cache directory's
                        // parent must already exist.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdir();
                        }
                        FileUtils.writeStreamToFile(file.getAbsolutePath(), body.byteStream(), true, 1);
                        return null;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("===", "onError ===== " + e.toString());
                        // A failed fetch still posts a count, so a failure is included in the
                        // total that download waits for.
                        EventBus.getDefault().post(new CountEvent(1));
                    }

                    @Override
                    public void onNext(Object t) {
                        showBitmap((Bitmap) t);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    private void showBitmap(Bitmap t) {
                    }


                });
            } else {
                // 说明是本地图片，直接发送消息加1
                EventBus.getDefault().post(new CountEvent(1));
            }
        }
    }

    /**
     * Replaces the placeholder spans once the count reaches pendingImages.size(); because the
     * check is equality, it runs once at that exact count. Spans are walked in text order and
     * paired with pendingImages in the same order, and the index advances only on a source match.
     * A matched span whose file is missing is skipped but still consumes its entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void download(CountEvent c) {
        if (1 == c.count) {
            downloadCount++;
            if (downloadCount == pendingImages.size()) {
                // 当下载完成图片后，进行图片的重新显示
                Editable editable = knifeText.getText();
                ImageSpan[] images = editable.getSpans(0, knifeText.length(), ImageSpan.class);
                int i = 0;
                for (ImageSpan image : images) {
                    if (i < pendingImages.size() && image.getSource().equals(pendingImages.get(i))) {
                        String source = pendingImages.get(i).contains("http://") ? (StoragePaths.IMAGE_CACHE_DIR + pendingImages.get(i).substring(pendingImages.get(i).lastIndexOf("/") + 1))
                                : pendingImages.get(i);
                        if (!new File(source).exists()) { i++; continue; }
                        // 得到原来的图片在整个编辑框的位置和图片span
                        int spanStart = editable.getSpanStart(image);
                        int spanEnd = editable.getSpanEnd(image);
                        editable.removeSpan(image);
                        // 获取需要显示的图片
                        Bitmap scaledBitmap = knifeText.getScaledBitmap(source, getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, (float) 16.00, getResources().getDisplayMetrics()));
                        Drawable drawable = new BitmapDrawable(getResources(), scaledBitmap);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        editable.setSpan(new ImageSpan(drawable, pendingImages.get(i)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        i++;
                    }

                }
                boolean changedBefore = contentChanged;
                // Setting the same text again makes the editor lay out the new spans.
                knifeText.setText(knifeText.getText());
                // Swapping in the image spans changes the text, but this is not a user edit, so
                // the change flag is put back as it was (an edit typed while the pictures loaded stays).
                contentChanged = changedBefore;
            }
        }
    }

    /**
     * Shows MyDialogFragment again after an alert closes, so an alert raised on top of the publish
     * dialog returns the author to it. It does nothing if that dialog was never created.
     */
    public NewAlertDialogFragment.DismissListener myDialogCallback = new NewAlertDialogFragment.DismissListener() {
        @Override
        public void onDismissed() {
            if (myDialogFragment != null) {
                myDialogFragment.show(getSupportFragmentManager(), "");
            }
        }
    };

    /**
     * Every outcome first dismisses any loading dialog, then branches on the event code posted by
     * the controller or by this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveAction(BookChangedEvent bc) {
        LoadingDialog.dismiss(activity);
        switch (bc.type) {
            case 1: {
                // finish() does not return early, so the save animation is still stopped and the
                // ResultMsg still posted before the screen closes.
                saveComplete = true;
                if (exitAfterSave) {
                    finish();
                }
                AnimationDrawable drawable = (AnimationDrawable) edit_chapter_save_status_img.getDrawable();
                drawable.stop();
                edit_chapter_save_status_layout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
            }
            break;
            case 2: {
                ToastUtils.showToast(activity, "发布成功！");
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
                finish();
            }
            break;

            case 3:
                // 打开书籍封面选择
                AvatarImageManager.getInstance().showCoverChooser(getSupportFragmentManager(), true);
                break;

            // Decides whether toll settings can be opened, checking in this order: a class is
            // chosen, the class is not barred from tolls, then partnership 4 depends only on
            // HasVipChapter. Otherwise the book needs more than 3000 favourites or the user more
            // than 10000 fans; for example 2500 favourites with FansNum "12000" passes. After
            // that, tolls must not be switched off, and the class and book status decide between
            // the toll dialog, the authorisation alert and a plain alert.
            case 4: {
                if (bookEntity.BookClassId == 0) {
                    showAlert("请选择分类");
                } else if (AppPreferences.getInstance(activity).getForbidToll().
                        contains("" + bookEntity.BookClassId)) {
                    showAlert("当前分类不能进行收费");
                } else if (bookEntity.PartnerShip == 4) {
                    if (bookEntity.HasVipChapter == 0) {
                        showAlert("您已关闭收费设置");
                    } else {
                        showTollSetting();
                    }
                } else if (!((bookEntity.FavoriteNum > 3000) || (Integer.parseInt(AppPreferences.getInstance(activity).getLoginUser().FansNum) > 10000))) {
                    showAlert(getResources().getString(R.string.continue_edit_toll_setting_demand));
                } else if (bookEntity.HasVipChapter == 0) {
                    showAlert("您已关闭收费设置");
                } else if (AppPreferences.getInstance(activity).getForbidPermission().
                        contains("" + bookEntity.BookClassId) && !AppPreferences.getInstance(activity).getForbidToll().
                        contains("" + bookEntity.BookClassId)) {
                    showTollSetting();
                } else if ((bookEntity.Status != 0) && (bookEntity.Status != 100)) {
                    if (bookEntity.PartnerShip == 1) {
                        showTollSetting();
                    } else if (((bookEntity.PartnerShip == 0) || (bookEntity.PartnerShip == 5) || (bookEntity.PartnerShip == 6))) {
                        showAccreditAlert();
                    } else {
                        showTollSetting();
                    }
                } else {
                    showAlert("当前作品需要对云海官方授权才能进行收费哦~");
                }
            }
            break;

            case 5: {
                // The book ID for the detail screen comes in the event message.
                ToastUtils.showToast(activity, "首次发布成功！");
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
                Intent intent = new Intent(activity, BookDetailActivity.class);
                intent.putExtra("key_book_id", bc.message);
                intent.putExtra("key_is_from_fristpublish", true);
                startActivity(intent);
                finish();
            }
            break;

            // Saves the book and chapter with the publish flag set, but only when online.
            case 6:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    chapterController.saveBookAndChapter(bookEntity, chapterEntity, true);
                    LoadingDialog.show(activity);
                } else {
                    ToastUtils.showToast(this, "无网络链接请稍后再试");
                }
                break;

            // Offline-save completion posted by onBackPressed; it ends like case 1 but posts
            // ResultMsg type 2 with no chapter ID.
            case 8: {

                saveComplete = true;
                if (exitAfterSave) {
                    finish();
                }

                AnimationDrawable drawable = (AnimationDrawable) edit_chapter_save_status_img.getDrawable();
                drawable.stop();
                edit_chapter_save_status_layout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ResultMsg(2, ""));
            }
            break;

            // On failure, an open MyDialogFragment is closed and reopened through myDialogCallback
            // when the error alert is dismissed; without one, no dismiss callback is passed. A
            // running save animation is stopped so the ClickHandler accepts clicks again.
            case 11: {
                boolean contained = false;
                if ((myDialogFragment != null) && (myDialogFragment.getDialog() != null) && (myDialogFragment.getDialog().isShowing())) {
                    myDialogFragment.getDialog().dismiss();
                    contained = true;
                }

                if (edit_chapter_save_status_layout.getVisibility() == View.VISIBLE) {
                    AnimationDrawable drawable = (AnimationDrawable) edit_chapter_save_status_img.getDrawable();
                    drawable.stop();
                    edit_chapter_save_status_layout.setVisibility(View.GONE);
                }
                NewAlertDialogFragment.ButtonListener myCallback
                        = new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                NewAlertDialogFragment.showDialogWithDismiss(new NewAlertDialogFragment.NewDialogInfoEntity("操作失败", bc.message, "我知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), true, true), myCallback,
                        contained ? myDialogCallback : null, getSupportFragmentManager(), "showKnowAlert");
            }
            break;

            case 7: {
                if (myDialogFragment == null) {
                    myDialogFragment = MyDialogFragment.newInstance(chapterOptionType);
                }
                myDialogFragment.setBookAndChapter(bookEntity, chapterEntity);
                myDialogFragment.show(getSupportFragmentManager(), "");
            }
            break;

            case 9:
                showPredetermineDialog();
                break;

            case 12: {
                if (myDialogFragment == null) {
                    myDialogFragment = MyDialogFragment.newInstance(chapterOptionType);
                }
                myDialogFragment.show(getSupportFragmentManager(), "");
            }
            break;

            case 100: {
                // The chapter is back to draft; the popup is rebuilt for status 0 before the
                // screen closes.
                chapterEntity.Status = 0;
                initPopupWindow();
                ToastUtils.showToast(activity, "取消发布成功！");
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
                finish();
            }


            break;
            case 101: {
                // The screen stays open, and the rebuilt popup now shows the draft items: save and
                // preview.
                chapterEntity.WillPublishTime = "";
                chapterEntity.IsPublish = 0; // no longer timed: a later save sent IsPublish 1 and published it
                chapterEntity.Status = 0;
                initPopupWindow();

                ToastUtils.showToast(activity, "取消定时发布成功！");
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));

            }
            break;
            case 102: {
                // Only arms exit-on-save; the next type 1 or 8 event closes the screen.
                exitAfterSave = true;
            }
            break;
            // 敏感字的提示
            case 13: {
                // The message holds the words after the first ":", separated by commas; with no
                // ":", indexOf gives -1 and the whole message is used. Old red font tags are
                // stripped from the stored content first, then each word is wrapped in red. For
                // example, "x:foo,bar" turns "a foo b" into "a <font color=#FF0000>foo</font> b".
                // Any failure is only logged.
                try {
                    String tag = bc.message;
                    String afterColon = tag.substring(tag.indexOf(":") + 1);
                    String[] sensitiveWords = afterColon.split(",");
                    String s = chapterEntity.Content.replace("<font color=#FF0000>", "").replace("</font>", "");
                    for (String words : sensitiveWords) {
                        s = s.replace(words, "<font color=#FF0000>" + words + "</font>");
                    }
                    showSensitiveContent(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            //标题敏感字的提示
            case 14: {
                try {
                    String tag = bc.message;
                    String afterColon = tag.substring(tag.indexOf(":") + 1);
                    String[] sensitiveWords = afterColon.split(",");
                    String s = title.getText().toString().replace("<font color=#FF0000>", "").replace("</font>", "");
                    for (String words : sensitiveWords) {
                        s = s.replace(words, "<font color=#FF0000>" + words + "</font>");
                    }
                    // ignoreTextChange is raised around setText so the title watcher does not
                    // strip the red spans just set; lowering it afterwards turns that stripping on
                    // for later typing.
                    ignoreTextChange = true;
                    title.setText(Html.fromHtml(s));
                    ignoreTextChange = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // 敏感字的提示
            case 16: {

                // Description sensitive words are only recorded on bookEntity; this screen does
                // not display them.
                bookEntity.isCotainSensitiveInDecs = true;

                String tag = bc.message;
                bookEntity.sensitiveInDecs = tag.substring(tag.indexOf(":") + 1);


            }
            break;
            default:
                break;
        }
    }

    /**
     * The dismiss callback brings MyDialogFragment back after this alert closes; OK first tries to
     * open the authorisation flow.
     */
    public void showAccreditAlert() {
        NewAlertDialogFragment.ButtonListener myCallback
                = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                openAccreditPage(bookEntity);
            }

            @Override
            public void onCancel() {

            }
        };
        NewAlertDialogFragment.showDialogWithDismiss(new NewAlertDialogFragment.NewDialogInfoEntity("", "作品需要对云海官方授权才能进行收费。", "我要授权", "知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false), myCallback, myDialogCallback,
                getSupportFragmentManager(), "bookTollStep02Alert");
    }

    /**
     * Unpublished books (status 0 or 101), signed books (partnership 1), commercial partnerships
     * (4) and classes barred from authorisation get an alert. Otherwise partnership 0 starts a new
     * application, 5 opens AccreditActivity05, and 3 and 6 open the result page with IS_ACCREDIT 2
     * and 1 respectively. Any other partnership does nothing.
     */
    public void openAccreditPage(BookEntity bookEntity) {
        if ((bookEntity.Status == 0) || (bookEntity.Status == 101)) {
            showAlert("您的作品尚未发布，无法申请授权。");
        } else if (bookEntity.PartnerShip == 1) {
            showAlert("签约作品不能进行作品授权。");
        } else if (bookEntity.PartnerShip == 4) {
            showAlert("商业合作不能进行作品授权。");
        } else if (AppPreferences.getInstance(this).getForbidPermission()
                .contains("" + bookEntity.BookClassId)) {
            showAlert("当前分类不支持授权哦~");
        } else {
            if (bookEntity.PartnerShip == 0) {
                activity.startActivity(new Intent(this, AccreditActivity01.class).putExtra("ACCREDIT_BOOK_ID", bookEntity.BookId));
            } else if (bookEntity.PartnerShip == 3) {
                Intent intent = new Intent(activity, AccreditResultActivity.class);
                intent.putExtra("IS_ACCREDIT", 2);
                intent.putExtra("ACCREDIT_ID", bookEntity.WarrantId);
                intent.putExtra("ACCREDIT_BOOK_ID", bookEntity.BookId);
                intent.putExtra("ACCREDIT_TOKEN", bookEntity.Token);
                activity.startActivity(intent);
            } else if (bookEntity.PartnerShip == 5) {
                startActivity(new Intent(this, AccreditActivity05.class).putExtra("ACCREDIT_ID", bookEntity.WarrantId).putExtra("ACCREDIT_BOOK_ID", bookEntity.BookId));
            } else if (bookEntity.PartnerShip == 6) {
                Intent intent = new Intent(activity, AccreditResultActivity.class);
                intent.putExtra("IS_ACCREDIT", 1);
                intent.putExtra("ACCREDIT_ID", bookEntity.WarrantId);
                intent.putExtra("ACCREDIT_BOOK_ID", bookEntity.BookId);
                intent.putExtra("ACCREDIT_TOKEN", bookEntity.Token);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Copies the title, serialised body, cover and picture paths into chapterEntity and starts the
     * save animation, which blocks ClickHandler until saveAction stops it.
     */
    public void saveChapter() {

        chapterEntity.Title = title.getText().toString();
        if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
            chapterEntity.Content = knifeText.toHtml(false);
        } else {
            chapterEntity.Content = knifeText.toHtml(true);
        }
        chapterEntity.ChapterCover = chapterCoverPath;
        chapterEntity.imagePaths = knifeText.getContentImagePath();
        LogUtils.debug(chapterEntity.Content);
        edit_chapter_save_status_layout.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) edit_chapter_save_status_img.getDrawable();
        drawable.start();

        // Online, the chapter is published only when its status is 1. Offline, it is stored
        // locally and a type 1 event is posted on the spot, so saveAction stops the animation, and
        // finishes if exitAfterSave is set, before this method returns.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            chapterController.saveBookAndChapter(bookEntity, chapterEntity, chapterEntity.Status == 1);
        } else {
            chapterController.saveChapterLocal(chapterEntity, "" + chapterEntity.BookId, "" + chapterEntity.Id);
            EventBus.getDefault().post(new BookChangedEvent(1, "" + chapterEntity.Id));
        }
    }

    public void showAlert(String alertStr) {
        NewAlertDialogFragment.ButtonListener myCallback
                = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {


            }

            @Override
            public void onCancel() {

            }
        };
        // Every plain alert, when dismissed, brings back MyDialogFragment if one exists.
        NewAlertDialogFragment.showDialogWithDismiss(new NewAlertDialogFragment.NewDialogInfoEntity("", alertStr, "我知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false, true), myCallback, myDialogCallback,
                getSupportFragmentManager(), "showKnowAlert");
    }

    /**
     * The dialog is created once, with the chapter's price settings at that moment; later calls
     * only refresh its data. The word count is parsed from the label after its three-character
     * prefix: "字数：1532" gives 1532. Any failure, including a parse error, is logged and no dialog
     * is shown.
     */
    private void showTollSetting() {
        if (tollSettingDialog == null) {
            tollSettingDialog = TollSettingDialogFragment.newInstance(chapterEntity.PriceType, chapterEntity.Price);
        }
        try {
            tollSettingDialog.setChapterData(bookEntity, chapterEntity, Integer.parseInt(publish_content_words_num.getText().toString().substring(3)));
            tollSettingDialog.show(getSupportFragmentManager(), "tollsettingAlert");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

    }

    /**
     * Created once and reused, like the toll dialog; a failure is logged and no dialog is shown.
     */
    private void showPredetermineDialog() {

        if (predetermineDialog == null) {
            predetermineDialog = PredetermineDialogFragment.newInstance("");
        }
        try {
            predetermineDialog.setEntities(bookEntity, chapterEntity, "");
            predetermineDialog.show(getSupportFragmentManager(), "pretimeAlert");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

    }

    /**
     * Shared handler for the editor, toolbar, style panel and popup items.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every click is ignored while the save animation is visible, so a second save or an
            // edit cannot start before the current save reports back.
            if (edit_chapter_save_status_layout.getVisibility() == View.VISIBLE) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_text:
                    onBackPressed();
                    break;

                case R.id.text_undo:
                    if (knifeText.isFocused()) {
                        knifeText.undo();
                        AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "上一步");
                    }
                    break;
                case R.id.text_redo:
                    if (knifeText.isFocused()) {
                        knifeText.redo();
                        AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "下一步");
                    }
                    break;
                // Refreshes the panel icons before toggling it, so the panel opens showing the
                // state at the cursor.
                case R.id.text_style:
                    if (knifeText.isFocused()) {
                        updateStyleButtons();
                        if (editchapter_style_root_layout.getVisibility() == View.VISIBLE) {
                            editchapter_style_root_layout.setVisibility(View.GONE);
                            style_text.setImageResource(R.drawable.style_icon_n);
                        } else {
                            editchapter_style_root_layout.setVisibility(View.VISIBLE);
                            style_text.setImageResource(R.drawable.style_icon);
                        }
                    }
                    break;
                // Only asks for the storage permission; permissionCallback opens the picker if
                // permission is granted.
                case R.id.text_insert_img:
                    if (knifeText.isFocused()) {
                        com.yanzhenjie.permission.AndPermission.with(EditChapterActivity.this.activity)
                                .requestCode(REQUEST_INSERT_IMAGE)
                                .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .send();
                    }
                    break;
                case R.id.text_insert_music:
                    if (knifeText.isFocused()) {
                        NewAlertDialogFragment.ButtonListener myCallback
                                = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {


                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("插入音乐", "正在施工中，敬请期待", "我知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), true, true), myCallback,
                                getSupportFragmentManager(), "showKnowAlert");
                    }
                    break;
                // Toggles the keyboard using the same 100 dp test as the layout listener.
                case R.id.text_softpan:
                    if (isKeyboardShown(rootView.getRootView())) {
                        hideKeyboard(EditChapterActivity.this);
                    } else {
                        showKeyboard(EditChapterActivity.this, knifeText);
                    }
                    break;
                // Tapping the cover area starts a pick only when no cover is shown; the
                // "unselected" image below always starts one.
                case R.id.publish_icon_layout:
                    if (pic_img.getVisibility() != View.VISIBLE) {
                        com.yanzhenjie.permission.AndPermission.with(EditChapterActivity.this.activity)
                                .requestCode(REQUEST_PICK_COVER)
                                .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .send();
                    }
                    break;
                case R.id.publish_unselect_icon:
                    com.yanzhenjie.permission.AndPermission.with(EditChapterActivity.this.activity)
                            .requestCode(REQUEST_PICK_COVER)
                            .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .send();
                    break;
                case R.id.publish_icon:
                    // Previews the cover shown: a picked one is in chapterCoverPath; ChapterCover keeps the loaded one until a save.
                    if (!TextUtils.isEmpty(chapterCoverPath)) {
                        IntentRouter.openImagePreviewSingle(EditChapterActivity.this
                                , v,
                                chapterCoverPath);
                    }
                    break;
                // Clearing chapterCoverPath to "" makes the next save send an empty cover.
                case R.id.publish_icon_delete:
                    pic_img.setVisibility(View.GONE);
                    delete_icon.setVisibility(View.GONE);
                    unselectPic_img.setVisibility(View.VISIBLE);
                    chapterCoverPath = "";
                    contentChanged = true;
                    saveComplete = false;
                    break;
                case R.id.publish_content_kt:
                    updateStyleButtons();
                    break;
                case R.id.title_text:

                    AnalyticsHelper.recordEvent(activity, "id_write_chapter_setting_click");

                    // The up arrow on the title marks the open popup; the popup's dismiss listener
                    // puts the down arrow back.
                    if (!popupWindow.isShowing()) {

                        Drawable drawable = getResources().getDrawable(R.drawable.reading_chapter_up);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        head_title.setCompoundDrawables(null, null, drawable, null);
                        popupWindow.showAsDropDown(head_bar);
                    } else {
                        popupWindow.dismiss();
                    }
                    break;
                // Checks in order: the book is not being deleted, the title is not empty, the
                // serialised body is not empty, and a finished series (SeriesStatus 4) gets no new
                // draft chapter. Only then is chapterEntity updated.
                case R.id.submit_text:
                    if (bookEntity.Status == 100) {
                        chapterController.showKnowAlert("作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                        break;
                    }
                    if (TextUtils.isEmpty(title.getText().toString())) {
                        ToastUtils.showToast(activity, "章节标题不能为空！");
                        break;
                    }
                    String content;
                    if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
                        content = knifeText.toHtml(false);
                    } else {
                        content = knifeText.toHtml(true);
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast(activity, "章节内容不能为空！");
                        break;
                    } else if (((bookEntity.SeriesStatus == 4) && (chapterEntity.Status == 0))) {
                        chapterController.showKnowAlert("您的作品已完结，不能添加新章节", getSupportFragmentManager());
                        break;
                    }

                    chapterEntity.Title = title.getText().toString();
                    chapterEntity.Content = content;

                    chapterEntity.ChapterCover = chapterCoverPath;

                    chapterEntity.imagePaths = knifeText.getContentImagePath();

                    LogUtils.debug("=======================\n" + chapterEntity.Content);
                    // 判断是否为未发布作品，如果不是，直接提交
                    if ((bookEntity.Status != 0) && (bookEntity.TotalChapters > 0) && (chapterEntity.Status == 2)) {
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            LoadingDialog.show(activity);
                            chapterController.saveBookAndChapter(bookEntity, chapterEntity, true);
                        } else {
                            ToastUtils.showToast(activity, "无网络链接请稍后再试");
                        }

                    } else {
                        if (myDialogFragment == null) {
                            myDialogFragment = MyDialogFragment.newInstance(chapterOptionType);
                        }
                        myDialogFragment.setBookAndChapter(bookEntity, chapterEntity);
                        myDialogFragment.show(getSupportFragmentManager(), "");

                    }
                    break;
                case R.id.pop_setting_root_layout:
                    popupWindow.dismiss();
                    break;

                case R.id.text_save:

                    if (bookEntity.Status == 100) {
                        chapterController.showKnowAlert("作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                        break;
                    }
                    // Nothing is sent when nothing changed since loading, or when the last save
                    // completed; the popup closes either way.
                    if (!contentChanged || saveComplete) {
                        ToastUtils.showToast(activity, "已保存");
                    } else {
                        saveChapter();
                    }
                    popupWindow.dismiss();
                    break;
                // The preview shows the current editor state, copied into chapterEntity, without
                // saving it.
                case R.id.text_preview:
                    chapterEntity.Title = title.getText().toString();
                    if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
                        chapterEntity.Content = knifeText.toHtml(false);
                    } else {
                        chapterEntity.Content = knifeText.toHtml(true);
                    }
                    chapterEntity.ChapterCover = chapterCoverPath;
                    chapterEntity.imagePaths = knifeText.getContentImagePath();
                    Intent previewIntent = new Intent(EditChapterActivity.this, ReadHistoryActivity.class);
                    previewIntent.putExtra("NEWBOOK_ENTITY", bookEntity);
                    previewIntent.putExtra("EDIT_CHAPTER_ENTITY", chapterEntity);
                    previewIntent.putExtra("IsFromHistory", false);
                    startActivity(previewIntent);
                    popupWindow.dismiss();
                    break;
                case R.id.text_cancle_will_time_publish:
                    if (bookEntity.Status == 100) {
                        chapterController.showKnowAlert("作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                        break;
                    }
                    // After confirmation the current editor state goes to restoreChapter; the
                    // screen's state changes only when saveAction receives the result.
                    NewAlertDialogFragment.ButtonListener cancelTimedPublishListener
                            = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            chapterEntity.Title = title.getText().toString();
                            if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
                                chapterEntity.Content = knifeText.toHtml(false);
                            } else {
                                chapterEntity.Content = knifeText.toHtml(true);
                            }
                            chapterEntity.ChapterCover = chapterCoverPath;
                            chapterEntity.imagePaths = knifeText.getContentImagePath();
                            chapterController.restoreChapter(chapterEntity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "确定取消定时发布吗？", "确定", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false), cancelTimedPublishListener,
                            getSupportFragmentManager(), "cancleWillTimeAlert");

                    popupWindow.dismiss();
                    break;
                case R.id.text_cancle_publish:
                    if (bookEntity.Status == 100) {
                        chapterController.showKnowAlert("作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                        break;
                    }
                    // Signed books (partnership 1) cannot cancel publishing here. Otherwise a
                    // confirmation, worded by whether IsDraft is 1, leads to deleteChapter with
                    // the current editor state.
                    if ((bookEntity.PartnerShip == 1)) {
                        chapterController.showKnowAlert("您的作品已签约，无法自行取消发布", getSupportFragmentManager());
                    } else {

                        NewAlertDialogFragment.ButtonListener cancelPublishListener
                                = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                                chapterEntity.Title = title.getText().toString();
                                if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
                                    chapterEntity.Content = knifeText.toHtml(false);
                                } else {
                                    chapterEntity.Content = knifeText.toHtml(true);
                                }
                                chapterEntity.ChapterCover = chapterCoverPath;
                                chapterEntity.imagePaths = knifeText.getContentImagePath();
                                chapterController.deleteChapter(chapterEntity);
                            }

                            @Override
                            public void onCancel() {

                            }
                        };

                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("是否取消当前章节的发布", (chapterEntity.IsDraft == 1 ? "章节有修改，取消发布后将保留已发布的章节内容。"
                                : "取消发布后，变为草稿状态。"), (chapterEntity.IsDraft == 1 ? "确定取消发布" : "取消发布"), "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true), cancelPublishListener,
                                getSupportFragmentManager(), "singedAlert");
                    }

                    popupWindow.dismiss();
                    break;
                // Unlike the type 4 event, this menu item opens MyDialogFragment with the current
                // state and not the toll dialog directly.
                case R.id.text_toll:
                    if (bookEntity.Status == 100) {
                        chapterController.showKnowAlert("作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                        break;
                    }
                    chapterEntity.Title = title.getText().toString();
                    if ((excludedClassIds != null) && bookEntity != null && excludedClassIds.contains(bookEntity.BookClassId + "")) {
                        chapterEntity.Content = knifeText.toHtml(false);
                    } else {
                        chapterEntity.Content = knifeText.toHtml(true);
                    }
                    chapterEntity.ChapterCover = chapterCoverPath;
                    chapterEntity.imagePaths = knifeText.getContentImagePath();

                    if (myDialogFragment == null) {
                        myDialogFragment = MyDialogFragment.newInstance(chapterOptionType);
                    }
                    myDialogFragment.setBookAndChapter(bookEntity, chapterEntity);
                    LogUtils.debug(chapterEntity.Content);
                    myDialogFragment.show(getSupportFragmentManager(), "");
                    popupWindow.dismiss();
                    break;
                case R.id.text_history:
                    AnalyticsHelper.recordEvent(activity, "id_write_chapter_history_click");
                    Intent intent = new Intent(EditChapterActivity.this, HistoryRecordActivity.class);
                    intent.putExtra("Book", bookEntity);
                    intent.putExtra("ChapterId", chapterEntity.Id);
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

                // A collapsed cursor toggles the pending bold format for text typed next, and the
                // icon follows FORMAT_STYPE 1 or 3. A range is bolded unless it already contains
                // bold, in which case bold is removed, and the icon is then read back from the
                // text.
                case R.id.bold_img:
                    if (knifeText.isFocused()) {
                        if (knifeText.getSelectionStart() == knifeText.getSelectionEnd()) {
                            //光标模式设置加粗
                            knifeText.setFormatType(1);
                            if (knifeText.FORMAT_STYPE == 1 ||
                                    knifeText.FORMAT_STYPE == 3) {
                                bold_img.setImageResource(R.drawable.edit_style_bold_p);
                                AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "加粗");
                            } else {
                                bold_img.setImageResource(R.drawable.edit_style_bold_n);
                            }
                        } else {
                            boolean isStyleExist = knifeText.contains(1);
                            knifeText.bold(!isStyleExist);
                            if (knifeText.contains(1)) {
                                bold_img.setImageResource(R.drawable.edit_style_bold_p);
                                AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "加粗");
                            } else {
                                bold_img.setImageResource(R.drawable.edit_style_bold_n);
                            }
                        }
                    }
                    break;
                // Same as bold, with code 2 and pending states 2 or 3.
                case R.id.italic_img:
                    if (knifeText.isFocused()) {
                        if (knifeText.getSelectionStart() == knifeText.getSelectionEnd()) {
                            //光标模式设置斜体
                            knifeText.setFormatType(2);
                            if (knifeText.FORMAT_STYPE == 2 ||
                                    knifeText.FORMAT_STYPE == 3) {
                                italic_img.setImageResource(R.drawable.edit_style_italic_p);
                                AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "斜体");
                            } else {
                                italic_img.setImageResource(R.drawable.edit_style_italic_n);
                            }
                        } else {
                            boolean isStyleExist = knifeText.contains(2);
                            knifeText.italic(!isStyleExist);
                            if (knifeText.contains(2)) {
                                italic_img.setImageResource(R.drawable.edit_style_italic_p);
                                AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "斜体");
                            } else {
                                italic_img.setImageResource(R.drawable.edit_style_italic_n);
                            }
                        }
                    }
                    break;
                // A collapsed cursor flips the pending underline flag. A range is underlined
                // unless it already contains underline, in which case the underline is removed.
                case R.id.underline_img:
                    if (knifeText.isFocused()) {
                        if (knifeText.getSelectionStart() == knifeText.getSelectionEnd()) {
                            //光标模式设置下划线
                            knifeText.setUnderline(!knifeText.isUnderline);
                            if (knifeText.isUnderline) {
                                underline_img.setImageResource(R.drawable.edit_style_underline_p);
                                AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "下划线");
                            } else {
                                underline_img.setImageResource(R.drawable.edit_style_underline_n);
                            }
                        } else {
                            boolean isStyleExist = knifeText.containUnderline(knifeText.getSelectionStart(), knifeText.getSelectionEnd());
                            knifeText.underline(!isStyleExist);
                            if (knifeText.containUnderline(knifeText.getSelectionStart(), knifeText.getSelectionEnd())) {
                                underline_img.setImageResource(R.drawable.edit_style_underline_p);
                                AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "下划线");
                            } else {
                                underline_img.setImageResource(R.drawable.edit_style_underline_n);
                            }
                        }
                    }
                    break;
                // The three alignment buttons apply alignment to the editor and mark only the
                // chosen icon as selected.
                case R.id.align_left_img:
                    if (knifeText.isFocused()) {
                        AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "左对齐");
                        knifeText.align(Layout.Alignment.ALIGN_NORMAL, true);
                        left_align_img.setImageResource(R.drawable.edit_align_left_s);
                        center_align_img.setImageResource(R.drawable.edit_align_center_u);
                        right_align_img.setImageResource(R.drawable.edit_align_right_u);
                    }
                    break;
                case R.id.align_center_img:
                    if (knifeText.isFocused()) {
                        AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "居中");
                        knifeText.align(Layout.Alignment.ALIGN_CENTER, true);
                        left_align_img.setImageResource(R.drawable.edit_align_left_u);
                        center_align_img.setImageResource(R.drawable.edit_align_center_s);
                        right_align_img.setImageResource(R.drawable.edit_align_right_u);
                    }
                    break;
                case R.id.align_right_img:
                    if (knifeText.isFocused()) {
                        AnalyticsHelper.recordEventWithType(activity, "id_write_chapter_style_item_click", "右对齐");
                        knifeText.align(Layout.Alignment.ALIGN_OPPOSITE, true);
                        left_align_img.setImageResource(R.drawable.edit_align_left_u);
                        center_align_img.setImageResource(R.drawable.edit_align_center_u);
                        right_align_img.setImageResource(R.drawable.edit_align_right_s);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves picture tags while content is parsed. A remote source maps to its cache file, named
     * from the part of the URL from the last "/" onward. A file already on disk is decoded and
     * rescaled to its intrinsic width times density, so a 300 px wide picture at density 3 is
     * scaled for 900 px. A missing file gets the default placeholder, which download swaps out
     * later. If the file cannot be decoded, null is returned.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = getResources().getDrawable(R.drawable.edit_chapter_default);
            String path = source;
            if (source.contains("http://")) {
                path = StoragePaths.IMAGE_CACHE_DIR + source.substring(source.lastIndexOf("/"));
            }
            Log.i("DEBUG", "" + path);
            Log.i("DEBUG", "" + source);
            File file = new File(path);
            if (file.exists()) {
                drawable = Drawable.createFromPath(path);
                if (drawable == null) {
                    drawable = null;
                } else {
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density),
                            (int) (drawable.getIntrinsicHeight() * density));
                    Bitmap bitmap = knifeText.getScaledBitmap(path, (int) (drawable.getIntrinsicWidth() * density));
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so no more save or download events reach this screen after it
        // is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (musicService != null) {
            musicService.release();
        }
    }

    /**
     * Opens the picker with the camera option and one selection allowed; the result comes back
     * under 10002.
     */
    private void pickCover() {
        Intent intent = new Intent(this, SelectFolderActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 10002);
    }


    /**
     * 敏感过滤词===》表情
     */
    private static InputFilter EMOJI_FILTER = new InputFilter() {

        // Rejects an insertion if any character in it falls within these ranges. Returning
        // EMPTY_TEXT drops the whole inserted chunk, not just the matching characters, while null
        // keeps the input as typed. For example, pasting text that contains one matching symbol
        // inserts nothing.
        Pattern pattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return EMPTY_TEXT;
            }
            return null;
        }

    };

    /**
     * Picture sources in the order loadContentImages found them; download pairs them with the
     * editor's image spans in that same order.
     */
    private ArrayList<String> pendingImages = new ArrayList<>();
    /**
     * Starts true, which keeps the title watcher from stripping colour spans until case 14 of
     * saveAction has run.
     */
    private boolean ignoreTextChange = true;

    //权限回调
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                //从相册获取封面
                case REQUEST_PICK_COVER:
                    pickCover();
                    break;
                //插入图片
                case REQUEST_INSERT_IMAGE: {
                    // The picture is inserted at the editor cursor, so the picker opens only if
                    // the editor still has focus after the permission prompt.
                    if (knifeText.isFocused()) {
                        Intent intent = new Intent(EditChapterActivity.this, SelectFolderActivity.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 1);
                        intent.putExtra("select_count_mode", 0);
                        startActivityForResult(intent, 10001);
                    }
                }
                break;
                //从相册中获取封面后需要剪切
                case REQUEST_CUT_IMAGE: {
                    Intent intent = new Intent(activity, SelectFolderActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", true);
                    startActivityForResult(intent, REQUEST_PICK_COVER);
                }
                break;
            }

        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                //从相册获取封面
                case REQUEST_PICK_COVER:
                    ToastUtils.showToast(activity, "没有读取相册的权限");
                    break;
                case REQUEST_INSERT_IMAGE: {
                    ToastUtils.showToast(activity, "没有读取相册的权限");
                }
                break;
                //从相册中获取封面后需要剪切
                case REQUEST_CUT_IMAGE: {
                    ToastUtils.showToast(activity, "没有读取相册的权限");
                }
                break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system permission result to AndPermission, which calls permissionCallback
        // with the original request code.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    // 请求选择封面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCover(PayloadMsg msg) {
        if (TextUtils.isEmpty(msg.payload)) {
            return;
        }
        // The payload names the screen that asked for a cover, so only a message carrying this
        // class's name starts the crop flow here.
        if (getClass().getName().equals(msg.payload)) {
            com.yanzhenjie.permission.AndPermission.with(this).requestCode(REQUEST_CUT_IMAGE)
                    .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).send();
        }
    }

    /**
     * Reloads the body with the highlighted content through the same conversion as initData, into
     * a new paragraph map. parseParagraphs' returned text is not used here, and content is set as
     * given. Sensitive tagging is switched on only for the reload. Pictures are then queued again
     * through loadContentImages.
     */
    public void showSensitiveContent(String content) {
        HashMap<Integer, ParagraphEntity> map = new HashMap<>();
        chapterController.parseParagraphs(content, map);

        /**
         * 给字设置上敏感颜色
         * */
        knifeText.setTagSensitive(true);
        knifeText.setText(Html.fromHtml(content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>"), imageGetter, null));
        chapterController.replaceItalicSpans(knifeText.getEditableText());
        knifeText.alignInit(map);
        knifeText.setTagSensitive(false);
        loadContentImages(content);

    }
}
