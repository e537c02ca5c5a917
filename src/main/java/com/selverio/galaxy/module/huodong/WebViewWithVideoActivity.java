/*
 * Hosts an activity or video page in a MyWebView and turns in-page share links into native
 * sharing. The URL and optional title arrive as intent extras. initWebView styles the toolbar by
 * URL: officialvideo pages keep a transparent toolbar over the content until scrolled, and other
 * pages get an opaque toolbar plus a top margin. shouldOverrideUrlLoading sends the two share
 * schemes to shareAd or shareVideo. ShareHelper reports outcomes through the handler field.
 * Lifecycle callbacks forward pause, resume and destroy to the WebView.
 */
package com.selverio.galaxy.module.huodong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.module.huodong.entity.ShareVideoEntity;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.widget.MyWebView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WebViewWithVideoActivity extends BaseActivity {
	@Bind(R.id.toolbar_title_tv)
	TextView mTitle;
	@Bind(R.id.web_ad_web_video)
	MyWebView web_ad_web_video;
	@Bind(R.id.toolbar_top_layout)
	LinearLayout toolbar_top_layout;
	/**
	 * Read once in initWebView; the scroll callback and the share handler test it later for the
	 * officialvideo marker.
	 */
	private String url;
	private String title;
	private ShareHelper shareHelper ;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_with_video);
		ButterKnife.bind(this);
		// The handler receives share outcomes from ShareHelper.
		shareHelper = new ShareHelper(this, handler);
		initWebView();
	}


	private void initWebView() {
		url = getIntent().getStringExtra("key_web_ad_url");
		title = getIntent().getStringExtra("key_web_ad_title");
		// A null or empty title extra falls back to the fixed default text.
		mTitle.setText(TextUtils.isEmpty(title)?"站内活动":title);

		WebSettings webSettings = web_ad_web_video.getSettings();
		configWebSettings(webSettings);
		// Turns on hardware acceleration for the whole window before the page loads.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		// Other pages push the WebView below the toolbar by the toolbar height plus the status bar
		// height and keep the toolbar opaque with its title shown. For example, 48dp plus 24dp
		// gives a 72dp top margin. The cast assumes the WebView sits in a RelativeLayout.
		if(!url.contains("huodong/officialvideo")){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web_ad_web_video.getLayoutParams();
			float margin_top = getResources().getDimension(R.dimen.person_center_tool_bar_height) + getResources().getDimension(R.dimen.status_bar_height);
			params.setMargins(0, (int)margin_top, 0, 0);
			web_ad_web_video.setLayoutParams(params);
			toolbar_top_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			mTitle.setVisibility(View.VISIBLE);
		}
		web_ad_web_video.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {
			@Override
			public void onScrollChanged(int l, int t) {
				// Only officialvideo pages react to scrolling. At a vertical offset t of 10 or
				// more, the toolbar turns opaque and shows the title. Below 10 it turns
				// transparent and hides the title, so t = 9 is still transparent.
				if(url.contains("huodong/officialvideo")){
					if (t >= 10) {
						toolbar_top_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
						mTitle.setVisibility(View.VISIBLE);
					} else {
						toolbar_top_layout.setBackgroundResource(R.color.transparent);
						mTitle.setVisibility(View.GONE);
					}
				}
			}
		});
		web_ad_web_video.loadUrl(url);
		web_ad_web_video.setWebChromeClient(new WebChromeClient());
		web_ad_web_video.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("yinher://shareAd")){
					// replace strips the exact prefix, so a link ending in ?VideoId=42 yields
					// "42". A link containing the scheme without that exact prefix is passed on
					// whole.
					String shareVideoId = url.replace("yinher://shareAd?VideoId=", "");
					shareAd(shareVideoId);
				}else if(url.contains("yinher://shareVideo")){
					String shareVideoId = url.replace("yinher://shareVideo?VideoId=", "");
					shareVideo(shareVideoId);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				// The dialog is shown on each page start and dismissed on each finish, including
				// the reload after a rewarded share.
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share flows come back through activity results, so they are handed to ShareHelper.
		if(shareHelper!= null) shareHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwarding pause and resume lets the WebView suspend and restart page processing such as
		// animations along with the screen.
		if(web_ad_web_video!=null) web_ad_web_video.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(web_ad_web_video!=null) web_ad_web_video.destroy();
		// Counterpart of saveShareVideoInfo in shareAd.
		AppPreferences.getInstance(activity).removeShareVideoInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(web_ad_web_video!=null) web_ad_web_video.onResume();
	}

	@SuppressLint("NewApi")
	private void configWebSettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}

	public void shareVideo(String shareVideoId){
		// The entity carries zeros and empty strings, and the video id is passed to the dialog
		// separately.
		ShareEntity shareEntity = new ShareEntity(0, 0, "", "", "", "", "", "",1);
		NewShareDialogFragment.showDialog(getSupportFragmentManager(),shareEntity,false,true,shareVideoId);
	}
	public void shareAd(final String shareVideoId){
		// Share info is looked up by video id first. On a miss it is fetched, saved under that id
		// and then shared. Both paths share to WEIXIN_CIRCLE.
		ShareVideoEntity shareWithVideoEntity = AppPreferences.getInstance(activity).getShareVideoInfo(shareVideoId);
		if(shareWithVideoEntity == null){
			RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getVideoShareInfo(shareVideoId),new ActivitySubscriber(activity) {
				@Override
				public void onNext(Object result) {
					onVideoLoaded((ShareVideoEntity)result);
				}

				@Override
				public void showError(String errorMsg) {
					ToastUtils.showToast(activity,errorMsg);
				}

				public void onVideoLoaded(ShareVideoEntity shareWithVideoEntity) {
					AppPreferences.getInstance(activity).saveShareVideoInfo(shareWithVideoEntity,shareVideoId);
					shareHelper.shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE,shareWithVideoEntity);
				}
			});
		}else{
			shareHelper.shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE,shareWithVideoEntity);
		}

	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ShareHelper.MSG_CANCELLED:
					ToastUtils.showToast(activity, "取消了");
					break;
				case ShareHelper.MSG_FAILED:
					ToastUtils.showToast(activity, "失败了,请重试");
					break;
				case ShareHelper.MSG_SHARED:
					if(url.contains("huodong/officialvideo")){
						RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareVideo(),new ActivitySubscriber(activity) {
							@Override
							public void onNext(Object result) {
								onVideoLoaded((ShareVideoEntity)result);
							}

							@Override
							public void showError(String errorMsg) {
								ToastUtils.showToast(activity,errorMsg);

							}

							public void onVideoLoaded(ShareVideoEntity shareVideoEntity) {
								web_ad_web_video.loadUrl(url);
								NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
									@Override
									public void onOk(){
									}
									@Override
									public void onCancel() {
									}
								};
								NewAlertDialogFragment.NewDialogInfoEntity info = new NewAlertDialogFragment.NewDialogInfoEntity("","恭喜你获得"+shareVideoEntity.Coin+"银河币奖励",
										"我知道了",R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"),false,true);
								NewAlertDialogFragment.showDialog(info,listener,getSupportFragmentManager(),"Alert");
							}
						});
					}else {
						ToastUtils.showToast(activity, "分享成功了");
					}
					break;
				default:
					break;
			}
		};
	};
}
