/*
 * Passes share responses to the parent callback activity, catching and printing any exception it
 * throws instead of letting it propagate.
 */
package com.selverio.galaxy;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

    @Override
    public void onResponse(BaseResponse baseResp) {
        try {
            super.onResponse(baseResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
