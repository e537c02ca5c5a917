/*
 * Shared base for the pages of the image pager, tying a long-press options dialog to saving the
 * image. onCreate reads the page's ImageJson from the arguments, and onActivityCreated binds views
 * and then calls the subclass's setupView. When the dialog posts a TextEvent carrying an image
 * URL, the page showing that URL asks for the storage permission. On a grant, AndPermission calls
 * permissionListener, which passes the URL to saveImage. EventBus registration lasts from onAttach
 * to onDetach, so pages receive events only while attached.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.event.text.TextEvent;
import com.selverio.galaxy.http.json.book.ImageJson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseImagePreviewFragment extends BaseFragment {
    public static final String IMAGE_JSON_KEY = "KEY_IMAGE_JSON";
    public static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Set from the arguments in onCreate. It stays null when there are no arguments or reading
     * them throws, and both the event handler and the permission callback read ImgUrl from it.
     */
    protected ImageJson imageJson;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here, such as a ClassCastException when the stored value is not an
        // ImageJson, is printed and shown as a toast, and imageJson is left null.
        try {
            if (getArguments() != null) {
                imageJson = (ImageJson) getArguments().getSerializable(IMAGE_JSON_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "获取不到图片");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the subclass's @Bind fields to views inside rootView, so the views are ready
        // before setupView runs; onDestroyView unbinds them again.
        ButterKnife.bind(this, rootView);
        setupView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract void setupView();

    /**
     * Each call starts its own thread for the ImageSaver. Only the path and failure callbacks
     * report anything, each with a toast; the File callback does nothing.
     */
    protected void saveImage(String uri) {
        ImageSaver imageSaver = new ImageSaver(context, uri, new ImageSaver.ImageSaveCallback() {
            @Override
            public void onSavedFile(File file) {

            }

            @Override
            public void onSavedPath(String path) {
                ToastUtils.showToast(getActivity(), "保存成功:" + path);
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(getActivity(), "保存失败");
            }
        });
        new Thread(imageSaver).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment stays registered for its whole attached period, so each attached page of
        // the pager gets every TextEvent, not just the visible page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveImageMsg(TextEvent e) {
        LogUtils.debug("onSaveImageMsg:" + e.text);
        try {
            // The URL check limits the request to the page(s) showing that image. If imageJson is
            // null, the NullPointerException is caught and no permission is requested.
            if (e.text.equals(imageJson.ImgUrl)) {
                AndPermission.with(this)
                        .requestCode(PERMISSION_REQUEST_CODE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .send();
            }
        } catch (Exception e1) {
            e1.printStackTrace();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission matches this result to its request and reports success or failure to
        // permissionListener, keyed by PERMISSION_REQUEST_CODE.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            // 权限申请成功回调。
            switch (requestCode) {
                case PERMISSION_REQUEST_CODE: {
                    // This saves whatever imageJson holds when the grant arrives, which is the
                    // image whose URL matched in onSaveImageMsg.
                    saveImage(imageJson.ImgUrl);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            // 权限申请失败回调。
            switch (requestCode) {
                case PERMISSION_REQUEST_CODE: {
                    ToastUtils.showToast(getActivity(),"没有存储权限");
                    break;
                }
            }
        }
    };
}
