/*
 * Wraps the share and sign-in SDK behind calls that take a platform and content, and turns every
 * SDK callback into a message on the caller's Handler. Every share variant except shareVideo ends
 * in the five-argument share; shareVideo builds its own action. Sign-in goes through authorize.
 * The two listeners are single fields shared by all calls, and both pass results through report,
 * which dispatches directly when it is already on the handler's thread. The owning activity
 * forwards its activity results through handleActivityResult so that platform screens' results
 * reach the SDK.
 */
package com.selverio.galaxy.module.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.module.huodong.entity.ShareVideoEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Map;

/**
 * The app's wrapper over the share / sign-in SDK (Umeng's). Every outcome goes to the caller's
 * handler as a message: 5001 cancelled, 5002 failed, 5003 signed in (obj is the ThirdUserEntity),
 * 5004 shared. SMS, the clipboard and the system chooser are not platforms; the share screens do
 * those themselves.
 */
public class ShareHelper {

    public static final int MSG_CANCELLED = 5001;
    public static final int MSG_FAILED = 5002;
    public static final int MSG_SIGNED_IN = 5003;
    public static final int MSG_SHARED = 5004;

    /**
     * Used both to start SDK actions and to build images, and held for the helper's whole
     * lifetime.
     */
    private final Activity activity;
    private final Handler handler;

    public ShareHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Signs in with a platform to get its user profile (5003).
     */
    public void authorize(SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    /**
     * The platform screens' results go back to the SDK. SMS results stay with the screens that
     * started them.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same as handleActivityResult, under the name of the activity callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * No image: a shared link gets no thumbnail, and a text share goes out without media.
     */
    public void share(SHARE_MEDIA platform, String title, String text, String url) {
        share(platform, title, text, null, url);
    }

    public void share(SHARE_MEDIA platform, String title, String text, String imageUrl, String url) {
        LogUtils.debug("share to " + platform + ": " + title + " " + url);
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(shareListener);
        // There is no image when imageUrl is empty. A value starting with "http" is loaded as a
        // web image, and anything else is read as a local file path.
        UMImage image = TextUtils.isEmpty(imageUrl) ? null : imageUrl.startsWith("http")
                ? new UMImage(activity, imageUrl) : new UMImage(activity, new File(imageUrl));
        // Without a link the post is the text plus the optional image; the title stands in when
        // the text is empty.
        if (TextUtils.isEmpty(url)) {
            action.withText(TextUtils.isEmpty(text) ? title : text).withMedia(image).share();
            return;
        }
        // With a link, the share is a web card: title, description and thumbnail wrap the URL, so
        // text becomes the description rather than the body.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(image);
        action.withMedia(web).share();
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
        // Passing a null link selects the text-plus-image path in share, with the title as the
        // text.
        share(platform, entity.getNewShareTitle(), null, entity.getNewShareCover(), null);
    }

    public void shareNote(SHARE_MEDIA platform, ShareEntity entity) {
        share(platform, entity.getNewShareTitle(), entity.getNewShareCicleContent(), entity.getNewShareCover(), entity.getNewShareUrl());
    }

    public void shareVideo(SHARE_MEDIA platform, ShareVideoEntity entity) {
        // Video shares bypass share, so they have no thumbnail and no title fallback.
        UMVideo video = new UMVideo(entity.VideoUrl);
        video.setTitle(entity.Title);
        video.setDescription(entity.Content);
        new ShareAction(activity).setPlatform(platform).withMedia(video).setCallback(shareListener).share();
    }

    /**
     * A Weibo share posted as a ShareSinaMsg by the share screens.
     */
    public void handleShareRequest(ShareSinaMsg msg) {
        shareArticle(SHARE_MEDIA.SINA, msg.shareEntity);
    }

    /**
     * Same as handleShareRequest.
     */
    public void handleShareEvent(ShareSinaMsg msg) {
        handleShareRequest(msg);
    }

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ThirdUserEntity user = new ThirdUserEntity();
            // Platform codes follow ThirdUserEntity: QQ is 1, WeChat is 2, and any other platform
            // is 3.
            user.platform = platform == SHARE_MEDIA.QQ ? 1 : platform == SHARE_MEDIA.WEIXIN ? 2 : 3;
            // The keys are those of the SDK's profile map; a missing key leaves its field null.
            user.OpenId = data.get("uid");
            user.UnionId = data.get("unionid");
            user.AccessToken = data.get("accessToken");
            user.RrefreshToken = data.get("refreshToken");
            user.NickName = data.get("name");
            // Gender is compared with two fixed labels, giving 1 for one and 2 for the other;
            // anything else, including a missing value, gives 0.
            user.sex = "男".equals(data.get("gender")) ? 1 : "女".equals(data.get("gender")) ? 2 : 0;
            user.Avatar = data.get("iconurl");
            report(MSG_SIGNED_IN, user);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.error("authorize " + platform + ": " + t);
            report(MSG_FAILED, null);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            report(MSG_CANCELLED, null);
        }
    };

    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            report(MSG_SHARED, null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.error("share to " + platform + ": " + t);
            report(MSG_FAILED, null);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            report(MSG_CANCELLED, null);
        }
    };

    /**
     * Delivered at once on the handler's thread, so a share dialog that closes right after asking
     * is still attached when its handler shows the outcome.
     */
    private void report(int what, Object obj) {
        // obtainMessage makes the handler the message's target, so dispatchMessage and sendMessage
        // both end in its handleMessage.
        Message msg = handler.obtainMessage(what, obj);
        // On the handler's own thread the message is handled before report returns; from any other
        // thread it is queued to that handler's looper.
        if (Looper.myLooper() == handler.getLooper()) {
            handler.dispatchMessage(msg);
        } else {
            handler.sendMessage(msg);
        }
    }
}
