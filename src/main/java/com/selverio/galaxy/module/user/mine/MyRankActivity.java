/*
 * Shows the logged-in user's level, its icon and monthly ticket count, and progress from the score
 * toward the next level's score. onCreate binds the views, reads both scores from the intent and
 * calls refreshViews once.
 */
package com.selverio.galaxy.module.user.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;

public class MyRankActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.my_ramk_level)
    TextView my_ramk_level;
    @Bind(R.id.my_rank_level_icon)
    ImageView my_rank_level_icon;
    @Bind(R.id.my_rank_privilege01)
    TextView my_rank_privilege01;
    @Bind(R.id.my_rank_current_experience)
    TextView my_rank_current_experience;
    @Bind(R.id.my_rank_total_experience)
    TextView my_rank_total_experience;
    @Bind(R.id.pb_progressbar)
    ProgressBar pb_progressbar;
    /**
     * Both scores come from the intent and default to 0 when absent.
     */
    public long score,nextLevelScore;
    /**
     * Indexed by level, so it covers levels 0 to 10, and the level must fall in that range.
     */
    private int[] levelIcons = {
            R.drawable.myrank_level0,
            R.drawable.myrank_level1,
            R.drawable.myrank_level2,
            R.drawable.myrank_level3,
            R.drawable.myrank_level4,
            R.drawable.myrank_level5,
            R.drawable.myrank_level6,
            R.drawable.myrank_level7,
            R.drawable.myrank_level8,
            R.drawable.myrank_level9,
            R.drawable.myrank_level10,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rank);
        ButterKnife.bind(this);
        score=getIntent().getLongExtra("Score",0l);
        nextLevelScore=getIntent().getLongExtra("NextLevelScore",0l);
        refreshViews();
    }

    private void refreshViews() {
        mTitle.setText("我的等级");
        next_tv.setVisibility(View.GONE);
        // A logged-in user is required here, since the level is read from it without a null check.
        UserJson user = AppPreferences.getInstance(activity).getLoginUser();
        int level = user.Level;
        my_ramk_level.setText("LV." + level);
        my_rank_level_icon.setImageResource(levelIcons[level]);
        my_rank_privilege01.setText("每月" + UiUtils.getLevelStars(level) + "张推荐票");
        my_rank_current_experience.setText(score + "");
        // The denominator is nextLevelScore when it is positive, otherwise score itself.
        my_rank_total_experience.setText("/"+ (nextLevelScore <= 0 ? score : nextLevelScore));
        // Example: score 300 and nextLevelScore 1200 give 300 / 1200.0 * 100 = 25. With no next
        // score the bar reads 100, or 0 when score is also 0, since 0 / 0.0 is NaN and NaN casts
        // to 0.
        pb_progressbar.setProgress((int) (score / ((nextLevelScore <= 0 ? score : nextLevelScore) + 0.0) * 100));
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
