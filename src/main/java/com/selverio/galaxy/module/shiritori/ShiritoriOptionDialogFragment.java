/*
 * Shows a bottom sheet of story options for one story, built by newInstance from a story id and a
 * main-floor id. Tapping delete posts a TitleEvent that carries the story id on the default
 * EventBus and then closes the dialog. A registered subscriber, such as UserShiritoriListFragment,
 * is expected to confirm and do the deletion. Tapping cancel only closes the dialog. setupWindow
 * pins the window to the bottom at full screen width.
 */
package com.selverio.galaxy.module.shiritori;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.event.account.TitleEvent;

import org.greenrobot.eventbus.EventBus;

public class ShiritoriOptionDialogFragment extends BaseDialogFragment {
    @Bind(R.id.ps_option_delete_tv) TextView ps_option_delete_tv;
    @Bind(R.id.ps_option_report_tv) TextView ps_option_report_tv;

    /**
     * Argument keys, shared only by newInstance and onCreate.
     */
    private static String STORY_ID_KEY = "story_id";
    private static String MAIN_FLOOR_ID_KEY = "main_floor_id";
    private String storyId;
    private String mainFloorId;

    /**
     * Both handled buttons end in dismiss(). Delete also posts the event first, so subscribers get
     * it before the dialog goes away.
     */
    @OnClick({R.id.ps_option_cancel_tv,R.id.ps_option_delete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ps_option_delete_tv:
                // TitleEvent is reused to carry the story id. Subscribers read it back from its
                // title field.
                EventBus.getDefault().post(new TitleEvent(storyId));
                break;
            default:
                break;

        }
        dismiss();
    }

    public static void showDialog(final String storyId, final String mainFloorId,FragmentManager fm) {
        // The dialog is always added under the same tag, whichever story it is for.
        ShiritoriOptionDialogFragment.newInstance(storyId, mainFloorId).show(fm, "TopicOptionDialogFragment");
    }

    public static ShiritoriOptionDialogFragment newInstance(String storyId, String mainFloorId) {
        Bundle args = new Bundle();;
        args.putString(STORY_ID_KEY, storyId);
        args.putString(MAIN_FLOOR_ID_KEY, mainFloorId);
        ShiritoriOptionDialogFragment fragment = new ShiritoriOptionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids stay null if the fragment was built without newInstance. The delete event would
        // then carry a null id.
        if (getArguments() != null) {
            storyId = getArguments().getString(STORY_ID_KEY);
            mainFloorId = getArguments().getString(MAIN_FLOOR_ID_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_posts_option;
    }

    @Override
    public void hideReportButton() {
        ps_option_report_tv.setVisibility(View.GONE);
    }

    @Override
    public void setupWindow() {
        super.setupWindow();

        // The width is taken from the device's full display width in pixels, so the sheet spans
        // the screen edge to edge.
        DisplayMetrics displayMetrics = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity BOTTOM together with the full width turns the dialog into a sheet along the
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = displayMetrics.widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both TextView fields, so hideReportButton must not be called after this.
        ButterKnife.unbind(this);
    }
}
