// Stand-in for the Umeng share / sign-in SDK (not rebuilt): no platform client is on this device
// to post to, so a share with a platform and something to share reports done at once; one without
// reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        if (platform == null || (TextUtils.isEmpty(text) && media == null)) {
            listener.onError(platform, new IllegalArgumentException("nothing to share"));
        } else {
            listener.onResult(platform);
        }
    }
}
