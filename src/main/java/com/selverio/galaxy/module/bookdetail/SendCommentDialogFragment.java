/*
 * Bottom-anchored dialog for writing and sending a comment described by a CommentArg, with a
 * switch between the soft keyboard and an emotion panel. The argument travels in the fragment
 * bundle and is read in onCreate. onCreateView supplies the layout, and onActivityCreated binds
 * the views before calling initViews, which installs the length limit, the send action and the
 * emotion handlers. submitComment checks the trimmed text and posts it with BookApi.addComment;
 * when the checkbox is ticked, it also creates a topic through TopicApi. A successful comment
 * clears the field, posts an EventBus message chosen by commentType and dismisses the dialog.
 */
package com.selverio.galaxy.module.bookdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionItem;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.emotion.EmotionMenuTabFragment;
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.posts.send.entity.CommentArg;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SendCommentDialogFragment extends DialogFragment {

    private static final String KEY_SEND_COMMENT_ARG = "key_send_comment";
    private View rootView;
    /**
     * Read from the arguments in onCreate; submitComment uses its commentId and commentType, so it
     * must be set before anything is sent.
     */
    private CommentArg commentArg;

    @Bind(R.id.send_warring_tips) TextView send_warring_tips;
    @Bind(R.id.send_submit) TextView send_submit;
    @Bind(R.id.send_content_et) EditText send_content_et;
    @Bind(R.id.send_add_keyboard) ImageView send_add_keyboard;
    @Bind(R.id.send_add_emotion) ImageView send_add_emotion;
    @Bind(R.id.send_add_comment_cb) CheckBox send_add_comment_cb;
    @Bind(R.id.send_bottom_emotion_fl) FrameLayout send_bottom_emotion_fl;

    /**
     * Holds the trimmed text of the most recent submit attempt.
     */
    protected String content;
    private int panelHeight = 0;

    /**
     * Builds the fragment through newInstance and shows it under the given tag.
     */
    public static void showDialog(CommentArg commentArg, FragmentManager fm, String tag) {
        SendCommentDialogFragment dlg = newInstance(commentArg);
        dlg.show(fm, tag);
    }

    public static SendCommentDialogFragment newInstance(CommentArg commentArg) {
        SendCommentDialogFragment fragment = new SendCommentDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SEND_COMMENT_ARG, commentArg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            commentArg= (CommentArg) getArguments().getSerializable(KEY_SEND_COMMENT_ARG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A title-less dialog that the back key or a touch outside closes; adjustDialogWindow then
        // sets its width and gravity.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        adjustDialogWindow(dialog);

        return dialog;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. When it is reused, it is first detached from its
        // old parent, because a view can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.send_comment_dialog, container, false);
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup)rootView.getParent();
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Must run after ButterKnife.bind, since every step uses the bound views.
     */
    private void initViews() {
        // One third of the default display height, e.g. 640 on a display 1920 pixels tall.
        panelHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;

        send_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        submitComment();
                        break;
                    default:
                        break;
                }
                // Returning false lets the IME's default handling of the action continue after
                // submitComment.
                return false;
            }
        });

        send_content_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nonempty text gives the submit label one color and empty text gives it another.
                if (s.length() > 0) {
                    send_submit.setTextColor(Color.parseColor("#62aaf1"));
                } else {
                    send_submit.setTextColor(Color.parseColor("#dfdfdf"));
                }
                // Text past 200 characters shows the warning and is cut back to 200, with the
                // cursor at the end. That setText runs this watcher again with exactly 200
                // characters, which matches neither branch, so the warning stays visible until the
                // length drops below 200. Example: pasting 250 characters keeps the first 200 and
                // shows the tip.
                if (s.length() > 200) {
                    send_warring_tips.setVisibility(View.VISIBLE);
                    send_content_et.setText(s.subSequence(0, 200));
                    send_content_et.setSelection(200);
                } else if (s.length() < 200) {
                    send_warring_tips.setVisibility(View.GONE);
                }
            }

        });

        EmotionMenuTabFragment.attachToContainer(getChildFragmentManager(), R.id.send_bottom_emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionItem item) {
                // Type 1 inserts the item's code and a trailing space into the field, type 3
                // switches back to the keyboard and type 4 acts as backspace; other types do
                // nothing.
                switch (item.type) {
                    case 1:
                        EmotionManager.insertEmotion(getActivity(), send_content_et, item.code + " ");
                        break;
                    case 3:
                        hideEmotionPanel();
                        break;
                    case 4:
                        // 回退键
                        getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        break;
                }
            }
        });

        // The dialog opens in keyboard mode: the emotion panel is hidden, the field is focused and
        // the soft keyboard is requested.
        send_bottom_emotion_fl.setVisibility(View.GONE);
        send_content_et.setFocusableInTouchMode(true);
        send_content_et.setFocusable(true);
        send_content_et.requestFocus();
        send_content_et.performClick();
        KeyboardUtils.showSoftInput(send_content_et, 500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Sets the animation style used for the dialog window.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        initViews();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Reapplied on each resume, so the width follows the display metrics current at that time.
        adjustDialogWindow(getDialog());
    }

    /**
     * Anchors the window to the bottom and stretches it to the full display width in pixels; the
     * window's height is left unchanged.
     */
    public void adjustDialogWindow(Dialog dlg) {

        DisplayMetrics dm = getScreenMetrics(getActivity());

        Window window = dlg.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    public DisplayMetrics getScreenMetrics(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = context.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    /**
     * The text field and the keyboard button both switch back to keyboard mode, and cancel
     * dismisses without sending.
     */
    @OnClick({R.id.send_content_et, R.id.send_add_keyboard, R.id.send_add_emotion, R.id.send_cancle, R.id.send_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_content_et : {
                hideEmotionPanel();

                break;
            }
            case R.id.send_add_keyboard : {
                hideEmotionPanel();

                break;
            }
            case R.id.send_add_emotion : {
                showEmotionPanel();

                break;
            }
            case R.id.send_cancle : {
                getDialog().dismiss();

                break;
            }
            case R.id.send_submit : {
                submitComment();

                break;
            }
            default: {
            }
        }
    }

    private void hideEmotionPanel() {
        send_bottom_emotion_fl.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(getActivity(), send_content_et);
        send_add_emotion.setVisibility(View.VISIBLE);
        send_add_keyboard.setVisibility(View.GONE);
    }

    /**
     * First asks for the keyboard to hide, then swaps in the panel and the keyboard button in a
     * runnable posted 10 ms later, so the swap happens on a later pass of the view's message
     * queue.
     */
    private void showEmotionPanel() {
        KeyboardUtils.hideSoftInput(send_content_et);
        send_bottom_emotion_fl.postDelayed(new Runnable() {

            public void run() {
                send_bottom_emotion_fl.setVisibility(View.VISIBLE);
                send_add_emotion.setVisibility(View.GONE);
                send_add_keyboard.setVisibility(View.VISIBLE);
            }

        }, 10);
    }

    public void submitComment() {

        // Because of the trim, text of only spaces counts as empty, and the 200-character limit
        // applies to the trimmed text.
        content = send_content_et.getText().toString().trim();
        if(content.length() > 200) {
            send_warring_tips.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getActivity(), "还没有输入内容哦");
        } else {
            ActivitySubscriber<JsonNull> subscriber = new ActivitySubscriber<JsonNull>(getActivity()) {
                @Override
                public void onNext(JsonNull result) {
                    onCommentSubmitted(result);
                }

                // Clearing the field fires the text watcher, which resets the submit color and
                // hides the warning. commentType 0 posts SocialEmptyMsg, 1 posts NicknameEvent
                // with commentId, and other values post nothing; the dialog is then dismissed.
                public void onCommentSubmitted(JsonNull jn) {
                    ToastUtils.showToast(SendCommentDialogFragment.this.getActivity(), "发送成功");
                    send_content_et.setText("");
                    switch (commentArg.commentType) {
                        case 0:
                            EventBus.getDefault().post(new SocialEmptyMsg());
                            break;
                        case 1:
                            EventBus.getDefault().post(new NicknameEvent(commentArg.commentId));
                            break;
                    }
                    SendCommentDialogFragment.this.getDialog().dismiss();
                }
            };

            // The topic request goes out alongside the comment and does not wait for it. Its
            // showError does nothing, and a success only posts EmptyLoginEvent.
            if (send_add_comment_cb.isChecked()) {
                ApiSubscriber<JsonNull> s = new ApiSubscriber<JsonNull>() {
                    @Override
                    public void onNext(JsonNull result) {
                        onSubmitSucceeded(result);
                    }

                    @Override
                    public void showError(String error) {

                    }

                    public void onSubmitSucceeded(JsonNull jn) {
                        EventBus.getDefault().post(new EmptyLoginEvent());
                    }
                };

                TopicApi.createTopic(1, commentArg.commentId, content, new ArrayList(), 0, s);
            }

            // The comment is posted whether or not the checkbox is ticked; success feedback comes
            // through the ActivitySubscriber tied to the current activity.
            BookApi.addComment(commentArg.commentId, content, subscriber);
        }
    }
}
