/*
 * Screen that sets its toolbar title and hosts one RewardRecordListFragment, built from the rank
 * type and reference id in the starting intent; the fragment does all the loading and listing.
 */
package com.selverio.galaxy.module.bookdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class RewardRecordListActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv) TextView toolbar_title_tv;

    private int rankType;
    private String refId;

    @OnClick({R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv :
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_record_list);
        // Binding must follow setContentView, or the toolbar title view would not yet exist to be
        // found.
        ButterKnife.bind(this);

        toolbar_title_tv.setText(getResources().getString(R.string.rank_record_text));

        loadRewardRecords();
    }

    private void loadRewardRecords() {
        try {
            // A missing rank type extra falls back to 1; a missing reference id stays null and is
            // passed to the fragment as is.
            rankType = getIntent().getIntExtra("KEY_REWARD_RANKTYPE", 1);
            refId = getIntent().getStringExtra("KEY_REWARD_REFID");

            RewardRecordListFragment f = RewardRecordListFragment.newInstance(rankType, refId);

            getSupportFragmentManager().beginTransaction().replace(R.id.reward_record_content_fl, f).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }
}
