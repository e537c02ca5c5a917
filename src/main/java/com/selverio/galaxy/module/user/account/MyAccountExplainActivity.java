/*
 * Shows the static account explanation screen. onCreate inflates the layout, binds the toolbar and
 * four explanation views, then sets the toolbar title and hides the next view. The only
 * interaction is the back icon, which closes the screen.
 */
package com.selverio.galaxy.module.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * 我的账户说明页
 */
public class MyAccountExplainActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;
    @Bind(R.id.my_account_explain01)
    TextView explain01;
    @Bind(R.id.my_account_explain02)
    TextView explain02;
    @Bind(R.id.my_account_explain03)
    TextView explain03;
    @Bind(R.id.my_account_explain04)
    TextView explain04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_explain);
        //注入
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because setupToolbar writes to mTitle and mNext, which are
        // null until binding.
        setupToolbar();
    }

    private void setupToolbar() {
        mTitle.setText("账户说明");

        //隐藏右侧按钮
        mNext.setVisibility(View.GONE);
    }

    @OnClick({R.id.toolbar_back_iv
    })
    void click(View v) {
        // Only the back icon is wired to this method, so the default branch is not reached through
        // the shown bindings.
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            default:
                break;
        }

    }
}
