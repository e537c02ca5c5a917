/*
 * Edits and submits the user's signature. initViews sets the toolbar text, a layout listener and
 * the emotion panel, then focuses the text field. The layout listener shows the bottom bar
 * whenever isKeyboardShown finds the keyboard up after a layout change. click() switches between
 * the keyboard and the emotion panel, and on "发表" sends the text through UserApi. On success it
 * posts a BookListEvent and closes.
 */
package com.selverio.galaxy.module.user.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

public class UpdataSignActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.updata_sign_root)
    RelativeLayout updata_sign_root;
    @Bind(R.id.updata_sign_et)
    EditText updata_sign_et;
    @Bind(R.id.updata_bootom_layout)
    LinearLayout updata_bootom_layout;
    @Bind(R.id.emotion_fl)
    FrameLayout emotion_fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_sign);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText("更新签名");
        next_tv.setText("发表");
        // Root layout changes, such as the window resizing for the keyboard, trigger a check of
        // whether the keyboard is shown.
        updata_sign_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The 50 ms delay lets the visible window frame settle before it is measured. This
                // path only makes the bar visible; hiding it is done in click().
                updata_bootom_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isKeyboardShown(updata_sign_root.getRootView())){
                            updata_bootom_layout.setVisibility(View.VISIBLE);
                        }
                    }
                },50);
            }
        });
        // Puts the emotion picker in emotion_fl. Type 1 inserts the item code plus a space, type 3
        // closes the panel and brings back the keyboard, type 4 deletes, and other types are
        // ignored.
        EmotionMenuTabFragment.attachToContainer(getSupportFragmentManager(), R.id.emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionItem item) {
                switch (item.type) {
                    case 1: // emoji
                        EmotionManager.insertEmotion(activity, updata_sign_et, item.code + " ");
                        break;
                    case 3: // back to keyboard
                        emotion_fl.setVisibility(View.GONE);
                        KeyboardUtils.showSoftInput(activity, updata_sign_et);
                        break;
                    case 4: // delete
                        // Only a key-down event is sent; it goes to the focused view, normally the
                        // text field.
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        break;
                }
            }
        });
        // The panel starts hidden so the field and keyboard get the space first.
        emotion_fl.setVisibility(View.GONE);
        updata_sign_et.setFocusableInTouchMode(true);
        updata_sign_et.setFocusable(true);
        updata_sign_et.requestFocus();
        updata_sign_et.performClick();

    }

    @OnClick({R.id.toolbar_back_iv, R.id.emotion_img, R.id.text_softpan, R.id.toolbar_next_tv})
    void click(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.text_softpan:
                // If the panel is open, this switches back to the keyboard; otherwise it hides
                // both the keyboard and the bottom bar.
                if(emotion_fl.getVisibility() == View.VISIBLE){
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showSoftInput(this, updata_sign_et);
                } else {
                    KeyboardUtils.hideSoftInput(this);
                    updata_bootom_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.emotion_img:
                // Toggles between the emotion panel and the keyboard so the two are not shown
                // together.
                if(emotion_fl.getVisibility() == View.GONE){
                    KeyboardUtils.hideSoftInput(this);
                    emotion_fl.setVisibility(View.VISIBLE);
                } else {
                    emotion_fl.setVisibility(View.GONE);
                    KeyboardUtils.showSoftInput(this, updata_sign_et);
                }
                break;
            case R.id.toolbar_next_tv:
                final String content = updata_sign_et.getText().toString();
                // Empty text sends nothing and the screen stays open.
                if(!TextUtils.isEmpty(content)){
                    UserApi userApi = ApiClient.createApi(UserApi.class);
                    RequestHelper.subscribe(userApi.updateUserInfo("6",content), new ApiSubscriber() {
                                                @Override
                                                public void onNext(Object o) {
                                                    onSuccess((JsonNull)o);
                                                }

                                                @Override
                                                public void showError(String errorMsg) {
                                                    ToastUtils.showToast(UpdataSignActivity.this, errorMsg);
                                                }
                                                public void onSuccess(JsonNull jn) {
                                                    // The event carries the new text; finish runs only
                                                    // after a successful reply, so a failure leaves the
                                                    // text in place for another try.
                                                    EventBus.getDefault().post(new BookListEvent(1, content));
                                                    finish();
                                                }
                                            }
                    );
                }
                break;
        }
    }

    /**
     * Compares the root view's bottom with the visible window frame's bottom; a gap larger than
     * 100 dp counts as a keyboard. For example, at density 3 the threshold is 300 px, so an 800 px
     * gap returns true and a 40 px gap returns false.
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
