/*
 * Guide screen for interests that dismisses itself when the user taps the content area.
 */
package com.selverio.galaxy.module.splash.join;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;

public class InterestGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_guide);
        ButterKnife.bind(this);
        // Cleared in onCreate, so the guide counts as shown as soon as the screen opens, even if
        // the user leaves without tapping.
        AppPreferences.getInstance(activity).setShowInterestGuide(false);
    }

    @OnClick(R.id.content_rl)
    public void onClick() {
        finish();
    }
}
