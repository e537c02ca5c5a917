// Stand-in for the Sina Weibo SDK (not rebuilt): the answer of a Weibo share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public int errCode = ERR_CANCEL;
    public String errMsg;
}
