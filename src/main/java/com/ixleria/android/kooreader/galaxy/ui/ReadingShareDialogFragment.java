/*
 * Shows a dialog at the bottom of the screen with the cover of the book in
 * KooReader.currentBookInfo and a share button. Tapping the button sends an app-wide broadcast
 * with the action SHOW_SHARE_ALL_DIALOG and closes this dialog. Showing the share choices is left
 * to whatever receives that broadcast. The fragment takes no arguments and keeps no state beyond
 * its two views.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;

public class ReadingShareDialogFragment extends DialogFragment {

    @Bind(R.id.book_cover_img)
    ImageView mBookCover;
    @Bind(R.id.reading_share_action_img)
    ImageView mShare;

    public static void showDialog(FragmentManager fragmentManager, String tag) {
        newInstance().show(fragmentManager, tag);
    }

    /**
     * Arguments stay empty; the cover comes from KooReader.currentBookInfo.
     */
    public static ReadingShareDialogFragment newInstance() {
        ReadingShareDialogFragment fragment = new ReadingShareDialogFragment();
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
        return inflater.inflate(R.layout.reading_fragment_share, container, false);
    }

    /**
     * The views are bound first because the cover and the click listener use mBookCover and
     * mShare.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // KooReader.currentBookInfo must be set before this dialog is shown, or the cover cannot
        // be read.
        BitmapUtils.displayCover(mBookCover, KooReader.currentBookInfo.CoverUrlM);

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The broadcast goes out through the application object, not the fragment's
                // activity, and the dialog closes without waiting for any reply.
                MyApp.instance.sendBroadcast(new Intent("SHOW_SHARE_ALL_DIALOG"));
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowBottom(getDialog());

    }

    /**
     * Sets only the gravity in the window's attributes; it is applied when the dialog is made and
     * again on every resume.
     */
    public void setWindowBottom(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}
