/*
 * Shows one web page: the page address and toolbar title come from intent extras, the web view
 * gets JavaScript and wide-viewport settings, and the app version is added to the address before
 * loading. Links are then handled by AppSchemeWebViewClient, and the back icon closes the screen.
 */
package com.selverio.galaxy.module.huodong;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.common.AppSchemeWebViewClient;

public class HuoDongDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.huodong_web)
    WebView huodong_web;

    private String huodongUrl;
    private String title;

    private boolean isLoaded ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong_detail);
        // Resizing the window for the soft keyboard keeps focused page inputs above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView() {
        huodongUrl = getIntent().getStringExtra("key_huodong_id");
        title = getIntent().getStringExtra("key_huodong_title");
        // Concatenating with an empty string turns a missing title extra into the text "null"
        // instead of throwing.
        mTitle.setText(""+title);
        next_tv.setVisibility(View.GONE);
        WebSettings webSettings = huodong_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // The version is joined with "&", so it lands in the query only when the address already
        // has one; authorguide pages get "?More=yes" first, so ".../huodong/authorguide" becomes
        // ".../huodong/authorguide?More=yes&ver=" plus the version name.
        if (huodongUrl.contains("huodong/authorguide")){
            huodongUrl = huodongUrl+"?More=yes";
        }
        huodong_web.loadUrl(huodongUrl+"&ver="+ DeviceUtil.getVersionName(activity));
        huodong_web.setWebViewClient(new AppSchemeWebViewClient(activity,huodong_web));
    }


    @OnClick({R.id.toolbar_back_iv})
    void click(View view){
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
