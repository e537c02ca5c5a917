/*
 * Shows a notice page in a WebView under a fixed toolbar title, taking only the URL from the
 * intent. onCreate inflates the layout, binds the views and runs initWebView. initWebView
 * configures JavaScript and wide viewport, loads the page and installs an inline WebViewClient.
 * That client shows a loading dialog as each page starts and dismisses it as each page finishes.
 * The back icon finishes the activity.
 */
package com.selverio.galaxy.module.huodong;

import android.graphics.Bitmap;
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
import com.selverio.galaxy.common.LoadingDialog;

public class WebNotifyActivity extends BaseActivity{

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.web_notify_web)
    WebView web_notify_web;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_notify);
        // Must run after setContentView and before initWebView, which uses the bound fields.
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView() {
        // Uses the same extra key as the ad screen; no title extra is read, so the title is always
        // the fixed text.
        url = getIntent().getStringExtra("key_web_ad_url");
        mTitle.setText("官方通知");
        next_tv.setVisibility(View.GONE);

        WebSettings webSettings = web_notify_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        web_notify_web.loadUrl(url);
        web_notify_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Show and dismiss are paired per page load, so the dialog covers each load from start
            // to finish.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LoadingDialog.show(activity);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingDialog.dismiss(activity);
                super.onPageFinished(view, url);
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
