// Stand-in for the Umeng share / sign-in SDK (not rebuilt): a shared video.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
