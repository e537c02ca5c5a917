// Stand-in for the Umeng share / sign-in SDK (not rebuilt): a shared web link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
