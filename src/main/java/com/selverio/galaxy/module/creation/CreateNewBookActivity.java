/*
 * A screen for starting a new story. It gathers a title, description, category, tags and an
 * uploaded cover into one BookEntity draft, and hands that draft to ChapterEditManager.saveBook
 * when the create button passes validation. Each field is edited on a separate screen started for
 * a result. onActivityResult writes the answer both into the draft and into the matching view.
 * When the screen is opened for an event, the event is fetched over the network; it may preset or
 * lock the category and show a title prefix. EventBus messages deliver sensitive-word flags and
 * cover-choice requests, and the permission library gates the image picker.
 */
package com.selverio.galaxy.module.creation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.events.PayloadMsg;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.editcontent.ChapterEditManager;
import com.selverio.galaxy.module.creation.editcontent.ChooseLimitClassActivity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.TagEntity;
import com.selverio.galaxy.module.huodong.entity.HuoDongEntity;
import com.yanzhenjie.permission.PermissionListener;

import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.SelectFolderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建故事
 */

public class CreateNewBookActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate. They are package-private so the
     * binder in the same package can assign them, and they are null until that call.
     */
    @Bind(R.id.toolbar_back_iv) ImageView toolbar_back_iv;
    @Bind(R.id.toolbar_title_tv) TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv) TextView toolbar_next_tv;
    @Bind(R.id.newstory_huodong_head_layout) RelativeLayout newstory_huodong_head_layout;
    @Bind(R.id.newstory_huodong_head_tv) TextView newstory_huodong_head_tv;
    @Bind(R.id.newstory_title_prefix) TextView newstory_title_prefix;
    @Bind(R.id.newstory_cover_iv) ImageView newstory_cover_iv;
    @Bind(R.id.newstory_cover_stroke) View newstory_cover_stroke;
    @Bind(R.id.newstory_title_tv) TextView newstory_title_tv;
    @Bind(R.id.newstory_decs_tv) TextView newstory_decs_tv;
    @Bind(R.id.newstory_cagetory_layout) RelativeLayout newstory_cagetory_layout;
    @Bind(R.id.newstory_cagetory_tv) TextView newstory_cagetory_tv;
    @Bind(R.id.newstory_addTag_decsAndenter) TextView newstory_addTag_decsAndenter;
    @Bind(R.id.newstory_create_btn) Button newstory_create_btn;


    /**
     * Used both as the permission request code and as the picker's activity request code, so
     * permissionCallback and onActivityResult can recognise the same flow.
     */
    public static final int REQUEST_CODE_PICK_COVER = 1001;

    // 是否是活动创建故事，默认为否
    private boolean fromHuodong;
    // 活动ID
    private String huodongId;
    // 活动内容
    private HuoDongEntity huodongEntity;

    /**
     * Created in onCreate before loadHuodongInfo runs, because the event callback writes straight
     * into it. It is the single draft that every result and event handler mutates.
     */
    private BookEntity bookEntity;

    /**
     * Shared editing manager; this screen only uses it to save the finished draft.
     */
    private ChapterEditManager storyManager;

    /**
     * The literal request codes 1002 to 1005 used here must match the branches in
     * onActivityResult. For the title and description, the same number is also sent as EDIT_TYPE.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.newstory_cover_iv, R.id.newstory_title_layout,
            R.id.newstory_decs_layout, R.id.newstory_cagetory_layout, R.id.newstory_addTag_layout,
            R.id.newstory_create_btn})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.newstory_cover_iv:
                // 弹出框，相机或是相册选取
                AvatarImageManager.getInstance().showCoverChooser(getSupportFragmentManager(), true);
                break;
            case R.id.newstory_title_layout:
                // 设置Title
                Intent titleIntent = new Intent(this, AddArticleDecsActivity.class);
                // EDIT_TYPE 1002 makes AddArticleDecsActivity edit a title. The current title text
                // is passed so editing starts from it.
                titleIntent.putExtra("EDIT_TYPE", 1002);
                titleIntent.putExtra("BookName", newstory_title_tv.getText().toString());

                // 基于活动创建
                if (fromHuodong && !TextUtils.isEmpty(huodongId)) {
                    titleIntent.putExtra("key_is_from_huodong", true);
                    titleIntent.putExtra("key_huodong_title", huodongEntity != null ? huodongEntity.Prefix : "");
                }

                // A sensitive word flagged by createErrorAction is sent back to the editor. The
                // flag is cleared again once a new title comes back in onActivityResult.
                if (bookEntity.isCotainSensitiveInTitle && !TextUtils.isEmpty(bookEntity.sensitiveInTitle)) {
                    titleIntent.putExtra("IsHaveSensitive", bookEntity.isCotainSensitiveInTitle);
                    titleIntent.putExtra("Sensitive", bookEntity.sensitiveInTitle);
                }
                startActivityForResult(titleIntent, 1002);
                break;
            case R.id.newstory_decs_layout:
                // 设置简介
                Intent decsIntent = new Intent(this, AddArticleDecsActivity.class);
                decsIntent.putExtra("EDIT_TYPE", 1003);
                // The description text is sent only when it differs from the placeholder string,
                // so the editor opens empty instead of showing the hint as content.
                if (!getResources().getString(R.string.create_new_story_describe).equals(newstory_decs_tv.getText().toString()))
                    decsIntent.putExtra("BookNote", newstory_decs_tv.getText().toString());

                if (bookEntity.isCotainSensitiveInDecs && !TextUtils.isEmpty(bookEntity.sensitiveInDecs)) {
                    decsIntent.putExtra("IsHaveSensitive", bookEntity.isCotainSensitiveInDecs);
                    decsIntent.putExtra("Sensitive", bookEntity.sensitiveInDecs);
                }
                startActivityForResult(decsIntent, 1003);
                break;
            case R.id.newstory_cagetory_layout:
                // 活动限制分类
                if (huodongEntity != null && huodongEntity.LimitClass != null && huodongEntity.LimitClass.size() > 0) {
                    if (huodongEntity.LimitClass.size() > 1) {
                        startActivityForResult(
                                new Intent(this, ChooseLimitClassActivity.class)
                                        .putExtra("BookClassId", bookEntity.BookClassId>0?bookEntity.BookClassId:-1)
                                        .putExtra("BookEntity",bookEntity)
                                        .putExtra("IsCreateBook", true),
                                1004);
                    }
                } else {
                    startActivityForResult(
                            new Intent(this, ChooseCategoryActivity.class)
                                    .putExtra("BookClassId", bookEntity.BookClassId>0?bookEntity.BookClassId:-1)
                                    .putExtra("IsCreateBook", true),
                            1004);
                }
                break;
            case R.id.newstory_addTag_layout:
                // 添加标签
                Intent tagIntent = new Intent(this, AddAriticleTagActivity.class);
                // This reverses the display format set for result 1005. For example, "# a  # b"
                // becomes "# a,b" after the first replace and "a,b" after the second. The text "#
                // ", shown after an empty result, turns into "".
                tagIntent.putExtra("ADD_TAG",TextUtils.isEmpty(newstory_addTag_decsAndenter.getText()) ? "" : newstory_addTag_decsAndenter.getText().toString().replace("  # ", ",").replace("# ", ""));
                startActivityForResult(tagIntent, 1005);
                break;
            case R.id.newstory_create_btn:
                // 创建
                if (TextUtils.isEmpty(bookEntity.BookName)) {
                    ToastUtils.show(this,"请输入作品标题！");
                    break;
                }
                // Both the category chooser result and a single event class store an id here; zero
                // or less means no choice has been made yet.
                if (bookEntity.BookClassId <= 0) {
                    ToastUtils.show(this,"请选择作品分类！");
                    break;
                }
                // The id is the negated absolute value of the low 32 bits of the current millis,
                // so it is never positive.
                bookEntity.BookId = -Math.abs((int)System.currentTimeMillis());
                bookEntity.LastModifyTime = System.currentTimeMillis() + "";
                // An empty user id becomes 0. An id that Integer.parseInt rejects is logged and
                // also becomes 0, so creation still goes ahead.
                String userId = AccountManager.getInstance(activity).getUserId();
                try {
                    bookEntity.UserId = TextUtils.isEmpty(userId)?0:Integer.parseInt(userId);
                }catch (Exception e){
                    LogUtils.error("create story:"+e.getMessage());
                    bookEntity.UserId = 0;
                }
                // The book is saved locally and the screen closes at once; a later BookChangedEvent
                // with code 15 or 16 only marks the entity for the next edit.
                storyManager.saveBook(bookEntity, true, fromHuodong);//创建book
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind can find the views, and the draft and
        // manager must exist before initToolbar starts the event load that writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_book);
        // Registration is undone in onDestroy. It lets the two @Subscribe methods below receive
        // BookChangedEvent and PayloadMsg while the screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        storyManager = ChapterEditManager.getInstance(this);
        bookEntity = new BookEntity();

        initToolbar();
    }

    /**
     * Sets up the toolbar as a close button with a fixed title and a hidden next action, then
     * starts the event check.
     */
    private void initToolbar() {
        toolbar_back_iv.setImageResource(R.drawable.icon_toolbar_close);
        toolbar_title_tv.setText("创建新故事");
        toolbar_next_tv.setVisibility(View.GONE);

        loadHuodongInfo();
    }

    /**
     * Called by the permission library after onRequestPermissionsResult. Only
     * REQUEST_CODE_PICK_COVER is handled; any other code is just logged.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_PICK_COVER: {
                    // The extras ask for one image in single-select mode, with the camera offered
                    // and cropping on. The picker result comes back under the same request code.
                    Intent intent = new Intent(CreateNewBookActivity.this.activity, SelectFolderActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", true);
                    startActivityForResult(intent, REQUEST_CODE_PICK_COVER);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_PICK_COVER:
                    ToastUtils.show(CreateNewBookActivity.this.activity,"没有读取相册的权限");
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the draft keeps its earlier values.
        if (Activity.RESULT_OK == resultCode) {
            // 封面更改
            if (REQUEST_CODE_PICK_COVER == requestCode || 1007 == requestCode) {
                String bookCoverPath;
                if (REQUEST_CODE_PICK_COVER == requestCode) {
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    bookCoverPath = paths.get(0);
                } else {
                    bookCoverPath = data.getStringExtra("result_picture_path");
                }

                // The local preview and its border appear as soon as a non-empty path arrives,
                // before the upload finishes.
                if (!TextUtils.isEmpty(bookCoverPath)) {
                    newstory_cover_iv.setImageBitmap(BitmapFactory.decodeFile(bookCoverPath));
                    newstory_cover_stroke.setVisibility(View.VISIBLE);
                }

                // 上传图片
                MemberApi.uploadImage(bookCoverPath, new ApiCallback() {
                    @Override
                    public void onNext(Object o) {
                        setCoverUrl((UploadImgJson) o);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(CreateNewBookActivity.this.activity, message);
                    }

                    public void setCoverUrl(UploadImgJson uploadImgJson) {
                        // The first returned src is stored as the cover URL.
                        bookEntity.CoverUrlM = uploadImgJson.src.get(0);
                    }
                });
            } else if (1002 == requestCode) {
                // title更改
                String title = data.getStringExtra("ARTICLE_TITLE");
                newstory_title_tv.setText(title);
                bookEntity.BookName = title;
                // A new title replaces the one that was flagged, so the stored sensitive word is
                // cleared and is not sent to the editor again.
                if (bookEntity.isCotainSensitiveInTitle && !TextUtils.isEmpty(bookEntity.sensitiveInTitle)){
                    bookEntity.isCotainSensitiveInTitle = false;
                    bookEntity.sensitiveInTitle = "";
                }
            } else if (1003 == requestCode) {
                // 描述简介更改
                String desc = data.getStringExtra("ARTICLE_DECS");
                newstory_decs_tv.setText(desc);
                bookEntity.NoteForMobile = desc;
                if (bookEntity.isCotainSensitiveInDecs && !TextUtils.isEmpty(bookEntity.sensitiveInDecs)){
                    bookEntity.isCotainSensitiveInDecs = false;
                    bookEntity.sensitiveInDecs = "";
                }
            } else if (1004 == requestCode) {
                // 分类更改
                String catagery = data.getStringExtra("CHOOSE_CATAGERY");
                // If the chooser returns no id, 101 is used. BookClassId0 is the id divided by 100
                // in integer division, so 101 gives 1 and 2307 gives 23.
                int categoryId = data.getIntExtra("CHOOSE_CATAGERY_ID",101);
                newstory_cagetory_tv.setText(catagery);
                bookEntity.BookClassId = categoryId;
                bookEntity.BookClassId0 = bookEntity.BookClassId / 100;
                bookEntity.BookClassName = catagery;
            } else if (1005 == requestCode) {
                // 标签编辑
                String tags = data.getStringExtra("ADD_TAG");
                // The display joins tags with "  # ", so "a,b" is shown as "# a  # b"; the click
                // handler reverses this. The draft's Tags are replaced only when the result is
                // non-empty, so an empty result leaves the previous tag list in the draft.
                newstory_addTag_decsAndenter.setText("# " + tags.replace(",", "  # "));
                if (!TextUtils.isEmpty(tags)) {
                    // Each comma-separated piece becomes one TagEntity in order; "a,b" gives two
                    // tags named a and b.
                    List<String> tagList = Arrays.asList(tags.split(","));
                    if (tagList != null && tagList.size() > 0) {
                        JsonArray<TagEntity> tagEntities = new JsonArray<>();
                        for (int i = 0;i < tagList.size();i++) {
                            TagEntity tagEntity = new TagEntity();
                            tagEntity.TagName = tagList.get(i);
                            tagEntities.add(tagEntity);
                        }
                        bookEntity.Tags = tagEntities;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events sent after the screen is gone are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断是否从活动跳过来 以及是否显示活动前缀
     */
    private void loadHuodongInfo() {
        // Both extras must be present, with the flag true and the id non-empty, before the event
        // is fetched. Otherwise the event header stays hidden and no request is made.
        fromHuodong = getIntent().getBooleanExtra("key_is_from_huodong", false);
        huodongId = getIntent().getStringExtra("key_huodong_id");

        if (fromHuodong && !TextUtils.isEmpty(huodongId)) {
            // The progress subscriber reports failures as a toast, and the draft then stays
            // without event data.
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getActivity(huodongId), new ProgressSubscriber(activity) {

                @Override
                public void onNext(Object o) {
                    onHuoDongLoaded((HuoDongEntity) o);
                }

                @Override
                public void onFailed(String message) {
                    ToastUtils.show(CreateNewBookActivity.this.activity, message);
                }

                public void onHuoDongLoaded(HuoDongEntity huoDongEntity) {
                    huodongEntity = huoDongEntity;
                    // The event's id, prefix, title and URL are copied into the draft so saveBook
                    // stores them with the book.
                    bookEntity.ActivityId = huoDongEntity.Id;
                    bookEntity.ActivityPrefix = huoDongEntity.Prefix;
                    bookEntity.ActivityTitle = huoDongEntity.Title;
                    bookEntity.ActivityUrl = huoDongEntity.ActivityUrl;
                    // This is "1" when the event lists at least one class and "0" when the list is
                    // null or empty.
                    bookEntity.ActivityHasClassLimit = huoDongEntity.LimitClass != null && huoDongEntity.LimitClass.size() > 0?"1":"0";
                    // The header is shown only when IsShow is exactly 1; any other value hides it.
                    if (huoDongEntity.IsShow == 1) {
                        newstory_huodong_head_layout.setVisibility(View.VISIBLE);
                        newstory_huodong_head_tv.setText(huoDongEntity.Title);
                    } else {
                        newstory_huodong_head_layout.setVisibility(View.GONE);
                    }

                    // The prefix label appears only for a non-empty prefix. Nothing here hides it
                    // again.
                    if (!TextUtils.isEmpty(huoDongEntity.Prefix)) {
                        newstory_title_prefix.setVisibility(View.VISIBLE);
                        newstory_title_prefix.setText(huoDongEntity.Prefix);
                    }

                    /* 不能编辑限制分类 */
                    if (huoDongEntity.LimitClass != null && huoDongEntity.LimitClass.size() == 1) {
                        newstory_cagetory_layout.setClickable(false);
                        newstory_cagetory_tv.setCompoundDrawables(null,null,null,null);
                        newstory_cagetory_tv.setPadding(0,0,org.xutils.common.util.DensityUtil.dip2px(25),0);
                        if (huodongEntity.LimitClass.size() == 1){
                            bookEntity.BookClassId = huoDongEntity.LimitClass.get(0).ClassId;
                            bookEntity.BookClassId0 = huoDongEntity.LimitClass.get(0).ParentId;
                            bookEntity.BookClassName = huoDongEntity.LimitClass.get(0).ClassName;
                        }
                    }
                }
            });
        } else {
            newstory_huodong_head_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Code 15 flags the title and code 16 flags the description. Each keeps only the text after
     * the first colon of the message, so "a:b" gives "b". A message without a colon is kept whole,
     * because indexOf returns -1 and the substring starts at 0. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createErrorAction(BookChangedEvent event) {
        switch (event.type){
            case 15:
                bookEntity.isCotainSensitiveInTitle = true;
                String sensitiveInTitle = event.message;
                bookEntity.sensitiveInTitle = sensitiveInTitle.substring(sensitiveInTitle.indexOf(":")+1);
                break;
            case 16:
                bookEntity.isCotainSensitiveInDecs = true;
                String sensitiveInDecs = event.message;
                bookEntity.sensitiveInDecs = sensitiveInDecs.substring(sensitiveInDecs.indexOf(":")+1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCover(PayloadMsg event) {
        // Acts only when the payload equals this class's full name, so cover requests addressed to
        // other screens are ignored. It asks for external storage write access under
        // REQUEST_CODE_PICK_COVER, and the answer comes back through onRequestPermissionsResult.
        if (!TextUtils.isEmpty(event.payload) && this.getClass().getName().equals(event.payload)) {
            com.yanzhenjie.permission.AndPermission.with(this)
                    .requestCode(REQUEST_CODE_PICK_COVER)
                    .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission library, which calls permissionCallback: onSucceed
        // opens the picker, onFailed shows a toast.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

}
