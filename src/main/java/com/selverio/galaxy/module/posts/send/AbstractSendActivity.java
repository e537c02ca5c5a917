/*
 * Provides the shared compose screen for posting text with emotions, images, user mentions and
 * book or book-list quotes. Subclasses choose the mode through getSendType, cap the text through
 * getMaxLength and do the upload in doSend. onCreate inflates and binds the views, then
 * setupByType shows the buttons for the mode, and initViews installs the length limit, counter,
 * emotion panel and keyboard. Taps reach onClick. Pickers are started with distinct request codes,
 * and their results come back through onActivityResult into addImages or the on*Selected hooks.
 * The toolbar's next button and the keyboard's send action both funnel through submitContent,
 * which checks the length before calling doSend.
 */
package com.selverio.galaxy.module.posts.send;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.emotion.EmotionItem;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.emotion.EmotionMenuTabFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.http.json.search.UserJson;
import com.selverio.galaxy.module.posts.choose.book.ChooseBookActivity;
import com.selverio.galaxy.module.posts.choose.booklist.ChooseBookListActivity;
import com.selverio.galaxy.module.posts.choose.user.ChooseUserActivity;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSendActivity extends BaseActivity implements View.OnLayoutChangeListener {
    /**
     * Passed to the permission library and handed back to permissionCallback. It is kept apart
     * from the four activity request codes so onActivityResult never confuses them.
     */
    public static final int REQUEST_PERMISSION = 1001;
    public static final int REQUEST_PICK_IMAGE = 10001;
    public static final int REQUEST_CHOOSE_USER = 10002;
    public static final int REQUEST_CHOOSE_BOOK = 10003;
    public static final int REQUEST_CHOOSE_BOOK_LIST = 10004;

    @Bind(R.id.toolbar_title_tv) TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv) TextView toolbar_next_tv;
    @Bind(R.id.send_content_ll) LinearLayout send_content_ll;
    @Bind(R.id.send_content_et) EditText send_content_et;
    @Bind(R.id.send_content_images_gv) GridView send_content_images_gv;
    /**
     * Public, unlike the other bound views, so code outside this class can place a quote preview
     * into this container.
     */
    @Bind(R.id.send_quote_fl) public FrameLayout send_quote_fl;
    @Bind(R.id.send_bottom_bars_v) View send_bottom_bars_v;
    @Bind(R.id.send_add_emotion) View send_add_emotion;
    @Bind(R.id.send_add_keyboard) View send_add_keyboard;
    @Bind(R.id.send_add_image) View send_add_image;
    @Bind(R.id.send_add_user) View send_add_user;
    @Bind(R.id.send_add_quote_book) View send_add_quote_book;
    @Bind(R.id.send_add_quote_booklist) View send_add_quote_booklist;

    @Bind(R.id.send_char_num_tv) TextView send_char_num_tv;
    @Bind(R.id.send_add_right_sp) View send_add_right_sp;
    @Bind(R.id.send_add_comment_cb) CheckBox send_add_comment_cb;
    @Bind(R.id.send_bottom_emotion_fl) View send_bottom_emotion_fl;

    /**
     * Holds the trimmed text from the last submitContent call. doSend implementations read it or
     * refresh it.
     */
    protected String content;

    @OnClick({R.id.toolbar_next_tv, R.id.toolbar_close_iv,R.id.send_content_ll, R.id.send_content_et,
            R.id.send_add_keyboard, R.id.send_add_emotion, R.id.send_add_image, R.id.send_add_user,
            R.id.send_add_quote_book, R.id.send_add_quote_booklist})
    public void onClick(View view) {
        // Branches on the tapped view's id. Each id listed in @OnClick has a case here, so adding
        // a clickable view needs both an entry in the annotation and a branch.
        switch (view.getId()) {
            case R.id.send_add_emotion:
                showEmotionPanel();
                break;
            case R.id.toolbar_next_tv:
                submitContent();
                break;
            case R.id.send_content_ll:// 当点击内容输入框以外的空白区域的时候
                hideEmotionPanel();
                LogUtils.debug("click send_content_ll");
                break;
            case R.id.send_content_et: // 当点击内容输入框的时候
                LogUtils.debug("click send_content_et");
                hideEmotionPanel();
                break;
            case R.id.send_add_keyboard:   // 显示出键盘
                hideEmotionPanel();
                break;
            case R.id.send_add_image:
                // Image picking first asks for write access to external storage. The picker opens
                // only from permissionCallback.onSucceed after the user grants it.
                com.yanzhenjie.permission.AndPermission.with(this)
                        .requestCode(REQUEST_PERMISSION)
                        .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .send();
                break;
            case R.id.send_add_user:
                chooseUser(false);
                break;
            case R.id.send_add_quote_book:
                startActivityForResult(new Intent(this,ChooseBookActivity.class),REQUEST_CHOOSE_BOOK);
                break;
            case R.id.send_add_quote_booklist:
                startActivityForResult(new Intent(this,ChooseBookListActivity.class),REQUEST_CHOOSE_BOOK_LIST);
                break;
            case R.id.toolbar_close_iv:
                finish();
                break;
        }
    }

    /**
     * Stores whether the pick came from a typed "@". onUserSelected, which runs after the picker
     * returns, reads this flag to decide whether to add the "@" itself.
     */
    protected void chooseUser(boolean mentionMode) {
        this.mentionMode = mentionMode;
        startActivityForResult(new Intent(this, ChooseUserActivity.class), REQUEST_CHOOSE_USER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the permission library, which calls permissionCallback's onSucceed() on
        // grant or onFailed() on denial.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Set by chooseUser before launching the user picker and read in onUserSelected. It stays at
     * its last value until the next chooseUser call.
     */
    private boolean mentionMode = false;
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_PERMISSION: {
                    // Opens the folder picker with REQUEST_PICK_IMAGE, so its result lands in
                    // onActivityResult and then in addImages.
                    IntentRouter.openFolderSelect(REQUEST_PICK_IMAGE, activity, 3);
                    break;
                }
                default: {

                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                // Only a denial of the image permission shows a message. Other request codes are
                // ignored.
                case REQUEST_PERMISSION: {
                    ToastUtils.showToast(activity, "没有读取相册的权限");
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, and setupByType and initViews must follow binding.
        // Both use the bound fields, and setupByType calls the subclass's getSendType.
        setContentView(R.layout.activity_send_comment);
        ButterKnife.bind(this);
        setupByType();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns early, so content, images and mentionMode stay as
        // they were.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        LogUtils.debug("onActivityResult:"+requestCode);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // The picker's selected paths, read from the "select_result" extra, are appended
                // to the images already chosen rather than replacing them.
                addImages(data.getStringArrayListExtra("select_result"));
                break;
            case REQUEST_CHOOSE_USER:
                onUserSelected((UserJson) data.getSerializableExtra("key_choose_user"));
                break;
            case REQUEST_CHOOSE_BOOK:
                onBookSelected((BookJson) data.getSerializableExtra("key_choose_book"));
                break;
            case REQUEST_CHOOSE_BOOK_LIST:
                onBookListSelected((BookListJson) data.getSerializableExtra("key_choose_booklist"));
                break;
        }
    }

    protected void setupByType() {
        // Only makes views visible. NEW_TOPIC shows image, user and both quote buttons.
        // FORWARD_TOPIC shows the user button, the right spacer and the checkbox. COMMENT changes
        // only the title.
        switch (getSendType()) {
            case SendType.COMMENT:
                toolbar_title_tv.setText("发评论");
                break;
            case SendType.NEW_TOPIC:
                toolbar_title_tv.setText("发新动态");
                send_add_image.setVisibility(View.VISIBLE);
                send_add_user.setVisibility(View.VISIBLE);
                send_add_quote_book.setVisibility(View.VISIBLE);
                send_add_quote_booklist.setVisibility(View.VISIBLE);
                break;
            case SendType.FORWARD_TOPIC:
                toolbar_title_tv.setText("转发动态");
                send_add_user.setVisibility(View.VISIBLE);
                send_add_right_sp.setVisibility(View.VISIBLE);
                send_add_comment_cb.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void initViews() {
        // One third of the display height is the threshold onLayoutChange uses to tell that the
        // keyboard opened. For example, on a 1920-pixel display it is 640.
        minKeyboardHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        send_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        submitContent();
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's own handling of
                // the action still runs after submitContent.
                return false;
            }
        });
        // The length filter stops input beyond getMaxLength. With a limit of 200, typing or
        // pasting past 200 characters is cut at 200.
        send_content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
        send_char_num_tv.setText(getString(R.string.comment_content_num_format, 0, getMaxLength()));
        send_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes the counter on every edit with the current length and the limit.
                // Adding one character to a 12-character text shows 13 against 200.
                send_char_num_tv.setText(getString(R.string.comment_content_num_format, s.length(), getMaxLength()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        com.selverio.galaxy.base.emotion.EmotionMenuTabFragment.attachToContainer(getSupportFragmentManager(), R.id.send_bottom_emotion_fl, new com.selverio.galaxy.base.emotion.EmotionMenuTabFragment.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionItem emotionItem) {
                // Only three item types react. One inserts the item's text plus a trailing space
                // at the cursor, one closes the panel and brings back the keyboard, and one sends
                // a single delete key-down. Any other type does nothing.
                switch (emotionItem.type) {
                    case 1:
                        EmotionManager.insertEmotion(activity, send_content_et, emotionItem.text + " ");
                        break;
                    case 3:
                        hideEmotionPanel();
                        break;
                    case 4:
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        break;

                }
            }
        });
        // The emotion panel starts hidden, and the edit text gets focus with the keyboard shown
        // after a 100 ms delay, so the screen opens ready for typing.
        send_bottom_emotion_fl.setVisibility(View.GONE);
        send_content_et.setFocusableInTouchMode(true);
        send_content_et.setFocusable(true);
        send_content_et.requestFocus();
        send_content_et.performClick();
        KeyboardUtils.showSoftInputDelayed(send_content_et, 100);
    }

    private int minKeyboardHeight = 0;

    /**
     * Swaps the emotion panel for the keyboard. The emotion button and the keyboard button are
     * kept opposite to each other: exactly one of them is visible after this method or
     * showEmotionPanel.
     */
    private void hideEmotionPanel() {
        send_bottom_emotion_fl.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(activity, send_content_et);
        send_add_emotion.setVisibility(View.VISIBLE);
        send_add_keyboard.setVisibility(View.GONE);
    }

    private void showEmotionPanel() {
        KeyboardUtils.hideSoftInput(this);
        // Asks the keyboard to hide first. The panel and the button swap are then posted 10 ms
        // later on the panel's queue, after the hide request.
        send_bottom_emotion_fl.postDelayed(new Runnable() {
            @Override
            public void run() {
                send_bottom_emotion_fl.setVisibility(View.VISIBLE);
                send_add_emotion.setVisibility(View.GONE);
                send_add_keyboard.setVisibility(View.VISIBLE);
            }
        },10);
    }

    // 布局高度缩小超过屏幕三分之一时视为键盘弹出，隐藏表情面板
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero values are skipped so an initial or detached layout is not taken for a resize. With
        // a 640 threshold, a bottom moving from 1800 to 1000 shrinks by 800 and hides the panel,
        // while a move of 300 does not.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom)>minKeyboardHeight) {
            send_bottom_emotion_fl.setVisibility(View.GONE);
        }
    }

    /**
     * Backs the image grid directly: the adapter wraps this same list. Subclasses read it when
     * uploading.
     */
    protected List<String> imagePaths = new ArrayList<>();

    private CommonAdapter<String> imageAdapter;

    public void addImages(List<String> paths) {
        // The adapter is created lazily on the first call, and only then is the grid made visible.
        // Later calls just append and refresh.
        if (imageAdapter == null) {
            imageAdapter = new CommonAdapter<String>(activity, R.layout.item_send_image_item, imagePaths) {
                @Override
                protected void convert(ViewHolder holder, final String item, int position) {
                    BitmapUtils.displayWithFade((ImageView) holder.getView(R.id.report_image_iv), item);
                    holder.setOnClickListener(R.id.report_image_delete_iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the path by value, so when the same path was picked twice,
                            // the first equal entry goes and the grid shrinks by one.
                            imagePaths.remove(item);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            send_content_images_gv.setVisibility(View.VISIBLE);
            send_content_images_gv.setAdapter(imageAdapter);
        }
        imagePaths.addAll(paths);
        imageAdapter.notifyDataSetChanged();
    }

    public abstract int getSendType();

    public void submitContent() {
        // The text is trimmed before checking, so surrounding spaces don't count toward the limit.
        // Only text within the limit reaches doSend.
        content = send_content_et.getText().toString().trim();
        if (content.length() > getMaxLength()) {
            ToastUtils.showToast(activity, getString(R.string.send_tip_max_chars_format,getMaxLength()));
        } else {
            doSend();
        }
    }

    public abstract void doSend();

    /**
     * Values that getSendType returns and setupByType switches on.
     */
    public interface SendType {
        int COMMENT = 0;
        int NEW_TOPIC = 1;
        int FORWARD_TOPIC = 2;
    }


    /**
     * Adds a second watcher to the edit text. A subclass that wants "@" to open the user picker
     * calls this after initViews has run.
     */
    public void listenForAt() {
        send_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was inserted, for example by typing. A
                // paste of "@ann" has count 4 and does not trigger the picker.
                if (count == 1) {
                    // Reads the character just added at start, so an "@" typed mid-text is caught
                    // as well.
                    String input = s.subSequence(start, start + 1).toString();
                    if ("@".equals(input)) {//choose user
                        // Typing "@" at position 5 gives start 5, so subSequence(5, 6) is "@".
                        // This opens the picker in mention mode.
                        chooseUser(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public abstract int getMaxLength();

    public void onUserSelected(UserJson user) {
        // In mention mode the user already typed "@", so only "Ann " is inserted. From the toolbar
        // button, " @Ann " is inserted with its own "@".
        if (mentionMode) {
            insertText(send_content_et, user.NickName + " ");
        } else {
            insertText(send_content_et, " @" + user.NickName + " ");
        }
    }

    public void onBookSelected(BookJson bookJson) {
        if (bookJson != null) {
            LogUtils.debug("BookName:" + bookJson.BookName);
        }
    }

    public void onBookListSelected(BookListJson bookListJson) {
        if (bookListJson != null) {
            LogUtils.debug("ListName:" + bookListJson.ListName);
        }
    }

    private void insertText(EditText editText, String text) {
        try {
            int index = editText.getSelectionStart();// 获取光标所在位置
            Editable edit = editText.getText();// 获取EditText的文字
            edit.insert(index, text);// 光标所在位置插入文字
            editText.setSelection(index + text.length());//设置光标的位置
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
