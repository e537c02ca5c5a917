/*
 * A dialog anchored to the screen bottom for reviewing a book's cover, title, description,
 * category and tags before publishing. For a book already published with chapters, it instead
 * offers a chapter's scheduled time and charge settings. Callers create it with newInstance or
 * showForType, hand it a book and chapter through setBookAndChapter, and may add a local cover
 * path. onActivityCreated binds the views and updateViews fills them from those entities. onClick
 * launches child editors whose results come back through onActivityResult and are written straight
 * into the shared BookEntity. onClick also posts BookChangedEvent codes on the EventBus for a
 * subscriber to act on, or saves through EditContentManager.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.AddAriticleTagActivity;
import com.selverio.galaxy.module.creation.AddArticleDecsActivity;
import com.selverio.galaxy.module.creation.ChooseCategoryActivity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.TagEntity;
import com.selverio.galaxy.module.creation.logic.CreateLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.DensityUtil;

public class MyDialogFragment extends DialogFragment {

    /**
     * newInstance stores the type under this key and onCreate reads it back; keeping it in the
     * arguments bundle lets it survive the fragment being rebuilt.
     */
    private static final String TYPE_KEY = "type";
    private CreateLogic createLogic;
    /**
     * Book and chapter are not put in the arguments and live only on this instance, so after the
     * framework rebuilds the fragment both are null and updateViews leaves every view at its
     * layout default.
     */
    private BookEntity book;
    private ChapterEntity chapter;
    private int type;
    @Bind(R.id.moreoption_cancle)
    ImageView cancle;
    @Bind(R.id.moreoption_submit)
    TextView submit;
    @Bind(R.id.moreoption_title)
    TextView title;
    @Bind(R.id.cover_icon)
    ImageView cover_icon;
    @Bind(R.id.addCover_layout)
    RelativeLayout addCover_layout;
    @Bind(R.id.addCover_text)
    TextView addCover_text;
    @Bind(R.id.article_title_layout)
    RelativeLayout article_title_layout;
    @Bind(R.id.article_title_tips)
    TextView article_title_tips;
    @Bind(R.id.article_title_tv)
    TextView article_title_tv;
    @Bind(R.id.decs_layout)
    RelativeLayout decs_layout;
    @Bind(R.id.decs_tips)
    TextView decs_tips;
    @Bind(R.id.decs_tv)
    TextView decs_tv;
    @Bind(R.id.cagetory_layout)
    RelativeLayout cagetory_layout;
    @Bind(R.id.cagetory_tips)
    TextView cagetory_tips;
    @Bind(R.id.cagetory_tv)
    TextView cagetory_tv;
    @Bind(R.id.addTag_layout)
    RelativeLayout addTag_layout;
    @Bind(R.id.addTag_text)
    TextView addTag_text;
    @Bind(R.id.addTag_decsAndenter)
    TextView addTag_decsAndenter;
    @Bind(R.id.willpublish_time_layout)
    RelativeLayout willpublish_time_layout;
    @Bind(R.id.willpublish_time_cbx)
    CheckBox willpublish_time_cbx;
    @Bind(R.id.willpublish_time_tv)
    TextView willpublish_time_tv;
    @Bind(R.id.tollState_layout)
    RelativeLayout tollState_layout;
    @Bind(R.id.tollState_change)
    TextView tollState_change;
    @Bind(R.id.moreoption_line1)
    View line1;
    @Bind(R.id.moreoption_line2)
    View line2;
    @Bind(R.id.moreoption_line3)
    View line3;
    @Bind(R.id.moreoption_line4)
    View line4;
    @Bind(R.id.moreoption_line5)
    View line5;
    @Bind(R.id.moreoption_line6)
    View line6;
    @Bind(R.id.moreoption_line7)
    View line7;
    @Bind(R.id.moreoption_line8)
    View line8;
    @Bind(R.id.article_title_prefix)
    TextView article_title_prefix;

    /**
     * Set by setPendingCoverPath, possibly before any view exists, and cleared only when an upload
     * succeeds. While it is true, updateViews uploads pendingCoverPath instead of showing the
     * stored cover URL.
     */
    private boolean coverUploadPending;
    private String pendingCoverPath;
    /**
     * Built once in onCreateView with the hosting activity; only the submit branch uses it, to
     * save book and chapter.
     */
    private EditContentManager publisher;

    /**
     * Passes no book or chapter, so those must reach the instance by another route before
     * onActivityCreated, or updateViews leaves the views untouched.
     */
    public static void showForType(int type, FragmentManager fragmentManager , String tag) {
        newInstance(type).show(fragmentManager, tag);
    }

    /**
     * The type travels in the arguments bundle rather than a constructor, so the framework can
     * rebuild the fragment through its no-argument constructor.
     */
    public static MyDialogFragment newInstance(int type) {
        MyDialogFragment f = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get key
        if (getArguments() != null) {
            this.type = getArguments().getInt(TYPE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog in the app style with no title bar; back presses and outside taps both
        // close it. adjustDialogWindow is applied again in onResume, so the bottom placement and
        // full width hold each time the fragment resumes.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        adjustDialogWindow(dialog);
        return dialog;
    }

    /**
     * Cached across onCreateView calls, so the layout is inflated, and the two helpers built, only
     * once per fragment instance.
     */
    private View rootView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without attaching, because the dialog fragment attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.publish_moreoption_layout, container, false);
            createLogic = new CreateLogic(getActivity());
            publisher = new EditContentManager(getActivity());
        } else {
            // A reused view may still sit in its previous parent, and Android refuses to add a
            // view that already has one, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Chooses which rows to show from the book and chapter state, then fills them. A book with
     * nonzero Status and at least one chapter gets only the scheduling and charge rows. Any other
     * book (Status 0 or TotalChapters <= 0) gets the book-info rows, with the scheduling row
     * hidden. Charge text, submit colour and schedule text are then set in both cases. Nothing
     * happens while book is null.
     */
    private void updateViews() {
        if (book != null) {
            if (book.Status != 0 && book.TotalChapters > 0) {
                // 已发布且有章节的作品：隐藏作品信息编辑项
                addCover_layout.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                article_title_layout.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                decs_layout.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                cagetory_layout.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                addTag_layout.setVisibility(View.GONE);
                line6.setVisibility(View.GONE);
//====================|chapter->收费状态|=============
                if (chapter.Status == 2) {
                    willpublish_time_layout.setVisibility(View.GONE);
                    tollState_layout.setVisibility(View.VISIBLE);
                    line7.setVisibility(View.GONE);
                    line8.setVisibility(View.GONE);
                    title. setText("收费状态");
                    submit.setText("确认");
                } else if (chapter.Status == 4) {
                    willpublish_time_layout.setVisibility(View.VISIBLE);
                    tollState_layout.setVisibility(View.GONE);
                    line7.setVisibility(View.GONE);
                    line8.setVisibility(View.GONE);
                    title. setText("还有更多");
                    submit.setText("发布");
                } else {
                    willpublish_time_layout.setVisibility(View.VISIBLE);
                    tollState_layout.setVisibility(View.VISIBLE);
                    line7.setVisibility(View.VISIBLE);
                    line8.setVisibility(View.VISIBLE);
                    title. setText("还有更多");
                    submit.setText("发布");
                }
            } else {
                willpublish_time_layout.setVisibility(View.GONE);
                line7.setVisibility(View.GONE);
                line8.setVisibility(View.GONE);
                // A pending local cover wins over the stored URL, so a cover chosen before the
                // dialog opened is previewed and uploaded instead of being replaced by the old
                // one.
                if(coverUploadPending){
                    uploadCover(pendingCoverPath);
                }else if (!TextUtils.isEmpty(book.CoverUrlM)) {
                    BitmapUtils.displayCover(cover_icon, book.CoverUrlM);
                }
                // The prefix appears only when ActivityId is non-empty and not "0" and the prefix
                // itself is non-empty. The confirm text built in onClick applies the same three
                // tests.
                if (TextUtils.isEmpty(book.ActivityId) || "0".equals(book.ActivityId) || TextUtils.isEmpty(book.ActivityPrefix))
                    article_title_prefix.setVisibility(View.GONE);
                else {
                    article_title_prefix.setVisibility(View.VISIBLE);
                    article_title_prefix.setText(book.ActivityPrefix);
                }if("1".equals(book.ActivityHasClassLimit)&&book.ClassListCount<2){
                    cagetory_layout.setClickable(false);
                    cagetory_tv.setCompoundDrawables(null,null,null,null);
                    cagetory_tv.setPadding(0,0, DensityUtil.dip2px(25),0);
                }
                article_title_tv.setText(book.BookName);
                decs_tv.setText(book.NoteForMobile);
                cagetory_tv.setText(book.BookClassName);
                // Names are joined with a comma after each, the last comma is cut, and the rest
                // becomes the "# " form. Tags a and b give "a,b," then "a,b" then "# a  # b". The
                // addTag branch of onClick reverses this exact format.
                StringBuffer tagNames = new StringBuffer();
                if (book.Tags != null && book.Tags.size() > 0) {
                    Iterator<TagEntity> entities = book.Tags.iterator();
                    while (entities.hasNext()) {
                        TagEntity entity = entities.next();
                        tagNames.append(entity.TagName + ",");
                    }
                    addTag_decsAndenter.setText(TextUtils.isEmpty(tagNames) ? "" : "# " + tagNames.substring(0, tagNames.length() - 1).replace(",", "  # "));
                }
            }
            //============|-收费状态文字说明|===============
            if (chapter.PriceType == 1) {
                tollState_change.setText("本章免费");
                tollState_change.setTextColor(Color.parseColor("#333333"));
            } else if (chapter.PriceType == 2) {
                tollState_change.setText("按千字收费" + chapter.Price + "元");
                tollState_change.setTextColor(Color.parseColor("#f27224"));
            } else if (chapter.PriceType == 3) {
                tollState_change.setText("按章节收费" + chapter.Price + "元");
                tollState_change.setTextColor(Color.parseColor("#f27224"));
            }
            //================|book |-title & des 发布按钮状态–||================
            if (!TextUtils.isEmpty(book.BookName) && !TextUtils.isEmpty(book.BookClassName)) {
                submit.setTextColor(Color.parseColor("#76c1fa"));
            } else {
                submit.setTextColor(Color.parseColor("#ced6dd"));
            }
            //=================|chapter |-定时发布 & cbx状态说明–||======================
            if (!TextUtils.isEmpty(chapter.WillPublishTime) && !"0".equals(chapter.WillPublishTime)) {
                try {
                    long timestamp = Long.parseLong(chapter.WillPublishTime);
                    willpublish_time_tv.setText(UiUtils.formatTimestampRes(getActivity(), timestamp, R.string.write_chapter_will_publish_time));
                    willpublish_time_tv.setTextColor(Color.parseColor("#999999"));
                    // Status 4 or IsPublish 1 count as scheduled. This is the same test onResume
                    // re-applies to the checkbox.
                    if (chapter.Status == 4 || chapter.IsPublish == 1) {
                        submit.setText("定时发布");
                        willpublish_time_cbx.setChecked(true);
                    } else {
                        submit.setText("发布");
                        willpublish_time_cbx.setChecked(false);
                    }
                    long current = System.currentTimeMillis()/1000;
                    // The time must be more than 1800 seconds ahead to highlight submit. A time
                    // 2000 seconds away gives #6ca3d9, while one 1000 seconds away or already past
                    // gives #ced6dd.
                    boolean isDelayToPublish = (timestamp - current) > 1800 ;
                    if (isDelayToPublish) {
                        submit.setTextColor(Color.parseColor("#6ca3d9"));
                    } else submit.setTextColor(Color.parseColor("#ced6dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before updateViews, which reads the bound fields; getView returns the
        // cached rootView from onCreateView.
        ButterKnife.bind(this, getView());
        // The animation style is put on the window attributes here, before the dialog is shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustDialogWindow(getDialog());
        // Each resume, for instance after returning from a child editor, resets the checkbox from
        // the chapter's Status and IsPublish rather than the widget's last state.
        if(chapter!=null) {
            if (chapter.Status == 4 || chapter.IsPublish == 1) {
                willpublish_time_cbx.setChecked(true);
            } else willpublish_time_cbx.setChecked(false);
        }
    }

    /**
     * Anchors the dialog to the bottom of the screen and sets its width to the full display width
     * in pixels.
     */
    public void adjustDialogWindow(Dialog dialog) {
        DisplayMetrics displayMetrics = getDisplayMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = displayMetrics.widthPixels;
        window.setAttributes(wlp);
    }

    /**
     * Fills metrics from the activity's default display. It needs an attached activity, so it can
     * only be called while the fragment is attached.
     */
    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child editor leaves views and book untouched.
        // Codes 1002 to 1005 match the startActivityForResult calls in onClick, and 1001 carries a
        // list of selected image paths.
        if (Activity.RESULT_OK == resultCode) {
            if (1002 == requestCode) {
                String names = data.getStringExtra("ARTICLE_TITLE");
                article_title_tv.setText(names);
                article_title_tv.setTextColor(Color.parseColor("#999999"));
                // The book is edited in place, so the caller's object holds the new title and the
                // submit check reads it.
                book.BookName = names;
                if (!TextUtils.isEmpty(book.BookName) && !TextUtils.isEmpty(book.BookClassName)) {
                    submit.setTextColor(Color.parseColor("#6EA6D7"));
                } else {
                    submit.setTextColor(Color.parseColor("#ced6dd"));
                }
            } else if (1003 == requestCode) {
                String DECS = data.getStringExtra("ARTICLE_DECS");
                decs_tv.setText(DECS);
                book.NoteForMobile = DECS;
                // A new description replaces text that was flagged, so the sensitive-word flag and
                // stored words are cleared and no longer sent to the editor.
                if(book.isCotainSensitiveInDecs && !TextUtils.isEmpty(book.sensitiveInDecs)){
                    book.isCotainSensitiveInDecs = false;
                    book.sensitiveInDecs = "";
                }
            } else if (1004 == requestCode) {
                String catagery = data.getStringExtra("CHOOSE_CATAGERY");
                // The id falls back to 101 when none is returned. BookClassId0 is the id divided
                // by 100 with integer division, so 304 gives 3 and 101 gives 1.
                int id = data.getIntExtra("CHOOSE_CATAGERY_ID", 101);
                cagetory_tv.setText(catagery);
                cagetory_tv.setTextColor(Color.parseColor("#999999"));
                book.BookClassId = id;
                book.BookClassId0 = book.BookClassId / 100;
                book.BookClassName = catagery;
                if (!TextUtils.isEmpty(book.BookName) && !TextUtils.isEmpty(book.BookClassName)) {
                    submit.setTextColor(Color.parseColor("#6EA6D7"));
                } else {
                    submit.setTextColor(Color.parseColor("#ced6dd"));
                }
            } else if (1005 == requestCode) {
                String tag = data.getStringExtra("ADD_TAG");
                // Turns "a,b" into "# a  # b", the same display form updateViews builds.
                addTag_decsAndenter.setText("# " + tag.replace(",", "  # "));
                if (!TextUtils.isEmpty(tag)) {
                    // Each comma-separated name becomes a new TagEntity with only TagName set, and
                    // the list replaces the book's tags entirely.
                    List<String> tags = Arrays.asList(tag.split(","));
                    if (tags != null && tags.size() > 0) {
                        JsonArray<TagEntity> entties = new JsonArray<>();
                        for (int i = 0; i < tags.size(); i++) {
                            TagEntity entity = new TagEntity();
                            entity.TagName = tags.get(i);
                            entties.add(entity);
                        }
                        book.Tags = entties;
                    }
                }
            } else if (1001 == requestCode) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // Only the first selected path is uploaded.
                uploadCover(paths.get(0));
            }
        }
    }

    /**
     * Must be called before onActivityCreated runs updateViews. Both entities are kept by
     * reference and edited in place by the result and click handlers.
     */
    public void setBookAndChapter(BookEntity book, ChapterEntity chapter) {
        this.book = book;
        this.chapter = chapter;
    }

    /**
     * Only records the path. The upload starts in updateViews once views are bound, because
     * uploadCover writes to cover_icon.
     */
    public void setPendingCoverPath(String path){
        pendingCoverPath = path;
        coverUploadPending = true;
    }

    /**
     * Previews the local image first, then uploads it. On success, the first returned src becomes
     * the book's CoverUrlM and the pending flag clears. Any other outcome leaves the flag set.
     */
    public void uploadCover(final String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        cover_icon.setImageBitmap(bitmap);
        if(!TextUtils.isEmpty(path)) {
            MemberApi.uploadImage(path, new ActivitySubscriber(getActivity()) {
                @Override
                public void onNext(Object model) {
                    uploadSuccess((UploadImgJson) model);
                }

                public void uploadSuccess(UploadImgJson imgJson) {
                    ToastUtils.showToast(MyDialogFragment.this.getActivity(), "上传成功");
                    book.CoverUrlM = imgJson.src.get(0);
                    coverUploadPending = false;
                }
            });
        }
    }


    /**
     * Every listed id arrives through the binder's debounced listeners. The branches read book and
     * chapter directly, so both must have been set.
     */
    @OnClick({R.id.moreoption_cancle, R.id.moreoption_submit, R.id.addCover_layout, R.id.willpublish_time_cbx, R.id.addTag_layout, R.id.cagetory_layout, R.id.decs_layout, R.id.addCover_text, R.id.article_title_layout, R.id.willpublish_time_tv, R.id.tollState_change})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.cagetory_layout:
                // Under a class limit, the restricted picker opens only when more than one class
                // is allowed, and it receives the whole book. Otherwise the click does nothing.
                // Without a limit, the general picker opens. Both pickers get -1 when BookClassId
                // is not positive.
                if("1".equals(book.ActivityHasClassLimit)) {
                    if(book.ClassListCount>1) {
                        Intent cateIntent = new Intent(getActivity(), ChooseLimitClassActivity.class);
                        int id = book.BookClassId > 0 ? book.BookClassId : -1;
                        cateIntent.putExtra("BookClassId", id);
                        cateIntent.putExtra("BookEntity",book);
                        startActivityForResult(cateIntent, 1004);
                    }
                }else{
                    Intent cateIntent = new Intent(getActivity(), ChooseCategoryActivity.class);
                    int id = book.BookClassId > 0 ? book.BookClassId : -1;
                    cateIntent.putExtra("BookClassId", id);
                    startActivityForResult(cateIntent, 1004);
                }
                break;
            case R.id.addTag_layout:
                Intent addTagintent = new Intent(getActivity(), AddAriticleTagActivity.class);
                // Turns the displayed "# a  # b" back into "a,b" for the tag editor. The separator
                // "  # " becomes a comma first, then the leading "# " is dropped.
                addTagintent.putExtra("ADD_TAG", TextUtils.isEmpty(addTag_decsAndenter.getText()) ? "" : addTag_decsAndenter.getText().toString().replace("  # ", ",").replace("# ", ""));
                startActivityForResult(addTagintent, 1005);
                break;
            case R.id.decs_layout:
                Intent decsintent = new Intent(getActivity(), AddArticleDecsActivity.class);
                decsintent.putExtra("EDIT_TYPE", 1003);
                decsintent.putExtra("BookId", book.BookId);
                // The current text is sent as the existing description only when it differs from
                // both placeholder strings, so the editor never starts with placeholder text.
                if (!getResources().getString(R.string.create_new_story_describe).equals(decs_tv.getText().toString())&&!getResources().getString(R.string.create_new_story_describe_tips).equals(decs_tv.getText().toString())) {
                    decsintent.putExtra("BookNote", decs_tv.getText().toString());
                }
                if(book.isCotainSensitiveInDecs && !TextUtils.isEmpty(book.sensitiveInDecs)) {
                    decsintent.putExtra("IsHaveSensitive", book.isCotainSensitiveInDecs);
                    decsintent.putExtra("Sensitive", book.sensitiveInDecs);
                }
                startActivityForResult(decsintent, 1003);
                break;
            case R.id.article_title_layout:
                Intent titleintent = new Intent(getActivity(), AddArticleDecsActivity.class);
                titleintent.putExtra("EDIT_TYPE", 1002);
                titleintent.putExtra("BookName",article_title_tv.getText().toString());
                titleintent.putExtra("BookId", book.BookId);
                // Books tied to an activity pass the flag and their prefix to the title editor,
                // using the same ActivityId test as updateViews.
                if (!TextUtils.isEmpty(book.ActivityId) && !"0".equals(book.ActivityId)) {
                    titleintent.putExtra("key_is_from_huodong", true);
                    titleintent.putExtra("key_huodong_title", book.ActivityPrefix);
                }
                startActivityForResult(titleintent, 1002);
                break;
            case R.id.willpublish_time_cbx:
                // The checkbox has already toggled when the click listener runs, so isChecked is
                // the new state, and IsPublish follows it as 1 or 0.
                submit.setText(willpublish_time_cbx.isChecked() ? "定时发布" : "立即发布");
                chapter.IsPublish = willpublish_time_cbx.isChecked() ? 1 : 0;
                try {
                    long timestamp = Long.parseLong(chapter.WillPublishTime);
                    long current = System.currentTimeMillis() / 1000;
                    // When checked, submit is highlighted only if the time is over 1800 seconds
                    // away, matching updateViews. When unchecked, it is always highlighted.
                    if (willpublish_time_cbx.isChecked()) {
                        if ((timestamp - current) > 1800)
                            submit.setTextColor(Color.parseColor("#6ca3d9"));
                        else submit.setTextColor(Color.parseColor("#ced6dd"));
                    } else {
                        submit.setTextColor(Color.parseColor("#6ca3d9"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (willpublish_time_cbx.isChecked()) {
                        submit.setTextColor(Color.parseColor("#ced6dd"));
                    } else {
                        submit.setTextColor(Color.parseColor("#6ca3d9"));
                    }

                }
                break;
            case R.id.willpublish_time_tv:
                // The schedule text, the charge text and the cover row each post their own
                // BookChangedEvent code and close the dialog, leaving the follow-up to the event's
                // subscriber.
                EventBus.getDefault().post(new BookChangedEvent(9, ""));
                dismiss();
                break;
            case R.id.tollState_change:
                EventBus.getDefault().post(new BookChangedEvent(4, ""));
                dismiss();
                break;
            case R.id.moreoption_cancle:
                getDialog().dismiss();
                break;
            case R.id.addCover_layout:
            case R.id.addCover_text:
                EventBus.getDefault().post(new BookChangedEvent(3, ""));
                dismiss();
                break;
            case R.id.moreoption_submit:
                // Title and category are both required. Otherwise each missing one is marked in
                // red and the dialog stays open.
                if (!TextUtils.isEmpty(book.BookName) && !TextUtils.isEmpty(book.BookClassName)) {
                    // A draft, or a book without chapters, goes through a confirmation dialog
                    // whose OK and cancel post different event codes. This dialog closes right
                    // away, before the user answers.
                    if ((book.Status == 0 || book.TotalChapters <= 0)) {
                        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                                EventBus.getDefault().post(new BookChangedEvent(6, ""));
                            }

                            @Override
                            public void onCancel() {
                                EventBus.getDefault().post(new BookChangedEvent(12, ""));
                            }
                        };
                        // The book name is preceded by the activity prefix under the same three
                        // tests updateViews uses.
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "确认发布《" + ((TextUtils.isEmpty(book.ActivityId) || "0".equals(book.ActivityId) || TextUtils.isEmpty(book.ActivityPrefix))?"":book.ActivityPrefix) + book.BookName + "》吗？", "确认发布", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false),
                                listener, getActivity().getSupportFragmentManager(), "publishAlert");
                        dismiss();
                    } else if (book.Status != 0 && book.TotalChapters > 0) {
                        // A published book whose chapter has Status 2 only closes the dialog here;
                        // nothing is saved.
                        if (book.Status != 0 && book.TotalChapters > 0 && chapter.Status == 2) {
                            getDialog().dismiss();
                            return;
                        }
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            // Unchecked saves with true as the third argument. Checked saves with
                            // false only when a schedule text is present and is not the prompt,
                            // and also posts event 102. Otherwise the prompt is shown in red and
                            // nothing is saved.
                            if (!willpublish_time_cbx.isChecked()) {
                                publisher.saveBookAndChapter(book, chapter, true);
                                LoadingDialog.show(getActivity());
                            } else {
                                if (!TextUtils.isEmpty(willpublish_time_tv.getText()) && !"请先设置定时发布时间".equals(willpublish_time_tv.getText())) {
                                    publisher.saveBookAndChapter(book, chapter, false);
                                    LoadingDialog.show(getActivity());
                                    EventBus.getDefault().post(new BookChangedEvent(102,""));
                                } else {
                                    willpublish_time_tv.setText("请先设置定时发布时间");
                                    willpublish_time_tv.setTextColor(Color.parseColor("#fe0202"));
                                }

                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "无网络链接请稍后再试");
                        }
                    }
                } else {
                    // Both fields are checked separately, so when both are empty both get the red
                    // hint.
                    if (TextUtils.isEmpty(book.BookName)) {
                        article_title_tv.setText(getResources().getString(R.string.create_new_story_title_tips));
                        article_title_tv.setTextColor(Color.parseColor("#fe0202"));
                    }
                    if (TextUtils.isEmpty(book.BookClassName)) {
                        cagetory_tv.setText(getResources().getString(R.string.create_new_story_describe_tips));
                        cagetory_tv.setTextColor(Color.parseColor("#fe0202"));
                    }
                }
                break;
        }
    }


}
