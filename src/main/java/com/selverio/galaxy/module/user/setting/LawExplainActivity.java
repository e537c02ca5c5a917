/*
 * Shows a fixed legal page in a WebView under a titled toolbar with the next button hidden.
 * JavaScript is enabled and pages may open windows automatically. The back icon closes the screen.
 */
package com.selverio.galaxy.module.user.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class LawExplainActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.user_help_web)
    WebView user_help_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mTitle.setText("法律说明");
        next_tv.setVisibility(View.GONE);

        WebSettings webSettings = user_help_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With a wide viewport, the page's viewport meta width is used for layout instead of the
        // WebView's width.
        webSettings.setUseWideViewPort(true);

        user_help_web.loadUrl("http://www.novelsite.example/help/apilaw");
    }


    /**
     * Only the back icon is routed here, and it simply closes the screen.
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
