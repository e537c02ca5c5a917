/*
 * Shows a centered dialog with an admin message taken from a HuDong_ChatInfoJson. showDialog and
 * newInstance put the chat info into the fragment arguments, and onCreate reads it back into
 * chatInfo. populateViews then writes its Content into the text view, and the watch button opens
 * the chat and dismisses the dialog. Neither cancel nor an outside touch closes the dialog.
 */
package com.selverio.galaxy.module.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.IntentRouter;

public class AdminMessageDialogFragment extends BaseDialogFragment {

    private HuDong_ChatInfoJson chatInfo;

    @OnClick({ R.id.admin_message_watch_btn})
    public void onClick(View v) {
        // dismiss() sits after the switch, so every click closes the dialog. The single case opens
        // the chat, turning RoomId and UserId into strings by concatenating them with "".
        switch (v.getId()){
            case R.id.admin_message_watch_btn:
                IntentRouter.openChat(getActivity(),""+chatInfo.RoomId,""+chatInfo.UserId,chatInfo.Name,false);
                break;
        }
        dismiss();
    }


    /**
     * arguments
     */
    private static final String ARG_DIALOG_INFO = "arg_dialog_info";


    /**
     * views
     */
    @Bind(R.id.admin_message_content)
    TextView admin_message_content;

    public static void showDialog(HuDong_ChatInfoJson chatInfo,FragmentManager fragmentManager,String tag){
        AdminMessageDialogFragment.newInstance(chatInfo).show(fragmentManager, tag);
    }


    public static AdminMessageDialogFragment newInstance(HuDong_ChatInfoJson chatInfo) {
        AdminMessageDialogFragment messageDialogFragment = new AdminMessageDialogFragment();
        Bundle args = new Bundle();
        // Keeping chatInfo in the arguments Bundle rather than only in a field lets onCreate
        // recover it when the system recreates the fragment. This is why the object must be
        // Serializable.
        args.putSerializable(ARG_DIALOG_INFO, chatInfo);
        messageDialogFragment.setArguments(args);
        return messageDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // swallow back and search keys so the dialog cannot be dismissed
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event, with repeat count 0, is consumed. Repeats of a held
                // back key return false, as do all other keys except search.
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chatInfo = (HuDong_ChatInfoJson) getArguments().getSerializable(ARG_DIALOG_INFO);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adminmessage_dialog;
    }

    @Override
    public void populateViews() {
        // chatInfo stays null when no arguments were set, and the text view then keeps whatever
        // text the layout gives it.
        if (chatInfo != null) {
            admin_message_content.setText(chatInfo.Content);
        }
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Combining both center flags puts the dialog in the middle of the screen. Because this
        // runs after super.setupWindow(), these attributes are the last ones written to the
        // window.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
    }

}
