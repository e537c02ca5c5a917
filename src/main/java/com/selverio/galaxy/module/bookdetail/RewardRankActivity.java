/*
 * Hosts a RewardRankFragment in a single-container layout, passing the intent's rank type,
 * reference id and reward amount into it. If any step throws, the error is printed and a toast
 * shown instead of the fragment.
 */
package com.selverio.galaxy.module.bookdetail;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class RewardRankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        showRewardRankFragment();
    }

    private void showRewardRankFragment() {
        try {
            // Missing extras fall back to rank type 1 and amount 0, while refId is then null.
            // These keys match the ones newInstance writes and the fragment reads.
            int rankType = getIntent().getIntExtra("KEY_REWARD_RANKTYPE", RewardRankFragment.RewardRankType.REWARD_RANK_TYPE_1);
            String refId = getIntent().getStringExtra("KEY_REWARD_REFID");
            int rewardAmount = getIntent().getIntExtra("key_reward_amount",0);
            RewardRankFragment fragment = RewardRankFragment.newInstance(rankType, refId,rewardAmount);

            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }
}
