/*
 * Shows a centered, cancelable confirmation dialog whose texts and OK-button look come from a
 * DialogInfoEntity. showAlert or newInstance puts the entity into the fragment's arguments and
 * keeps the listener in a field. onCreate reads the entity back, and bindDialogViews fills the
 * views bound through ButterKnife. A click on OK or cancel calls the matching listener method, if
 * there is a listener, and then dismisses the dialog.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.app.Dialog;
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

public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Serializable so it can travel in the arguments bundle and come back when the fragment is
     * recreated. Unset fields keep Java defaults (null strings, 0 ints), which bindDialogViews
     * reads as "keep the layout default" for the OK text color and the cancel label.
     */
    public static class DialogInfoEntity implements Serializable {
        public String title;
        public String content;
        public String okBtnStr;
        public String cancleBtnStr;
        public int okBtnBgResId;
        public int okBtnTextColor;

        /**
         * Feeds the debug log in onCreate; the cancel label and text color are not printed.
         */
        @Override
        public String toString() {
            return "DialogInfoEntity{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", okBtnStr='" + okBtnStr + '\'' +
                    ", okBtnBgResId=" + okBtnBgResId +
                    '}';
        }

        /**
         * Leaves cancleBtnStr null and okBtnTextColor 0, so the dialog keeps the layout's cancel
         * text and OK text color.
         */
        public DialogInfoEntity(String title, String content, String okBtnStr, int okBtnBgResId) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.okBtnBgResId = okBtnBgResId;
        }

        /**
         * okBtnTextColor is a color value passed straight to setTextColor, not a resource id.
         */
        public DialogInfoEntity(String title, String content, String okBtnStr, String cancleBtnStr, int okBtnBgResId, int okBtnTextColor) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.cancleBtnStr = cancleBtnStr;
            this.okBtnBgResId = okBtnBgResId;
            this.okBtnTextColor = okBtnTextColor;

        }
    }

    private static final String ARG_DIALOG_INFO = "arg_dialog_info";
    private DialogInfoEntity dialogInfo;

    @Bind(R.id.alert_title_tv)
    TextView alertTitleTv;
    @Bind(R.id.alert_content_tv)
    TextView alertContentTv;
    @Bind(R.id.alert_cancel_tv)
    TextView alertCancelTv;
    @Bind(R.id.alert_ok_tv)
    TextView alertOkTv;

    /**
     * Set only in newInstance and not stored in the arguments, so after the fragment is recreated
     * it is null and a button click only closes the dialog.
     */
    private OnDialogActionListener listener;



    /**
     * Callbacks for the two buttons; each one runs before the dialog dismisses itself.
     */
    public interface OnDialogActionListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Shortcut for newInstance followed by show on the given manager under the given tag.
     */
    public static void showAlert(DialogInfoEntity dialogInfo,OnDialogActionListener listener,FragmentManager fragmentManager,String tag) {
        newInstance(dialogInfo,listener).show(fragmentManager,tag);
    }

    /**
     * The entity goes into the arguments so the system can restore it, but a listener cannot be
     * put in a Bundle, so it is kept only on this instance.
     */
    public static AlertDialogFragment newInstance(DialogInfoEntity dialogInfo,OnDialogActionListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIALOG_INFO, dialogInfo);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the app's dialog style rather than the default dialog theme.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        // FEATURE_NO_TITLE must be requested before any content is set, which is why it is done
        // when the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Runs before onCreateDialog and any view creation, so dialogInfo is read from the arguments
     * before the views are filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dialogInfo = (DialogInfoEntity) getArguments().getSerializable(ARG_DIALOG_INFO);
            LogUtils.debug(dialogInfo.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alert_dialog;
    }

    @Override
    public void bindDialogViews() {
        alertTitleTv.setText(dialogInfo.title);
        alertContentTv.setText(dialogInfo.content);
        alertOkTv.setText(dialogInfo.okBtnStr);
        alertOkTv.setBackgroundResource(dialogInfo.okBtnBgResId);
        // 0 means "no color given", so a color whose value is 0 can't be chosen. Example: the
        // four-argument constructor leaves the value at 0 and the layout color stays.
        if (dialogInfo.okBtnTextColor != 0) {
            alertOkTv.setTextColor(dialogInfo.okBtnTextColor);
        }
        // A null or empty label keeps the cancel text from the layout.
        if (!TextUtils.isEmpty(dialogInfo.cancleBtnStr)) {
            alertCancelTv.setText(dialogInfo.cancleBtnStr);
        }
    }

    @Override
    public void configureWindow() {
        super.configureWindow();

        // The gravity is set after super.configureWindow, so this write is the last one to apply.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
    }

    /**
     * Both buttons share this handler. The listener is called before dismiss, while the fragment
     * is still showing.
     */
    @OnClick({R.id.alert_cancel_tv, R.id.alert_ok_tv})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.alert_cancel_tv:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.alert_ok_tv:
                if (listener != null) {
                    listener.onConfirm();
                }

                break;
            default:
                break;
        }
        dismiss();

    }
}
