/*
 * Provides the message input below the chat list for one room. Typed text is sent with the IME
 * send action, an emotion panel can be toggled in place of the soft keyboard, and the image button
 * offers a choice between gallery and camera. Image choices are not handled here; they are posted
 * as ResultCodeEvent 1 or 2 for Chat_Activity. A layout listener hides the emotion panel when the
 * view shrinks by more than a third of the screen height, as it does when the keyboard opens.
 */
package com.selverio.galaxy.module.friend.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatListJson;
import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.emotion.EmotionItem;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.emotion.EmotionMenuTabFragment;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.event.state.ResultCodeEvent;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.module.creation.ChooseImageFragment;

import org.greenrobot.eventbus.EventBus;

public class Chat_SendMsgFragment extends BaseFragment implements View.OnLayoutChangeListener {
    /**
     * Arguments key for the room id; newInstance writes it and onCreate reads it, so the id
     * survives fragment recreation.
     */
    private static final String ARG_ROOM_ID_KEY = "ARG_ROOMID";
    private String roomId;

    @Bind(R.id.content_et)  EditText content_et;
    @Bind(R.id.emotion_fl)  FrameLayout emotion_fl;

    @OnClick({R.id.reply_emotion_iv, R.id.reply_image_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reply_emotion_iv:
                // The panel and the keyboard take turns: opening the panel hides the keyboard, and
                // closing it shows the keyboard on the input field.
                if (emotion_fl.getVisibility() == View.GONE) {
                    emotion_fl.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(getActivity());
                } else {
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(getActivity(), content_et);
                }
                break;

            case R.id.reply_image_iv:
                // Gallery posts code 1 and camera posts code 2; Chat_Activity.choosePic maps these
                // codes to its permission requests.
                AvatarImageManager.getInstance().showImageChooser(false, getChildFragmentManager(), new ChooseImageFragment.SourceListener() {
                    @Override
                    public void onGallery() {
                        EventBus.getDefault().post(new ResultCodeEvent(1, ""));
                    }

                    @Override
                    public void onTakePhoto() {
                        EventBus.getDefault().post(new ResultCodeEvent(2, ""));
                    }
                });
                break;
        }
    }

    /**
     * Sends the trimmed input as a text message to roomId. Blank input is ignored, and anything
     * over 200 characters is refused with a toast; for example, 201 characters after trimming are
     * refused while 200 are sent.
     */
    private void sendMessage() {
        String message = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // 消息发送
        if (message.length() > 200) {
            ToastUtils.showToast(getActivity(), "最多可以输入200个字符哦");
        } else {
            // The input is cleared only on success, so a failed send keeps the text for retrying.
            GalaxyApi.sendChatMessage(roomId, message, Chat_Activity.CONTENT_TYPE_TEXT, new ApiSubscriber() {
                @Override public void onNext(Object target) {
                    onMessageSent((HuDong_ChatListJson) target);
                }

                @Override public void showError(String error) {
                    ToastUtils.showToast(getActivity(), error);
                }

                public void onMessageSent(HuDong_ChatListJson target) {
                    content_et.setText("");
                }
            });
        }
    }


    public static Chat_SendMsgFragment newInstance(String roomId) {
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID_KEY, roomId);

        Chat_SendMsgFragment fragment = new Chat_SendMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getString(ARG_ROOM_ID_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_chat_send_msg_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, once getView() exists, and unbound in onDestroyView.
        ButterKnife.bind(this, getView());
        initViews();
    }

    private void initViews() {
        content_et.setHint("");
        // Replaces the default threshold with a third of the display height; for example, a
        // 1920-pixel display gives 640.
        keyboardThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        getView().addOnLayoutChangeListener(this);
        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                return false;
            }
        });

        // Emotion type 1 inserts the emotion text plus a space, 3 closes the panel and returns to
        // the keyboard, and 4 sends a delete key press to the activity; other types are ignored.
        EmotionMenuTabFragment.attachToContainer(getFragmentManager(), R.id.emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {

            @Override
            public void onEmotionClick(EmotionItem emotion) {
                switch (emotion.type) {
                    case 1:
                        EmotionManager.insertEmotion(getActivity(), content_et, emotion.text + " ");
                        break;

                    case 3:
                        emotion_fl.setVisibility(View.GONE);
                        KeyboardUtils.showKeyboard(getActivity(), content_et);
                        break;

                    case 4:
                        getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        break;
                }
            }
        });
    }

    /**
     * Minimum drop of the view's bottom, in pixels, that counts as the keyboard opening; initViews
     * overwrites this default.
     */
    private int keyboardThreshold = 50; // 软键盘弹起时的高度阈值

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 布局高度因软键盘弹起而明显减小时，隐藏表情面板
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            if (emotion_fl.getVisibility() == View.VISIBLE) {
                emotion_fl.setVisibility(View.GONE);
            }
        }
    }
}
