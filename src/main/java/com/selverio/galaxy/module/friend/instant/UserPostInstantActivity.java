/*
 * Hosts the user's own instant list under a dark toolbar. onCreate sets the layout, binds the
 * views, and then calls setupViews. That order matters, because the bound fields are null until
 * ButterKnife.bind runs, and bind needs the content view to be set first.
 */
package com.selverio.galaxy.module.friend.instant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class UserPostInstantActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar ids and user_postinstant_fl, or the binding and the
        // transaction below fail.
        setContentView(R.layout.activity_user_post_instant);
        ButterKnife.bind(this);
        setupViews();
    }

    @Bind(R.id.toolbar_fl)
    CoordinatorLayout toolbar_fl;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    public void setupViews(){
        // parseColor accepts this #RRGGBB form and gives an opaque dark grey.
        toolbar_fl.setBackgroundColor(Color.parseColor("#333333"));
        toolbar_title_tv.setText("我的刹那");
        toolbar_next_tv.setVisibility(View.GONE);
        // A fresh list fragment is put into the container with replace each time setupViews runs,
        // so it swaps out any fragment already there instead of stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_postinstant_fl, UserInstantListFragment.newInstance(), "user_post_instantlist").commit();
    }

    @OnClick({R.id.toolbar_back_iv})
    void onClick(View v) {
        // Only the back id is wired to this method, and it finishes the activity.
        switch (v.getId()) {
            case R.id.toolbar_back_iv://返回
                finish();
                break;
        }
    }
}
