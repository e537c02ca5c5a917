/*
 * Shows the current user's shiritori list. onCreate inflates the layout, binds the toolbar views
 * and calls setUpViews. setUpViews sets the title, hides the next button and places a
 * UserShiritoriListFragment for the stored user id in myshiritori_fl. The back arrow finishes the
 * activity.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.module.shiritori.UserShiritoriListFragment;

/**
 * 我的神接龙
 */
public class HuDong_MyShiritoriActivity extends BaseActivity{

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hudong_myshiritori);
        ButterKnife.bind(this);
        setUpViews();
    }

    private void setUpViews(){
        toolbar_title_tv.setText("我的神接龙");
        toolbar_next_tv.setVisibility(View.GONE);

        // The user id comes from AppPreferences, looked up through the activity field inherited
        // from BaseActivity. replace swaps out any fragment already in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.myshiritori_fl,
                        UserShiritoriListFragment.newInstance(AppPreferences.getInstance(HuDong_MyShiritoriActivity.this.activity).getUserId()))
                .commit();
    }

    /**
     * Only the back arrow is routed here. Any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        switch(view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

}
