/*
 * Hosts one reward ranking list: it inflates a single-container layout and places a
 * RewardListFragment in it, built from the rank type and ref id carried in the launching intent.
 */
package com.selverio.galaxy.module.bookdetail;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class RewardListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        showRewardList();
    }

    private void showRewardList() {
        try {
            // A missing rank type extra falls back to RANK_TYPE_1, and a missing ref id extra is
            // passed on as null.
            RewardListFragment fragment = RewardListFragment.newInstance(getIntent().getIntExtra("KEY_REWARD_RANKTYPE", RewardListFragment.RankType.RANK_TYPE_1),
                    getIntent().getStringExtra("KEY_REWARD_REFID"));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(context, "获取不到作品Id");
        }
    }

}
