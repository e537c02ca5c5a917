/*
 * Shows the hall-of-fame screen: onCreate inflates the layout, binds the toolbar views, sets the
 * title, hides the toolbar action and places a MingRen_Main_Fragment in the content container; the
 * back icon closes the activity.
 */
package com.selverio.galaxy.module.friend.mingren;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * 名人堂
 */
public class MinRenActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_ren);
        // Binding must follow setContentView, and loadFragment must follow binding, because it
        // writes to the bound toolbar views.
        ButterKnife.bind(this);
        loadFragment();
    }

    private void loadFragment() {
        toolbar_title_tv.setText("名人堂");
        toolbar_next_tv.setVisibility(View.GONE);
        MingRen_Main_Fragment fragment = MingRen_Main_Fragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.minren_content_fl,fragment).commit();

    }

    @OnClick(R.id.toolbar_back_iv)
    void click(){

        finish();
    }
}
