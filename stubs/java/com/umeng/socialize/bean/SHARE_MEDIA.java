// Stand-in for the Umeng share / sign-in SDK (not rebuilt): the platforms a share or sign-in
// names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
