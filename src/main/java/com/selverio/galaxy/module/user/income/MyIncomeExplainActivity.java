/*
 * Shows a static explanation screen for income. onCreate inflates the layout, binds the views,
 * sets the toolbar title and hides the toolbar's next button, and the back icon closes the
 * activity.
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

public class MyIncomeExplainActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;
    @Bind(R.id.my_wallet_explain01)
    TextView explain01;
    @Bind(R.id.my_wallet_explain02)
    TextView explain02;
    @Bind(R.id.my_wallet_explain03)
    TextView explain03;
    @Bind(R.id.my_wallet_explain04)
    TextView explain04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income_explain);
        // Binding has to come before initViews, which writes to the bound title and next views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText("收益说明");
        mNext.setVisibility(View.GONE);
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

}
