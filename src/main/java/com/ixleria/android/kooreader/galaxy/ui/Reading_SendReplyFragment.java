/*
 * Shows an input box that posts either a book comment or a chapter rant. The mode is chosen by the
 * arguments that newCommentInstance or newRantInstance store and that onCreate reads back.
 * onActivityCreated binds the views, registers the layout listener and calls setupInput, which
 * sets the hints, the send-enable watcher, the keyboard send action and the emotion panel.
 * sendReply checks that the trimmed text is non-empty and at most 200 chars, then calls BookApi
 * with an ApiSubscriber that shows progress, shows a toast with the outcome, clears the field and
 * posts SocialEmptyMsg. The emotion icon swaps between the panel and the keyboard, and
 * onLayoutChange hides the panel when the keyboard pushes the view up.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.emotion.EmotionItem;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.emotion.EmotionMenuTabFragment;
import com.selverio.galaxy.common.ProgressDialogHelper;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class Reading_SendReplyFragment extends BaseFragment implements View.OnLayoutChangeListener{
    /**
     * 发送消息的类型
     */
     public interface ReplyType {
        /** 1:评论 */
        int TYPE_COMMENT = 1;
         /** 2:吐槽 */
        int TYPE_RANT = 2;
    }

    /**
     * Argument keys shared by the factory methods and onCreate; BOOK_ID_KEY, declared further
     * down, belongs to the same set.
     */
    private static final String TYPE_KEY = "ARG_TYPE";
    private static final String CHAPTER_ID_KEY = "ARG_CHAPTERID";
    private static final String PID_KEY = "ARG_PID";

    private String bookId;
    /**
     * Stays 0 when no arguments are set; every branch tests only for TYPE_RANT, so 0 behaves like
     * a comment.
     */
    private int replyType;
    /**
     * chapterId and pid are read only in rant mode and stay null for comments; only
     * addChapterComment uses them.
     */
    private String chapterId;
    private String pid;


    @Bind(R.id.content_et)
    EditText content_et;
    @Bind(R.id.emotion_fl)
    FrameLayout emotion_fl;

    @Bind(R.id.reply_send_btn_tv)
    TextView mSendTxt;

    /**
     * Each send replaces this with a new subscriber.
     */
    private Subscriber<JsonNull> subscription;

    public Reading_SendReplyFragment() {

    }

    @OnClick({R.id.reply_emotion_iv, R.id.reply_send_btn_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reply_emotion_iv:
                // A GONE panel opens and the keyboard hides; any other visibility closes the panel
                // and brings the keyboard back to content_et.
                if (emotion_fl.getVisibility() == View.GONE) {
                    //如果弹出框没开启，就开启.
                    emotion_fl.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(getActivity());//并隐藏键盘显示状态
                } else {
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(getActivity(), content_et);
                }
                break;
            case R.id.reply_send_btn_tv:
                sendReply();
                break;
        }
    }

    /**
     * Validates the trimmed text before posting. For example, "  hi  " becomes "hi" and is sent,
     * while 201 chars left after trimming only show a toast. The limit counts String.length, which
     * is in UTF-16 units.
     */
    private void sendReply() {
        String content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getActivity(), "还没有输入内容哦");
        } else if (content.length() > 200) {
            ToastUtils.showToast(getActivity(), "最多可以输入200个字符哦");
        } else {
            // onStart shows the progress dialog and onEnd dismisses it; a successful response goes
            // through onNext to onReplySuccess.
            subscription = new ApiSubscriber<JsonNull>() {
                @Override
                public void onNext(JsonNull jsonNull) {
                    onReplySuccess(jsonNull);
                }
                @Override
                public void onStart() {
                    super.onStart();
                    ProgressDialogHelper.show(getActivity());
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    ProgressDialogHelper.dismissDialog(getActivity());
                }

                @Override
                public void showError(String status) {
                    ToastUtils.showToast(getActivity(), status);
                }
                public void onReplySuccess(JsonNull jsonString) {
                    if (replyType == ReplyType.TYPE_RANT) {
                        ToastUtils.showToast(getActivity(), "吐槽成功~");
                    } else {
                        ToastUtils.showToast(getActivity(), "评论成功");
                    }
                    // The view may already be unbound, with content_et nulled in onDestroyView, by
                    // the time the response arrives.
                    if (content_et != null) {
                        content_et.setText("");
                    }
                    EventBus.getDefault().post(new SocialEmptyMsg());
                }
            };
            // A rant posts to the chapter with chapterId and pid; anything else posts a comment on
            // the whole book.
            if (replyType == ReplyType.TYPE_RANT) {
                BookApi.addChapterComment(bookId, chapterId,pid, content,
                        subscription);
            } else {
                BookApi.addComment(bookId, content, subscription);
            }
        }
    }

    private static final String BOOK_ID_KEY = "key_book_id";

    /**
     * @return 吐槽界面
     */
    public static Reading_SendReplyFragment newRantInstance(String bookId, String chapterId, String pid) {
        Bundle arguments = new Bundle();
        arguments.putString(BOOK_ID_KEY, bookId);
        arguments.putString(CHAPTER_ID_KEY, chapterId);
        arguments.putString(PID_KEY,pid);
        arguments.putInt(TYPE_KEY, ReplyType.TYPE_RANT);
        Reading_SendReplyFragment instance = new Reading_SendReplyFragment();
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * @return 评论界面
     */
    public static Reading_SendReplyFragment newCommentInstance(String bookId) {
        // Leaves out the chapter and pid keys, so onCreate leaves those fields null.
        Bundle arguments = new Bundle();
        arguments.putString(BOOK_ID_KEY, bookId);
        arguments.putInt(TYPE_KEY, ReplyType.TYPE_COMMENT);
        Reading_SendReplyFragment instance = new Reading_SendReplyFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment comes from the bare constructor; all fields then
        // keep their defaults.
        if (getArguments() != null) {
            bookId = getArguments().getString(BOOK_ID_KEY);
            replyType = getArguments().getInt(TYPE_KEY);
            if(replyType == ReplyType.TYPE_RANT){
                chapterId = getArguments().getString(CHAPTER_ID_KEY);
                pid = getArguments().getString(PID_KEY);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_reply;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so callbacks that run after this must null-check them.
        ButterKnife.unbind(this);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come before setupInput, which uses content_et and mSendTxt at once.
        ButterKnife.bind(this, getView());
        getView().addOnLayoutChangeListener(this);
        setupInput();
    }

    /**
     * Sets up the hint text, the listeners, the keyboard threshold and the
     * emotion panel for the current mode.
     */
    private void setupInput() {
        if (replyType == ReplyType.TYPE_RANT) {
            content_et.setHint("快来吐槽吧（请文明用语，不要发广告哦）");
            mSendTxt.setText("吐槽");
        } else {
            content_et.setHint("说点什么吧（请文明用语，不要发广告哦）");
        }
        // One third of the display height, for example 1920 / 3 = 640 px; onLayoutChange needs a
        // larger drop than this to treat it as the keyboard opening.
        keyboardThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendReply();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the trimmed text is non-empty; before the
                // first edit it keeps whatever state the layout gives it.
                mSendTxt.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
         EmotionMenuTabFragment.attachToContainer(getFragmentManager(),R.id.emotion_fl,new EmotionMenuTabFragment.OnEmotionClickListener() {
             @Override
             public void onEmotionClick(EmotionItem emotionItem) {
                 switch (emotionItem.type) {
                     case 1:
                         // 表情点击
                         EmotionManager.insertEmotion(getActivity(), content_et, emotionItem.text + " ");
                         break;
                     // Type 4 sends a delete key event to the field to act like a
                     // backspace.
                     case 4:
                         content_et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                         break;
                     // Type 3 does the same as the icon's closing branch: it hides the panel and
                     // shows the keyboard.
                     case 3:
                         emotion_fl.setVisibility(View.GONE);
                         KeyboardUtils.showKeyboard(getActivity(), content_et);//并显示键盘
                         break;
                     default:
                         break;
                 }
             }
         });
    }

    /**
     * Stays 0 until setupInput runs, so before then any shrink in height counts as the keyboard
     * opening.
     */
    private int keyboardThreshold = 0;

    /**
     * Example: oldBottom 1920 and bottom 1100 drop by 820, which is more than 640, so the panel
     * hides. A growing view gives a negative difference and never matches. The zero checks skip
     * layouts where either bottom is still 0.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // 键盘弹出时隐藏表情面板
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold))
        {
            if(emotion_fl.getVisibility() == View.VISIBLE){
                emotion_fl.setVisibility(View.GONE);
            }
        }
    }
}
