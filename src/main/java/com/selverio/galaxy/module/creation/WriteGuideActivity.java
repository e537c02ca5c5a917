/*
 * Shows the edit-chapter guide. onCreate sets the guide layout, binds its button and at once
 * records in preferences that the guide should not show again, so the flag is cleared even if the
 * user leaves without tapping. Tapping the button only closes the screen.
 */
package com.selverio.galaxy.module.creation;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;

public class WriteGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_editchapter_guide);
        ButterKnife.bind(this);
        AppPreferences.getInstance(activity).setShowEditGuide(false);
    }

    @OnClick(R.id.edit_chapter_guide_know)
    public void onClick() {
        finish();
    }
}
