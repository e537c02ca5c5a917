/*
 * Screen for starting a new story: the user enters a title and description and picks a cover, and
 * the Next button builds a BookEntity from these, hands it to EditContentManager and closes.
 * Picking an album image passes through several objects: a chooser posts a PayloadMsg event,
 * onChooseCover requests storage permission, the permission result opens an image picker, and
 * onActivityResult decodes the chosen file for preview and uploads it, storing the returned URL in
 * coverUrl. When opened from an activity (huodong), the screen loads that activity's details
 * asynchronously and later copies its id, prefix, title and a single class limit into the book.
 */
package com.selverio.galaxy.module.creation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.events.PayloadMsg;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.editcontent.EditContentManager;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.huodong.entity.HuoDongEntity;
import com.selverio.galaxy.widget.NameInputFilter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;

import me.nereo.multi_image_selector.SelectFolderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateNewStoryActivity extends BaseActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView mBack;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.newstory_cover)
    ImageView newstory_cover;
    @Bind(R.id.newstory_cover_text)
    TextView newstory_cover_text;
    @Bind(R.id.newstory_title)
    EditText newstory_title;
    @Bind(R.id.newstory_describe)
    EditText newstory_describe;

    @Bind(R.id.newstory_huodong_head_layout)
    RelativeLayout newstory_huodong_head_layout;
    @Bind(R.id.newstory_huodong_head_tv)
    TextView newstory_huodong_head_tv;
    @Bind(R.id.newstory_huodong_title)
    TextView newstory_huodong_title;
    @Bind(R.id.newstory_huodong_category)
    TextView newstory_huodong_category;
    @Bind(R.id.newstory_huodong_category_line)
    View newstory_huodong_category_line;

    /**
     * Obtained once in onCreate and used by the Next action to store the new book.
     */
    private EditContentManager bookSaver;

    /**
     * Used both as the permission request code and as the picker's activity request code, so
     * onSucceed and onActivityResult branch on the same value.
     */
    public static final int REQUEST_CODE_PICK = 1001;

    /**
     * One static filter array holding a single NameInputFilter instance is shared by the title and
     * description fields of every instance of this screen.
     */
    public static InputFilter[] inputFilters = {
            new NameInputFilter()};
    /**
     * Remote cover URL; it stays null until an upload completes, and the Next action substitutes
     * an empty string for it.
     */
    private String coverUrl;
    private String huodongId;
    /**
     * Set from the launching intent in initHuodong; huodong stays null until the activity request
     * returns, which is why Next checks both.
     */
    private boolean fromHuodong;
    private HuoDongEntity huodong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_story);
        // Registered here and unregistered in onDestroy, so onChooseCover receives cover events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        bookSaver = EditContentManager.getInstance(this);

        // Must follow ButterKnife.bind, because both branches of initHuodong change the visibility
        // of bound views, which are still null before binding.
        initHuodong();

        toolbar_title_tv.setText("创建新故事");
        newstory_title.setFilters(inputFilters);
        newstory_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns and moves the cursor to the end; this watcher itself does not shorten
                // the text.
                if (s.toString().length() > 200) {
                    Toast.makeText(CreateNewStoryActivity.this, "标题不得超过200个字！", Toast.LENGTH_SHORT).show();
                    newstory_title.setSelection(newstory_title.length());
                }
            }
        });
        newstory_describe.setFilters(inputFilters);
        newstory_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the title but with a 2000 character limit; the cursor position
                // comes from the edited text's own length.
                if (s.toString().length() > 2000) {
                    Toast.makeText(CreateNewStoryActivity.this, "简介不得超过2000个字！", Toast.LENGTH_SHORT).show();
                    newstory_describe.setSelection(s.length());
                }
            }
        });

    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.newstory_cover,
            R.id.newstory_cover_text, R.id.newstory_title, R.id.newstory_describe})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.newstory_cover:
            case R.id.newstory_cover_text:
                AvatarImageManager.getInstance().showCoverChooser(getSupportFragmentManager(), true);
                break;
            case R.id.toolbar_next_tv:
                BookEntity book = new BookEntity();
                // A negative id derived from the clock marks a locally created book; the
                // milliseconds are reduced to the int range so the id always stays negative, and
                // two books made in the same millisecond get equal ids.
                book.BookId = -(int) (System.currentTimeMillis() % Integer.MAX_VALUE) - 1;
                book.LastModifyTime = System.currentTimeMillis() + "";
                // A missing user id, or one that is not a whole number such as abc, leaves UserId
                // at 0 instead of failing the whole creation.
                String userId = AppPreferences.getInstance(activity).getUserId();
                try {
                    book.UserId = TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
                } catch (Exception e) {
                    LogUtils.error("create story:" + e.getMessage());
                    book.UserId = 0;
                }
                // Empty when no cover was chosen or the upload has not returned yet, so a quick
                // tap on Next creates a book without a cover URL.
                book.CoverUrlM = TextUtils.isEmpty(coverUrl) ? "" : coverUrl;

                book.BookName = TextUtils.isEmpty(newstory_title.getText().toString()) ? "" : newstory_title.getText().toString();

                // Activity fields are copied only after the request started in initHuodong has
                // delivered its result; a tap before that creates a book with no activity data
                // even when the screen was opened from one.
                if (fromHuodong && huodong != null) {
                    book.ActivityId = huodong.Id;
                    book.ActivityPrefix = huodong.Prefix;
                    book.ActivityTitle = huodong.Title;
                    // Any class limit sets the flag and the count, but the book's class and parent
                    // class are preset only when exactly one class is allowed; with two or more
                    // the choice is left open.
                    if (huodong.LimitClass != null && huodong.LimitClass.size() > 0) {
                        book.ActivityHasClassLimit = "1";
                        book.ClassListCount = huodong.ClassListCount;
                        if (huodong.LimitClass.size() == 1) {
                            book.BookClassId = huodong.LimitClass.get(0).ClassId;
                            book.BookClassId0 = huodong.LimitClass.get(0).ParentId;
                            book.BookClassName = huodong.LimitClass.get(0).ClassName;
                            book.BookClassName0 = huodong.LimitClass.get(0).ParentName;
                        }
                    }
                }

                book.NoteForMobile = TextUtils.isEmpty(newstory_describe.getText().toString()) ? "" : newstory_describe.getText().toString();

                bookSaver.createBook(book, true, fromHuodong);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 获取选择的封面返回
        if (RESULT_OK == resultCode
                && (REQUEST_CODE_PICK == requestCode
                || 1007 == requestCode)) {

            String pathUrl;

            // The album picker returns a list under select_result and only its first entry is
            // used, matching the single-image limit set in onSucceed; the external cover app
            // returns one path under result_picture_path with request code 1007.
            if (REQUEST_CODE_PICK == requestCode) {
                ArrayList<String> pathList = intent.getStringArrayListExtra("select_result");
                pathUrl = pathList.get(0);

            } else {
                pathUrl = intent.getStringExtra("result_picture_path");
            }

            // decodeFile returns null for an unreadable path, which clears the preview; the
            // caption still changes whenever a non-empty path came back, even if decoding failed.
            Bitmap bm = BitmapFactory.decodeFile(pathUrl);
            newstory_cover.setImageBitmap(bm);
            if (!TextUtils.isEmpty(pathUrl)) {
                newstory_cover_text.setText("修改封面");
            }

            // upload cover, get url string
            MemberApi.uploadImage(pathUrl, new ApiSubscriber() {
                @Override
                public void showError(String msg) {
                    ToastUtils.showToast(activity, msg);
                }

                @Override
                public void onNext(Object rqs) {
                    onUploaded((UploadImgJson) rqs);
                }

                public void onUploaded(UploadImgJson rqs) {
                    // The upload result arrives later on its own; coverUrl is set from the first
                    // src entry, and only from then on does the Next action see the cover.
                    coverUrl = rqs.src.get(0);
                }
            });

        }
    }

    /**
     * 设置活动
     */
    private void initHuodong() {
        // Both the flag and a non-empty id are needed to load the activity; otherwise every
        // activity view is hidden and the book gets no activity fields.
        fromHuodong = getIntent().getBooleanExtra("key_is_from_huodong", false);
        huodongId = getIntent().getStringExtra("key_huodong_id");
        if (fromHuodong && !TextUtils.isEmpty(huodongId)) {
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getActivity(huodongId), new ActivitySubscriber(activity) {
                @Override
                public void onNext(Object rqs) {
                    onHuodongLoaded((HuoDongEntity) rqs);
                }

                @Override
                public void showError(String msg) {
                    ToastUtils.showToast(activity, msg);
                }

                public void onHuodongLoaded(HuoDongEntity rqs) {
                    huodong = rqs;
                    // Each part of the activity header depends on its own field: IsShow equal to 1
                    // shows the banner with the title, a non-empty Prefix shows the prefix, and a
                    // list of exactly one class shows the category with its divider.
                    if (rqs.IsShow == 1) {
                        newstory_huodong_head_layout.setVisibility(View.VISIBLE);
                        newstory_huodong_head_tv.setText(rqs.Title);
                    } else {
                        newstory_huodong_head_layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(rqs.Prefix)) {
                        newstory_huodong_title.setVisibility(View.VISIBLE);
                        newstory_huodong_title.setText(rqs.Prefix);
                    }

                    if (rqs.LimitClass != null && rqs.LimitClass.size() == 1) {
                        newstory_huodong_category.setVisibility(View.VISIBLE);
                        newstory_huodong_category_line.setVisibility(View.VISIBLE);
                        newstory_huodong_category.setText(rqs.LimitClass.get(0).ClassName);
                    }
                }
            });

        } else {
            newstory_huodong_head_layout.setVisibility(View.GONE);
            newstory_huodong_title.setVisibility(View.GONE);
            newstory_huodong_category.setVisibility(View.GONE);
            newstory_huodong_category_line.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCover(PayloadMsg result) {
        // Acts only on events whose payload is this class's name; the permission answer comes back
        // through onRequestPermissionsResult, not through this method.
        if (!TextUtils.isEmpty(result.payload) && this.getClass().getName().equals(result.payload)) {
            AndPermission.with(this).requestCode(REQUEST_CODE_PICK).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).send();
        }
    }

    /**
     * 权限管理
     */
    private PermissionListener permissionListener = new PermissionListener() {
        // Called through AndPermission from onRequestPermissionsResult with the request code given
        // in onChooseCover; only REQUEST_CODE_PICK is handled.
        @Override
        public void onSucceed(int what) {
            LogUtils.debug("onSucceed:" + what);
            switch (what) {
                case REQUEST_CODE_PICK: {
                    // Opens the image picker limited to one image, with the show_camera and is_cut
                    // extras set; its result returns to onActivityResult under REQUEST_CODE_PICK.
                    Intent intent = new Intent(activity, SelectFolderActivity.class);
                    // Set select mode.
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", true);
                    startActivityForResult(intent, REQUEST_CODE_PICK);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int what) {
            LogUtils.debug("onFailed:" + what);
            switch (what) {
                case REQUEST_CODE_PICK: {
                    ToastUtils.showToast(activity, "没有读取相册的权限");
                    break;
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 系统回调。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }
}
