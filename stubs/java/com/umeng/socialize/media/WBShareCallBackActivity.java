// Stand-in for the Umeng share SDK's Weibo callback screen (not rebuilt): no Weibo client answers
// here, so the screen reports the share as cancelled and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResponse(new BaseResponse());
    }

    public void onResponse(BaseResponse baseResp) {
        finish();
    }
}
