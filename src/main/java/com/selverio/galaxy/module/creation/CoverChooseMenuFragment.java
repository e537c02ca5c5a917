/*
 * Bottom-anchored dialog that offers three choices for a story cover: the device album, an
 * external cover app, or cancel, and every choice ends by dismissing the dialog. The album choice
 * opens nothing itself; it posts an event that the hosting activity must be registered on the bus
 * to receive. The external app is started from the activity, so its result reaches the activity's
 * onActivityResult. showDialog and newInstance pass the crop flag through the fragment arguments,
 * which onCreate reads back.
 */
package com.selverio.galaxy.module.creation;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.events.PayloadMsg;
import com.selverio.galaxy.base.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 故事封面选择子界面
 */
public class CoverChooseMenuFragment extends BaseDialogFragment {

    // 故事封面是否可以裁剪
    private boolean isCut;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover_choose_menu;
    }

    @Override
    public void initViews() {

    }

    @OnClick({R.id.menu_cover_photo_tv, R.id.menu_cover_covermaster_tv, R.id.menu_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // 从手机相册选择
            case R.id.menu_cover_photo_tv:
                // The payload is the host activity's class name as DeviceUtil reports it;
                // CreateNewStoryActivity reacts only when this equals its own class name.
                EventBus.getDefault().post(new PayloadMsg(DeviceUtil.getClassName(getActivity())));
                dismiss();
                break;
            // 从封面大师选择封面
            case R.id.menu_cover_covermaster_tv:
                try {
                    Intent ins = new Intent();
                    ins.setComponent(new ComponentName("com.selverio.covers", "com.selverio.covers.module.main.SelectPictureActivity"));
                    ins.putExtra("isFromGalaxy", true);
                    ins.putExtra("from_package", getActivity().getPackageName());
                    ins.putExtra("from_activity", getActivity().getLocalClassName());
                    // Started from the activity rather than the fragment, so request code 1007 is
                    // delivered to the activity's onActivityResult, which reads
                    // result_picture_path for it.
                    getActivity().startActivityForResult(ins, 1007);
                } catch (ActivityNotFoundException e) { // 未安装封面大师
                    // Reached when no activity matches the component; a download link is handed to
                    // ACTION_VIEW instead, and if that also fails a toast reports that no browser
                    // is available.
                    try {
                        Uri uri = Uri.parse("http://download.example/app/fengmian_v1.0.0.apk");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e1) {
                        ToastUtils.showToast(getActivity(), "没有可用浏览器");
                    }
                }
                dismiss();
                break;
            default:
                dismiss();
                break;

        }
    }

    public static void showDialog(FragmentManager fm, String tag, boolean isCut) {
        CoverChooseMenuFragment.newInstance(isCut).show(fm, tag);
    }

    /**
     * 新创建一个界面
     *
     * @param isCut 故事封面是否可以裁剪
     * @return 故事封面选择界面
     */
    public static CoverChooseMenuFragment newInstance(boolean isCut) {
        CoverChooseMenuFragment f = new CoverChooseMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsCut", isCut);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was built without newInstance, and isCut then
        // stays false.
        if (getArguments() != null) {
            isCut = getArguments().getBoolean("IsCut");
        }
    }

    @Override
    public void initWindow() {
        super.initWindow();

        DisplayMetrics display = DeviceUtil.getDisplayMetrics(getActivity());

        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();

        // 弹窗显示在底部，宽度与屏幕一致
        params.gravity = Gravity.BOTTOM;
        params.width = display.widthPixels;
        win.setAttributes(params);
    }

}
