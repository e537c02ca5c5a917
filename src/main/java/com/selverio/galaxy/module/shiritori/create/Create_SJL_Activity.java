/*
 * Shows a screen for creating a titled entry, with a 15-character title and up to 140 characters
 * of content, that is sent with StoryApi.addStory. After binding, initViews wires the two text
 * fields, their character counters, the emotion panel and the initial focus. Every text change
 * calls updateSendButton, which refreshes the shared title and content fields and turns the send
 * button on or off. Sending runs validateAndConfirm, which checks the content length and shows a
 * confirmation dialog whose onCancel callback calls publish. publish then either finishes the
 * screen or shows an error message or a second dialog. The emotion panel and the soft keyboard are
 * swapped by switchToKeyboard and showEmotionPanel, which always toggle the emotion and keyboard
 * buttons in opposite directions.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.NewAlertDialogFragment.NewDialogInfoEntity;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

/**
 * onLayoutChange hides the emotion panel when a layout change shrinks the view's bottom by more
 * than a third of the screen height.
 */
public class Create_SJL_Activity extends BaseActivity implements View.OnLayoutChangeListener {

    @Bind(R.id.send_add_comment_cb)
    CheckBox send_add_comment_cb;
    @Bind(R.id.send_add_emotion)
    View send_add_emotion;
    @Bind(R.id.send_add_image)
    View send_add_image;
    @Bind(R.id.send_add_keyboard)
    View send_add_keyboard;
    @Bind(R.id.send_add_quote_book)
    View send_add_quote_book;
    @Bind(R.id.send_add_quote_booklist)
    View send_add_quote_booklist;
    @Bind(R.id.send_add_right_sp)
    View send_add_right_sp;
    @Bind(R.id.send_add_user)
    View send_add_user;
    @Bind(R.id.send_bottom_bars_v)
    View send_bottom_bars_v;
    @Bind(R.id.send_bottom_emotion_fl)
    View send_bottom_emotion_fl;
    @Bind(R.id.send_char_num_tv)
    TextView send_char_num_tv;
    @Bind(R.id.send_content_et)
    EditText send_content_et;
    @Bind(R.id.send_content_images_gv)
    GridView send_content_images_gv;
    @Bind(R.id.send_quote_fl)
    public FrameLayout send_quote_fl;

    @Bind(R.id.sjl_number_tv)
    TextView sjl_number_tv;
    @Bind(R.id.sjl_send_tv)
    TextView sjl_send_tv;
    @Bind(R.id.sjl_title_tv)
    EditText sjl_title_tv;

    /**
     * Set once in initViews and zero before it, this is the shrink threshold used by
     * onLayoutChange.
     */
    private int thirdOfScreenHeight = 0;

    /**
     * The 140 limit feeds the content LengthFilter, the content counter and the over-length check
     * in validateAndConfirm.
     */
    public int getMaxContentLength() {
        return 140;
    }

    /**
     * The 15 limit feeds both the title LengthFilter and the title counter.
     */
    public int getMaxTitleLength(){
        return 15;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shenjielong_send);
        // Binding must precede initViews, which dereferences every bound field. It also lets
        // updateSendButton override the clickable flag that the binder's listener set on the send
        // button.
        ButterKnife.bind(this);

        initViews();

    }


    protected void initViews() {
        // hide the attachment actions this screen does not offer
        send_add_image.setVisibility(View.GONE);
        send_add_user.setVisibility(View.GONE);
        send_add_quote_book.setVisibility(View.GONE);
        send_add_quote_booklist.setVisibility(View.GONE);

        // Integer division, so a 1920-pixel-tall display gives 640 and a 1000-pixel one gives 333.
        thirdOfScreenHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;

        // content
        send_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // isClickable reflects the enabled state set by updateSendButton, so the
                // keyboard's send action is ignored while the title or content is blank. Returning
                // false leaves the IME action to default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEND && sjl_send_tv.isClickable()) {
                    validateAndConfirm();
                }

                return false;
            }
        });

        // At this point both fields are empty, so the call starts the send button as non-clickable
        // with the pale text colour.
        updateSendButton();

        // LengthFilter truncates any edit past 140 characters, so typed or pasted content never
        // exceeds the maximum.
        send_content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxContentLength())});

        send_char_num_tv.setText(getString(R.string.comment_content_num_format, 0, getMaxContentLength()));

        send_content_et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s.length() counts untrimmed characters, so trailing spaces show in the counter
                // even though updateSendButton and validateAndConfirm trim them away.
                send_char_num_tv.setText(getString(R.string.comment_content_num_format,
                        s.length(), getMaxContentLength()));

                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sjl_title_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxTitleLength())});
        sjl_number_tv.setText(getString(R.string.comment_content_num_format, 0, getMaxTitleLength()));
        sjl_title_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sjl_number_tv.setText(getString(R.string.comment_content_num_format,
                        s.length(), getMaxTitleLength()));
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // bottom emotion

        EmotionMenuTabFragment.attachToContainer(getSupportFragmentManager(),
                R.id.send_bottom_emotion_fl, new EmotionMenuTabFragment.OnEmotionClickListener() {

                    @Override
                    public void onEmotionClick(EmotionItem emotion) {
                        // Type 1 inserts the emotion's text plus a trailing space into the content
                        // field. Type 3 switches back to the keyboard, type 4 sends a delete key
                        // press, and any other type is ignored.
                        switch (emotion.type) {
                            case 1:
                                EmotionManager.insertEmotion(activity, send_content_et,
                                        emotion.text + " ");
                                break;
                            case 3:
                                switchToKeyboard();
                                break;
                            case 4:
                                // A single ACTION_DOWN delete event goes through the activity, so
                                // it acts on whichever view currently has focus.
                                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                break;
                            default:
                                break;
                        }
                    }
                });

        // The panel stays hidden until showEmotionPanel reveals it.
        send_bottom_emotion_fl.setVisibility(View.GONE);


        send_bottom_bars_v.setVisibility(View.GONE);

        // The bottom bar is shown only while the content field has focus and hidden while the
        // title field does.
        sjl_title_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    send_bottom_bars_v.setVisibility(View.GONE);

                }
            }
        });
        send_content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    send_bottom_bars_v.setVisibility(View.VISIBLE);

                }
            }
        });


        // Content gets focus first and the title last, so the title ends up focused with the
        // bottom bar hidden by its focus listener.
        send_content_et.setFocusableInTouchMode(true);
        send_content_et.setFocusable(true);
        send_content_et.requestFocus();
        send_content_et.performClick();

        sjl_title_tv.setFocusableInTouchMode(true);
        sjl_title_tv.setFocusable(true);
        sjl_title_tv.requestFocus();
        sjl_title_tv.performClick();
        // The 100 ms delay gives the window time to attach before the soft keyboard is requested
        // for the title field.
        KeyboardUtils.showSoftInputDelayed(sjl_title_tv, 100);
    }

    @OnClick({R.id.send_content_et,R.id.sjl_close_iv,R.id.sjl_send_tv,R.id.sjl_title_tv,R.id.send_add_keyboard,
            R.id.send_add_emotion,R.id.send_content_ll})
    public void onClick(View v) {
        // The ids handled here match the seven views the binder attaches listeners to; any other
        // id falls to the empty default.
        switch (v.getId()) {

            case R.id.send_content_ll:
                send_bottom_bars_v.setVisibility(View.VISIBLE);
                switchToKeyboard();
                break;
            case R.id.send_content_et:
                send_bottom_bars_v.setVisibility(View.VISIBLE);
                switchToKeyboard();
                break;
            case R.id.sjl_close_iv:
                finish();
                break;
            case R.id.sjl_send_tv:
                validateAndConfirm();
                break;
            case R.id.sjl_title_tv:
                send_bottom_bars_v.setVisibility(View.GONE);
                break;
            case R.id.send_add_keyboard:
                switchToKeyboard();
                break;
            case R.id.send_add_emotion:
                showEmotionPanel();
                break;

            default:
                break;
        }
    }

    /**
     * Both fields are overwritten by updateSendButton on every text change, and content again by
     * validateAndConfirm; publish sends whatever values they last held.
     */
    protected String content;
    private String title;


    /**
     * Hides the emotion panel, raises the keyboard for the content field, and shows the emotion
     * button in place of the keyboard button.
     */
    private void switchToKeyboard() {
        send_bottom_emotion_fl.setVisibility(View.GONE);

        KeyboardUtils.showSoftInput(activity, send_content_et);
        send_add_emotion.setVisibility(View.VISIBLE);
        send_add_keyboard.setVisibility(View.GONE);
    }

    private void showEmotionPanel() {
        KeyboardUtils.hideSoftInput(this);
        // The panel appears 10 ms after the keyboard is asked to hide, and the keyboard and
        // emotion buttons are swapped in the same step.
        send_bottom_emotion_fl.postDelayed(new Runnable() {

            @Override
            public void run() {
                send_bottom_emotion_fl.setVisibility(View.VISIBLE);
                send_add_emotion.setVisibility(View.GONE);
                send_add_keyboard.setVisibility(View.VISIBLE);
            }
        }, 10);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero values skip layouts that have no earlier bottom. With a threshold of 640, a bottom
        // moving from 1800 to 1000 shrinks by 800 and hides the panel, while a move to 1300 (500)
        // does not.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > thirdOfScreenHeight)) {
            send_bottom_emotion_fl.setVisibility(View.GONE);
        }
    }

    public void validateAndConfirm() {

        // Trimming means leading and trailing spaces do not count toward either length check.
        content = send_content_et.getText().toString().trim();
        if (content.length() > getMaxContentLength()) {
            ToastUtils.showToast(activity,getString(R.string.send_tip_max_chars_format,getMaxContentLength()));
            return;
        }

        // Content under 10 trimmed characters, such as "hello" at 5, is rejected with the field's
        // hint text as the toast.
        if(content.length()<10){
            ToastUtils.showToast(activity,send_content_et.getHint().toString());
            return;
        }

        // publish is reached only through onCancel; onOk does nothing.
        NewAlertDialogFragment.ButtonListener buttonListener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {
                publish();

            }
        };
        String title = "";
        String cancelString = "取消";
        String confirmString = "支付";
        String desc = "是否支付100银河币创建该条神接龙";

        NewDialogInfoEntity info = new NewDialogInfoEntity(title,desc,cancelString
                ,confirmString,R.drawable.shape_alert_dialog_cancel_btn_bg,
                Color.parseColor("#999999")
                ,R.drawable.shape_alert_dialog_download_btn_bg,Color.parseColor("#ffffff")
                ,false);
        String tag = "Add_BookShelf";
        NewAlertDialogFragment.showDialog(info, buttonListener, getSupportFragmentManager(), tag);


    }

    /**
     * The send button is clickable only when both trimmed texts are non-empty. A title of only
     * spaces therefore disables it, with colour #bbd7f8 instead of white.
     */
    private void updateSendButton(){
        title = sjl_title_tv.getText().toString().trim();
        content = send_content_et.getText().toString().trim();
        if(TextUtils.isEmpty(title)||TextUtils.isEmpty(content)){
            sjl_send_tv.setClickable(false);
            sjl_send_tv.setTextColor(Color.parseColor("#bbd7f8"));
        }else {
            sjl_send_tv.setClickable(true);
            sjl_send_tv.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    public void publish() {

        // The title and content sent are the field values left by the last updateSendButton or
        // validateAndConfirm call.
        StoryApi.addStory(title,content, new ApiSubscriber<JsonNull>() {
            @Override
            public void showError(String errStr) {

            }

            // showError is empty, so only failures that arrive as an error code give the user
            // feedback.
            @Override
            public void onErrorCode(int code, String msg) {

                // Code 11 opens a second dialog whose onCancel opens the payment screen through
                // IntentRouter, and every other code shows the server's message as a toast.
                if(code==11){
                    NewAlertDialogFragment.ButtonListener buttonListener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {
                            //充值
                            IntentRouter.openPayMoney(Create_SJL_Activity.this);
                        }
                    };
                    String title = "";
                    String cancelString = "取消";
                    String confirmString = "去充值";
                    String desc = "余额不足，是否需要充值？";

                    NewDialogInfoEntity info = new NewDialogInfoEntity(title,desc,cancelString
                            ,confirmString,R.drawable.shape_alert_dialog_cancel_btn_bg,
                            Color.parseColor("#999999")
                            ,R.drawable.shape_alert_dialog_download_btn_bg,Color.parseColor("#ffffff")
                            ,false);
                    String tag = "chongzhi";
                    NewAlertDialogFragment.showDialog(info, buttonListener, getSupportFragmentManager(), tag);

                }else {
                    ToastUtils.showToast(Create_SJL_Activity.this, msg);
                }

            }

            @Override
            public void onNext(JsonNull result) {
                // On success a toast is shown and the activity finishes, closing the screen.
                ToastUtils.showToast(Create_SJL_Activity.this, "发表成功~");
                Create_SJL_Activity.this.finish();
            }
        });
    }

}
