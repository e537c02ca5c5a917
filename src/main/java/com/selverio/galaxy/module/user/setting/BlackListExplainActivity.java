/*
 * Shows a static explanation of the blacklist. It sets the toolbar title and hides the next
 * action. Back taps finish the activity.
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

public class BlackListExplainActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_explain);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because setupTitle writes to the bound mTitle and mNext.
        setupTitle();
    }

    private void setupTitle() {
        mTitle.setText("黑名单说明");
        mNext.setVisibility(View.GONE);
    }

    /**
     * The back view is the only id routed here, so the switch has a single case, which finishes
     * the activity.
     */
    @OnClick(R.id.toolbar_back_iv)
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
