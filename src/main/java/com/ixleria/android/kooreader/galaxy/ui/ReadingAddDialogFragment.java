/*
 * Shows a dialog at the bottom of the screen with the cover of the book in
 * KooReader.currentBookInfo and an add button. Tapping the button asks BookshelfApi to add that
 * book to the shelf. Only when the request succeeds does it show a toast, record the book locally
 * through BookshelfHelper and close. The fragment takes no arguments, and the book comes from that
 * shared static field.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixleria.android.kooreader.KooReader;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;

public class ReadingAddDialogFragment extends DialogFragment {

    @Bind(R.id.book_cover_img)
    ImageView mBookCover;
    @Bind(R.id.reading_add_action_img)
    ImageView mAdd;

    public static void showDialog(FragmentManager fragmentManager, String tag) {
        newInstance().show(fragmentManager, tag);
    }

    /**
     * The Bundle is empty, so the shown book comes only from KooReader.currentBookInfo, not from
     * arguments.
     */
    public static ReadingAddDialogFragment newInstance() {
        ReadingAddDialogFragment fragment = new ReadingAddDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setWindowBottom(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reading_fragment_add, container, false);
    }

    /**
     * Runs after onCreateDialog, so getDialog() already has a window whose animation style can be
     * set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // KooReader.currentBookInfo must be set before this dialog is shown; both the cover and
        // the add request read it.
        BitmapUtils.displayCover(mBookCover, KooReader.currentBookInfo.CoverUrlM);

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The book id is read when the button is tapped, so it follows whatever
                // currentBookInfo holds at that moment.
                BookshelfApi.addBookToShelf(KooReader.currentBookInfo.BookId, new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    public void onSuccess(JsonNull result) {
                        ToastUtils.showToast(getActivity(), "添加成功");

                        // The local shelf is updated only after the server accepts the add; on
                        // failure nothing is recorded and the dialog stays open.
                        BookshelfHelper.addBook(getActivity(), KooReader.currentBookInfo.BookId);
                        dismiss();
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowBottom(getDialog());

    }

    /**
     * Changes only the gravity in the window's attributes; it is applied when the dialog is made
     * and again on every resume.
     */
    public void setWindowBottom(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}
