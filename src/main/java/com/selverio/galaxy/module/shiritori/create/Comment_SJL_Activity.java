/*
 * Lets the user write either a chain entry or a comment on a story, chosen by JL_Entity.mIsComment
 * (0 or 1), which is read from the intent extras under extraKey. onCreate binds the views and
 * calls initViews, which sets the title, hint, length limit, counter, send button state, emotion
 * panel and keyboard focus. The send button or the IME send action calls submit, which checks the
 * trimmed length and then calls postComment to send through StoryApi.addSolitaire, finishing on
 * success. The content field is shared: updateSendButtonState and submit both overwrite it, and
 * postComment sends whatever submit last stored.
 */
package com.selverio.galaxy.module.shiritori.create;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.emotion.EmotionItem;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.emotion.EmotionMenuTabFragment;
import com.selverio.galaxy.event.story.StoryPositionEvent;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class Comment_SJL_Activity extends BaseActivity implements View.OnLayoutChangeListener {

    /**
     * Set in initViews to one third of the display height. onLayoutChange treats a bottom edge
     * moving up by more than this as the keyboard opening.
     */
    private int keyboardThreshold = 0;
    @Bind(R.id.send_content_et)
    EditText send_content_et;
    @Bind(R.id.send_quote_fl)
    public FrameLayout send_quote_fl;
    /**
     * 显示表情面板
     */
    @Bind(R.id.send_add_emotion)
    View send_add_emotion;
    /**
     * 显示键盘
     */
    @Bind(R.id.send_add_keyboard)
    View send_add_keyboard;
    @Bind(R.id.send_add_image)
    View send_add_image;
    @Bind(R.id.send_add_user)
    View send_add_user;
    @Bind(R.id.send_add_quote_book)
    View send_add_quote_book;
    @Bind(R.id.send_add_quote_booklist)
    View send_add_quote_booklist;
    @Bind(R.id.send_char_num_tv)
    TextView send_char_num_tv;
    @Bind(R.id.send_bottom_emotion_fl)
    View send_bottom_emotion_fl;
    @Bind(R.id.sjl_send_tv)
    TextView sjl_send_tv;
    @Bind(R.id.sjl_content)
    TextView sjl_content;
    @Bind(R.id.sjl_top_title)
    TextView sjl_top_title;

    @OnClick({R.id.send_content_ll, R.id.send_content_et, R.id.sjl_close_iv, R.id.sjl_send_tv, R.id.send_add_keyboard, R.id.send_add_emotion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sjl_close_iv:
                finish();
                break;
            case R.id.sjl_send_tv:
                submit();
                break;
            case R.id.send_content_et:
            case R.id.send_content_ll:
            case R.id.send_add_keyboard:
                hideEmotionPanel();
                break;
            case R.id.send_add_emotion:
                showEmotionPanel();
                break;
        }
    }

    private void hideEmotionPanel() {
        send_bottom_emotion_fl.setVisibility(View.GONE);
        // Brings the keyboard back, so tapping the input or the keyboard button switches from the
        // emotions to typing.
        KeyboardUtils.showKeyboard(activity, send_content_et);
        send_add_emotion.setVisibility(View.VISIBLE);
        send_add_keyboard.setVisibility(View.GONE);
    }

    /**
     * The keyboard is hidden first, and the panel and button swap are posted 10 ms later on the
     * panel's view.
     */
    private void showEmotionPanel() {
        KeyboardUtils.hideKeyboard(this);
        send_bottom_emotion_fl.postDelayed(new Runnable() {
            @Override
            public void run() {
                send_bottom_emotion_fl.setVisibility(View.VISIBLE);
                send_add_emotion.setVisibility(View.GONE);
                send_add_keyboard.setVisibility(View.VISIBLE);
            }
        }, 10);
    }

    /**
     * Limit for comments; getMaxChars holds chain entries to 100.
     */
    private static final int MAX_CHARS_COMMENT = 200;

    protected String content;

    /**
     * Serializable so it can travel in the intent extras. mIsComment 1 selects comment mode and 0
     * selects chain mode throughout this activity.
     */
    public static class JL_Entity implements Serializable {
        public int mIsComment; // 1评论，0 接龙
        public String mId; // 接龙/评论 ID
        public String mFloor; // 楼层
        public String mContent; // 内容

        public JL_Entity(int isComment, String id, String floor, String content) {
            mIsComment = isComment;
            mId = id;
            mFloor = floor;
            mContent = content;
        }
    }

    public static String extraKey = "ARG_SJL";
    public JL_Entity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenjielong_jielong);
        ButterKnife.bind(this);

        // initViews reads entity unconditionally, so callers must put a JL_Entity under extraKey.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            entity = (JL_Entity) bundle.getSerializable(extraKey);
        initViews();
    }

    protected void initViews() {
        send_add_image.setVisibility(View.GONE);
        send_add_user.setVisibility(View.GONE);
        send_add_quote_book.setVisibility(View.GONE);
        send_add_quote_booklist.setVisibility(View.GONE);

        sjl_top_title.setText(entity.mIsComment == 1 ? "接龙评论" : "接龙");
        send_content_et.setHint(entity.mIsComment == 1 ? "请输入评论内容" : "接龙内容不能少于10个字");

        sjl_content.setText(EmotionManager.getInstance()
                .spanClickableEmotions(activity,
                        "                " + entity.mContent));

        // For example, a display 1920 pixels tall gives a threshold of 640.
        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;

        send_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submit();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after submit.
                return false;
            }
        });
        // Runs once for the initial empty field, so the send button starts unclickable.
        updateSendButtonState();


        // The LengthFilter cuts typed or pasted text at 200 characters for comments or 100 for
        // chain entries.
        send_content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxChars())});
        send_char_num_tv.setText(getString(R.string.comment_content_num_format, 0, getMaxChars()));

        send_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length including spaces, while the send button state
                // uses the trimmed text.
                send_char_num_tv.setText(getString(R.string.comment_content_num_format,
                        s.length(), getMaxChars()));
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //加载表情面板
        EmotionMenuTabFragment.attachToContainer(getSupportFragmentManager(), R.id.send_bottom_emotion_fl,
                new EmotionMenuTabFragment.OnEmotionClickListener() {
                    @Override
                    public void onEmotionClick(EmotionItem entry) {
                        // Type 1 inserts the item's text plus a space. Type 3 hides the panel.
                        // Type 4 deletes backwards by sending a DEL key-down through
                        // dispatchKeyEvent to the focused field. Any other type is ignored.
                        switch (entry.type) {
                            case 1:
                                EmotionManager.insertEmotion(activity, send_content_et, entry.text + " ");
                                break;
                            case 3:
                                hideEmotionPanel();
                                break;
                            case 4:
                                dispatchKeyEvent(new KeyEvent(
                                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                break;
                        }
                    }
                });
        send_bottom_emotion_fl.setVisibility(View.GONE);


        // Focus is forced onto the input, and the keyboard is requested with a delay argument of
        // 100, so typing can start at once.
        send_content_et.setFocusableInTouchMode(true);
        send_content_et.setFocusable(true);
        send_content_et.requestFocus();
        send_content_et.performClick();
        KeyboardUtils.showKeyboard(send_content_et, 100);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int
            oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped because a first layout has no real previous size. Example: with
        // a threshold of 640, a bottom going from 1920 to 1100 is a rise of 820, so the emotion
        // panel is hidden while the keyboard is up.
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold)) {
            send_bottom_emotion_fl.setVisibility(View.GONE);
        }

    }


    public void submit() {
        // Comments have no minimum length here; only chain entries must reach 10 characters after
        // trimming. For example, a chain entry of "  hello world  " trims to 11 and passes, while
        // "hello" (5) shows the hint as a toast.
        content = send_content_et.getText().toString().trim();
        if (content.length() > getMaxChars()) {
            ToastUtils.showToast(activity, getString(R.string.send_tip_max_chars_format, getMaxChars()));
            return;
        }
        if (entity.mIsComment == 0 && content.length() < 10) {
            // The toast reuses the hint set in initViews, which in chain mode states the
            // ten-character minimum.
            ToastUtils.showToast(activity, send_content_et.getHint().toString());
            return;
        }

        postComment();
    }

    /**
     * Disables the send button and gives it a paler colour while the trimmed text is empty. It
     * also overwrites content.
     */
    private void updateSendButtonState() {
        content = send_content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            sjl_send_tv.setClickable(false);
            sjl_send_tv.setTextColor(Color.parseColor("#bbd7f8"));
        } else {
            sjl_send_tv.setClickable(true);
            sjl_send_tv.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 发布评论
     */
    public void postComment() {
        // mIsComment is sent as the type, 1 for a comment and 0 for a chain entry, and content is
        // the value submit just trimmed.
        StoryApi.addSolitaire(entity.mId, entity.mFloor, content, entity.mIsComment, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((StoryResultJson) o);
            }

            @Override
            public void showError(String errorMessage) {
                ToastUtils.showToast(activity, errorMessage);
            }

            /**
             * @param json 接龙/评论成功结果
             */
            public void onSuccess(StoryResultJson json) {
                ToastUtils.showToast(activity, "发布成功~");
                // A null result skips the StoryPositionEvent, but the activity still finishes.
                if (null != json)
                    EventBus.getDefault().post(new StoryPositionEvent(json.FloorId,json.IsWaitting));
                finish();
            }

        });
    }

    /**
     * Returns 200 in comment mode and 100 in chain mode; both the input filter and submit use it.
     */
    public int getMaxChars() {
        return entity.mIsComment == 1 ? MAX_CHARS_COMMENT : 100;
    }


}
