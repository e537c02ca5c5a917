// Stand-in for the Umeng push SDK (not rebuilt): the handler of taps on push notifications; as no
// push service runs, it is never called and its defaults do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
