package com.selverio.galaxy.module.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.module.huodong.entity.ShareVideoEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The app's wrapper over the share / sign-in SDK. Every outcome goes to the caller's handler as a
 * message: 5001 cancelled, 5002 failed, 5003 signed in (obj is the ThirdUserEntity), 5004 shared.
 * This build has no platform SDK or client (only stand-ins of its types), so no platform can take
 * a share or a sign-in: each one ends at once in 5002. SMS, the clipboard and the system chooser
 * are not platforms; the share screens do those themselves.
 */
public class ShareHelper {

    private static final int MSG_FAILED = 5002;

    private final Handler handler;

    public ShareHelper(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * Signs in with a platform to get its user profile (5003); without its SDK it fails.
     */
    public void authorize(SHARE_MEDIA platform) {
        LogUtils.debug("authorize " + platform + ": no sign-in SDK");
        report(MSG_FAILED);
    }

    /**
     * Only the platform SDKs' own request codes finished here; with none in the build there is
     * nothing to finish. SMS results stay with the screens that started them.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("share result " + requestCode + "/" + resultCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void share(SHARE_MEDIA platform, String title, String text, String url) {
        share(platform, title, text, null, url);
    }

    public void share(SHARE_MEDIA platform, String title, String text, String imageUrl, String url) {
        LogUtils.debug("share to " + platform + ": " + title + " " + url + ": no share SDK");
        report(MSG_FAILED);
    }

    public void shareWebLink(SHARE_MEDIA platform, String title, String text, String imageUrl, String url) {
        share(platform, title, text, imageUrl, url);
    }

    public void shareArticle(SHARE_MEDIA platform, ShareEntity entity) {
        share(platform, entity.getNewShareTitle(), entity.getNewIntroduction(), entity.getNewShareCover(), entity.getNewShareUrl());
    }

    /**
     * The entity's cover is the image (a local file for the picture shares).
     */
    public void shareImage(SHARE_MEDIA platform, ShareEntity entity) {
        share(platform, entity.getNewShareTitle(), null, entity.getNewShareCover(), null);
    }

    public void shareNote(SHARE_MEDIA platform, ShareEntity entity) {
        share(platform, entity.getNewShareTitle(), entity.getNewShareCicleContent(), entity.getNewShareCover(), entity.getNewShareUrl());
    }

    public void shareVideo(SHARE_MEDIA platform, ShareVideoEntity entity) {
        share(platform, entity.Title, entity.Content, entity.VideoUrl);
    }

    /**
     * A Weibo share posted as a ShareSinaMsg by the share screens.
     */
    public void handleShareRequest(ShareSinaMsg msg) {
        shareArticle(SHARE_MEDIA.SINA, msg.shareEntity);
    }

    public void handleShareEvent(ShareSinaMsg msg) {
        handleShareRequest(msg);
    }

    /**
     * Delivered at once on the handler's thread, so a share dialog that closes right after asking
     * is still attached when its handler shows the outcome.
     */
    private void report(int what) {
        Message msg = handler.obtainMessage(what);
        if (Looper.myLooper() == handler.getLooper()) {
            handler.dispatchMessage(msg);
        } else {
            handler.sendMessage(msg);
        }
    }
}
