/*
 * Shows a centered, cancelable confirmation dialog that names a category. A static factory puts
 * the category into the argument Bundle and keeps the optional ActionListener and DismissListener
 * in fields. onCreate reads the category back, initViews shows it in quotes and hooks the dialog's
 * dismiss event, and onClick reports OK or cancel before closing the dialog. Both listeners live
 * only in fields, so they are absent if the system recreates the fragment; the null checks then
 * leave the buttons doing nothing but closing it.
 */
package com.selverio.galaxy.module.creation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

public class ChooseCategoryTipsAlertDialogFragment extends BaseDialogFragment {

    private static final String ARG_DIALOG_INFO = "arg_dialog_info";

    @Bind(R.id.alert_category_tv)
    TextView alert_category_tv;

    private ChooseCategoryDialogInfoEntity dialogInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_category_dialog;
    }

    @Override
    public void initViews() {
        // Wraps the name in curly quotes, so a categoryName of "Poetry" shows as “Poetry”. This
        // relies on onCreate having already loaded dialogInfo from the arguments.
        alert_category_tv.setText("“"+dialogInfo.categoryName+"”");

        // Every close is reported here, whether by the buttons, the back key or a touch outside.
        // So onDismissed also follows onOk and onCancel.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null){
                    dismissListener.onDismissed();
                }
            }
        });
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        // The attributes are read after super.setupWindow, so whatever the base class set on the
        // window is kept and only gravity is replaced.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches close the dialog without calling either ActionListener
        // method; only the DismissListener hears about them.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static void showDialog(ChooseCategoryDialogInfoEntity dialogInfo,ActionListener listener, FragmentManager fragmentManager, String tag) {
        newInstance(dialogInfo,listener).show(fragmentManager,tag);
    }

    private ActionListener actionListener;

    public static ChooseCategoryTipsAlertDialogFragment newInstance(ChooseCategoryDialogInfoEntity dialogInfo ,ActionListener listener) {
        ChooseCategoryTipsAlertDialogFragment dialogFragment = new ChooseCategoryTipsAlertDialogFragment();
        Bundle bundle = new Bundle();
        // The category travels in the arguments, so it survives fragment recreation; the listener
        // is only a field and does not.
        bundle.putSerializable(ARG_DIALOG_INFO,dialogInfo);
        dialogFragment.setArguments(bundle);
        dialogFragment.actionListener = listener;
        return dialogFragment;
    }

    public DismissListener dismissListener;

    public static void showDialogWithDismissListener(ChooseCategoryDialogInfoEntity dialogInfo,ActionListener listener, DismissListener dismissListener, FragmentManager fragmentManager, String tag) {
        newInstanceWithDismissListener(dialogInfo,listener,dismissListener).show(fragmentManager,tag);
    }

    public static ChooseCategoryTipsAlertDialogFragment newInstanceWithDismissListener(ChooseCategoryDialogInfoEntity dialogInfo ,ActionListener listener, DismissListener dismissListener) {
        ChooseCategoryTipsAlertDialogFragment dialogFragment = new ChooseCategoryTipsAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DIALOG_INFO,dialogInfo);
        dialogFragment.setArguments(bundle);
        dialogFragment.actionListener = listener;
        // Works like newInstance and also stores the listener that initViews hooks to every
        // dismissal.
        dialogFragment.dismissListener = dismissListener;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast matches the type that both factory methods put under ARG_DIALOG_INFO, and
            // toString feeds the debug log.
            dialogInfo = (ChooseCategoryDialogInfoEntity) getArguments().getSerializable(ARG_DIALOG_INFO);
            LogUtils.debug(dialogInfo.toString());
        }
    }

    @OnClick({ R.id.alert_cancel_tv, R.id.alert_ok_tv })
    public void onClick(View v) {

        // The listener call runs before the dismiss below. dismiss runs for every id, so an
        // unexpected id just closes the dialog.
        switch(v.getId()) {
            case R.id.alert_cancel_tv:
                if (actionListener!=null){
                    actionListener.onCancel();
                }
                break;
            case R.id.alert_ok_tv:
                if (actionListener!=null){
                    actionListener.onOk();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Callback for the two buttons: one of its methods runs per button tap, before the dialog
     * closes.
     */
    public interface ActionListener{
        void onOk();
        void onCancel();
    }

    public interface DismissListener{
        void onDismissed();
    }

    /**
     * Serializable so that putSerializable can store it in the argument Bundle.
     */
    public static class ChooseCategoryDialogInfoEntity implements Serializable {

        public String categoryName;

        @Override
        public String toString() {
            return "NewDialogInfoEntity{" +
                    "categoryName='" + categoryName + '\'' +
                    '}';
        }

        public ChooseCategoryDialogInfoEntity(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
