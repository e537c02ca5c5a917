/*
 * Shows one instant's comments in a full-width dialog pinned to the bottom of the screen. It hosts
 * a comment-list child fragment and a send-comment child fragment, and its title shows the comment
 * count. newInstance stores the instant id and count as arguments, and onCreate reads them back.
 * onActivityCreated binds views, registers on EventBus, sets the window animation and keyboard
 * resize mode, then adds the children. The count is kept as a string and moved by one on delete
 * and send events until onDismiss unregisters the fragment.
 */
package com.selverio.galaxy.module.friend.instant;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.tag.ShareIdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstantCommentDialogFragment extends DialogFragment {
    private static final String KEY_INSTANT_COMMENT = "key_instant_comment";
    private static final String KEY_INSTANT_COMMENT_NUM = "key_instant_comment_num";

    private String instantId;
    /**
     * Held as text and parsed again on every event, so a non-numeric value makes the title stop
     * following events.
     */
    private String commentNum;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    public static void showDialog(String instantId, String comment_num, FragmentManager fragmentManager, String tag){
        newInstance(instantId, comment_num).show(fragmentManager, tag);
    }

    public static InstantCommentDialogFragment newInstance(String instantId, String commentNum) {
        InstantCommentDialogFragment fragment = new InstantCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_INSTANT_COMMENT, instantId);
        args.putString(KEY_INSTANT_COMMENT_NUM, commentNum);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            instantId = getArguments().getString(KEY_INSTANT_COMMENT);
            commentNum = getArguments().getString(KEY_INSTANT_COMMENT_NUM);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no title bar and closes on back or on a touch outside. adjustWindow sizes
        // it here and again in each onResume.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        adjustWindow(dialog);
        return dialog;
    }
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container; the DialogFragment puts this view into the dialog.
        return inflater.inflate(R.layout.instant_commentlist_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        EventBus.getDefault().register(this);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        bindChildFragments();
    }

    private void bindChildFragments() {
        // For a count of "12" the title reads "12 评论"; a missing count shows as "null 评论".
        toolbar_title_tv.setText(commentNum +" 评论");
        // Each container gets a new child built from the same instantId, in its own committed
        // transaction.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.instant_comment_list, InstantCommentListFragment.newInstance(instantId)).commit();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.instant_comment_send, InstantSendCommentFragment.newInstance(instantId)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the width follows the current display metrics, for example
        // after the screen rotates.
        adjustWindow(getDialog());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering here pairs with the registration in onActivityCreated for the dialog's
        // lifetime.
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);
    }
    /**
     * Pins the window to the bottom edge and sets its width to the screen width in pixels, leaving
     * the height as the window has it.
     */
    public void adjustWindow(Dialog dialog) {
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
    }

    @OnClick({R.id.instant_comment_top_view, R.id.toolbar_close_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
            case R.id.instant_comment_top_view:
                dismiss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(ShareIdEvent event) {
        LogUtils.debug("onDeleteCommentMsg");
        if (event != null) {
            try {
                // "12" becomes "11". A null or non-numeric count throws, the exception is printed,
                // and the title stays unchanged.
                int num = Integer.valueOf(commentNum)-1;
                commentNum = ""+num;
                toolbar_title_tv.setText(commentNum +" 评论");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SocialEmptyMsg raises the count by one, with the same parse rule as for deletes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendCommentMsg(SocialEmptyMsg event) {
        LogUtils.debug("onDeleteCommentMsg");
        if (event != null) {
            try {
                int num = Integer.valueOf(commentNum)+1;
                commentNum = ""+num;
                toolbar_title_tv.setText(commentNum +" 评论");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
