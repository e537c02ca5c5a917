/*
 * Screen for editing the logged-in user's reading interests; it hosts a multi-select
 * InterestFragment inside the content frame. The fragment reports back through InterestCallback:
 * both callbacks refresh the count tip, and onInterestsLoaded also records the loaded id string as
 * savedSelection. The back button compares the fragment's current id string with savedSelection
 * and then either finishes or asks whether to save, while the next button saves directly. Saving
 * sends the id string through UserApi. When the screen was opened from user settings, a successful
 * save also writes the new count into the stored login user and returns it as the activity result.
 */
package com.selverio.galaxy.module.splash.join;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.selverio.galaxy.http.json.user.UserJson;

import java.util.List;

/**
 * 编辑阅读偏好
 */
public class ChangeInterestActivity extends BaseActivity implements InterestFragment.InterestCallback {
    @Bind(R.id.interest_num_tip_tv)
    TextView interest_num_tip_tv;
    @Bind(R.id.interest_content_fl)
    FrameLayout interest_content_fl;

    private InterestFragment interestFragment;

    /**
     * Baseline for detecting unsaved changes, replaced each time onInterestsLoaded runs.
     */
    private String savedSelection = "";

    private boolean isFromUserSetting;

    /**
     * Number of selected sub-categories last shown in the tip; a successful save returns it as
     * user_interest_num.
     */
    private int interestNum;

    private AppPreferences userManager;

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    public void onClick(View view) {
        final String selection = interestFragment.getSelectedIds();
        // An empty id string blocks both toolbar buttons, so the user can neither leave through
        // the toolbar back view nor save with nothing selected.
        if (TextUtils.isEmpty(selection)) {
            ToastUtils.showToast(activity, getString(R.string.interest_not_selected_tip));
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // An unchanged id string leaves without any request; any difference asks first.
                if (selection.equals(savedSelection)) finish();
                else showSaveConfirmDialog(selection);
                break;
            case R.id.toolbar_next_tv:
                saveInterests(selection);
                break;
        }
    }

    /**
     * OK runs the same save as the next button, which finishes only on success, while cancel
     * discards the edits by finishing at once.
     */
    private void showSaveConfirmDialog(final String selection) {
        NewAlertDialogFragment.ButtonListener listener =
                new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                        saveInterests(selection);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                };
        // The tag saveAlert identifies this dialog in the support fragment manager.
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity
                        ("", "是否保存修改", "保存", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff")
                                , 0, 0, false), listener,
                getSupportFragmentManager(), "saveAlert");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_interest);
        ButterKnife.bind(this);
        userManager = AppPreferences.getInstance(this);

        // Multi-select, no preselected type id and not nested in a scroll view; the fragment loads
        // the categories itself and calls back into this activity.
        interestFragment = InterestFragment.newInstance(InterestFragment.SelectMode.MULTI
                , InterestFragment.NONE, false);
        // Decides whether a successful save also updates the stored user and returns RESULT_OK
        // with the count.
        isFromUserSetting = getIntent().getBooleanExtra("is_from_user_setting", false);
        getSupportFragmentManager().beginTransaction().replace(R.id.interest_content_fl, interestFragment).commit();
    }

    @Override
    public void onSelectionChanged(List<SubClassJson> types) {
        // The tip shows the size of the selected list; for example, three picked sub-categories
        // format the tip string with 3.
        updateTipCount(types.size());
    }

    @Override
    public void onInterestsLoaded(List<SubClassJson> secondaryCategories) {
        // Runs after each successful load, so the selection built from server data becomes the
        // baseline for the back-button comparison.
        updateTipCount(secondaryCategories.size());
        savedSelection = interestFragment.getSelectedIds();
    }

    /**
     * Formats interest_change_top_tip with the count and remembers the count for the save result.
     */
    private void updateTipCount(int count) {
        interest_num_tip_tv.setText(String.format(getResources().getString(R.string.interest_change_top_tip),
                count));
        interestNum = count;
    }

    private void saveInterests(String selection) {
        LogUtils.debug("updateinterest:" + selection);
        // Only onNext is overridden here, so the screen finishes only after the request succeeds.
        UserApi.updateInterests(selection, new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
               onSaveSuccess((JsonNull) o);
            }

            public void onSaveSuccess(JsonNull jsonNull) {
                ToastUtils.showToast(activity, "保存成功");
                // The count goes into the launching intent, which is handed back as result data,
                // and into the cached login user, which is saved again.
                if (isFromUserSetting){
                    Intent data = getIntent();
                    data.putExtra("user_interest_num", interestNum);
                    UserJson user = userManager.getLoginUser();
                    user.InterestNum = interestNum;
                    userManager.saveLoginUser(user);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
    }
}
