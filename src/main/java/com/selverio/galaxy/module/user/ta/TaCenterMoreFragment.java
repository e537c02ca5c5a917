/*
 * Bottom-anchored, full-width dialog menu of four items. Each press becomes a CodedTextEvent on
 * the default EventBus (1 for send, 2 for block, 3 for report, none for cancel), and the dialog
 * then closes. The action behind a choice lives with whichever subscriber receives the event.
 * menuType, passed through the arguments, only picks the block item's label.
 */
package com.selverio.galaxy.module.user.ta;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.event3.CodedTextEvent;

import org.greenrobot.eventbus.EventBus;

public class TaCenterMoreFragment extends BaseDialogFragment {

    private static final String ARG_KEY = "ARG_TA_CENTER";

    @OnClick({R.id.menu_ta_center_send, R.id.menu_ta_center_block, R.id.menu_ta_center_report, R.id.menu_cancel_tv})
    public void onClick(View v) {
        // Every branch falls through to dismiss, so any tap closes the menu.
        switch (v.getId()) {
            case R.id.menu_cancel_tv:
                break;      // dismiss
            case R.id.menu_ta_center_send: {
                EventBus.getDefault().post(new CodedTextEvent(1, ""));
            }
            break;
            case R.id.menu_ta_center_block: {
                EventBus.getDefault().post(new CodedTextEvent(2, ""));
            }
            break;
            case R.id.menu_ta_center_report: {
                EventBus.getDefault().post(new CodedTextEvent(3, ""));
            }
            break;

        }
        dismiss();
    }

    @Bind(R.id.menu_ta_center_block)
    TextView menu_ta_center_block;

    private int menuType; // 1 表示已拉黑

    public static void showDialog(int menuType, FragmentManager fragmentManager, String tag) {
        TaCenterMoreFragment fragment = TaCenterMoreFragment.newInstance(menuType);
        fragment.show(fragmentManager, tag);
    }

    public static TaCenterMoreFragment newInstance(int menuType) {
        TaCenterMoreFragment fragment = new TaCenterMoreFragment();
        Bundle args = new Bundle();
        // The int is boxed to an Integer here, and Bundle.getInt in onCreate reads that Integer
        // back, so the two calls match.
        args.putSerializable(ARG_KEY, menuType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_center_more_menu;
    }

    @Override
    public void updateBlockText() {
        // menuType 1 labels the item 取消拉黑; 0 or any other value labels it 拉黑.
        if (menuType == 1)
            menu_ta_center_block.setText("取消拉黑");
        else
            menu_ta_center_block.setText("拉黑");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menuType = getArguments().getInt(ARG_KEY);
            LogUtils.debug("ARG_TA_CENTER===============" + menuType);
        }
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        // getDialog() must already exist at this point; after the base setup runs, the window is
        // pinned to the bottom and stretched to the screen width in pixels.
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        w.setAttributes(lp);
    }

}
