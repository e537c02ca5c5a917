/*
 * Collects a book list name in a dialog. showDialog builds the fragment with newInstance, which
 * puts the DialogInfoEntity into the arguments and the listener into a field, and then shows it.
 * onCreateDialog makes an untitled, cancelable dialog, and onCreate reads dialogInfo back from the
 * arguments. onCreateView inflates the layout, and onActivityCreated binds the views and fills
 * them from dialogInfo. Cancel and OK clicks end in onClick, and onDestroyView unbinds the views.
 */
package com.selverio.galaxy.module.user.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.NameInputFilter;

import java.io.Serializable;

/**
 * Dialog asking for a book list name; the listener is held only in a field, so a re-created
 * fragment has none and clicks only close it.
 */
public class AddBookListAlertDialogFragment extends AppCompatDialogFragment {
    /**
     * Bundle key shared by newInstance, which writes the entity, and onCreate, which reads it.
     */
    private static final String ARG_DIALOG_INFO = "arg_dialog_info";

    @Bind(R.id.alert_title_tv)
    TextView alertTitleTv;
    @Bind(R.id.alert_content_tv)
    TextView alertContentTv;
    @Bind(R.id.alert_cancel_tv)
    TextView alertCancelTv;
    @Bind(R.id.alert_ok_tv)
    TextView alertOkTv;
    @Bind(R.id.alert_dialog_booklist_name)
    EditText booklist_name;

    /**
     * One filter array per fragment, set on the name field in bindDialogInfo.
     */
    InputFilter [] inputFilters = {new NameInputFilter()};

    private DialogInfoEntity dialogInfo;
    private BookListListener listener;
    /**
     * onConfirm receives the name exactly as typed, with no trimming.
     */
    public interface BookListListener {
        void onConfirm(String name);
        void onCancel();
    }

    @OnClick({R.id.alert_cancel_tv, R.id.alert_ok_tv})
    public void onClick(View v) {
        // Closing by back press or an outside touch does not reach this method, so onCancel is not
        // called then.
        switch (v.getId()) {
            case R.id.alert_cancel_tv:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.alert_ok_tv:
                // TextUtils.isEmpty checks only length, so a name of "  " passes and is confirmed.
                String name = booklist_name.getText().toString();
                // An empty name shows a toast and returns, so the dialog stays open for input.
                if(TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getActivity(), "请输入书单名称");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(name);
                }
                break;
        }
        // Runs after cancel or a non-empty OK, closing the dialog.
        dismiss();
    }

    public static void showDialog(DialogInfoEntity dialogInfo, BookListListener listener,
                            FragmentManager manager, String tag) {
        AddBookListAlertDialogFragment fragment = newInstance(dialogInfo, listener);
        fragment.show(manager, tag);
    }

    /**
     * dialogInfo must not be null, because bindDialogInfo dereferences it with no check.
     */
    public static AddBookListAlertDialogFragment newInstance(DialogInfoEntity dialogInfo,
                                                        BookListListener listener) {
        AddBookListAlertDialogFragment fragment = new AddBookListAlertDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIALOG_INFO, dialogInfo);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Touching outside the dialog closes it, with the same effect as a back press.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are always set by newInstance; the null check covers a fragment created
        // another way.
        if (getArguments() != null) {
            dialogInfo = (DialogInfoEntity) getArguments().getSerializable(ARG_DIALOG_INFO);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; DialogFragment attaches the returned view to the dialog itself.
        return inflater.inflate(R.layout.fragment_add_book_list_alert_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding here runs after onCreateView, so getView returns the inflated layout.
        ButterKnife.bind(this, getView());
        bindDialogInfo();
    }


    private void bindDialogInfo() {
        alertTitleTv.setText(dialogInfo.title);
        // Null or "" content hides the content line, so the title sits directly above the input.
        if (TextUtils.isEmpty(dialogInfo.content)) {
            alertContentTv.setVisibility(View.GONE);
        } else {
            alertContentTv.setVisibility(View.VISIBLE);
            alertContentTv.setText(dialogInfo.content);
        }
        alertOkTv.setText(dialogInfo.okBtnStr);
        // okBtnBgResId must be a drawable resource id; 0 removes the background.
        alertOkTv.setBackgroundResource(dialogInfo.okBtnBgResId);
        booklist_name.setFilters(inputFilters);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone; the next onActivityCreated binds them
        // again.
        ButterKnife.unbind(this);
    }

    /**
     * Serializable so it can travel in the arguments bundle and come back after re-creation,
     * unlike the listener.
     */
    public static class DialogInfoEntity implements Serializable {
        public String title;
        public String content;
        public String okBtnStr;
        public int okBtnBgResId;

        public DialogInfoEntity(String title, String content, String okBtnStr, int okBtnBgResId) {
            this.title = title;
            this.content = content;
            this.okBtnStr = okBtnStr;
            this.okBtnBgResId = okBtnBgResId;
        }

        /**
         * Prints all four fields, with strings in single quotes.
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
    }



}
