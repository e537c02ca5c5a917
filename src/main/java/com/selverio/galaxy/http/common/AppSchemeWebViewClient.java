/*
 * Intercepts links with the app's own scheme inside a WebView and turns them into native
 * navigation or a rewritten web page, while page events drive a loading dialog. The activity link
 * becomes a web URL carrying the stored login user's UserId and SaltId. The book, addBook and
 * listActivity links start another screen, finish the current activity and reload the current
 * page. The redirected flag is set by the book and addBook branches and stops onPageStarted from
 * showing the dialog during that reload; once set, it stays set for this client.
 */
package com.selverio.galaxy.http.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.CreateNewStoryActivity;

import java.net.URLDecoder;

public class AppSchemeWebViewClient extends WebViewClient {

    private Activity activity;
    private WebView webView;
    private boolean redirected;

    public AppSchemeWebViewClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // Handles the app's own scheme links found in the loaded pages; a handled one is not loaded
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Branches test with contains, in this order. Each id is taken by replacing its fixed
        // prefix, so a link whose query has another shape keeps its whole text as the id.
        if (url.contains("yinher://activity")) {
            UserJson user = AppPreferences.getInstance(activity).getLoginUser();
            String finalUrl = "https://www.storyapp.example/book/activematchphone?id="
                    + Uri.encode(url.replace("yinher://activity?activityId=", ""))
                    + "&userid=" + user.UserId
                    + "&code=" + user.SaltId;
            webView.loadUrl(finalUrl);
            return true;
        } else if (url.contains("yinher://book")) {
            // For a book link ending in book_id=42 the id is "42"; an empty id falls through to
            // the default handling at the end.
            String bookId = url.replace("yinher://book?book_id=", "");
            if (!TextUtils.isEmpty(bookId)) {
                IntentRouter.openBookDetail(activity, bookId);
                activity.finish();
                redirected = true;
                webView.loadUrl(view.getUrl());
                return true;
            }
        } else if (url.contains("yinher://addBook")) {
            String activityId = url.replace("yinher://addBook?activityId=", "");
            if (!TextUtils.isEmpty(activityId)) {
                Intent toProjectIntent = new Intent(activity, CreateNewStoryActivity.class);
                toProjectIntent.putExtra("key_huodong_id", activityId);
                toProjectIntent.putExtra("key_is_from_huodong", true);
                activity.startActivity(toProjectIntent);
                activity.finish();
                redirected = true;
                webView.loadUrl(view.getUrl());
                return true;
            }
        } else if (url.contains("yinher://listActivity")) {
            // Unlike the book and addBook branches, this one checks for no empty title and leaves
            // redirected unchanged, so its reload still shows the loading dialog.
            String activityListTitle = url.replace("yinher://listActivity?activityListTitle=", "");
            IntentRouter.openHuodongList(activity, URLDecoder.decode(activityListTitle));
            webView.loadUrl(view.getUrl());
            activity.finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!redirected) {
            LoadingDialog.show(activity);
            LogUtils.error("=====================onPageStarted===========================");
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.error("=====================onPageFinished===========================");
        LoadingDialog.dismiss(activity);
        super.onPageFinished(view, url);
    }
}
