/*
 * Shows a centred alert with a title, HTML content and one or two buttons, configured by a
 * ChildrenAuthorInfoEntity. The static factories put the entity into the fragment arguments and
 * attach the ButtonListener and DismissCallback directly to the instance. onCreate reads the
 * entity back, and initViews applies it to the views bound from
 * fragment_children_author_alert_dialog. A button tap calls the matching listener method and then
 * dismisses. Once initViews has run, any dismissal reaches the dialog's dismiss listener, which
 * calls DismissCallback.onDismissed when one was given.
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
 * 少儿作者提示弹框
 */
public class ChildrenAuthorAlertDialog extends BaseDialogFragment {

    /**
     * These fields are package-private so that the ViewBinder in the same package can assign them;
     * they are null again after unbind.
     */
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
    private ChildrenAuthorInfoEntity info;

    /**
     * A null buttonListener only skips the notification; dismiss runs after either tap, so the
     * dialog always closes on a button press.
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
     * The entity travels through the arguments Bundle as a Serializable, so any field added to it
     * must also be serializable.
     */
    public static class ChildrenAuthorInfoEntity implements Serializable {
        /**
         * okBtnStr labels the left button (alert_ok_tv) and cancleBtnStr the right one
         * (alert_cancel_tv); a null or empty value keeps the layout's own text.
         */
        public String title, content, okBtnStr, cancleBtnStr;
        /**
         * This value is compared only with STYLE_RED; any other value, for example STYLE_BLUE or
         * 7, gives the blue text colour.
         */
        public int rightBtnStyle;
        public boolean isShowTitle, isSingleBtn;

        @Override
        public String toString() {
            return "EditDialogInfoEntity{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", okBtnStr='" + okBtnStr + '\'' +
                    ", cancleBtnStr='" + cancleBtnStr + '\'' +
                    ", rightBtnStyle=" + rightBtnStyle +
                    ", isShowTitle=" + isShowTitle +
                    ", isSingleBtn=" + isSingleBtn +
                    '}';
        }

        /**
         * This is the single-button form: okBtnStr stays null and the left button is hidden, so
         * only the blue right button labelled 知道了 shows, and tapping it calls onCancel.
         */
        public ChildrenAuthorInfoEntity(String title, String content) {
            this.title = title;
            this.content = content;
            this.cancleBtnStr = "知道了";
            this.rightBtnStyle = STYLE_BLUE;
            this.isShowTitle = true;
            this.isSingleBtn = true;
        }

        /**
         * rightBtnTextColor takes one of the STYLE_ constants, not a colour value.
         */
        public ChildrenAuthorInfoEntity(String title, String content, String okBtnStr, String cancleBtnStr, int rightBtnTextColor, boolean isShowTitle, boolean isSingleBtn) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.cancleBtnStr = cancleBtnStr;
            this.rightBtnStyle = rightBtnTextColor;
            this.isShowTitle = isShowTitle;
            this.isSingleBtn = isSingleBtn;
        }
    }

    public static final int STYLE_RED = 0;

    public static final int STYLE_BLUE = 1;

    /**
     * The listener is held only on this instance, not in the arguments. A fragment recreated from
     * its arguments gets info back but a null listener, so its buttons only dismiss.
     */
    private ButtonListener buttonListener;

    public interface ButtonListener {
        void onConfirm();   //左选选项

        void onCancel();    //右选&单选选项
    }

    /**
     * This is set by newInstanceWithDismiss or directly; when it is null, dismissals are not
     * reported.
     */
    public DismissCallback dismissCallback;

    public static void showDialog(ChildrenAuthorInfoEntity info, ButtonListener listener, FragmentManager fragmentManager, String tag) {
        newInstance(info, listener).show(fragmentManager, tag);
    }

    public static void showDialogWithDismiss(ChildrenAuthorInfoEntity info, ButtonListener listener, DismissCallback dismissCallback, FragmentManager fragmentManager, String tag) {
        newInstanceWithDismiss(info, listener, dismissCallback).show(fragmentManager, tag);
    }

    /**
     * Both factories and onCreate must use this key, or info reads back as null.
     */
    private static final String ARG_INFO_KEY = "edit_dialog_info";

    /**
     * No DismissCallback is set here, so dismissals go unreported unless dismissCallback is
     * assigned afterwards.
     */
    public static ChildrenAuthorAlertDialog newInstance(ChildrenAuthorInfoEntity info, ButtonListener listener) {
        ChildrenAuthorAlertDialog fragment = new ChildrenAuthorAlertDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO_KEY, info);
        fragment.setArguments(args);
        //监听器
        fragment.buttonListener = listener;
        return fragment;
    }

    public static ChildrenAuthorAlertDialog newInstanceWithDismiss(ChildrenAuthorInfoEntity info, ButtonListener listener, DismissCallback callback) {
        ChildrenAuthorAlertDialog fragment = new ChildrenAuthorAlertDialog();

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
        // FEATURE_NO_TITLE must be requested before any content is added to the dialog, which is
        // why it is set as the dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches close the dialog without going through onClick, so
        // neither ButtonListener method runs; only the dismiss listener sees it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factories always set arguments, and initViews reads info without a check.
        if (getArguments() != null) {
            info = (ChildrenAuthorInfoEntity) getArguments().getSerializable(ARG_INFO_KEY);
            LogUtils.log(info.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_children_author_alert_dialog;
    }

    @Override
    public void initViews() {
        // Content is parsed as HTML, so tags such as <br> or <b> take effect and a literal < has
        // to be escaped.
        alert_content_tv.setText(Html.fromHtml(info.content));
        if (info.isShowTitle) {
            alert_title_tv.setText(info.title);
        } else {
            alert_title_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.okBtnStr))
            alert_ok_tv.setText(info.okBtnStr);
        if (!TextUtils.isEmpty(info.cancleBtnStr)) {
            alert_cancel_tv.setText(info.cancleBtnStr);
            // The colour is applied only together with a non-empty right label. For example,
            // rightBtnStyle 0 with the label "Delete" gives red text, while a null label leaves
            // both text and colour as the layout has them.
            alert_cancel_tv.setTextColor(info.rightBtnStyle == STYLE_RED ? Color.parseColor("#fe0a09") : Color.parseColor("#449ef6"));
        }
        // Hiding the left button and its divider leaves the right button standing alone.
        if (info.isSingleBtn) {
            alert_ok_tv.setVisibility(View.GONE);
            alert_btn_line.setVisibility(View.GONE);
        } else {
            alert_ok_tv.setVisibility(View.VISIBLE);
            alert_btn_line.setVisibility(View.VISIBLE);
        }

        // A Dialog keeps only one dismiss listener, so DialogFragment.onDismiss is called here to
        // keep the fragment's own dismiss handling before the callback fires.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ChildrenAuthorAlertDialog.super.onDismiss(dialog);
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setWindowGravity() {
        super.setWindowGravity();
        // The gravity is forced to centre after super runs, so it overrides any gravity the base
        // method sets.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
