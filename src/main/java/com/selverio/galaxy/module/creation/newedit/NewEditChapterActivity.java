/*
 * Runs the chapter editor for a book: it creates a new chapter or reopens an existing one, shows
 * its rich text in a KnifeText view, and saves or publishes it. onCreate registers with EventBus,
 * loads the chapter from intent extras and turns its stored HTML into spans. It then starts image
 * caching and wires the theme, toolbars and change listeners. Toolbar clicks, menu and dialog
 * events (ChapterActionEvent, TollEvent) and result events (BookChangedEvent) all arrive in this
 * activity. Editor content is copied into the shared chapterEntity before each save or submit
 * through ChapterEditManager. The flags contentChanged, isSaved and finishAfterSave decide whether
 * leaving asks, saves, or closes the screen when a result arrives.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.events.ResultMsg;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.event.edit.SettingChangedEvent;
import com.selverio.galaxy.common.event.TollEvent;
import com.selverio.galaxy.event.image.ImageDownloadEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.creation.ChapterListActivity;
import com.selverio.galaxy.module.creation.UIUtil.BookConverter;
import com.selverio.galaxy.module.creation.UIUtil.BookDialogUtil;
import com.selverio.galaxy.module.creation.UIUtil.EditAlertDialogFragment;
import com.selverio.galaxy.module.creation.editcontent.ChapterEditManager;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.EditSettingModel;
import com.selverio.galaxy.widget.EmojiInputFilter;
import com.yanzhenjie.permission.PermissionListener;

import io.github.fensalio.knife.KnifeText;
import io.github.fensalio.knife.ParagraphEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.SelectFolderActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;
import rx.Subscriber;

public class NewEditChapterActivity extends BaseActivity {

    /**
     * Its layout-change callback is where the screen detects the soft keyboard and swaps the two
     * bottom toolbars.
     */
    @Bind(R.id.activity_new_edit_chapter)
    LinearLayout rootView;
    @Bind(R.id.head_bar)
    RelativeLayout top_tools_layout;

    @Bind(R.id.back_text)
    TextView back_text;
    @Bind(R.id.submit_text)
    TextView submit_text;

    @Bind(R.id.publish_icon_layout)
    RelativeLayout publish_icon_layout;
    @Bind(R.id.publish_icon)
    ImageView publish_icon;
    @Bind(R.id.publish_icon_delete)
    ImageView publish_icon_delete;
    @Bind(R.id.publish_unselect_icon)
    ImageView publish_unselect_icon;

    @Bind(R.id.edit_setting_chapterlist)
    TextView edit_setting_chapterlist;

    @Bind(R.id.edit_chapter_line02)
    View edit_chapter_line02;
    @Bind(R.id.edit_line)
    View edit_line;

    @Bind(R.id.edit_setting_tools)
    TextView edit_setting_tools;

    @Bind(R.id.edit_setting_dayornight)
    TextView edit_setting_dayornight;

    @Bind(R.id.publish_title_et)
    EditText publish_title_et;

    @Bind(R.id.publish_content_ll)
    LinearLayout publish_content_ll;

    @Bind(R.id.publish_content_words_num)
    TextView publish_content_words_num;

    @Bind(R.id.publish_content_kt)
    KnifeText knifeText;

    @Bind(R.id.text_undo)
    ImageView text_undo;
    @Bind(R.id.text_redo)
    ImageView text_redo;
    @Bind(R.id.text_insert_img)
    ImageView text_insert_img;
    @Bind(R.id.text_insert_music)
    ImageView text_insert_music;
    @Bind(R.id.bold_img)
    ImageView bold_img;
    @Bind(R.id.italic_img)
    ImageView italic_img;
    @Bind(R.id.underline_img)
    ImageView underline_img;
    @Bind(R.id.align_left_img)
    ImageView align_left_img;
    @Bind(R.id.align_center_img)
    ImageView align_center_img;
    @Bind(R.id.align_right_img)
    ImageView align_right_img;

    @Bind(R.id.unedit_chapter_bottom_tools_layout)
    LinearLayout bottom_tools_layout;
    @Bind(R.id.edit_chapter_bottom_tools_layout)
    LinearLayout edit_chapter_bottom_tools_layout;

    @Bind(R.id.edit_chapter_save_status_layout)
    RelativeLayout edit_chapter_save_status_layout;

    @Bind(R.id.edit_chapter_save_status_img)
    ImageView edit_chapter_save_status_img;

    /**
     * Read from the NEWBOOK_ENTITY extra for option types 2, 3 and 4; the submit, back and toll
     * paths read its Status, SeriesStatus, class id and partnership fields.
     */
    private BookEntity bookEntity;
    /**
     * 本地相册
     * 插入图片
     */
    public static final int REQUEST_INSERT_IMAGE_PERMISSION = 1002;

    /**
     * The one working copy of the chapter: title, content, cover and image paths are copied from
     * the views into it before every save or submit, and the history listener writes into it too.
     */
    private ChapterEntity chapterEntity;

    /**
     * Shared manager that splits paragraphs out of HTML, formats spans, and submits, updates or
     * locally saves chapters; results come back as BookChangedEvent.
     */
    private ChapterEditManager contentManager;
    /**
     * Local edit-history store, keyed by the book id and chapter id converted to strings.
     */
    private DataHelper dataHelper;


    /**
     * When true, the next save result of type 1 or 8 saves the edit settings and closes the
     * screen; set by back navigation and by scheduled publishing.
     */
    private boolean finishAfterSave;


    /**
     * True only while theme 6 is shown; applyTheme keeps it in step, and every icon choice picks
     * the night or day drawable from it.
     */
    private boolean isNightMode;
    /**
     * Despite its type, used here for the edit settings (theme, text size, brightness) and for the
     * class-id lists that steer HTML export and toll checks.
     */
    private AccountManager settingsHelper;


    /**
     * Display density, used by imageGetter to scale an image's intrinsic size to pixels before it
     * is placed in the text.
     */
    private float screenDensity;

    /**
     * Cleared by any title or content edit and set by save results 1 and 8; with contentChanged it
     * decides whether back or save needs to do anything.
     */
    private boolean isSaved;
    /**
     * Filled by extractParagraphs while the stored content is loaded, then handed to alignInit so
     * each paragraph gets its saved alignment back.
     */
    private HashMap<Integer, ParagraphEntity> paragraphEntities = new HashMap<>();
    /**
     * Sources of the image spans found in the chapter content; download() only replaces spans once
     * downloadedImageCount reaches this list's size.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * 2 creates a new chapter, 3 and 4 edit one passed in the intent; any other value leaves an
     * empty chapter. It defaults to 2 when the extra is absent.
     */
    private int chapterOptionType;
    /**
     * Book class ids whose content is exported with toHtml(false); books of any other class are
     * exported with toHtml(true).
     */
    private JsonArray<String> classIdList;
    /**
     * Set by any title or content change; download() clears it after swapping in downloaded
     * images. Back press only asks about saving when it is true and isSaved is false.
     */
    private boolean contentChanged;
    /**
     * Cover value sent with the chapter: the stored cover when editing, or the first src returned
     * by an upload. Empty after the cover is deleted.
     */
    private String chapterCover;
    private boolean isFromCreateBook;
    /**
     * Created on first use with the chapter's price settings, then reused; later calls only
     * refresh its chapter info before showing it.
     */
    private TollDialogFragment tollDialog;
    /**
     * Path shown by the cover preview: the stored cover when editing, or the local file just
     * picked, which can be set before the upload has filled chapterCover.
     */
    private String coverPath;

    /**
     * One handler for every bound button. Editing actions check knifeText.isFocused() first, so
     * they do nothing while the editor is not focused.
     */
    @OnClick({R.id.back_text, R.id.text_undo, R.id.text_redo, R.id.text_insert_img, R.id.text_insert_music,
            R.id.publish_icon_layout, R.id.publish_icon, R.id.publish_icon_delete, R.id.publish_unselect_icon, R.id.publish_content_kt,
            R.id.text_softpan, R.id.submit_text, R.id.edit_cahpter_dot, R.id.edit_chapter_period, R.id.edit_chapter_exclamation,
            R.id.edit_chapter_question, R.id.edit_chapter_colon, R.id.edit_chapter_double_quote, R.id.edit_chapter_comma,
            R.id.edit_chapter_semicolon, R.id.edit_chapter_to_right, R.id.edit_chapter_to_left, R.id.bold_img, R.id.italic_img,
            R.id.underline_img, R.id.align_left_img, R.id.align_center_img, R.id.align_right_img, R.id.edit_setting_dayornight,
            R.id.edit_setting_chapterlist, R.id.edit_setting_tools})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                onBackPressed();
                break;
            case R.id.text_undo:
                // Both icons are refreshed after undo because one undo can make redo available and
                // can use up the last undo step.
                if (knifeText.isFocused()) {
                    knifeText.undo();
                    if (knifeText.undoValid()) {
                        text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight : R.drawable.undo_icon);
                    } else {
                        text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight_u : R.drawable.undo_icon_u);
                    }
                    if (knifeText.redoValid()) {
                        text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight : R.drawable.redo_icon);
                    } else {
                        text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight_u : R.drawable.redo_icon_u);
                    }
                    // The same analytics event id is used for every style action; only the label
                    // argument tells undo, redo, bold and the rest apart.
                    AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "上一步");
                }
                break;
            case R.id.text_redo:
                if (knifeText.isFocused()) {
                    knifeText.redo();
                    if (knifeText.undoValid()) {
                        text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight : R.drawable.undo_icon);
                    } else {
                        text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight_u : R.drawable.undo_icon_u);
                    }
                    if (knifeText.redoValid()) {
                        text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight : R.drawable.redo_icon);
                    } else {
                        text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight_u : R.drawable.redo_icon_u);
                    }
                    AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "下一步");
                }
                break;
            case R.id.text_insert_img:
                if (knifeText.isFocused()) {
                    // Image insertion first asks for storage permission; the result reaches
                    // permissionCallback through onRequestPermissionsResult, which opens the
                    // picker only if the editor is still focused.
                    com.yanzhenjie.permission.AndPermission.with(NewEditChapterActivity.this)
                            .requestCode(REQUEST_INSERT_IMAGE_PERMISSION)
                            .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                            .send();
                }
                break;
            case R.id.text_insert_music:
                if (knifeText.isFocused()) {
                    BookDialogUtil.showAlert("插入音乐", "正在施工中，敬请期待", getSupportFragmentManager());
                }
                break;
            case R.id.text_softpan:
                // The keyboard is only hidden here, never shown; the layout listener in
                // setupListeners then shows the non-editing toolbar.
                if (BookConverter.isSoftInputShown(rootView.getRootView())) {
                    BookConverter.hideSoftInput(this);
                }
                break;
            case R.id.publish_icon_layout:
            case R.id.publish_unselect_icon:
                // A cover can only be picked while none is shown; once one is set, tapping the
                // image previews it and the delete icon removes it.
                if (publish_icon.getVisibility() != View.VISIBLE) {
                    com.yanzhenjie.permission.AndPermission.with(NewEditChapterActivity.this)
                            .requestCode(REQUEST_PUBLISH_ICON_PERMISSION)
                            .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                            .send();
                }
                break;
            case R.id.publish_icon:
                IntentRouter.openImagePreviewFromRoot(this, coverPath);
                break;
            case R.id.publish_icon_delete:
                // Clears both the uploaded value and the preview path, so the next save or submit
                // sends an empty cover.
                publish_icon.setVisibility(View.GONE);
                publish_icon_delete.setVisibility(View.GONE);
                publish_unselect_icon.setVisibility(View.VISIBLE);
                chapterCover = "";
                coverPath = "";
                break;
            case R.id.publish_content_kt:
                // A tap inside the editor refreshes the alignment and style icons to match the
                // paragraph and text at the cursor.
                updateStyleIcons();
                break;
            case R.id.submit_text:
                // A book in status 100 blocks submission with an alert; onBackPressed and the save
                // action check the same status.
                if (bookEntity.Status == 100) {
                    BookDialogUtil.showAlert("重要提示", "作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                } else {
                    if (TextUtils.isEmpty(publish_title_et.getText().toString())) {
                        ToastUtils.show(context, "章节标题不能为空！");
                    } else if (TextUtils.isEmpty(knifeText.getText().toString().replace("\n", "")
                            .replace(getResources().getString(R.string.space), "").replace(" ",
                                    ""))) {
                        ToastUtils.show(context, "章节内容不能为空！");
                    } else if (bookEntity.SeriesStatus == 4 && chapterEntity.Status == 0) {
                        BookDialogUtil.showAlert("重要提示", "您的作品已完结，不能添加新章节", getSupportFragmentManager());
                    } else {
                        // Only the title, cover and image paths are copied here; the content is
                        // serialized later by buildChapterFromEditor when the menu posts its
                        // chosen action.
                        chapterEntity.Title = publish_title_et.getText().toString();
                        chapterEntity.ChapterCover = chapterCover;
                        chapterEntity.imagePaths = knifeText.getContentImagePath();
                        PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), true, bookEntity, chapterEntity, "publish_menu");
                    }
                }
                break;
            case R.id.edit_cahpter_dot:
                if (knifeText.isFocused()) {
                    // Punctuation is inserted at the selection start; any selected text stays in
                    // place after the inserted characters.
                    knifeText.getText().insert(knifeText.getSelectionStart(), "，");
                }
                break;
            case R.id.edit_chapter_period:
                if (knifeText.isFocused()) {
                    knifeText.getText().insert(knifeText.getSelectionStart(), "。");
                }
                break;
            case R.id.edit_chapter_exclamation:
                if (knifeText.isFocused()) {
                    knifeText.getText().insert(knifeText.getSelectionStart(), "！");
                }
                break;
            case R.id.edit_chapter_question:
                if (knifeText.isFocused()) {
                    knifeText.getText().insert(knifeText.getSelectionStart(), "？");
                }
                break;
            case R.id.edit_chapter_colon:
                if (knifeText.isFocused()) {
                    knifeText.getText().insert(knifeText.getSelectionStart(), "：");
                }
                break;
            case R.id.edit_chapter_double_quote:
                if (knifeText.isFocused()) {
                    // Inserts an opening and a closing quote together as one two-character string.
                    knifeText.getText().insert(knifeText.getSelectionStart(), "“”");
                }
                break;
            case R.id.edit_chapter_comma:
                if (knifeText.isFocused()) {
                    knifeText.getText().insert(knifeText.getSelectionStart(), "、");
                }
                break;
            case R.id.edit_chapter_semicolon:
                if (knifeText.isFocused()) {
                    knifeText.getText().insert(knifeText.getSelectionStart(), "；");
                }
                break;
            case R.id.edit_chapter_to_right:
                if (knifeText.isFocused()) {
                    // Moves the cursor one character at a time, kept within 0 and the text length;
                    // a selection collapses to the new position.
                    if (knifeText.getSelectionStart() < knifeText.getText().length()) {
                        knifeText.setSelection(knifeText.getSelectionStart() + 1);
                    }
                }
                break;
            case R.id.edit_chapter_to_left:
                if (knifeText.isFocused()) {
                    if (knifeText.getSelectionStart() > 0) {
                        knifeText.setSelection(knifeText.getSelectionStart() - 1);
                    }
                }
                break;
            case R.id.bold_img:
                if (knifeText.isFocused()) {
                    // With no selection, setFormatType(1) toggles the format for text typed next.
                    // FORMAT_STYPE 3 counts as both bold and italic, so it lights the bold icon as
                    // well as the italic one.
                    if (knifeText.getSelectionStart() == knifeText.getSelectionEnd()) {
                        knifeText.setFormatType(1);
                        if (knifeText.FORMAT_STYPE != 1 && knifeText.FORMAT_STYPE != 3) {
                            bold_img.setImageResource(R.drawable.edit_style_bold_n);
                        } else {
                            bold_img.setImageResource(R.drawable.edit_style_bold_p);
                            AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "加粗");
                        }
                    } else {
                        // With a selection, bold is applied only if the range does not already
                        // contain it and removed otherwise; the icon is then set from a fresh
                        // contains(1) check, not from the earlier value.
                        boolean contains = knifeText.contains(1);
                        knifeText.bold(!contains);
                        if (knifeText.contains(1)) {
                            bold_img.setImageResource(R.drawable.edit_style_bold_p);
                            AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "加粗");
                        } else {
                            bold_img.setImageResource(R.drawable.edit_style_bold_n);
                        }
                    }
                }
                break;
            case R.id.italic_img:
                if (knifeText.isFocused()) {
                    if (knifeText.getSelectionStart() == knifeText.getSelectionEnd()) {
                        // Same scheme as bold with format type 2; a FORMAT_STYPE of 2 or 3 lights
                        // the italic icon.
                        knifeText.setFormatType(2);
                        if (knifeText.FORMAT_STYPE != 2 && knifeText.FORMAT_STYPE != 3) {
                            italic_img.setImageResource(R.drawable.edit_style_italic_n);
                        } else {
                            italic_img.setImageResource(R.drawable.edit_style_italic_p);
                            AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "斜体");
                        }
                    } else {
                        boolean contains = knifeText.contains(2);
                        knifeText.italic(!contains);
                        if (knifeText.contains(2)) {
                            italic_img.setImageResource(R.drawable.edit_style_italic_p);
                            AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "斜体");
                        } else {
                            italic_img.setImageResource(R.drawable.edit_style_italic_n);
                        }
                    }
                }
                break;
            case R.id.underline_img:
                if (knifeText.isFocused()) {
                    if (knifeText.getSelectionStart() == knifeText.getSelectionEnd()) {
                        // Underline keeps its own isUnderline flag for the collapsed cursor, apart
                        // from FORMAT_STYPE, so it can be combined with bold or italic.
                        knifeText.setUnderline(!knifeText.isUnderline);
                        if (knifeText.isUnderline) {
                            underline_img.setImageResource(R.drawable.edit_style_underline_p);
                            AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "下划线");
                        } else {
                            underline_img.setImageResource(R.drawable.edit_style_underline_n);
                        }
                    } else {
                        // For a selection, underline presence is checked over the exact selected
                        // range, the opposite is applied, and the range is checked again to pick
                        // the icon.
                        boolean containUnderline = knifeText.containUnderline(knifeText.getSelectionStart(), knifeText.getSelectionEnd());
                        knifeText.underline(!containUnderline);
                        if (knifeText.containUnderline(knifeText.getSelectionStart(), knifeText.getSelectionEnd())) {
                            underline_img.setImageResource(R.drawable.edit_style_underline_p);
                            AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "下划线");
                        } else {
                            underline_img.setImageResource(R.drawable.edit_style_underline_n);
                        }
                    }
                }
                break;
            case R.id.align_left_img:
                if (knifeText.isFocused()) {
                    AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "左对齐");
                    // The three alignment icons act as a radio group: the chosen one gets the
                    // pressed drawable and the other two the unpressed one.
                    knifeText.align(Layout.Alignment.ALIGN_NORMAL, true);
                    align_left_img.setImageResource(R.drawable.edit_align_left_p);
                    align_center_img.setImageResource(R.drawable.edit_align_center_u);
                    align_right_img.setImageResource(R.drawable.edit_align_right_u);
                }
                break;
            case R.id.align_center_img:
                if (knifeText.isFocused()) {
                    AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "居中");
                    knifeText.align(Layout.Alignment.ALIGN_CENTER, true);
                    align_left_img.setImageResource(R.drawable.edit_align_left_u);
                    align_center_img.setImageResource(R.drawable.edit_align_center_p);
                    align_right_img.setImageResource(R.drawable.edit_align_right_u);
                }
                break;
            case R.id.align_right_img:
                if (knifeText.isFocused()) {
                    AnalyticsHelper.recordEventWithType(context, "id_write_chapter_style_item_click", "右对齐");
                    knifeText.align(Layout.Alignment.ALIGN_OPPOSITE, true);
                    align_left_img.setImageResource(R.drawable.edit_align_left_u);
                    align_center_img.setImageResource(R.drawable.edit_align_center_u);
                    align_right_img.setImageResource(R.drawable.edit_align_right_p);
                }
                break;

            case R.id.edit_setting_dayornight:
                // In night mode the toggle restores preThem from the saved edit settings;
                // otherwise it switches to theme 6. applyTheme then updates isNightMode for the
                // next tap.
                if (isNightMode) {
                    BookConverter.applyTheme(this, top_tools_layout, publish_icon_layout, publish_unselect_icon, publish_content_ll,
                            publish_title_et, edit_line, knifeText, publish_content_words_num,
                            bottom_tools_layout, edit_setting_dayornight, edit_setting_tools, edit_setting_chapterlist,
                            edit_chapter_line02, settingsHelper.getEditSetting(this).preThem);
                    applyTheme(settingsHelper.getEditSetting(this).preThem);
                } else {
                    BookConverter.applyTheme(this, top_tools_layout, publish_icon_layout, publish_unselect_icon, publish_content_ll,
                            publish_title_et, edit_line, knifeText, publish_content_words_num,
                            bottom_tools_layout, edit_setting_dayornight, edit_setting_tools,
                            edit_setting_chapterlist, edit_chapter_line02, 6);
                    applyTheme(6);
                }
                break;
            case R.id.edit_setting_tools:
                EditSettingDialog.showDialog(getSupportFragmentManager(), "Edit_Setting_Dialog");
                break;
            case R.id.edit_setting_chapterlist:
                // Opens the chapter list for this book with FROM_EDIT set; the current editor
                // content is not saved before leaving.
                Intent intent = new Intent(this, ChapterListActivity.class);
                intent.putExtra("EDIT_BOOK_ID", bookEntity.BookId);
                intent.putExtra("EDIT_BOOK_NAME", bookEntity.BookName);
                intent.putExtra("BookEntity", bookEntity);
                intent.putExtra("FROM_EDIT", true);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_chapter);
        ButterKnife.bind(this);

        // Registration happens before initChapterData because downloadContentImages posts
        // ImageDownloadEvent right away for local or cached images; download() has to receive
        // those events for the count to reach the list size.
        EventBus.getDefault().register(this);

        settingsHelper = AccountManager.getInstance(this);

        // 检测屏幕密度
        screenDensity = getResources().getDisplayMetrics().density;
        dataHelper = new DataHelper(this);
        contentManager = ChapterEditManager.getInstance(this);
        classIdList = settingsHelper.getNoStyleClassIds();
        // The starting night state comes from the saved theme id; applyTheme sets it again in
        // setupListeners.
        isNightMode = settingsHelper.getEditSetting(this).currentThem == 6;
        // Target width for images in the editor is the display width minus 32dp; on a 1080px
        // screen at density 3 that is 1080 − 96 = 984px.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dpToPx(context, 32.0F);
        knifeText.setTargetWidth(screenWidth);
        // Content is loaded before setupListeners attaches the change listeners, so filling the
        // title and text at start does not mark the chapter as changed.
        initChapterData();

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 新建或者编辑章节前预处理数据的工作
     */
    private void initChapterData() {
        Intent intent = getIntent();
        // Reads the option type, falling back to 2 (new chapter) when the intent carries none.
        chapterOptionType = intent.getIntExtra("CHAPTER_OPTION_TYPE", 2);
        isFromCreateBook = intent.getBooleanExtra("is_from_create_book", false);
        if (chapterOptionType == 3 || chapterOptionType == 4) {//编辑模式
            chapterEntity = (ChapterEntity) intent.getSerializableExtra("EDIT_CHAPTER_ENTITY");
            bookEntity = (BookEntity) intent.getSerializableExtra("NEWBOOK_ENTITY");
            // Getting the local store ready for this book and chapter has to happen before the
            // background hasEditHistory/query calls below.
            dataHelper.deleteEditHistory(chapterEntity.BookId + "", chapterEntity.Id + "");

        } else if (chapterOptionType == 2) {//新建模式
            chapterEntity = new ChapterEntity();
            bookEntity = (BookEntity) intent.getSerializableExtra("NEWBOOK_ENTITY");
            chapterEntity.BookId = bookEntity.BookId;
            // 新章节，默认ID为负数
            chapterEntity.Id = (int) System.currentTimeMillis();
            chapterEntity.Id = chapterEntity.Id < 0 ? chapterEntity.Id : -chapterEntity.Id;
        } else {
            // Any other option type gets a blank chapter, and bookEntity is left as it is.
            chapterEntity = new ChapterEntity();
        }

        if (chapterEntity != null && !TextUtils.isEmpty(chapterEntity.Title)) {
            publish_title_et.setText(chapterEntity.Title);
        }

        if (chapterEntity != null && !TextUtils.isEmpty(chapterEntity.Content)) {
            // extractParagraphs returns the content used from here on and fills paragraphEntities
            // with the per-paragraph data used by alignInit.
            chapterEntity.Content = contentManager.extractParagraphs(chapterEntity.Content, paragraphEntities);
            //封面
            if (!TextUtils.isEmpty(chapterEntity.ChapterCover)) {
                BitmapUtils.displayWithFade(publish_icon, chapterEntity.ChapterCover);
                publish_icon.setVisibility(View.VISIBLE);
                publish_unselect_icon.setVisibility(View.GONE);
                publish_icon_delete.setVisibility(View.VISIBLE);
                chapterCover = chapterEntity.ChapterCover;
                coverPath = chapterEntity.ChapterCover;
            }
            //内容
            Spanned spanned = Html.fromHtml(chapterEntity.Content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>"), imageGetter, null);
            // When the first four characters of the rendered text differ from the indent string,
            // the indent is added in front; text shorter than four characters is set as it is.
            if (spanned.length() >= 4 && !getResources().getString(R.string.indentspace).equals(spanned.subSequence(0, 4).toString())) {
                SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.indentspace));
                builder.append(spanned);
                knifeText.setText(builder);
            } else {
                knifeText.setText(spanned);
            }
            // Spans are formatted on the editable text before paragraph alignment is restored from
            // the map.
            contentManager.formatSpans(knifeText.getEditableText());
            knifeText.alignInit(paragraphEntities);
            downloadContentImages();
            // The word count is the number of characters once line breaks are removed, so "ab\ncd"
            // counts as 4, and indent characters are counted too.
            publish_content_words_num.setText("字数：" + knifeText.getText().toString().replace("\n", "").length());
            // The submit label is dimmed to half opacity whenever the title or the content is
            // empty; the listeners set up later keep it in step.
            if (TextUtils.isEmpty(publish_title_et.getText()) || TextUtils.isEmpty(knifeText.getText())) {
                submit_text.setAlpha(0.5f);
            } else {
                submit_text.setAlpha(1f);
            }
        }

        // Runs on a plain thread. A chapter with no history gets a history row and the current
        // time as its last date. A chapter with history takes the first row's LastModifyTime; if
        // that value does not parse, the last date is left unset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // hasEditHistory() is called twice, once for each branch, so the row can change
                // between the two checks.
                if (chapterEntity != null && dataHelper.hasEditHistory(chapterEntity.Id + "") == false) {
                    knifeText.setLastDate(System.currentTimeMillis());
                    dataHelper.insertEditHistory(chapterEntity);
                } else if (chapterEntity != null && dataHelper.hasEditHistory(chapterEntity.Id + "") == true) {
                    List<ChapterEntity> chapterEntities = dataHelper.getEditHistory(chapterEntity.BookId + "", chapterEntity.Id + "");
                    if (chapterEntities != null && chapterEntities.size() > 0) {
                        try {
                            knifeText.setLastDate(Long.parseLong(chapterEntities.get(0).LastModifyTime));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * Keeps the title's highlight spans while true
     */
    private boolean suppressSpanClear = true;

    /**
     * 编辑器相关监听
     */
    private void setupListeners() {
        // Applies the saved theme, text size and brightness once at start; later changes arrive
        // through onChageSetting.
        BookConverter.applyTheme(this, top_tools_layout, publish_icon_layout, publish_unselect_icon, publish_content_ll, publish_title_et,
                edit_line, knifeText, publish_content_words_num, bottom_tools_layout, edit_setting_dayornight,
                edit_setting_tools, edit_setting_chapterlist, edit_chapter_line02, settingsHelper.getEditSetting(this).currentThem);
        applyTheme(settingsHelper.getEditSetting(this).currentThem);
        knifeText.setTextSize(settingsHelper.getEditSetting(this).textSize);
        BookConverter.setBrightness(this, settingsHelper.getEditSetting(this).currentBrightness);
        // Every layout pass checks whether the keyboard is shown. If it is, the editing toolbar
        // with punctuation and styles appears; if not, the settings toolbar shows instead.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                if (BookConverter.isSoftInputShown(rootView.getRootView())) {
                    bottom_tools_layout.setVisibility(View.GONE);
                    edit_chapter_bottom_tools_layout.setVisibility(View.VISIBLE);
                } else {
                    bottom_tools_layout.setVisibility(View.VISIBLE);
                    edit_chapter_bottom_tools_layout.setVisibility(View.GONE);
                }

            }
        });

        InputFilter emojiFilter = new EmojiInputFilter();
        // EmojiInputFilter and EMOJI_FILTER both run on every input, and the same pair is
        // installed on the title and the content.
        InputFilter[] filters = new InputFilter[]{emojiFilter, EMOJI_FILTER};
        // 限制表情输入
        publish_title_et.setFilters(filters);
        publish_title_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressSpanClear) {
                    // Only red highlight spans inside the changed range [start, start + count) are
                    // removed, so editing one highlighted word leaves the others coloured.
                    Object[] spans = publish_title_et.getText().getSpans(start, start + count, ForegroundColorSpan.class);
                    if (spans != null && spans.length > 0) {
                        Log.d("KnifeText Sensitive", "spans length:" + spans.length);
                        for (int i = 0; i < spans.length; i++) {
                            publish_title_et.getText().removeSpan(spans[i]);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any title change marks the chapter dirty and unsaved, and the submit label is
                // dimmed again if the title or the content is now empty.
                contentChanged = true;
                isSaved = false;
                if (TextUtils.isEmpty(knifeText.getText()) || TextUtils.isEmpty(s)) {
                    submit_text.setAlpha(0.5f);
                } else {
                    submit_text.setAlpha(1f);
                }
            }
        });
        knifeText.setFilters(filters);
        knifeText.setContentListener(new KnifeText.ContentListener() {
            @Override
            public void onContentChanged(int wordCount) {
                // The editor reports its own word count; a count of zero or an empty title dims
                // the submit label.
                contentChanged = true;
                isSaved = false;
                publish_content_words_num.setText("字数：" + wordCount);
                if (TextUtils.isEmpty(publish_title_et.getText()) || wordCount <= 0) {
                    submit_text.setAlpha(0.5f);
                } else {
                    submit_text.setAlpha(1f);
                }
            }
        });

        knifeText.setSaveHistoryListener(new KnifeText.SaveHistoryListener() {
            @Override
            public void onSaveHistory(String content) {
                // The activity's chapterEntity itself takes the title, content and time of every
                // history save.
                chapterEntity.Title = publish_title_et.getText().toString();
                // Stores the HTML handed over by the editor, and also overwrites the chapterEntity
                // content that saveAction case 13 reads.
                chapterEntity.Content = content;
                chapterEntity.LastModifyTime = "" + System.currentTimeMillis();
                // Every call adds another history row for the chapter.
                dataHelper.insertEditHistory(chapterEntity);
            }
        });
        knifeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enables the undo, redo, image and music buttons and picks undo and
                // redo icons from the editor's history; losing focus shows them disabled and makes
                // all four unclickable.
                if (hasFocus) {
                    text_undo.setImageResource(isNightMode ?
                            (knifeText.undoValid() ? R.drawable.undo_icon_neight : R.drawable.undo_icon_neight_u) :
                            (knifeText.undoValid() ? R.drawable.undo_icon : R.drawable.undo_icon_u));

                    text_redo.setImageResource(isNightMode ?
                            (knifeText.redoValid() ? R.drawable.redo_icon_neight : R.drawable.redo_icon_neight_u) :
                            (knifeText.redoValid() ? R.drawable.redo_icon : R.drawable.redo_icon_u));

                    text_insert_img.setImageResource(isNightMode ? R.drawable.insert_pic_icon_nright : R.drawable.insert_pic_icon);
                    text_insert_music.setImageResource(isNightMode ? R.drawable.insert_music_icon_neight : R.drawable.insert_music_icon);

                    text_undo.setClickable(true);
                    text_redo.setClickable(true);
                    text_insert_img.setClickable(true);
                    text_insert_music.setClickable(true);
                    // An empty editor gets its cursor placed at position 0 when it gains focus.
                    if (TextUtils.isEmpty(knifeText.getText().toString())) {
                        knifeText.setSelection(0);
                    }
                } else {
                    text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight_u : R.drawable.undo_icon_u);
                    text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight_u : R.drawable.redo_icon_u);
                    text_insert_img.setImageResource(isNightMode ? R.drawable.insert_pic_icon_nright : R.drawable.insert_pic_icon);
                    text_insert_music.setImageResource(isNightMode ? R.drawable.insert_music_icon_neight : R.drawable.insert_music_icon);

                    text_undo.setClickable(false);
                    text_redo.setClickable(false);
                    text_insert_img.setClickable(false);
                    text_insert_music.setClickable(false);
                }
            }
        });

        knifeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every text change the undo and redo icons are refreshed, because typing
                // adds an undo step and can clear the redo history.
                if (knifeText.undoValid()) {
                    text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight : R.drawable.undo_icon);
                } else {
                    text_undo.setImageResource(isNightMode ? R.drawable.undo_icon_neight_u : R.drawable.undo_icon_u);
                }

                if (knifeText.redoValid()) {
                    text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight : R.drawable.redo_icon);
                } else {
                    text_redo.setImageResource(isNightMode ? R.drawable.redo_icon_neight_u : R.drawable.redo_icon_u);
                }
            }
        });
        if (chapterEntity != null) {
            // Chapters in status 0 or 4 get the publish label on the submit button; any other
            // status gets the modify label.
            if (chapterEntity.Status == 0 || chapterEntity.Status == 4) {
                submit_text.setText("发布");
            } else {
                submit_text.setText("修改");
            }

            if (TextUtils.isEmpty(chapterEntity.Content)) {
                // An empty chapter starts with the indent string, so the first paragraph is
                // indented like loaded content.
                knifeText.setText(getResources().getString(R.string.indentspace));
            }
            // Focus is moved to the root view, so the editor starts unfocused and its focus
            // listener runs when the user first taps into it.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
        }
    }

    /**
     * Counts ImageDownloadEvent posts of type 1; download() acts when it becomes equal to
     * imageUrls.size().
     */
    private int downloadedImageCount;

    /**
     * 下载内容中的图片
     */
    private void downloadContentImages() {
        //获取图片Url
        Spanned spanned = Html.fromHtml(chapterEntity.Content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>"));
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (ImageSpan imageSpan : spans) {
            if (!(imageSpan instanceof io.github.fensalio.knife.AudioSpan) && !TextUtils.isEmpty(imageSpan.getSource())) {
                imageUrls.add(imageSpan.getSource());
            }
        }
        //下载图片
        for (String url : imageUrls) {
            if(!url.contains("http://")){
                EventBus.getDefault().post(new ImageDownloadEvent(1));
                continue;
            }
            File localFile = new File(StoragePaths.IMAGE_CACHE_DIR + url.substring(url.lastIndexOf
                    ("/")));
            if(localFile.exists()){
                EventBus.getDefault().post(new ImageDownloadEvent(1));
                continue;
            }
            // The request runs on a new thread, and the map step writes the response body into the
            // cache file there. Its return value is always null, and onNext passes it to an empty
            // handler.
            ApiClient.createApi(com.selverio.galaxy.http.api.MemberApi.class).fetchUrl(url)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .map(new Func1<ResponseBody, Bitmap>() {
                        @Override
                        public Bitmap call(ResponseBody body) {
                            return saveResponse(body);
                        }

                        private Bitmap saveResponse(ResponseBody body) {
                            Bitmap ret = null;
                            File writeFile = new File(StoragePaths.IMAGE_CACHE_DIR, url.substring(url.lastIndexOf("/")));
                            // Creates the cache directory if it is missing; mkdir makes only the
                            // last level, not missing parents.
                            if (!writeFile.getParentFile().exists()) {
                                writeFile.getParentFile().mkdir();
                            }
                            FileUtils.writeStreamToFile(writeFile.getAbsolutePath(), body.byteStream(), true, 1);
                            return ret;
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request still posts a done event, so a single failure does
                            // not keep the count from reaching the list size.
                            Log.d("===", "onError ===== " + e.toString());
                            EventBus.getDefault().post(new ImageDownloadEvent(1));
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            handleBitmap(bitmap);
                        }


                        protected void handleBitmap(Bitmap bitmap) {
                        }
                    });
        }
    }

    private static InputFilter EMOJI_FILTER = new InputFilter() {
        // Matches characters from U+1F000 to U+1F7FF, written as surrogate pairs, and from U+2600
        // to U+27FF. The case flags have no effect on these ranges.
        Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // When any match is found, the whole inserted chunk is dropped, not just the emoji:
            // pasting "hi" plus an emoji inserts nothing. Returning null keeps the input as typed.
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void download(ImageDownloadEvent event) {
        if (1 == event.type) {
            downloadedImageCount++;
            // Acts only on the event that makes the count equal to the list size. For example,
            // with three sources where two are local and one request fails, the third event
            // triggers it; with no sources, no event is posted and it never runs.
            if (downloadedImageCount == imageUrls.size()) {
                Editable text = knifeText.getText();
                ImageSpan[] spans = text.getSpans(0, knifeText.length(), ImageSpan.class);
                int i = 0;
                for (ImageSpan span : spans) {
                    // Image spans are matched in order against imageUrls, and i moves forward only
                    // on a match. Any span that does not line up with the next URL, such as one
                    // inserted by the user, stays as it is. Once every URL is matched, the
                    // remaining spans are left as they are.
                    if (i < imageUrls.size() && span.getSource().equals(imageUrls.get(i))) {
                        // An http source is looked up in the cache by the part after its last
                        // slash; a local source is used as its own path. If the file does not
                        // exist, the span is left as the placeholder and matching moves on to the
                        // next URL.
                        String source = imageUrls.get(i).contains("http://") ? StoragePaths.IMAGE_CACHE_DIR + imageUrls.get(i).substring(imageUrls.get(i).lastIndexOf("/") + 1) : imageUrls.get(i);
                        if (!new File(source).exists()) { i++; continue; }
                        int spanStart = text.getSpanStart(span);
                        int spanEnd = text.getSpanEnd(span);
                        text.removeSpan(span);
                        // Scaled to the screen width minus 16dp; on a 1080px screen at density 3
                        // that is 1080 − 48 = 1032px.
                        Bitmap mBitmap = knifeText.getScaledBitmap(source, getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
                        Drawable mDrawable = new BitmapDrawable(getResources(), mBitmap);
                        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                        // The new span keeps the original URL as its source, so exporting to HTML
                        // still writes the remote address rather than the cache path.
                        text.setSpan(new ImageSpan(mDrawable, imageUrls.get(i)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        i++;
                    }
                }
                // The text is set again so the new bitmaps are laid out; contentChanged is cleared
                // afterwards so that swapping images alone does not count as an unsaved edit.
                knifeText.setText(knifeText.getText());
                contentChanged = false;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChageSetting(SettingChangedEvent event) {
        // Type 1 carries a theme id and type 2 a text size; any other type is ignored.
        switch (event.type) {
            case 1:
                BookConverter.applyTheme(this, top_tools_layout, publish_icon_layout, publish_unselect_icon, publish_content_ll,
                        publish_title_et, edit_line, knifeText, publish_content_words_num,
                        bottom_tools_layout, edit_setting_dayornight, edit_setting_tools, edit_setting_chapterlist,
                        edit_chapter_line02, event.value);
                applyTheme(event.value);
                break;
            case 2:
                knifeText.setTextSize(event.value);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveAction(BookChangedEvent event) {
        // The loading dialog is dismissed for every result type before the branch runs; case 6
        // shows it again after resubmitting.
        LoadingDialog.dismiss(context);
        switch (event.type) {
            case 1:
                // Save result 1: isSaved is set before the finishAfterSave check, and the later
                // check is for that; this branch finishes only when finishAfterSave is set.
                isSaved = true;
                if (finishAfterSave) {
                    saveEditSettings();
                    finish();
                }
                ((AnimationDrawable) edit_chapter_save_status_img.getDrawable()).stop();
                edit_chapter_save_status_layout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
                ToastUtils.show(this, "保存成功！");
                break;
            case 2: // 修改内容并发布成功
                // Result 2 closes the screen right away and saves the edit settings, whatever
                // finishAfterSave holds.
                ToastUtils.show(context, "发布成功！");
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
                saveEditSettings();
                finish();
                break;
            case 5: // 首次发布内容成功
                ToastUtils.show(context, "首次发布成功！");
                EventBus.getDefault().post(new ResultMsg(1, "" + chapterEntity.Id));
                // After a first publish, the book detail screen opens with event.message as the
                // book id and a first-publish flag, and this editor closes.
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("key_book_id", event.message);
                intent.putExtra("key_is_from_fristpublish", true);
                startActivity(intent);
                saveEditSettings();
                finish();
                break;
            case 6:
                if (NetworkUtils.isNetworkConnected(this)) {
                    // Result 6 resubmits the chapter as it stands in chapterEntity, without
                    // reading the editor again, and only when a network is available.
                    contentManager.submitChapter(bookEntity, chapterEntity, true);
                    LoadingDialog.show(context);
                } else {
                    ToastUtils.show(this, "无网络链接请稍后再试");
                }
                break;
            case 11:
                // Stops the save animation only when its layout is visible, then shows the failure
                // text from the event.
                if (edit_chapter_save_status_layout.getVisibility() == View.VISIBLE) {
                    ((AnimationDrawable) edit_chapter_save_status_img.getDrawable()).stop();
                    edit_chapter_save_status_layout.setVisibility(View.GONE);
                }
                BookDialogUtil.showAlert("操作失败", event.message, getSupportFragmentManager());
                break;
            case 8:
                // Same as result 1 but without a toast, and it posts ResultMsg(2, ""); the offline
                // update path in onBackPressed raises this result.
                isSaved = true;
                if (finishAfterSave) {
                    saveEditSettings();
                    finish();
                }
                ((AnimationDrawable) edit_chapter_save_status_img.getDrawable()).stop();
                edit_chapter_save_status_layout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ResultMsg(2, ""));
                break;

            case 13:
                try {
                    // The sensitive words are the part of the message after the first colon, split
                    // on commas. If there is no colon, indexOf gives -1 and the whole message is
                    // used. For "x:foo,bar" each "foo" and "bar" in the content is wrapped in a
                    // red font tag.
                    String sensitiveStr[] = event.message.substring(event.message.indexOf(":") + 1).split(",");
                    // The highlight works on the stored chapterEntity content, not on the live
                    // editor text. Earlier red tags are stripped first, so each result replaces
                    // the previous highlight instead of nesting it.
                    String msgStr = chapterEntity.Content.replace("<font color=#FF0000>", "").replace("</font>", "");
                    for (String string : sensitiveStr) {
                        msgStr = msgStr.replace(string, "<font color=#FF0000>" + string + "</font>");
                    }
                    setContentHtml(msgStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    String sensitiveStr[] = event.message.substring(event.message.indexOf(":") + 1).split(",");
                    String msgStr = publish_title_et.getText().toString().replace("<font color=#FF0000>", "").replace("</font>", "");
                    for (String string : sensitiveStr) {
                        msgStr = msgStr.replace(string, "<font color=#FF0000>" + string + "</font>");
                    }
                    // The flag is raised while the highlighted title is set, so the title watcher
                    // keeps the new red spans. Afterwards it stays false, and later typing strips
                    // highlights in the edited range.
                    suppressSpanClear = true;
                    publish_title_et.setText(Html.fromHtml(msgStr));
                    suppressSpanClear = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                // Marks the book's description as containing sensitive words and keeps the word
                // list from the part of the message after the colon.
                bookEntity.isCotainSensitiveInDecs = true;
                bookEntity.sensitiveInDecs = event.message.substring(event.message.indexOf(":") + 1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishAction(ChapterActionEvent event) {
        // Only events raised from the editor's own menu and dialogs are handled; others are
        // ignored.
        if (event.fromEdit) {
            switch (event.type) {
                case 1:
                    if (NetworkUtils.isNetworkConnected(this)) {
                        // Cases 1 and 2 serialize the editor into chapterEntity, refuse empty
                        // HTML, and submit with true. Nothing else happens until a
                        // BookChangedEvent arrives.
                        buildChapterFromEditor();
                        if (TextUtils.isEmpty(chapterEntity.Content)) {
                            ToastUtils.show(context, "章节内容不能为空！");
                            break;
                        }
                        contentManager.submitChapter(bookEntity, chapterEntity, true);
                        LoadingDialog.show(context);
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 2:
                    if (NetworkUtils.isNetworkConnected(this)) {
                        buildChapterFromEditor();
                        if (TextUtils.isEmpty(chapterEntity.Content)) {
                            ToastUtils.show(context, "章节内容不能为空！");
                            break;
                        }
                        contentManager.submitChapter(bookEntity, chapterEntity, true);
                        LoadingDialog.show(context);
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 3:
                    if (bookEntity.Status == 100) {
                        BookDialogUtil.showAlert("重要提示", "作品将于7天内删除，您不能进行操作", getSupportFragmentManager());
                    } else {
                        // Saving is skipped with an already-saved toast when nothing changed or
                        // the last change is already saved.
                        if (!contentChanged || isSaved) {
                            ToastUtils.show(context, "已保存");
                        } else {
                            saveChapter();
                        }
                    }
                    break;
                case 4:
                    if (NetworkUtils.isNetworkConnected(this)) {
                        buildChapterFromEditor();
                        if (TextUtils.isEmpty(chapterEntity.Content)) {
                            ToastUtils.show(context, "章节内容不能为空！");
                            break;
                        }
                        // A scheduled publish stores the parsed date and the publish flag, submits
                        // with false, and closes the screen when the save result arrives, since
                        // finishAfterSave is set here.
                        chapterEntity.WillPublishTime = "" + UiUtils.parseDateTime(this, event.date);
                        chapterEntity.IsPublish = 1;
                        finishAfterSave = true;
                        contentManager.submitChapter(bookEntity, chapterEntity, false);
                        LoadingDialog.show(this);
                    } else {
                        ToastUtils.show(this, "无网络链接请稍后再试");
                    }
                    break;
                case 5: //继续收费
                    // Toll setup is checked in order: a class must be chosen, the class must not
                    // be on the no-toll list, and partnership 4 needs VIP chapters left on.
                    if (bookEntity.BookClassId == 0) {
                        BookDialogUtil.showAlert("重要提示", "请选择分类", getSupportFragmentManager());
                        break;
                    } else if (AccountManager.getInstance(context).getNoTollClassIds().contains(bookEntity.BookClassId + "")) {
                        BookDialogUtil.showAlert("重要提示", "当前分类不能进行收费", getSupportFragmentManager());
                    } else if (bookEntity.PartnerShip == 4) {
                        if (bookEntity.HasVipChapter == 0) {
                            BookDialogUtil.showAlert("重要提示", "您已关闭收费设置", getSupportFragmentManager());
                        } else {
                            showTollDialog();
                        }
                    } else {
                        // Other books need more than 3000 favorites or more than 10000 fans.
                        // FansNum must parse as an int, or a NumberFormatException leaves this
                        // handler.
                        if (bookEntity.FavoriteNum > 3000 || (Integer.parseInt(AccountManager.getInstance(context).getUser().FansNum)) > 10000) {
                            if (bookEntity.HasVipChapter == 0) {
                                BookDialogUtil.showAlert("重要提示", "您已关闭收费设置", getSupportFragmentManager());
                            } else if (!AccountManager.getInstance(context).getTollClassIds().contains(bookEntity.BookClassId + "") || AccountManager.getInstance(context).getNoTollClassIds().contains(bookEntity.BookClassId + "")) {
                                // When the class is not on the toll list, the book status and
                                // partnership decide: status 0 or 100 shows an authorization
                                // notice, partnership 0, 5 or 6 opens the authorization dialog,
                                // and any other partnership opens the toll dialog.
                                if (bookEntity.Status == 0 || bookEntity.Status == 100) {
                                    BookDialogUtil.showAlert("重要提示", "当前作品需要对银河官方授权才能进行收费哦~", getSupportFragmentManager());
                                } else if (bookEntity.PartnerShip == 1) {
                                    showTollDialog();
                                } else if (bookEntity.PartnerShip == 0 || bookEntity.PartnerShip == 5 || bookEntity.PartnerShip == 6) {
                                    BookDialogUtil.showAuthorizeDialog(this, AccountManager.getInstance(this).getTollClassIds(), bookEntity, getSupportFragmentManager());
                                } else {
                                    showTollDialog();
                                }
                            } else {
                                showTollDialog();
                            }
                        } else {
                            String tips = getResources().getString(R.string.continue_edit_toll_setting_demand);
                            BookDialogUtil.showAlert("重要提示", tips, getSupportFragmentManager());
                        }
                    }
                    break;
                case 100:
                    PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), true, bookEntity, chapterEntity, "publish_menu");
                    break;
                case 101: {
                    showTollDialog();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chapterTollAction(TollEvent event) {
        if (event.fromEdit) {
            // The chosen price type and price are stored on the chapter and the publish menu is
            // shown again, so the user goes on from where they were.
            chapterEntity.PriceType = event.priceType;
            chapterEntity.Price = event.price;
            PublishChapterMenuFragment.showMenu(getSupportFragmentManager(), true, bookEntity, chapterEntity, "publish_menu");
        }
    }

    @Override
    public void onBackPressed() {
        // A book in status 100 closes without saving anything but the edit settings.
        if (bookEntity.Status == 100) {
            saveEditSettings();
            finish();
        } else if (isFromCreateBook && !isSaved) {
            finishAfterSave = true;
            saveChapter();
        } else if (contentChanged && !isSaved) {
            // 修改保存时弹框
            final EditAlertDialogFragment.ButtonListener buttonListener = new EditAlertDialogFragment.ButtonListener() {
                @Override
                public void onCancel() {
                    // Chapters not in status 0, 4 or 11 are updated in place
                    if (chapterEntity.Status != 0 && chapterEntity.Status != 4 && chapterEntity.Status != 11) {
                        // This path serializes the editor the same way saveChapter does, but calls
                        // updateChapter when online. Offline it saves locally and posts result 8
                        // itself, and saveAction then closes the screen because finishAfterSave is
                        // set.
                        finishAfterSave = true;
                        chapterEntity.Title = publish_title_et.getText().toString();
                        if (classIdList != null && bookEntity != null && classIdList.contains(bookEntity.BookClassId + "")) {
                            chapterEntity.Content = knifeText.toHtml(false);
                        } else {
                            chapterEntity.Content = knifeText.toHtml(true);
                        }
                        chapterEntity.ChapterCover = chapterCover;
                        chapterEntity.imagePaths = knifeText.getContentImagePath();
                        LogUtils.debug(chapterEntity.Content);
                        edit_chapter_save_status_layout.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) edit_chapter_save_status_img.getDrawable()).start();
                        if (NetworkUtils.isNetworkConnected(context)) {
                            contentManager.updateChapter(bookEntity, chapterEntity);
                        } else {
                            contentManager.saveLocal(chapterEntity, chapterEntity.BookId + "", chapterEntity.Id + "");
                            EventBus.getDefault().post(new BookChangedEvent(8, chapterEntity.Id + ""));
                        }
                    } else {
                        // Chapters in status 0, 4 or 11 go through saveChapter with
                        // finishAfterSave set, so the screen closes once the save result arrives.
                        finishAfterSave = true;
                        saveChapter();
                    }
                }

                @Override
                public void onConfirm() {
                    // Discarding keeps the text size and brightness settings but drops the unsaved
                    // chapter changes.
                    saveEditSettings();
                    finish();
                }
            };
            // In this dialog the left button "取消" calls onConfirm, which discards, and the right
            // button "保存" calls onCancel, which saves.
            EditAlertDialogFragment.EditDialogInfoEntity editDialogInfoEntity = new EditAlertDialogFragment.EditDialogInfoEntity("重要提示", "内容有修改，是否保存?", "取消", "保存", 1, true, false);
            EditAlertDialogFragment.showDialog(editDialogInfoEntity, buttonListener, getSupportFragmentManager(), "saveAlert");
        } else {
            // Nothing to save: settings are stored and the screen closes.
            saveEditSettings();
            finish();
        }
    }

    /**
     * 显示DialogFragment收费窗口
     */
    private void showTollDialog() {
        if (tollDialog == null) {
            tollDialog = TollDialogFragment.newInstance(true, chapterEntity.PriceType, chapterEntity.Price);
        }
        try {
            // The word count is read back from the label by skipping its three-character prefix,
            // so a label with 1234 after the prefix gives 1234. A parse failure is logged and the
            // dialog is not shown.
            tollDialog.setChapterInfo(true, bookEntity, chapterEntity, Integer.parseInt(publish_content_words_num.getText().toString().substring(3)));
            tollDialog.show(getSupportFragmentManager(), "tollsettingAlert");
        } catch (Exception ex) {
            LogUtils.error(ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the picker launched for inserting an image and 10002 the one for the cover;
        // only the first selected path is used in each.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                knifeText.insertImage(stringArrayListExtra.get(0));
            }
        } else if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                // Covers must be wider than 200 pixels; narrower images are refused with an alert
                // and nothing is uploaded.
                if (BitmapUtils.isWiderThan(stringArrayListExtra.get(0), 200)) {
                    try {
                        FileInputStream coverStream = new FileInputStream(stringArrayListExtra.get(0));
                        // The preview is decoded from the full file at its original size; the
                        // stream is closed afterwards, and a close failure is only printed.
                        publish_icon.setImageBitmap(BitmapFactory.decodeStream(coverStream));
                        try {
                            coverStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        coverPath = stringArrayListExtra.get(0);
                        publish_icon.setVisibility(View.VISIBLE);
                        publish_unselect_icon.setVisibility(View.GONE);
                        publish_icon_delete.setVisibility(View.VISIBLE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The upload runs after the preview is shown. Only a successful upload
                    // replaces chapterCover, so until then the old cover value would be sent with
                    // a save. A failed upload leaves chapterCover unchanged and shows the error
                    // text.
                    MemberApi.uploadImage(stringArrayListExtra.get(0),new ApiCallback(){

                        @Override
                        public void onNext(Object object) {
                            onUploadSuccess((UploadImgJson)object);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            ToastUtils.show(context,errorMsg);
                        }

                        protected void onUploadSuccess(UploadImgJson result) {
                            chapterCover=result.src.get(0);
                        }
                    });
                } else {
                    BookDialogUtil.showAlert("重要提示", "图片宽度不能低于200像素，请修改后上传", getSupportFragmentManager());
                }
            }
        }
    }

    /**
     * 搜索打开图库 权限
     */
    public static final int REQUEST_PUBLISH_ICON_PERMISSION = 1001;

    /**
     * 打开图片库
     */
    private void openImageSelector() {
        // Opens a single-image picker with the camera option; the result comes back to
        // onActivityResult as request 10002.
        Intent intent = new Intent(this, SelectFolderActivity.class);
        /* 是否显示调用相机拍照 */
        intent.putExtra("show_camera", true);
        /* 最大图片选择数量 */
        intent.putExtra("max_select_count", 1);
        /* 选择模式 */
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 10002);
    }

    /**
     * 权限回调
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_PUBLISH_ICON_PERMISSION:
                    // Each granted request code opens the picker for its own purpose; image
                    // insertion is dropped if the editor lost focus while the permission prompt
                    // was shown.
                    openImageSelector();
                    break;
                case REQUEST_INSERT_IMAGE_PERMISSION:
                    //插入图片
                    if (knifeText.isFocused()) {
                        Intent intent = new Intent(NewEditChapterActivity.this, SelectFolderActivity.class);
                        /* 是否显示调用相机拍照 */
                        intent.putExtra("show_camera", true);
                        /* 最大图片选择数量 */
                        intent.putExtra("max_select_count", 1);
                        /* 选择模式 */
                        intent.putExtra("select_count_mode", 0);
                        startActivityForResult(intent, 10001);
                    }
                    break;
                case REQUEST_CUT_IMAGE_PERMISSION:
                    Intent intent = new Intent(context, SelectFolderActivity.class);
                    /* 是否显示调用相机拍照 */
                    intent.putExtra("show_camera", true);
                    /* 最大图片选择数量 */
                    intent.putExtra("max_select_count", 1);
                    /* 选择模式 */
                    intent.putExtra("select_count_mode", 0);
                    // The crop variant adds is_cut and uses activity request code 1001, which
                    // onActivityResult does not handle.
                    intent.putExtra("is_cut", true);
                    startActivityForResult(intent, 1001);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            // A refused permission gives the same toast for all three request codes.
            switch (requestCode) {
                case REQUEST_PUBLISH_ICON_PERMISSION:
                    ToastUtils.show(context, "没有读取相册的权限");
                    break;
                case REQUEST_INSERT_IMAGE_PERMISSION:
                    ToastUtils.show(context, "没有读取相册的权限");
                    break;
                case REQUEST_CUT_IMAGE_PERMISSION:
                    ToastUtils.show(context, "没有读取相册的权限");
                    break;
            }
        }
    };

    /**
     * 裁剪 权限
     */
    public static final int REQUEST_CUT_IMAGE_PERMISSION = 1003;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission library hands the result to permissionCallback: onSucceed means the
        // permission was granted, onFailed means it was refused.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    android.text.Html.ImageGetter imageGetter = new android.text.Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) { // 加载网络和本地的图片
            Bitmap mBitmap;
            Drawable mDrawable = getResources().getDrawable(R.drawable.edit_chapter_default);
            String path = source;
            // An http source is looked up in the cache under the name from its last slash onward,
            // the same name downloadContentImages writes.
            if (source.contains("http://")) {
                path = StoragePaths.IMAGE_CACHE_DIR + source.substring(source.lastIndexOf("/"));
            }
            Log.i("DEBUG", "" + path);
            Log.i("DEBUG", "" + source);
            File localFile = new File(path);
            if (localFile.exists()) {
                // If the file cannot be decoded, null is returned for this image.
                mDrawable = Drawable.createFromPath(path);
                if (mDrawable == null) {
                    mDrawable = null;
                } else {
                    mDrawable.setBounds(0, 0, (int) (mDrawable.getIntrinsicWidth() * screenDensity), (int) (mDrawable.getIntrinsicHeight() * screenDensity));
                    // The target width is the intrinsic width times the screen density; an image
                    // 300 wide at density 2 is scaled to 600 pixels, and its bounds come from the
                    // scaled bitmap.
                    mBitmap = knifeText.getScaledBitmap(path, (int) (mDrawable.getIntrinsicWidth() * screenDensity));
                    mDrawable = new BitmapDrawable(getResources(), mBitmap);
                    mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                }
            } else {
                // A missing file gives the default placeholder at its own size; download() later
                // swaps in the real image once every source has been accounted for.
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            }
            return mDrawable;
        }
    };

    private void applyTheme(int themeID) {
        // Only theme id 6 is night; every other id gets the day icons. The toggle's label and icon
        // show the mode it would switch to, not the current one.
        if (themeID != 6) {
            edit_setting_dayornight.setText("黑夜");
            Drawable drawable = getResources().getDrawable(R.drawable.edit_chapter_neight);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            edit_setting_dayornight.setCompoundDrawables(null, drawable, null, null);

            Drawable drawable_back = getResources().getDrawable(R.drawable.icon_toolbar_back_bookdetail);
            drawable_back.setBounds(0, 0, drawable_back.getMinimumWidth(), drawable_back.getMinimumHeight());
            back_text.setCompoundDrawables(drawable_back, null, null, null);

            text_undo.setImageResource(knifeText.undoValid() ? R.drawable.undo_icon
                    : R.drawable.undo_icon_u);
            text_redo.setImageResource(knifeText.redoValid() ? R.drawable.redo_icon
                    : R.drawable.redo_icon_u);
            text_insert_img.setImageResource(R.drawable.insert_pic_icon);
            text_insert_music.setImageResource(R.drawable.insert_music_icon);
            submit_text.setTextColor(Color.parseColor("#ffffff"));
            if (TextUtils.isEmpty(publish_title_et.getText()) || TextUtils.isEmpty(knifeText.getText())) {
                submit_text.setAlpha(0.5f);
            } else {
                submit_text.setAlpha(1f);
            }
            // isNightMode is set last, after the icons are picked; the icon choices above are made
            // directly from the branch and not from the flag.
            isNightMode = false;
        } else {
            edit_setting_dayornight.setText("白天");
            Drawable drawable = getResources().getDrawable(R.drawable.edit_chapter_day);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            edit_setting_dayornight.setCompoundDrawables(null, drawable, null, null);

            Drawable drawable_back = getResources().getDrawable(R.drawable.icon_toolbar_back_bookdetail_neight);
            drawable_back.setBounds(0, 0, drawable_back.getMinimumWidth(), drawable_back.getMinimumHeight());
            back_text.setCompoundDrawables(drawable_back, null, null, null);

            text_undo.setImageResource(knifeText.undoValid() ? R.drawable.undo_icon_neight
                    : R.drawable.undo_icon_neight_u);
            text_redo.setImageResource(knifeText.redoValid() ? R.drawable.redo_icon_neight
                    : R.drawable.redo_icon_neight_u);
            text_insert_img.setImageResource(R.drawable.insert_pic_icon_nright);
            text_insert_music.setImageResource(R.drawable.insert_music_icon_neight);
            submit_text.setTextColor(Color.parseColor("#7b7b7b"));
            if (TextUtils.isEmpty(publish_title_et.getText()) || TextUtils.isEmpty(knifeText.getText())) {
                submit_text.setAlpha(0.5f);
            } else {
                submit_text.setAlpha(1f);
            }
            isNightMode = true;
        }
    }

    private void updateStyleIcons() {
        int boldPressedIcon = R.drawable.edit_style_bold_p;
        int italicPressedIcon = R.drawable.edit_style_italic_p;
        if (knifeText.isFocused()) {
            int start = knifeText.getSelectionStart();
            int end = knifeText.getSelectionEnd();
            int listItemStart, listItemEnd;
            // The paragraph around the cursor runs from the last line break before it to the next
            // one at or after it. In "ab\ncd\nef" with the cursor at 4, that is 2 to 5. With no
            // earlier break, lastIndexOf gives -1 and the search starts at 0.
            listItemStart = start <= 0 ? 0 : knifeText.getText().toString().substring(0, start).toString().lastIndexOf("\n");
            listItemEnd = knifeText.getText().toString().indexOf("\n", start) == -1 ? knifeText.getText().toString().length() : knifeText.getText().toString().indexOf("\n", start);
            AlignmentSpan[] spans = knifeText.getEditableText().getSpans(listItemStart == -1 ? 0 : listItemStart, listItemEnd, AlignmentSpan.class);
            // The first AlignmentSpan found decides which icon is pressed; a paragraph with no
            // alignment span shows left alignment.
            if (spans != null && spans.length > 0) {
                if ("ALIGN_NORMAL".equals(spans[0].getAlignment().name())) {
                    align_left_img.setImageResource(R.drawable.edit_align_left_p);
                    align_center_img.setImageResource(R.drawable.edit_align_center_u);
                    align_right_img.setImageResource(R.drawable.edit_align_right_u);
                } else if ("ALIGN_CENTER".equals(spans[0].getAlignment().name())) {
                    align_left_img.setImageResource(R.drawable.edit_align_left_u);
                    align_center_img.setImageResource(R.drawable.edit_align_center_p);
                    align_right_img.setImageResource(R.drawable.edit_align_right_u);
                } else if ("ALIGN_OPPOSITE".equals(spans[0].getAlignment().name())) {
                    align_left_img.setImageResource(R.drawable.edit_align_left_u);
                    align_center_img.setImageResource(R.drawable.edit_align_center_u);
                    align_right_img.setImageResource(R.drawable.edit_align_right_p);
                }
            } else {
                align_left_img.setImageResource(R.drawable.edit_align_left_p);
                align_center_img.setImageResource(R.drawable.edit_align_center_u);
                align_right_img.setImageResource(R.drawable.edit_align_right_u);
            }
            boolean isBoldStyle = knifeText.contains(1);
            boolean isItalicStyle = knifeText.contains(2);
            boolean isUnderlineStyle = knifeText.containUnderline(start, start);
            if (start == end) {
                // With no selection, an icon is pressed if the pending format includes that style
                // (FORMAT_STYPE 3 covers both) or the text at the cursor already has it. Underline
                // uses the editor's pending flag the same way.
                bold_img.setImageResource(knifeText.FORMAT_STYPE != 3 && knifeText.FORMAT_STYPE != 1 ? (isBoldStyle ? boldPressedIcon : R.drawable.edit_style_bold_n) : boldPressedIcon);
                italic_img.setImageResource(knifeText.FORMAT_STYPE != 3 && knifeText.FORMAT_STYPE != 2 ? (isItalicStyle ? italicPressedIcon : R.drawable.edit_style_italic_n) : italicPressedIcon);
                underline_img.setImageResource(knifeText.isUnderline ? R.drawable.edit_style_underline_p : (isUnderlineStyle ? R.drawable.edit_style_underline_p
                        : R.drawable.edit_style_underline_n));
            } else if (start < end) {
                // For a selection, only the styles already in the text decide the icons; the
                // pending format is ignored.
                bold_img.setImageResource(isBoldStyle ? boldPressedIcon : R.drawable.edit_style_bold_n);
                italic_img.setImageResource(isItalicStyle ? italicPressedIcon : R.drawable.edit_style_italic_n);
                underline_img.setImageResource(isUnderlineStyle ? R.drawable.edit_style_underline_p
                        : R.drawable.edit_style_underline_n);
            }
        }
    }


    private void saveEditSettings() {
        EditSettingModel editSettingModel = settingsHelper.getEditSetting(this);
        // The editor's pixel text size is converted to sp and cut down to an int, for example 48px
        // at a scale of 3 gives 16. Brightness is saved with it, but the theme fields are left as
        // they were read.
        editSettingModel.textSize = (int) DensityUtil.pxToSp(this, knifeText.getTextSize());
        editSettingModel.currentBrightness = BookConverter.getBrightness(this);
        settingsHelper.saveEditSetting(editSettingModel);
    }

    public void saveChapter() {
        chapterEntity.Title = publish_title_et.getText().toString();
        // The class-id list picks the export mode: a listed class gets toHtml(false) and every
        // other class toHtml(true).
        if (classIdList != null && bookEntity != null && classIdList.contains(bookEntity.BookClassId + "")) {
            chapterEntity.Content = knifeText.toHtml(false);
        } else {
            chapterEntity.Content = knifeText.toHtml(true);
        }
        chapterEntity.ChapterCover = chapterCover;
        chapterEntity.imagePaths = knifeText.getContentImagePath();
        LogUtils.debug(chapterEntity.Content);
        // The save animation starts here and is stopped by result 1 or 8, or by result 11 when the
        // layout is still visible.
        edit_chapter_save_status_layout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) edit_chapter_save_status_img.getDrawable()).start();
        if (NetworkUtils.isNetworkConnected(context)) {
            // Online, the chapter is submitted as a draft (false); offline it is saved locally,
            // and save result 1 is raised at once, which closes the activity when finishAfterSave
            // is set.
            contentManager.submitChapter(bookEntity, chapterEntity, false);
        } else {
            contentManager.saveLocal(chapterEntity, chapterEntity.BookId + "", chapterEntity.Id + "");
            EventBus.getDefault().post(new BookChangedEvent(1, chapterEntity.Id + ""));
        }
    }

    public void setContentHtml(String content) {
        // Uses its own paragraph map rather than the field. The content returned by
        // extractParagraphs is not used here; the map only feeds alignInit.
        HashMap<Integer, ParagraphEntity> paragraphEntities = new HashMap<>();
        contentManager.extractParagraphs(content, paragraphEntities);
        // The tag-sensitive flag is on only while the highlighted HTML is set and formatted, and
        // is switched off before the images are looked up again.
        knifeText.setTagSensitive(true);
        knifeText.setText(Html.fromHtml(content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>"), imageGetter, null));
        contentManager.formatSpans(knifeText.getEditableText());
        knifeText.alignInit(paragraphEntities);
        knifeText.setTagSensitive(false);
        // Images are collected again from chapterEntity.Content; the highlight HTML passed in is
        // only rendered and never stored on the entity.
        downloadContentImages();
    }


    public void buildChapterFromEditor(){
        // Serializes the editor the same way saveChapter does but leaves the save animation and
        // the network alone; the publish paths call it before checking for empty content and
        // submitting.
        String html;
        if (classIdList != null && bookEntity != null && classIdList.contains(bookEntity.BookClassId + "")) {
            html = knifeText.toHtml(false);
        } else {
            html = knifeText.toHtml(true);
        }
        chapterEntity.Title = publish_title_et.getText().toString();
        chapterEntity.Content = html;
        chapterEntity.ChapterCover = chapterCover;
        chapterEntity.imagePaths = knifeText.getContentImagePath();
    }
}
