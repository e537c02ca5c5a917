/*
 * Shows a centered confirmation dialog whose text, colors and button layout come from a
 * NewDialogInfoEntity. The static factories put the entity into the fragment arguments and set the
 * button and dismiss listeners as plain fields. onCreate reads the entity back, and updateViews
 * applies it to the views bound from the layout. Either button calls its listener and then
 * dismisses the dialog, and every dismissal, including a cancel by touching outside, reaches the
 * optional DismissListener.
 */
package com.selverio.galaxy.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

public class NewAlertDialogFragment extends BaseDialogFragment {
    private static final String ARG_DIALOG_INFO = "arg_dialog_info";
    @Bind(R.id.alert_title_tv)
    TextView alertTitleTv;
    @Bind(R.id.alert_content_tv)
    TextView alertContentTv;
    @Bind(R.id.alert_cancel_tv)
    TextView alertCancelTv;
    @Bind(R.id.alert_ok_tv)
    TextView alertOkTv;
    @Bind(R.id.alert_title_line)
    View alert_title_line;
    /**
     * Read from the arguments in onCreate; updateViews dereferences it, so the fragment needs
     * arguments carrying an entity.
     */
    private NewDialogInfoEntity dialogInfo;
    /**
     * Held only in a field, not in the arguments, so an instance rebuilt from its arguments has
     * none; the null checks in onClick allow for that.
     */
    private ButtonListener buttonListener;

    public DismissListener dismissListener;

    @OnClick({R.id.alert_cancel_tv, R.id.alert_ok_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_cancel_tv:
                if (buttonListener != null) buttonListener.onCancel();
                break;
            case R.id.alert_ok_tv:
                if (buttonListener != null) buttonListener.onOk();
                break;
        }
        // Runs after either branch, so every button press closes the dialog once the listener
        // returns.
        dismiss();
    }

    public static void showDialog(NewDialogInfoEntity entity, ButtonListener buttonListener, FragmentManager fm, String tag) {
        newInstance(entity, buttonListener).show(fm, tag);
    }

    public static void showDialogWithDismiss(NewDialogInfoEntity entity, ButtonListener buttonListener, DismissListener dismissListener, FragmentManager fm, String tag) {
        newInstanceWithDismiss(entity, buttonListener, dismissListener).show(fm, tag);
    }

    /**
     * The entity travels through the Bundle as a Serializable; the listener is attached directly
     * to the new instance.
     */
    public static NewAlertDialogFragment newInstance(NewDialogInfoEntity dialogInfo, ButtonListener buttonListener) {
        NewAlertDialogFragment dialog = new NewAlertDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIALOG_INFO, dialogInfo);
        dialog.setArguments(args);
        dialog.buttonListener = buttonListener;
        return dialog;
    }

    public static NewAlertDialogFragment newInstanceWithDismiss(NewDialogInfoEntity dialogInfo, ButtonListener buttonListener, DismissListener dismissListener) {
        NewAlertDialogFragment dialog = new NewAlertDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIALOG_INFO, dialogInfo);
        dialog.setArguments(args);
        dialog.buttonListener = buttonListener;
        dialog.dismissListener = dismissListener;
        return dialog;
    }

    @Override
    public  Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A back press or outside touch cancels, which dismisses without calling onOk or onCancel;
        // only the dismiss listener hears about it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dialogInfo = (NewDialogInfoEntity) getArguments().getSerializable(ARG_DIALOG_INFO);
            LogUtils.debug(dialogInfo.toString());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_new_alert_dialog;
    }

    @Override
    public void updateViews() {
        // Empty strings and zero colors or resource ids mean keep what the layout declares, so an
        // entity can override just the parts it sets.
        alertContentTv.setText(dialogInfo.content);
        if (dialogInfo.isShowTitle) {
            alertTitleTv.setText(dialogInfo.title);
        } else {
            alertTitleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dialogInfo.okBtnStr)) {
            alertOkTv.setText(dialogInfo.okBtnStr);
        }
        if (dialogInfo.okBtnTextColor != 0) {
            alertOkTv.setTextColor(dialogInfo.okBtnTextColor);
        }
        if (dialogInfo.okBtnBgResId != 0) {
            alertOkTv.setBackgroundResource(dialogInfo.okBtnBgResId);
        }

        // isSingleBtn hides the cancel button; otherwise it is made visible again and styled from
        // the cancel fields.
        if (dialogInfo.isSingleBtn) {
            alertCancelTv.setVisibility(View.GONE);
        } else {
            alertCancelTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dialogInfo.cancleBtnStr)) {
                alertCancelTv.setText(dialogInfo.cancleBtnStr);
            }
            if (dialogInfo.cancleBtnTextColor != 0) {
                alertCancelTv.setTextColor(dialogInfo.cancleBtnTextColor);
            }
            if (dialogInfo.cancleBtnBgResId != 0) {
                alertCancelTv.setBackgroundResource(dialogInfo.cancleBtnBgResId);
            }
        }
        // The dialog holds one dismiss listener, so this replaces whatever was set; calling
        // super.onDismiss passes the event on to DialogFragment's own handling.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface diaInterface) {
                NewAlertDialogFragment.super.onDismiss(diaInterface);
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                diaInterface.dismiss();
            }
        });

    }

    @Override
    public void configureWindow() {
        super.configureWindow();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams sWindowParams = window.getAttributes();
        // Only gravity changes; the other window attributes stay as they are after
        // super.configureWindow.
        sWindowParams.gravity = Gravity.CENTER;
        window.setAttributes(sWindowParams);
    }

    /**
     * Serializable so it can ride in the fragment arguments; fields left unset keep Java defaults,
     * which updateViews reads as use-the-layout.
     */
    public static class NewDialogInfoEntity implements Serializable {

        public String title;
        public String content;
        public String okBtnStr;
        public String cancleBtnStr;
        public int okBtnBgResId;
        public int okBtnTextColor;
        public int cancleBtnBgResId;
        public int cancleBtnTextColor;
        public boolean isShowTitle;
        public boolean isSingleBtn;

        @Override
        public String toString() {
            return "NewDialogInfoEntity{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", okBtnStr='" + okBtnStr + '\'' +
                    ", cancleBtnStr='" + cancleBtnStr + '\'' +
                    ", okBtnBgResId=" + okBtnBgResId +
                    ", okBtnTextColor=" + okBtnTextColor +
                    ", cancleBtnBgResId=" + cancleBtnBgResId +
                    ", cancleBtnTextColor=" + cancleBtnTextColor +
                    ", isShowTitle=" + isShowTitle +
                    '}';
        }

        /**
         * Sets only title and content: two buttons, no title shown since isShowTitle defaults to
         * false, and layout styling throughout.
         */
        public NewDialogInfoEntity(String title, String content) {
            this.title = title;
            this.content = content;
        }

        /**
         * Styles both buttons; isSingleBtn stays false, so the cancel button is shown.
         */
        public NewDialogInfoEntity(String title, String content, String okBtnStr, String cancleBtnStr, int okBtnBgResId, int okBtnTextColor, int cancleBtnBgResId, int cancleBtnTextColor, boolean isShowTitle) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.cancleBtnStr = cancleBtnStr;
            this.okBtnBgResId = okBtnBgResId;
            this.okBtnTextColor = okBtnTextColor;
            this.cancleBtnBgResId = cancleBtnBgResId;
            this.cancleBtnTextColor = cancleBtnTextColor;
            this.isShowTitle = isShowTitle;
        }

        /**
         * Leaves the cancel fields unset, so with isSingleBtn false the cancel button shows its
         * layout text and look.
         */
        public NewDialogInfoEntity(String title, String content, String okBtnStr, int okBtnBgResId, int okBtnTextColor, boolean isShowTitle, boolean isSingleBtn) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.okBtnBgResId = okBtnBgResId;
            this.okBtnTextColor = okBtnTextColor;
            this.isSingleBtn = isSingleBtn;
            this.isShowTitle = isShowTitle;
        }
    }

    /**
     * Called from onClick before the dialog dismisses; neither method runs on a cancel by back
     * press or outside touch.
     */
    public interface ButtonListener {
        void onOk();

        void onCancel();
    }

    /**
     * Called on every dismissal, after the fragment's own onDismiss and before the dialog's
     * dismiss call.
     */
    public interface DismissListener {
        void onDismissed();
    }


}
