/*
 * A static screen that sets its toolbar title for applying for V status, hides the next action,
 * and closes on back.
 */
package com.selverio.galaxy.module.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class ApplyVipActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vip);
        ButterKnife.bind(this);
        mTitle.setText("申请加V");
        // GONE removes the next text from the toolbar layout entirely, so it takes up no space.
        next_tv.setVisibility(View.GONE);
    }

    /**
     * Only the back view is routed here, so finishing the activity is the only action.
     */
    @OnClick(R.id.toolbar_back_iv)
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
