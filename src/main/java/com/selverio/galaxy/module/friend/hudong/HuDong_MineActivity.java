/*
 * Shows the posts of the logged-in user. onCreate inflates the layout, binds the toolbar views and
 * then calls setUpViews. setUpViews sets the title, hides the right-hand toolbar text and places a
 * UserPostsFragment for the stored login user's id in the attome_fl container. The back arrow
 * finishes the activity.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.module.posts.UserPostsFragment;

/**
 * 我的动态Activity
 *
 */
public class HuDong_MineActivity extends BaseActivity {

    @Bind(R.id.toolbar_reward_record_tv)
    TextView mTextRight;
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;

    @OnClick({R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_hudong_mine_activity);
        ButterKnife.bind(this);
        setUpViews();
    }

    private void setUpViews() {
        mTitle.setText("我发布的动态");
        mTextRight.setVisibility(View.GONE);

        // replace swaps out any fragment already in the container, so running this again leaves
        // only one list. The user id is read once, from the saved login, when the activity is set
        // up.
        getSupportFragmentManager().beginTransaction().replace(R.id.attome_fl,
                UserPostsFragment.forUser(AppPreferences.getInstance(MyApp.instance).getLoginUser().UserId)).commit();

    }

}
