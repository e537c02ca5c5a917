/*
 * Full-screen, translucent dialog that hosts a FolderFragment for one folder. showFolder builds
 * the dialog through newInstance, which packs the folder id, edit flag and position into
 * arguments. setupViews reads them back and puts the fragment into the container. The dialog
 * closes on a tap on the header view, on a touch outside or on back, or when a CloseFolderMsg
 * arrives over EventBus. It registers for that message in onActivityCreated and unregisters in
 * onDestroyView.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.CloseFolderMsg;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.module.main.bookshelf.FolderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderDialog extends BaseDialogFragment {

    @Bind(R.id.dialog_full_ll)
    FrameLayout dialog_full_ll;
    @Bind(R.id.dialog_full_header_v)
    View dialog_full_header_v;

    @Override
    public void setupViews() {
        // Without arguments no fragment is added, and the container stays empty.
        if (getArguments() != null) {
            String folderId = getArguments().getString("key_folder_id");
            boolean isEditModel = getArguments().getBoolean("key_is_edit_model");
            folderPosition = getArguments().getInt("key_folder_position");
            // replace swaps out any fragment already in the container. The commit is applied
            // asynchronously.
            getChildFragmentManager().beginTransaction().replace(R.id.dialog_full_ll, FolderFragment.newInstance(folderId, isEditModel)).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_full_screen;
    }

    private int folderPosition;

    public static FolderDialog newInstance(String folderID, boolean isEditModel, int folderPosition) {
        Bundle args = new Bundle();
        args.putString("key_folder_id", folderID);
        args.putBoolean("key_is_edit_model", isEditModel);
        args.putInt("key_folder_position", folderPosition);
        FolderDialog fragment = new FolderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static void showFolder(String folderID, boolean isEditModel, int folderPosition, FragmentManager fragmentManager) {
        LogUtils.log("FolderDialog.show");
        // Every dialog is shown under the tag "dialog".
        FolderDialog.newInstance(folderID, isEditModel, folderPosition).show(fragmentManager, "dialog");
    }


    /**
     * The container is also bound here, but only the header id has a case, so taps on the folder
     * area do nothing.
     */
    @OnClick({R.id.dialog_full_header_v, R.id.dialog_full_ll})
    public void onClick(View View) {
        switch (View.getId()) {
            case R.id.dialog_full_header_v:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These settings take effect only because this dialog is returned to the fragment. The
        // style supplies the full-screen, translucent look.
        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenAndTranslucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void adjustWindowSize() {
        // Unlike EditDialog, the base sizing is not called. The window is pinned to the top at the
        // full display width, and its height is left as it is.
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册注解事件
        try {
            // EventBus throws if this object is already registered. The exception is caught and
            // logged, so the dialog still opens.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call, so that a destroyed view no longer receives close
        // messages.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 关闭文件夹事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseFolderMsg(CloseFolderMsg msg) {
        LogUtils.log("onCloseFolderMsg:" + msg.toString());
        dismiss();
    }
}
