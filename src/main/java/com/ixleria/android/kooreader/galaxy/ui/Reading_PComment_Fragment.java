/*
 * Shows a bottom-anchored dialog for commenting on one paragraph. showDialog packs the paragraph
 * into the fragment arguments and onCreate reads it back, then onCreateView shows its text.
 * onActivityCreated adds a comment list and a send box as child fragments for the same book,
 * chapter and paragraph. While the view exists, the fragment listens on EventBus for
 * SocialEmptyMsg, raises the reader's stored comment count for the paragraph and redraws the page.
 */
package com.ixleria.android.kooreader.galaxy.ui;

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
import android.widget.TextView;

import com.ixleria.klibrary.core.view.ZLViewWidget;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.module.bookdetail.comment.CommentListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * Bottom, full-width dialog with the comments on one paragraph of a chapter: the paragraph's text,
 * its comment list, and a send box that comments on that paragraph.
 */
public class Reading_PComment_Fragment extends DialogFragment {

    /**
     * Bundle key that showDialog writes and onCreate reads, so both must use it.
     */
    public static final String BOOK_INFO_ARG = "ARG_BOOK_INFO";

    private BookInfo bookInfo;

    /**
     * The paragraph: its callers (the reader's comment bubble, the selection's comment action)
     * pass the book id, chapter id, paragraph id and the paragraph's text, in that order.
     */
    public static class BookInfo implements Serializable {
        public String bookId;
        public String chapterId;
        public String pId;
        public String paragraphText;

        public BookInfo(String bookId, String chapterId, String pId, String paragraphText) {
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.pId = pId;
            this.paragraphText = paragraphText;
        }
    }

    public static void showDialog(BookInfo bookInfo, FragmentManager fragmentManager, String tag) {
        Reading_PComment_Fragment fragment = new Reading_PComment_Fragment();
        Bundle args = new Bundle();
        // Kept as Serializable in the arguments, so it survives the fragment being recreated after
        // a configuration change, which a field set directly would not.
        args.putSerializable(BOOK_INFO_ARG, bookInfo);
        fragment.setArguments(args);
        fragment.show(fragmentManager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookInfo = (BookInfo) getArguments().getSerializable(BOOK_INFO_ARG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the window also dismisses the dialog, besides the two views wired in
        // onCreateView.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reading_pcomment, container, false);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.pcomment_close_iv).setOnClickListener(close);
        // Both views share one listener that calls dismiss.
        view.findViewById(R.id.pcomment_top_view).setOnClickListener(close);
        ((TextView) view.findViewById(R.id.pcomment_paragraph_tv)).setText(bookInfo.paragraphText);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Set here, before the dialog window is shown in onStart, so the enter animation applies.
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        // ADJUST_RESIZE shrinks the window while the keyboard is open, so the content is laid out
        // in the space left above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only on first creation: after recreation the child fragment manager restores both
        // children itself, and adding them again would replace the restored ones.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.pcomment_list_fl, CommentListFragment.newInstance(bookInfo.bookId,
                            CommentListFragment.CommentType.TYPE_CHAPTER, bookInfo.chapterId, bookInfo.pId))
                    .replace(R.id.pcomment_send_fl, Reading_SendReplyFragment.newRantInstance(bookInfo.bookId,
                            bookInfo.chapterId, bookInfo.pId))
                    .commit();
        }
        // Registered here and unregistered in onDestroyView, once per created view, so the pair
        // stays balanced; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Set on each resume, after the dialog window exists; the width is the display's full
        // pixel width from DeviceUtil.
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A comment was sent: the paragraph's count in the reader goes up by one, and the page is
     * drawn again to show it (the list reloads itself).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentListRefreshMsg(SocialEmptyMsg msg) {
        KooReaderApp app = KooReaderApp.Instance();
        // With no reader app instance, the stored count is left untouched.
        if (app == null) return;
        // The three ids are joined with no separator, so book "12", chapter "3" and paragraph "4"
        // give "1234"; getTuCaoNum and putTuCaoNum must see the key in this same form.
        String key = bookInfo.bookId + bookInfo.chapterId + bookInfo.pId;
        int count = 0;
        try {
            // A missing or non-numeric count parses as 0, so the first comment stores "1".
            count = Integer.parseInt(app.getTuCaoNum(key));
        } catch (NumberFormatException e) {
            // no count yet
        }
        app.putTuCaoNum(key, String.valueOf(count + 1));
        ZLViewWidget widget = app.getViewWidget();
        if (widget != null) {
            // Both calls run on the main thread, which the subscription's ThreadMode.MAIN ensures.
            widget.reset();
            widget.repaint();
        }
    }
}
