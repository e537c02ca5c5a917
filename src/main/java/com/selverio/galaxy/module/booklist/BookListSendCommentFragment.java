/*
 * Lets a user write and post a comment on one book list. newInstance stores the list id in the
 * arguments, onCreate reads it back, and onActivityCreated binds the views and wires listeners
 * once the view exists. The send button and the IME send action both lead to sendComment, which
 * checks the trimmed text and posts it through BookListApi. On success the input is cleared and a
 * CommentCountEvent goes out on the default EventBus. The click toggle and onLayoutChange keep the
 * emotion panel and the soft keyboard from showing together.
 */
package com.selverio.galaxy.module.booklist;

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
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.emotion.EmotionItem;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.emotion.EmotionMenuTabFragment;
import com.selverio.galaxy.event.booklist.CommentCountEvent;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Comment box for a book list: text input, an emotion panel that toggles with the soft keyboard,
 * and a send button. It registers itself as OnLayoutChangeListener on its view, so the keyboard
 * check runs.
 */
public class BookListSendCommentFragment extends BaseFragment
        implements View.OnLayoutChangeListener {
    private static final String BOOKLIST_ID_ARG_KEY = "ARG_BOOKLIST_ID";

    @Bind(R.id.content_et)
    EditText content_et;
    @Bind(R.id.emotion_fl)
    FrameLayout emotion_fl;
    @Bind(R.id.reply_send_btn_tv)
    TextView mSendTxt;


    @OnClick(value = {R.id.reply_emotion_iv, R.id.reply_send_btn_tv})
    public void onClick(View view) {
        // The emotion icon swaps the panel and the keyboard: showing the panel hides the keyboard,
        // and hiding it brings the keyboard back to content_et.
        switch (view.getId()) {
            case R.id.reply_emotion_iv:
                if (emotion_fl.getVisibility() == View.GONE) {
                    emotion_fl.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(getActivity());
                } else {
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(getActivity(), content_et);
                }
                break;
            case R.id.reply_send_btn_tv:
                sendComment();
                break;
        }
    }

    private void sendComment() {
        // Trimming makes whitespace-only input count as empty, and the 200 limit applies to the
        // trimmed length; for example, 205 chars ending in 10 spaces pass as 195.
        String content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), "还没有输入内容哦");
        } else if (content.length() > 200) {
            ToastUtils.show(getActivity(), "最多可以输入200个字符哦");
        } else {
            // A subscriber is created lazily and reused until it has unsubscribed; a finished one
            // is replaced so the next send gets its own success handling.
            if (commentSubscriber == null || commentSubscriber.isUnsubscribed()) {
                commentSubscriber = new ProgressSubscriber<JsonNull>(getActivity()) {

                    @Override
                    public void onNext(JsonNull jsonNull) {
                        onCommentSent(jsonNull);
                    }

                    public void onCommentSent(JsonNull jsonNull) {
                        ToastUtils.show(getActivity(), "评论成功");
                        // Clearing the text fires the TextWatcher, which disables the send button
                        // again.
                        content_et.setText("");
                        // Listeners on the default bus receive an event built from 1, this
                        // booklistId and an empty string.
                        EventBus.getDefault().post(new CommentCountEvent(1,booklistId,""));
                    }
                };
            }
            com.selverio.galaxy.http.request.BookListApi.addComment(booklistId, content, commentSubscriber);
        }
    }

    /**
     * The id travels in the arguments, so the framework restores it when it recreates the
     * fragment, and onCreate reads it with the same key.
     */
    public static BookListSendCommentFragment newInstance(String box_id) {
        Bundle args = new Bundle();
        args.putString(BOOKLIST_ID_ARG_KEY, box_id);
        BookListSendCommentFragment fragment = new BookListSendCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Subscriber<JsonNull> commentSubscriber;

    private String booklistId;

    public BookListSendCommentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            booklistId = getArguments().getString(BOOKLIST_ID_ARG_KEY);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_reply;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        initViews();
    }

    private void initViews() {
        content_et.setHint("说点什么吧（请文明用语，不要发广告哦）");

        //设置键盘高度阀值
        keyboardHeightThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        // The threshold is a third of the display height, for example 640 on a 1920 px display. It
        // is set before the listener is added, so onLayoutChange never runs against the initial 0.
        getView().addOnLayoutChangeListener(this);

        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }
                // Returning false leaves the action unconsumed, so TextView also applies its own
                // default handling for it.
                return false;
            }
        });

        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the same emptiness test sendComment makes, so a tap can't send blank
                // text. The IME send action still reaches sendComment, whose check then shows the
                // toast.
                mSendTxt.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Items clicked in the emotion menu hosted in emotion_fl come back here. Any type other
        // than 1, 3 or 4 falls through the switch and does nothing.
        EmotionMenuTabFragment.attachToContainer(getFragmentManager(), R.id.emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionItem entity) {
                switch (entity.type) {
                    case 1:
                        // 插入文字表情
                        EmotionManager.insertEmotion(getActivity(), content_et, entity.text + " ");
                        break;
                    case 3:
                        // 切换到软键盘
                        emotion_fl.setVisibility(View.GONE);
                        KeyboardUtils.showKeyboard(getActivity(),content_et);
                        break;
                    case 4:
                        // 删除
                        getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        break;
                }
            }
        });
    }

    /**
     * The drop in the view's bottom, in pixels, that counts as the keyboard opening. It stays 0
     * until initViews runs.
     */
    private int keyboardHeightThreshold = 0;

    //当键盘被弹出当时候,隐藏表情菜单
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Take a threshold of 640: a bottom moving from 1800 to 1000 (a drop of 800) hides the
        // panel, while 1800 to 1500 (300) does not. A zero bottom, such as oldBottom on the first
        // layout, is skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardHeightThreshold) {
            if (emotion_fl.getVisibility() == View.VISIBLE) {
                emotion_fl.setVisibility(View.GONE);
            }
        }
    }
}
