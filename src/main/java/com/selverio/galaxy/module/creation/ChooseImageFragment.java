/*
 * Presents a bottom menu that offers gallery, camera or cancel for picking an image. The factories
 * put the isCut flag into the arguments, and newInstanceWithListener also keeps a SourceListener
 * in a field. onClick hands the choice to that listener when present. Otherwise it starts the
 * image selector or the camera itself through the host activity, so results arrive at the
 * activity's onActivityResult with request code 105 or 104. Every tap, cancel included, then
 * dismisses the menu.
 */
package com.selverio.galaxy.module.creation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.IntentKeys;

import java.io.File;

import me.nereo.multi_image_selector.SelectFolderActivity;

/**
 * 拍照、选择图册、取消 视图
 *
 */
public class ChooseImageFragment extends BaseDialogFragment {

    private static final String ARG_IS_CUT = "isCut";

    /**
     * Forwarded to the image selector as is_cut; it stays false if no arguments were given.
     */
    private boolean isCut;

    /**
     * The file the camera app is asked to write into; it is assigned in onCreate only when
     * arguments exist.
     */
    public File photoFile;

    private SourceListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chooseimage_menu;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        DisplayMetrics displayMetrics = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the bottom and stretches it to the full screen width in pixels, for
        // example 1080 on a 1080-wide display.
        params.gravity = Gravity.BOTTOM;
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isCut = getArguments().getBoolean(ARG_IS_CUT);
            photoFile = new File(IntentKeys.CHOOSE_IMAGE_PATH);
            LogUtils.debug("==============" + isCut);
        }
    }

    /**
     * show dialog
     *
     * @param isCut
     * @param fm
     * @param tag
     */
    public static void showDialog(boolean isCut, FragmentManager fm, String tag) {
        newInstance(isCut).show(fm, tag);
    }

    public static void showWithListener(boolean isCut, FragmentManager fm, SourceListener sourceListener, String tag) {
        newInstanceWithListener(isCut, sourceListener).show(fm, tag);
    }

    public static ChooseImageFragment newInstance(boolean isCut) {
        ChooseImageFragment fragment = new ChooseImageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_CUT, isCut);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChooseImageFragment newInstanceWithListener(boolean isCut, SourceListener sourceListener) {
        ChooseImageFragment fragment = new ChooseImageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_CUT, isCut);
        fragment.setArguments(args);
        // The listener is kept only in a field, so after system recreation it is null and onClick
        // falls back to launching the activities itself.
        fragment.listener = sourceListener;
        return fragment;
    }

    @OnClick({R.id.menu_choose_from_gallery, R.id.menu_take_photo, R.id.menu_cancel_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_choose_from_gallery:
                if (listener != null) {
                    listener.onGallery();
                } else {
                    Intent intent = new Intent(getActivity(), SelectFolderActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 1);
                    // 选择模式
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", isCut);
                    // Started from the activity, not the fragment, so the result goes to the
                    // activity, which must check request code 105.
                    getActivity().startActivityForResult(intent, 105);
                }

                break;
            case R.id.menu_take_photo:
                if (listener != null) {
                    listener.onTakePhoto();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT tells the camera to save the full picture into photoFile
                    // instead of returning a thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    getActivity().startActivityForResult(intent, 104);
                }
                break;
            default:
                break;
        }
        // Cancel has no case of its own and reaches this line through default.
        dismiss();
    }

    public interface SourceListener {

        void onGallery();

        void onTakePhoto();
    }
}
