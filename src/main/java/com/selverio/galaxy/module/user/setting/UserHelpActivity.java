/*
 * Shows a help page in a WebView under the shared toolbar, and the back icon closes the screen.
 * onCreate binds the views, then initViews sets the toolbar texts, hides next_tv, turns on
 * JavaScript and wide viewport, and loads a fixed help address.
 */
package com.selverio.galaxy.module.user.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class UserHelpActivity extends BaseActivity {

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
        mTitle.setText("帮助中心");
        next_tv.setText("意见反馈");
        // next_tv gets a label but is then hidden, so the help screen shows no right-hand action.
        next_tv.setVisibility(View.GONE);

        WebSettings settings = user_help_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With wide viewport on, the page's viewport meta tag decides its layout width.
        settings.setUseWideViewPort(true);
        user_help_web.loadUrl("http://www.novel-site.example/help/apifaq");
        // The override returns whatever super returns. The default WebViewClient lets this WebView
        // load tapped links itself instead of handing them to another app.
        user_help_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
