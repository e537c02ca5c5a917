/*
 * Shows a centered alert dialog whose title, HTML content and button labels come from a
 * serializable info object. Callers go through show or newInstance, which put the info into the
 * fragment arguments and keep the listeners only on fields. onCreate reads the info back, and
 * initViews fills the bound views from it. A button click calls its listener and then dismisses
 * the dialog, and every dismissal path reaches the optional DismissListener.
 */
package com.selverio.galaxy.module.booklist.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;

import java.io.Serializable;

public class BookListAlertDialogFragment extends BaseDialogFragment {

    /**
     * These are the values for rightBtnStyle. initViews colors the cancel text red for 0 and blue
     * for any other value.
     */
    public static final int STYLE_RED = 0;
    public static final int STYLE_BLUE = 1;
    /**
     * This is the argument key under which the info object is stored and later read back.
     */
    private static final String EXTRA_DIALOG_INFO = "edit_dialog_info";
    @Bind(R.id.alert_title_tv)
    TextView alert_title_tv;
    @Bind(R.id.alert_content_tv)
    TextView alert_content_tv;
    @Bind(R.id.alert_title_line)
    View alert_title_line;
    @Bind(R.id.alert_ok_tv)
    TextView alert_ok_tv;
    @Bind(R.id.alert_btn_line)
    View alert_btn_line;
    @Bind(R.id.alert_cancel_tv)
    TextView alert_cancel_tv;
    private BookListDialogInfoEntity info;
    private ButtonClickListener buttonListener;
    /**
     * It is public, unlike buttonListener, so it can be set after construction. It is read only
     * when the dialog is dismissed.
     */
    public DismissListener dismissListener;

    /**
     * Handles both buttons. The listener, if present, runs before dismiss, so onOk or onCancel is
     * called while the dialog is still showing.
     */
    @OnClick({R.id.alert_cancel_tv, R.id.alert_ok_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_ok_tv:
                if (buttonListener != null)
                    buttonListener.onOk();
                break;
            case R.id.alert_cancel_tv:
                if (buttonListener != null)
                    buttonListener.onCancel();
                break;
            default:
                break;
        }
        // Reached for every id, including the default branch, so any click routed here closes the
        // dialog.
        dismiss();
    }

    public interface ButtonClickListener {
        void onCancel();

        void onOk();
    }

    public interface DismissListener {
        void onDismissed();
    }

    public static void show(BookListDialogInfoEntity dialogInfo, ButtonClickListener listener,
                            FragmentManager fm, String tag) {
        newInstance(dialogInfo, listener).show(fm, tag);
    }

    public static void show(BookListDialogInfoEntity dialogInfo, ButtonClickListener listener,
                            DismissListener dismissListener, FragmentManager fm, String tag) {
        newInstance(dialogInfo, listener, dismissListener).show(fm, tag);
    }

    /**
     * The listener is kept only on a field and not in the arguments bundle; only the info object
     * is stored in the bundle.
     */
    public static BookListAlertDialogFragment newInstance(BookListDialogInfoEntity dialogInfo, ButtonClickListener listener) {
        BookListAlertDialogFragment instance = new BookListAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DIALOG_INFO, dialogInfo);
        instance.setArguments(bundle);
        instance.buttonListener = listener;
        return instance;
    }

    public static BookListAlertDialogFragment newInstance(BookListDialogInfoEntity dialogInfo,
                                                          ButtonClickListener buttonListener,
                                                          DismissListener dismissListener) {
        BookListAlertDialogFragment instance = new BookListAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DIALOG_INFO, dialogInfo);
        instance.setArguments(bundle);
        instance.buttonListener = buttonListener;
        instance.dismissListener = dismissListener;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand with a custom style and no title bar. Tapping outside it or
        // pressing back cancels it, and cancelling also dismisses it.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is not created through newInstance there are no arguments, and info
        // stays null.
        if (getArguments() != null) {
            info = (BookListDialogInfoEntity) getArguments().getSerializable(EXTRA_DIALOG_INFO);
            // Logs every field of the info through its toString.
            LogUtils.log(info.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_alert_dialog;
    }

    /**
     * The content is parsed as HTML, so markup in info.content is rendered rather than shown as
     * text. The title, button labels and visibility follow the info fields.
     */
    @Override
    public void initViews() {
        //设置Content内容
        alert_content_tv.setText(Html.fromHtml(info.content));
        //判断TextView单行还是多行显示。
        alert_content_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The line count is only known after layout, so the check waits for a global
                // layout pass. Content that wraps onto two or more lines is left-aligned, and a
                // single line is centered.
                if (alert_content_tv.getLineCount() > 1) {
                    alert_content_tv.setGravity(Gravity.LEFT);
                } else {
                    alert_content_tv.setGravity(Gravity.CENTER);
                }
                // The listener removes itself after its first run, so later layouts do not change
                // the gravity again. The deprecated method name is the reason for the suppression
                // above.
                alert_content_tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // When the title is hidden only the title text becomes GONE; the alert_title_line divider
        // keeps the visibility set by the layout.
        if (info.isShowTitle) {
            alert_title_tv.setText(info.title);
        } else {
            alert_title_tv.setVisibility(View.GONE);
        }
        // An empty label leaves the text that the layout gives the button.
        if (!TextUtils.isEmpty(info.okBtnStr)) {
            alert_ok_tv.setText(info.okBtnStr);
        }
        if (!TextUtils.isEmpty(info.cancleBtnStr)) {
            alert_cancel_tv.setText(info.cancleBtnStr);
            // The color is applied only when a cancel label is given. STYLE_RED (0) gives red, and
            // any other value gives blue.
            alert_cancel_tv.setTextColor(info.rightBtnStyle == 0 ? Color.parseColor("#fe0a09") : Color.parseColor("#449ef6"));
        }
        //设置底部按钮是单行还是双行显示
        if (info.isSingleBtn) {
            // In single-button mode only the cancel view remains. With the short constructor, that
            // means one blue button with the default label.
            alert_ok_tv.setVisibility(View.GONE);
            alert_btn_line.setVisibility(View.GONE);
        } else {
            alert_ok_tv.setVisibility(View.VISIBLE);
            alert_btn_line.setVisibility(View.VISIBLE);
        }
        // Dismissal by a button, by the back key or by an outside touch all pass through this
        // listener.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs the fragment's own onDismiss first, then notifies the optional
                // DismissListener.
                BookListAlertDialogFragment.super.onDismiss(dialog);
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void adjustWindow() {
        super.adjustWindow();
        // After the base adjustments, the window's gravity is set to center so the dialog sits in
        // the middle of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    /**
     * Serializable so that it can travel in the fragment arguments.
     */
    public static class BookListDialogInfoEntity implements Serializable {
        public String title;//标题
        public String content;//内容
        public String okBtnStr;//确定按钮文字
        public String cancleBtnStr;//取消按钮文字
        public int rightBtnStyle;//取消按钮字体样式，取值范围  STYLE_RED、STYLE_BLUE
        public boolean isShowTitle;//是否显示标题
        public boolean isSingleBtn;//是否单按钮

        /**
         * The short form gives a single blue button labelled "知道了", shows the title, and leaves
         * okBtnStr null.
         */
        public BookListDialogInfoEntity(String title, String content) {
            this.title = title;
            this.content = content;
            cancleBtnStr = "知道了";
            rightBtnStyle = STYLE_BLUE;
            isShowTitle = true;
            isSingleBtn = true;
        }

        /**
         * The full form. rightBtnStyle expects STYLE_RED or STYLE_BLUE, and isSingleBtn hides the
         * ok button.
         */
        public BookListDialogInfoEntity(String title, String content,
                                        String okBtnStr, String cancleBtnStr,
                                        int rightBtnStyle, boolean isShowTitle, boolean isSingleBtn) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.cancleBtnStr = cancleBtnStr;
            this.rightBtnStyle = rightBtnStyle;
            this.isShowTitle = isShowTitle;
            this.isSingleBtn = isSingleBtn;
        }

        @Override
        public String toString() {
            return "BookListDialogInfoEntity{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", okBtnStr='" + okBtnStr + '\'' +
                    ", cancleBtnStr='" + cancleBtnStr + '\'' +
                    ", rightBtnStyle=" + rightBtnStyle +
                    ", isShowTitle=" + isShowTitle +
                    ", isSingleBtn=" + isSingleBtn +
                    '}';
        }
    }
}
