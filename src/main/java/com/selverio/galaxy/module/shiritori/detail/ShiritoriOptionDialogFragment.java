/*
 * Shows a small options popup for a shiritori with share, report and guide entries. newInstance
 * packs the user id, shiritori id and url into arguments, and onCreate reads them back. Each entry
 * uses them to open a screen through IntentRouter before the dialog closes itself.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DensityUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.entity.ShareEntity;

public class ShiritoriOptionDialogFragment extends BaseDialogFragment {

    private String userId;
    private String shiritoriId;
    private String shiritoriUrl;

    @OnClick({R.id.st_option_share_tv, R.id.st_option_report_tv, R.id.st_option_qa_tv})
    public void onClick(View v) {

        // Every branch falls through to dismiss, so the popup closes after any choice, including
        // an id that no case matches.
        switch (v.getId()) {

            case R.id.st_option_share_tv:
                IntentRouter.openCommentShareShiritori(getActivity(),
                        new ShareEntity(0, 0, shiritoriId, "", "", "", "", shiritoriUrl));
                break;
            case R.id.st_option_report_tv:
                IntentRouter.openReportUser(context, shiritoriId, userId);
                break;
            case R.id.st_option_qa_tv:
                IntentRouter.openWebAd(context, "http://www.app.example/story/guide",
                        getResources().getString(R.string.st_option_qa));
                break;
        }
        dismiss();
    }

    /**
     * Convenience entry point: builds the dialog and shows it on the given manager under a fixed
     * tag.
     */
    public static void show(String userId, String shiritoriId, String shiritoriUrl, FragmentManager fm) {
        newInstance(userId, shiritoriId, shiritoriUrl).show(fm, "ShiritoriOptionDialogFragment");
    }

    public static ShiritoriOptionDialogFragment newInstance(String userId, String shiritoriId, String shiritoriUrl) {
        Bundle b = new Bundle();
        b.putString("key_user_id", userId);
        b.putString("key_shiritori_id", shiritoriId);
        b.putString("key_shiritori_url", shiritoriUrl);
        ShiritoriOptionDialogFragment f = new ShiritoriOptionDialogFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("key_user_id");
            shiritoriId = getArguments().getString("key_shiritori_id");
            shiritoriUrl = getArguments().getString("key_shiritori_url");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shiriitori_option;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // With TOP|RIGHT gravity the x and y offsets count from the top-right corner. The popup
        // sits 10 dp in from the right and 35 dp down and is 100 dp wide, each value converted to
        // pixels by DensityUtil.
        winParams.gravity = Gravity.TOP | Gravity.RIGHT;
        winParams.x = DensityUtil.dp2px(context, 10);
        winParams.y = DensityUtil.dp2px(context, 35);
        winParams.width = DensityUtil.dp2px(context, 100);
        win.setAttributes(winParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which clears nothing here because only click
        // listeners are bound.
        ButterKnife.unbind(this);
    }

}
