/*
 * Reply input box shared by subclasses: a text field, a send button and an emotion panel that
 * takes turns with the soft keyboard. Views are bound in onActivityCreated, then setupListeners
 * wires the text, editor-action, layout and emotion callbacks, and onDestroyView unbinds them.
 * Sending starts from the button or the keyboard's send action and goes through submitReply, which
 * checks the trimmed text before handing it to the subclass's sendReply. The emotion icon opens
 * and closes the panel, a panel entry can also close it, and a large layout shrink that signals
 * the keyboard rising closes it too.
 */
package com.selverio.galaxy.module.bookdetail.comment;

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

public abstract class AbstractSendReplyFragment extends BaseFragment implements View.OnLayoutChangeListener {

    /**
     * Drop of the view's bottom edge, in pixels, above which a layout change counts as the
     * keyboard opening. It is zero until setupListeners sets it to a third of the display height.
     */
    private int keyboardThreshold = 0;// 键盘相隔能判断为键盘弹出的底部距离

    @Bind(R.id.content_et)
    public EditText content_et;

    @Bind(R.id.emotion_fl)
    public FrameLayout emotion_fl;

    @Bind(R.id.reply_send_btn_tv)
    public TextView reply_send_btn_tv;

    @OnClick({R.id.reply_send_btn_tv, R.id.reply_emotion_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_send_btn_tv:
                submitReply();
                break;
            case R.id.reply_emotion_iv:
                // Switches between panel and keyboard so only one covers the input at a time.
                if (emotion_fl.getVisibility() == View.GONE) {
                    emotion_fl.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(getActivity());
                }else {
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(getActivity(), content_et);
                }
                break;
        }
    }

    public void hideEmotionPanel(){
        KeyboardUtils.hideKeyboard(getActivity());
        emotion_fl.setVisibility(View.GONE);
    }

    /**
     * Rejects blank text after trimming, and anything over 200 characters, with a toast. For
     * example, "  hi " is sent as "hi", while a 201-character reply never reaches sendReply.
     */
    private void submitReply() {
        //发送评论
        String content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getActivity(), "您还没有输入内容哦");
            return;
        }
        if (content.length()>200) {
            ToastUtils.showToast(getActivity(), "最多可以输入200个字符哦");
            return;
        }
        sendReply(content);
    }

    public abstract void sendReply(String content);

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
        // Binding has to happen before setupListeners, which uses the bound views.
        ButterKnife.bind(this, getView());
        setupListeners();
    }

    protected void setupListeners() {
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button stays enabled only while the text holds something other than
                // whitespace.
                reply_send_btn_tv.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // 软键盘收起与弹起的监听
        keyboardThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        getView().addOnLayoutChangeListener(this);
        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send key goes through the same checks as the button. Returning
                // false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitReply();
                }
                return false;
            }
        });
        // 添加表情
        EmotionMenuTabFragment.attachToContainer(getFragmentManager(), R.id.emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionItem item) {
                // Type 1 inserts the item's text plus a space through EmotionManager. Type 4 sends
                // a delete key press through the activity as if it were typed. Type 3 closes the
                // panel and brings back the keyboard. Any other type does nothing.
                switch (item.type) {
                    case 1:
                        EmotionManager.insertEmotion(getActivity(), content_et, item.text + " ");
                        break;
                    case 4:
                        getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL));
                        break;
                    case 3:
                        emotion_fl.setVisibility(View.GONE);
                        KeyboardUtils.showKeyboard(getActivity(), content_et);
                        break;
                }
            }
        });
    }

    // 键盘弹出时收起表情面板
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Changes where either bottom is zero are ignored, so a first layout never counts. With a
        // 1920-pixel display the threshold is 640: a bottom going from 1920 to 1100 (a drop of
        // 820) hides a visible panel, while a 300-pixel drop does not.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold) && emotion_fl.getVisibility() == View.VISIBLE) {
            emotion_fl.setVisibility(View.GONE);
        }
    }

}
