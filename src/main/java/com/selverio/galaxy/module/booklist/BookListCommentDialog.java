/*
 * Shows a booklist's comments in a dialog pinned to the bottom of the screen at full width. Its
 * title carries the comment count, and it hosts two child fragments, the comment list and the send
 * box, both given the booklist id. The id and the count, kept as a string, arrive through the
 * argument bundle. The dialog registers on the default EventBus once its views are bound and
 * unregisters when dismissed. In between, CommentCountEvent messages raise or lower the count
 * shown in the title.
 */
package com.selverio.galaxy.module.booklist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.booklist.CommentCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListCommentDialog extends DialogFragment {

    private static final String KEY_BOOKLIST_ID = "key_booklist_id";
    private static final String KEY_COMMENT_NUM = "key_booklist_comment_num";

    @Bind(R.id.toolbar_title_tv)TextView toolbar_title_tv;

    private String booklistId;
    private String commentNum;

    public static void showCommentDialog(String booklist_id, String comment_num, FragmentManager manager, String tag) {
        BookListCommentDialog npd = BookListCommentDialog.newInstance(booklist_id, comment_num);
        npd.show(manager, tag);
    }

    /**
     * Both values travel as strings in the arguments, so they survive recreation. comment_num must
     * hold a decimal integer for later count updates to take effect.
     */
    public static BookListCommentDialog newInstance(String booklist_id, String comment_num) {
        BookListCommentDialog f = new BookListCommentDialog();
        Bundle args = new Bundle();
        args.putString(KEY_BOOKLIST_ID, booklist_id);
        args.putString(KEY_COMMENT_NUM, comment_num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.booklistId = getArguments().getString(KEY_BOOKLIST_ID);
            this.commentNum = getArguments().getString(KEY_COMMENT_NUM);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a title bar, the dialog closes on a tap outside or on the back key. The window
        // is set up here once and again in onResume.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setupWindow(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instant_commentlist_dialog, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before loadChildFragments writes to toolbar_title_tv, and before
        // registering, so the event handler never sees an unbound title view.
        ButterKnife.bind(this, getView());
        EventBus.getDefault().register(this);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loadChildFragments();
    }

    private void loadChildFragments() {
        toolbar_title_tv.setText(commentNum+" 评论");
        // replace, rather than add, swaps out any fragment already in a container instead of
        // stacking a second one.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.instant_comment_list, BookListCommentListFragment.newInstance(booklistId)).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.instant_comment_send, BookListSendCommentFragment.newInstance(booklistId)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the bottom gravity and full width each time the dialog resumes.
        setupWindow(getDialog());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the register call in onActivityCreated. Unregistering here stops count events
        // from reaching the title after the dialog is closed.
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);
    }

    /**
     * Takes the width from the activity's display metrics, so getActivity must not be null when
     * this runs.
     */
    public void setupWindow(Dialog dialog) {
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    @OnClick({R.id.toolbar_close_iv, R.id.instant_comment_top_view})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.instant_comment_top_view:
            case R.id.toolbar_close_iv:
                dismiss();
                break;
        }
    }

    //addCount,delCount 改变toolbar的title
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentMsg(CommentCountEvent event) {
        // Runs on the main thread because it touches the title view. Type 1 adds one to the parsed
        // count and type 2 subtracts one: "12" becomes "13" or "11", and the title text is set
        // again. A count that does not parse, including null, throws inside the try and leaves
        // both the count and the title unchanged. Other event types are ignored.
        switch (event.type) {
            case 1:
                LogUtils.log("onDeleteCommentMsg");
                try {
                    commentNum = (Integer.valueOf(commentNum)+1)+"";
                    toolbar_title_tv.setText(commentNum+" 评论");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                LogUtils.log("onDeleteCommentMsg");
                try {
                    commentNum = (Integer.valueOf(commentNum)-1)+"";
                    toolbar_title_tv.setText(commentNum+" 评论");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
