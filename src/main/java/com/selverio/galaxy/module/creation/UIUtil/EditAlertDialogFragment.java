/*
 * Shows a centred edit-prompt alert with a title, HTML content and one or two buttons, driven by
 * an EditDialogInfoEntity. The factories store the entity in the arguments and set the listeners
 * on the instance. onCreate reads the entity back, and initViews applies it to the views bound
 * from fragment_edit_alert_dialog; it also aligns the content text after its first layout pass.
 * Button taps notify the ButtonListener and then dismiss. Once initViews has run, any dismissal
 * reaches the DismissCallback when one was given.
 */
package com.selverio.galaxy.module.creation.UIUtil;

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

/**
 * 编辑提示弹框
 */
public class EditAlertDialogFragment extends BaseDialogFragment {

    @Bind(R.id.alert_title_tv)
    TextView alert_title_tv;
    @Bind(R.id.alert_content_tv)
    TextView alert_content_tv;
    @Bind(R.id.alert_title_line)
    View alert_title_line;
    /**
     * This field is bound to alert_ok_tv, so a tap on the left button calls onConfirm.
     */
    @Bind(R.id.alert_ok_tv)
    TextView alert_left_tv;
    @Bind(R.id.alert_btn_line)
    View alert_btn_line;
    /**
     * This field is bound to alert_cancel_tv; a tap calls onCancel, including when it is the only
     * button shown.
     */
    @Bind(R.id.alert_cancel_tv)
    TextView alert_right_tv;
    private EditDialogInfoEntity info;

    /**
     * A null buttonListener only skips the notification; dismiss runs after either tap.
     */
    @OnClick({R.id.alert_ok_tv, R.id.alert_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_ok_tv:
                if (buttonListener != null) {
                    buttonListener.onConfirm();
                }
                break;
            case R.id.alert_cancel_tv:
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * The entity is serialized into the arguments Bundle, so any new field must be Serializable as
     * well.
     */
    public static class EditDialogInfoEntity implements Serializable {
        public String title, content, leftBtnStr, rightBtnStr;
        /**
         * Only STYLE_RED (0) selects red; every other value selects blue.
         */
        public int rightBtnStyle;
        public boolean isShowTitle, isSingleBtn;

        @Override
        public String toString() {
            return "EditDialogInfoEntity{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", leftBtnStr='" + leftBtnStr + '\'' +
                    ", rightBtnStr='" + rightBtnStr + '\'' +
                    ", rightBtnStyle=" + rightBtnStyle +
                    ", isShowTitle=" + isShowTitle +
                    ", isSingleBtn=" + isSingleBtn +
                    '}';
        }

        /**
         * By default there is one blue right button labelled 知道了; leftBtnStr stays null and the
         * left button is hidden.
         */
        public EditDialogInfoEntity(String title, String content) {
            this.title = title;
            this.content = content;
            this.rightBtnStr = "知道了";
            this.rightBtnStyle = STYLE_BLUE;
            this.isShowTitle = true;
            this.isSingleBtn = true;
        }

        /**
         * rightBtnTextColor takes a STYLE_ constant, not an ARGB colour.
         */
        public EditDialogInfoEntity(String title, String content, String leftBtnStr, String rightBtnStr, int rightBtnTextColor, boolean isShowTitle, boolean isSingleBtn) {
            this.title = title;
            this.content = content;
            this.leftBtnStr = leftBtnStr;
            this.rightBtnStr = rightBtnStr;
            this.rightBtnStyle = rightBtnTextColor;
            this.isShowTitle = isShowTitle;
            this.isSingleBtn = isSingleBtn;
        }
    }

    public static final int STYLE_RED = 0;

    public static final int STYLE_BLUE = 1;

    /**
     * The listener is kept only on the instance, outside the arguments. A fragment recreated from
     * its arguments still shows info, but its buttons only dismiss.
     */
    private ButtonListener buttonListener;

    public interface ButtonListener {
        void onConfirm();   //左选选项

        void onCancel();    //右选&单选选项
    }

    public DismissCallback dismissCallback;

    public static void showDialog(EditDialogInfoEntity info, ButtonListener listener, FragmentManager fragmentManager, String tag) {
        newInstance(info, listener).show(fragmentManager, tag);
    }

    public static void showDialogWithDismiss(EditDialogInfoEntity info, ButtonListener listener, DismissCallback dismissCallback, FragmentManager fragmentManager, String tag) {
        newInstanceWithDismiss(info, listener, dismissCallback).show(fragmentManager, tag);
    }

    /**
     * This is the same literal key as in ChildrenAuthorAlertDialog; each fragment has its own
     * Bundle, so the two never collide.
     */
    private static final String ARG_INFO_KEY = "edit_dialog_info";

    public static EditAlertDialogFragment newInstance(EditDialogInfoEntity info, ButtonListener listener) {
        EditAlertDialogFragment fragment = new EditAlertDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO_KEY, info);
        fragment.setArguments(args);
        //监听器
        fragment.buttonListener = listener;
        return fragment;
    }

    /**
     * Works like newInstance but also stores callback for the dismiss listener that initViews
     * installs.
     */
    public static EditAlertDialogFragment newInstanceWithDismiss(EditDialogInfoEntity info, ButtonListener listener, DismissCallback callback) {
        EditAlertDialogFragment fragment = new EditAlertDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO_KEY, info);
        fragment.setArguments(args);
        //监听器
        fragment.buttonListener = listener;
        //dismiss回调
        fragment.dismissCallback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //去掉标题栏
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        // The no-title feature has to be requested before content is added to the dialog, hence it
        // is done here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press or an outside touch dismisses the dialog without calling either
        // ButtonListener method; only the dismiss path runs.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factories always set arguments, and initViews relies on info being present.
        if (getArguments() != null) {
            info = (EditDialogInfoEntity) getArguments().getSerializable(ARG_INFO_KEY);
            LogUtils.log(info.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_alert_dialog;
    }

    @Override
    public void initViews() {
        // fromHtml renders markup in content, so tags take effect and literal angle brackets need
        // escaping.
        alert_content_tv.setText(Html.fromHtml(info.content));
        //动态设置左对齐还是居中
        alert_content_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, content wrapping to 3 lines is left-aligned, while a one-line
                // message stays centred.
                if (alert_content_tv.getLineCount() > 1) {
                    alert_content_tv.setGravity(Gravity.LEFT);
                } else {
                    alert_content_tv.setGravity(Gravity.CENTER);
                }
                // The listener is removed after the first pass so that later layouts do not run
                // the alignment check again.
                alert_content_tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        if (info.isShowTitle) {
            alert_title_tv.setText(info.title);
        } else {
            alert_title_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.leftBtnStr))
            alert_left_tv.setText(info.leftBtnStr);
        // The colour is set only together with a non-empty label. For example, rightBtnStyle 0
        // with "Delete" shows red text, while a null label keeps the layout's text and colour.
        if (!TextUtils.isEmpty(info.rightBtnStr)) {
            alert_right_tv.setText(info.rightBtnStr);
            alert_right_tv.setTextColor(info.rightBtnStyle == STYLE_RED ? Color.parseColor("#fe0a09") : Color.parseColor("#449ef6"));
        }
        // With one button, the left button and its divider are hidden, leaving the right button
        // alone.
        if (info.isSingleBtn) {
            alert_left_tv.setVisibility(View.GONE);
            alert_btn_line.setVisibility(View.GONE);
        } else {
            alert_left_tv.setVisibility(View.VISIBLE);
            alert_btn_line.setVisibility(View.VISIBLE);
        }

        // A Dialog holds one dismiss listener, so DialogFragment.onDismiss is called explicitly to
        // keep the fragment's own dismiss handling; the callback runs after it.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EditAlertDialogFragment.super.onDismiss(dialog);
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setWindowGravity() {
        // The gravity is set to centre after super, overriding whatever gravity the base method
        // applied.
        super.setWindowGravity();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
