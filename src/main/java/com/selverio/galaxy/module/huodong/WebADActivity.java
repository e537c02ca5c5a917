/*
 * Shows a web page whose URL and optional title arrive as intent extras, under a toolbar with the
 * next button hidden. onCreate inflates the layout, binds the views and then calls initWebView.
 * initWebView reads the extras, turns on JavaScript and wide viewport, loads the URL and installs
 * AppSchemeWebViewClient. The back icon finishes the activity.
 */
package com.selverio.galaxy.module.huodong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.common.AppSchemeWebViewClient;

public class WebADActivity extends BaseActivity{

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.web_ad_web)
    WebView web_ad_web;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ad);
        // Binding must follow setContentView so the ids exist, and must come before initWebView,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView() {
        url = getIntent().getStringExtra("key_web_ad_url");
        title = getIntent().getStringExtra("key_web_ad_title");
        // A null or empty title extra falls back to the fixed default text.
        mTitle.setText(TextUtils.isEmpty(title)?"站内推荐":title);
        next_tv.setVisibility(View.GONE);

        WebSettings webSettings = web_ad_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        web_ad_web.loadUrl(url);
        web_ad_web.setWebViewClient(new AppSchemeWebViewClient(activity,web_ad_web));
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
