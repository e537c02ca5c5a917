/*
 * Bottom sheet of options for a post, built through newInstance, which stores the user and topic
 * ids as arguments that onCreate reads back. setupViews shows delete only when there is a topic
 * id, and report only when there is a user id. Delete is sent as an event: TokenEvent inside
 * TopicDetailActivity, and LoginEvent with loggedIn false elsewhere, which BasePostsFragment turns
 * into a confirmation dialog. Report opens the report screen, and any click then dismisses the
 * dialog.
 */
package com.selverio.galaxy.module.posts;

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
import com.selverio.galaxy.event.account.LoginEvent;
import com.selverio.galaxy.event.account.TokenEvent;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.posts.detail.TopicDetailActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态的删除/举报选项底部弹框.
 */
public class TopicOptionDialogFragment extends BaseDialogFragment {


    /**
     * Null when the argument was not given, which hides the report option.
     */
    private String userId;
    /**
     * Null when the argument was not given, which hides the delete option.
     */
    private String topicId;





    @Bind(R.id.ps_option_delete_tv)
    TextView ps_option_delete_tv;

    @Bind(R.id.ps_option_report_tv)
    TextView ps_option_report_tv;

    @OnClick({R.id.ps_option_delete_tv, R.id.ps_option_report_tv, R.id.ps_option_cancel_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ps_option_delete_tv:
                if (getActivity() instanceof TopicDetailActivity) {
                    EventBus.getDefault().post(new TokenEvent(topicId));
                } else {
                    EventBus.getDefault().post(new LoginEvent(topicId, false));
                }
                break;
            case R.id.ps_option_report_tv:
                IntentRouter.openReportComment(context, userId);
                break;

        }
        // Runs for every option, including cancel, which has no case of its own.
        dismiss();
    }

    public static void showDialog(String userId, String topicId, FragmentManager manager) {
        TopicOptionDialogFragment ddf = newInstance(userId, topicId);
        // The fixed tag names this fragment in the manager.
        ddf.show(manager, "TopicOptionDialogFragment");
    }

    public static TopicOptionDialogFragment newInstance(String userId, String topicId) {
        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        args.putString("key_topic_id", topicId);

        TopicOptionDialogFragment optionDialogFragment = new TopicOptionDialogFragment();
        optionDialogFragment.setArguments(args);
        return optionDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null, and setupViews hides both options.
        if (getArguments() != null) {
            userId = getArguments().getString("key_user_id");
            topicId = getArguments().getString("key_topic_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_posts_option;
    }

    @Override
    public void setupViews() {
        UiUtils.setViewVisible(ps_option_delete_tv, topicId != null);
        UiUtils.setViewVisible(ps_option_report_tv, userId != null);
    }

    @Override
    public void setDialogLayout() {
        super.setDialogLayout();

        DisplayMetrics display = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        // Anchors the window to the bottom edge and stretches it to the screen width taken from
        // the display metrics.
        wl.gravity = Gravity.BOTTOM;
        wl.width = display.widthPixels;
        window.setAttributes(wl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which nulls the two option fields.
        ButterKnife.unbind(this);
    }
}
