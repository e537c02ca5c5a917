/*
 * Shows a bank-card picker as a dialog stretched across the bottom of the screen. Callers open it
 * with showDialog, which builds a fresh instance through newInstance. Tapping a bank entry posts a
 * CardChooseEvent on the default EventBus, carrying a number from 1 to 7 and the bank's display
 * string. Any tap, including cancel, then dismisses the dialog. getLayoutId and setupWindow
 * override BaseDialogFragment to supply the layout and the window placement.
 */
package com.selverio.galaxy.module.user.income;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.event3.CardChooseEvent;

import org.greenrobot.eventbus.EventBus;

public class CardChooseMenuFragment extends BaseDialogFragment {

    /**
     * Each bank entry maps to a fixed code and a string resource. A receiver of CardChooseEvent
     * sees only these two values, so changing a code changes what every subscriber gets.
     */
    @OnClick({R.id.menu_CMB_card_tv , R.id.menu_ICBC_card_tv , R.id.menu_CBC_card_tv , R.id.menu_BC_card_tv , R.id.menu_AMB_card_tv , R.id.menu_BCM_card_tv , R.id.menu_cancel_tv , R.id.menu_PSBC_card_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_CMB_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(1 , getResources().getString(R.string.CBM_card)));
                break;
            case R.id.menu_ICBC_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(2 , getResources().getString(R.string.ICBC_card)));
                break;
            case R.id.menu_CBC_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(3 , getResources().getString(R.string.CBC_card)));
                break;
            case R.id.menu_BC_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(4 , getResources().getString(R.string.BC_card)));
                break;
            case R.id.menu_AMB_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(5 , getResources().getString(R.string.AMB_card)));
                break;
            case R.id.menu_BCM_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(6 , getResources().getString(R.string.BCM_card)));
                break;
            case R.id.menu_PSBC_card_tv:
                EventBus.getDefault().post(new CardChooseEvent(7 , getResources().getString(R.string.PSBC_card)));
                break;
        }

        // dismiss sits outside the switch, so every click closes the dialog. That includes
        // menu_cancel_tv, which matches no case and posts nothing.
        dismiss();
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment after a
     * configuration change.
     */
    public CardChooseMenuFragment() {
    }

    public static void showDialog(FragmentManager fm,
                              String tag) {
        newInstance().show(fm, tag);

    }

    /**
     * Attaches an empty Bundle so that getArguments is non-null; nothing is read from it.
     */
    public static CardChooseMenuFragment newInstance() {
        CardChooseMenuFragment fragment = new CardChooseMenuFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_choose_menu;
    }

    @Override
    public void initView() {
    }

    /**
     * Runs the base setup first, then anchors the window to the bottom and sets its width to the
     * full screen width in pixels, for example 1080 on a display 1080 pixels wide.
     */
    @Override
    public void setupWindow() {
        super.setupWindow();
        DisplayMetrics d = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = d.widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

}
