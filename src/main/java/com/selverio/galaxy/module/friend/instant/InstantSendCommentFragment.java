/*
 * Comment input for one instant: a text box, a send button and an emotion panel that takes turns
 * with the soft keyboard. The instantId comes from newInstance arguments in onCreate; views are
 * bound in onActivityCreated, then setupViews attaches the listeners, and onDestroyView unbinds
 * them. sendComment checks the trimmed text and posts it with InstantApi. On success it clears the
 * box and posts SocialEmptyMsg and TagEvent(instantId); InstantListInBookFragment uses the
 * TagEvent to raise that instant's comment count. A layout-change listener hides the emotion panel
 * when the view shrinks sharply, as it does when the keyboard opens.
 */
package com.selverio.galaxy.module.friend.instant;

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
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.tag.TagEvent;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class InstantSendCommentFragment extends BaseFragment implements View.OnLayoutChangeListener {
    private static final String ARG_INSTANTID = "ARG_INSTANTID";

    @Bind(R.id.content_et)
    EditText content_et;
    @Bind(R.id.reply_send_btn_tv)
    TextView mSendTxt;
    @Bind(R.id.emotion_fl)
    FrameLayout emotion_fl;

    /**
     * Pixel shrink in view height that counts as the keyboard opening. It is 0 until setupViews
     * sets it to one third of the display height.
     */
    private int emotionPanelThreshold = 0;

    private String instantId;
    /**
     * Kept between sends and rebuilt only once the previous one has unsubscribed.
     */
    private Subscriber<JsonNull> subscriber;


    @OnClick({R.id.reply_send_btn_tv, R.id.reply_emotion_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reply_send_btn_tv:
                sendComment();
                break;
            case R.id.reply_emotion_iv:
                // Showing the panel hides the keyboard, and hiding it brings the keyboard back, so
                // only one of them takes the bottom of the screen at a time.
                if (emotion_fl.getVisibility() == View.GONE) {
                    emotion_fl.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(getActivity());
                } else {
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(getActivity(), content_et);
                }
                break;
        }
    }

    private void sendComment() {
        // Trimmed text is both checked and sent, so leading and trailing spaces never reach the
        // server.
        String trim = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtils.showToast(getActivity(), "还没有输入内容哦");
        } else if(trim.length()>200){
            ToastUtils.showToast(getActivity(),"最多可以输入200个字符哦");
        }else {
            // A subscriber that has finished (it unsubscribes when its request ends) takes no
            // further request, so each send after the last one ended gets a new one.
            if (subscriber == null || subscriber.isUnsubscribed()) {
                subscriber = new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object data) {
                        onSuccess((JsonNull) data);
                    }

                    public void onSuccess(JsonNull data) {
                        ToastUtils.showToast(InstantSendCommentFragment.this.getActivity(), "评论成功");
                        if (content_et != null) {
                            content_et.setText("");
                        }
                        EventBus.getDefault().post(new SocialEmptyMsg());
                        EventBus.getDefault().post(new TagEvent(instantId));
                    }
                };
            }
            // Does not wait for an earlier request, so a send while one is still running reuses
            // the same subscriber.
            InstantApi.addInstantComment(instantId, trim, subscriber);
        }
    }

    public static InstantSendCommentFragment newInstance(String instantId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_INSTANTID, instantId);
        InstantSendCommentFragment fragment = new InstantSendCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            instantId = getArguments().getString(ARG_INSTANTID);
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
        // Binding must come before setupViews, which uses content_et, mSendTxt and emotion_fl
        // straight away.
        ButterKnife.bind(this, getView());
        setupViews();
    }

    private void setupViews() {
        content_et.setHint("说点什么吧（请文明用语，不要发广告哦）");
        // For example, a 1920-pixel-high display gives a threshold of 640.
        emotionPanelThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        getView().addOnLayoutChangeListener(this);
        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }
                // Returning false leaves the editor action to the default handling after
                // sendComment runs.
                return false;
            }
        });
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button stays disabled while the text is empty or only whitespace.
                mSendTxt.setEnabled(!TextUtils.isEmpty(charSequence.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        EmotionMenuTabFragment.attachToContainer(getFragmentManager(), R.id.emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionItem item) {
                // Type 1 inserts the item's text plus a trailing space. Type 3 closes the panel
                // and shows the keyboard. Type 4 acts as a backspace. Any other type is ignored.
                switch (item.type) {
                    case 1: {
                        EmotionManager.insertEmotion(getActivity(), content_et, item.text + " ");
                        break;
                    }
                    case 3: {
                        emotion_fl.setVisibility(View.GONE);
                        KeyboardUtils.showKeyboard(getActivity(), content_et);
                        break;
                    }
                    case 4: {
                        // Only a key-down event is sent, and that is enough for the EditText to
                        // delete one character at the cursor.
                        content_et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The zero checks skip a first layout where no earlier bounds exist. For example,
        // oldBottom 1800 and bottom 1000 shrink by 800, which is more than the 640 threshold, so
        // the panel is hidden.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > emotionPanelThreshold)) {
            if (emotion_fl.getVisibility() == View.VISIBLE) {
                emotion_fl.setVisibility(View.GONE);
            }
        }
    }


}
