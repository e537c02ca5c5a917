/*
 * Shows a book's comment list in a bottom-anchored dialog with a reply sender below it.
 * newInstance stores a BookInfo in the arguments, onCreate restores it, and onActivityCreated
 * binds the views and calls setupChildFragments, which sets the title and places the list and
 * sender child fragments. The two selectable rows only swap indicator and label colors in onClick;
 * the list placed at setup is the only one ever shown.
 */
package com.ixleria.android.kooreader.chapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.android.kooreader.galaxy.ui.Reading_SendReplyFragment;
import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.bookdetail.comment.CommentListFragment;

import java.io.Serializable;

public class Reading_Comment_New_Fragment extends DialogFragment {

    /**
     * Key shared by newInstance and onCreate; its string matches CommentLisDialog's key, but each
     * class stores its own BookInfo type under it.
     */
    public static final String BOOK_INFO_ARG = "ARG_BOOK_INFO";

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;


    @Bind(R.id.chapter_reviews_L)
    LinearLayout chapter_reviews_L;

    @Bind(R.id.all_chapter_reviews_L)
    LinearLayout all_chapter_reviews_L;

    @Bind(R.id.reader_setting_select_zong)
    TextView reader_setting_select_zong;

    @Bind(R.id.reader_setting_select_zhang)
    TextView reader_setting_select_zhang;

    @Bind(R.id.reader_setting_zhang_tx)
    TextView reader_setting_zhang_tx;

    @Bind(R.id.reader_setting_zong_tx)
    TextView reader_setting_zong_tx;


    private BookInfo bookInfo;

    /**
     * A separate type from CommentLisDialog.BookInfo: it carries no chapter, and commentTitle
     * becomes the toolbar title.
     */
    public static class BookInfo implements Serializable{
        public String bookId;
        public String commentTitle;

        public BookInfo(String bookId, String commentTitle) {
            this.bookId = bookId;
            this.commentTitle = commentTitle;
        }
    }


    /**
     * Row clicks swap colors only: choosing the chapter row gives its indicator and label the
     * selected color and dims the total row's, and the total row does the reverse, so the four
     * setters in each branch must stay mirrored.
     */
    @OnClick({R.id.toolbar_close_iv,R.id.chapter_reviews_L,R.id.tucao_top_view,
            R.id.all_chapter_reviews_L})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.toolbar_close_iv:
            case R.id.tucao_top_view:
                dismiss();
                break;
            case R.id.chapter_reviews_L:
                reader_setting_select_zong.setBackgroundColor(getResources().getColor(R.color.translucent));
                reader_setting_select_zhang.setBackgroundColor(getResources().getColor(R.color.reader_seekbar_selecte));
                reader_setting_zhang_tx.setTextColor(getResources().getColor(R.color.reader_seekbar_selecte));
                reader_setting_zong_tx.setTextColor(getResources().getColor(R.color.reader_dialog_left_color));

                break;

            case R.id.all_chapter_reviews_L:

                reader_setting_select_zong.setBackgroundColor(getResources().getColor(R.color.reader_seekbar_selecte));
                reader_setting_select_zhang.setBackgroundColor(getResources().getColor(R.color.translucent));
                reader_setting_zong_tx.setTextColor(getResources().getColor(R.color.reader_seekbar_selecte));
                reader_setting_zhang_tx.setTextColor(getResources().getColor(R.color.reader_dialog_left_color));
                break;

        }
    }


    /**
     * Builds through newInstance so BookInfo goes into the arguments, then shows the dialog under
     * the given tag.
     */
    public static void showDialog(BookInfo bookInfo,  FragmentManager fragmentManager, String tag) {
        Reading_Comment_New_Fragment dialogFragment = Reading_Comment_New_Fragment.newInstance(bookInfo);
        dialogFragment.show(fragmentManager, tag);
    }

    public static Reading_Comment_New_Fragment newInstance(BookInfo bookInfo) {
        Reading_Comment_New_Fragment fragment = new Reading_Comment_New_Fragment();
        Bundle args = new Bundle();
        args.putSerializable(BOOK_INFO_ARG, bookInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bookInfo stays null and setupChildFragments would throw on
        // commentTitle.
        if (getArguments() != null) {
            bookInfo = (BookInfo) getArguments().getSerializable(BOOK_INFO_ARG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on resume so the width follows the current display metrics.
        adjustDialogWindow(getDialog());

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        adjustDialogWindow(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reading_commentlist_activity, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must precede setupChildFragments, which writes to toolbar_title_tv.
        ButterKnife.bind(this, getView());
        // animation
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupChildFragments();
    }

    private void setupChildFragments() {
        toolbar_title_tv.setText(bookInfo.commentTitle);
        // The list is the book-wide variant with argument 1, the same as CommentLisDialog's total
        // tab, placed in the reading_comment_list container.
        getChildFragmentManager().beginTransaction().replace(R.id.reading_comment_list, CommentListFragment.newInstance(bookInfo.bookId,1)).commit();
        // The sender gets only the book id via newCommentInstance, unlike CommentLisDialog, which
        // also passes a chapter id.
        getChildFragmentManager().beginTransaction().replace(R.id.reading_comment_send, Reading_SendReplyFragment.newCommentInstance(bookInfo.bookId)).commit();
    }

    /**
     * Same layout rules as CommentLisDialog.adjustDialogWindow: bottom gravity and full screen
     * width in pixels.
     */
    public void adjustDialogWindow(Dialog dialog) {
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

}
