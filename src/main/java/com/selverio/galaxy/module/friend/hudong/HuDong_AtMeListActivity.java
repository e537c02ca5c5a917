/*
 * Shows the posts that mention the user inside a toolbar screen. onCreate inflates the layout and
 * binds views, then initView sets the toolbar title, hides the right-hand text and places a
 * mention posts fragment in the container. The back arrow closes the screen, and the settings
 * image opens the notification settings screen.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.posts.MentionPostsFragment;

/**
 * @at我的列表
 */
public class HuDong_AtMeListActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_reward_record_tv)
    TextView mTextRight;

    @OnClick({R.id.toolbar_back_iv,R.id.atme_setting_img})
    public void onClick(View view) {
        // Both bound ids arrive here; any other id is ignored.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.atme_setting_img:
                startActivity(new Intent(HuDong_AtMeListActivity.this,HuDong_AtMeSettingListActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_hudong_atme_activity);
        // Fields are null until this bind, so initView must follow it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("@我的");
        mTextRight.setVisibility(View.GONE);

        // Using replace rather than add leaves a single list fragment in the container each time
        // initView runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.attome_fl, new MentionPostsFragment()).commit();
    }
}
