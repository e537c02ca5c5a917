/*
 * Shows a small dialog placed next to a screen point passed in a DislikeArg. Tapping its dislike
 * row posts a PlainEvent on the default EventBus and closes the dialog. newInstance stores the
 * argument in the fragment's Bundle, and onCreate reads it back so positionWindow can place the
 * window from it.
 */
package com.selverio.galaxy.module.main.interest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selverio.base.util.DensityUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.interaction.PlainEvent;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.http.json.JsonTag;

import org.greenrobot.eventbus.EventBus;

public class DislikeDialogFragment extends BaseDialogFragment {

    public static void show(FragmentManager fm, final DislikeArg arg) {
        // The tag is fixed, so each call adds another dialog under the same tag.
        newInstance(arg).show(fm, "disLike");
    }

    public static DislikeDialogFragment newInstance(DislikeArg arg) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY, arg);
        DislikeDialogFragment fragment = new DislikeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String ARG_KEY = "key_dislike_arg";
    private DislikeArg arg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arg = (DislikeArg) getArguments().getSerializable(ARG_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike;
    }

    @Override
    public void initViews() {

    }

    @OnClick({R.id.interest_dislike_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interest_dislike_ll:
                EventBus.getDefault().post(new PlainEvent());
                break;
        }
        // Dismissal runs for any click that reaches this method, after the event is posted.
        dismiss();
    }

    @Override
    public void positionWindow() {
        super.positionWindow();
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 52 by 38 dp and anchored by its top-left corner at (dx, dy - 20 dp); at
        // density 2 with dy at 500 px, y becomes 460 px.
        params.width = DensityUtil.dp2px(context, 52);
        params.height = DensityUtil.dp2px(context, 38);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = arg.dx;
        params.y = arg.dy - DensityUtil.dp2px(context, 20);
        window.setAttributes(params);
    }

    /**
     * The class is stored through putSerializable, so JsonTag must extend Serializable for this to
     * compile.
     */
    public static class DislikeArg implements JsonTag {
        public int dx;
        public int dy;

        public DislikeArg(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

}
