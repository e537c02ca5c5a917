/*
 * Shows a static explanation page: it sets the toolbar title, hides the toolbar's right-hand text
 * and closes when the back icon is tapped.
 */
package com.selverio.galaxy.module.user.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class AdvanceExplainActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_explain);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText("提现说明");
        mNext.setVisibility(View.GONE);
    }

    /**
     * Only the back icon is routed here, both by this annotation and by the binder, so the switch
     * needs one case.
     */
    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
