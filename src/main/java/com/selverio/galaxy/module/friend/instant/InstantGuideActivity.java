/*
 * Shows the guide layout and closes the screen when the instant_guide_know button is tapped;
 * ButterKnife.bind in onCreate wires that click.
 */
package com.selverio.galaxy.module.friend.instant;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * 即刻点引导页面
 */
public class InstantGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_guide);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.instant_guide_know)
    public void onClick() {
        finish();
    }
}
