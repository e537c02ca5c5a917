/*
 * Shows a bottom dialog of editor display settings: a theme choice among six radio buttons, a
 * screen brightness slider and a text size slider. onCreateDialog builds a titleless, cancelable
 * window pinned to the bottom at full screen width. onCreateView inflates or reuses one content
 * view, and onActivityCreated binds the views and loads the current values from AccountManager.
 * Theme and text size changes are posted as SettingChangedEvent on the default EventBus and are
 * not stored here, while brightness is applied directly through BookConverter.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.event.edit.SettingChangedEvent;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.module.creation.UIUtil.BookConverter;

import org.greenrobot.eventbus.EventBus;

public class EditSettingDialog extends DialogFragment {
    @Bind(R.id.edit_setting_them_rg)
    RadioGroup edit_setting_them_rg;
    @Bind(R.id.edit_light_bar)
    SeekBar edit_light_bar;
    @Bind(R.id.edit_test_size_bar)
    SeekBar edit_test_size_bar;

    /**
     * Set in initSettingViews; the slider setup still calls AccountManager.getInstance again for
     * each value it reads.
     */
    private AccountManager settingsManager;
    /**
     * True only between the start and stop of a touch on the brightness bar, so progress set from
     * code never changes the screen brightness.
     */
    private boolean isBrightnessDragging;
    /**
     * Kept across onCreateView calls, so the same inflated layout, with the state of its controls,
     * is reused when the view is recreated.
     */
    private View contentView;

    public static void showDialog(FragmentManager fm, String tag) {
        EditSettingDialog dialog = EditSettingDialog.newInstance();
        dialog.show(fm, tag);
    }

    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @return A new instance of fragment EditSettingDialog.
     */
    public static EditSettingDialog newInstance() {
        // Arguments are set to an empty Bundle, so getArguments is non-null for instances made
        // here.
        EditSettingDialog fragment = new EditSettingDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The same layout is applied again in onResume, each time the dialog comes back to the
        // foreground.
        applyWindowLayout(dialog);
        return dialog;
    }

    /**
     * Pins the window to the bottom edge, stretches it to the display width in pixels and sets
     * dimAmount to zero so the screen behind is not darkened. getActivity must be attached, as it
     * is in onCreateDialog and onResume.
     */
    public void applyWindowLayout(Dialog dialog) {
        DisplayMetrics dm = getDisplayMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = dm.widthPixels;
        wlp.dimAmount = 0f;
        window.setAttributes(wlp);
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.edit_setting_dialog_layout, container, false);
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned for reuse.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs getView, which exists only after onCreateView, and must come before
        // initSettingViews, which reads the bound fields.
        ButterKnife.bind(this, getView());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        initSettingViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowLayout(getDialog());
    }

    /**
     * 初始化设置选项
     * 颜色 / 亮度 / 文字大小
     */
    private void initSettingViews() {
        // Theme numbers are 1-based while RadioGroup children are 0-based: a stored theme of 3
        // checks child index 2, so the value must lie between 1 and the number of children.
        settingsManager = AccountManager.getInstance(getActivity());
        ((RadioButton) edit_setting_them_rg.getChildAt(settingsManager.getEditSetting(getActivity()).currentThem - 1)).setChecked(true);
        //设置亮度
        edit_light_bar.setMax(255);
        // The bar's progress equals the stored brightness, from 0 to 255. The listener is attached
        // after this call, so setting the initial value triggers nothing.
        edit_light_bar.setProgress(AccountManager.getInstance(getActivity()).getEditSetting(getActivity()).currentBrightness);
        edit_light_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isBrightnessDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isBrightnessDragging) {
                    isBrightnessDragging = false;
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && isBrightnessDragging) {
                    // Only applies the brightness; nothing here saves it.
                    BookConverter.setBrightness(getActivity(), progress);
                }
            }
        });

        // progress is stored as the text size minus 12
        edit_test_size_bar.setMax(12);
        // The bar spans text sizes 12 to 24: a stored size of 16 gives progress 4, and a stored
        // size outside that range is clamped by the SeekBar.
        edit_test_size_bar.setProgress(AccountManager.getInstance(getActivity()).getEditSetting(getActivity()).textSize - 12);
        edit_test_size_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Posts event type 2 on every change, whether from the user or from code,
                // converting progress back to a size: progress 4 sends 16.
                EventBus.getDefault().post(new SettingChangedEvent(2, progress + 12));
            }
        });
    }

    @OnClick({R.id.edit_them_rb1, R.id.edit_them_rb2, R.id.edit_them_rb3, R.id.edit_them_rb4, R.id.edit_them_rb5, R.id.edit_them_rb6})
    void click(View v) {
        // Each button posts event type 1 with its theme number, 1 to 6, the same 1-based number
        // initSettingViews reads. The checked state itself is left to the RadioGroup.
        switch (v.getId()) {
            case R.id.edit_them_rb1:
                EventBus.getDefault().post(new SettingChangedEvent(1, 1));
                break;
            case R.id.edit_them_rb2:
                EventBus.getDefault().post(new SettingChangedEvent(1, 2));
                break;
            case R.id.edit_them_rb3:
                EventBus.getDefault().post(new SettingChangedEvent(1, 3));
                break;
            case R.id.edit_them_rb4:
                EventBus.getDefault().post(new SettingChangedEvent(1, 4));
                break;
            case R.id.edit_them_rb5:
                EventBus.getDefault().post(new SettingChangedEvent(1, 5));
                break;
            case R.id.edit_them_rb6:
                EventBus.getDefault().post(new SettingChangedEvent(1, 6));
                break;
        }
    }
}
