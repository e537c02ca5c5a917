// Stand-in for the Umeng share / sign-in SDK (not rebuilt): no platform client is on this device,
// so a sign-in completes at once with a profile made from the platform and an id this SDK keeps on
// the device (the same platform on the same device signs in the same account again), and no
// platform screen is started, so nothing comes back through onActivityResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context.getApplicationContext());
    }

    /** The platform's profile: uid, name and accessToken. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences preferences = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String device = preferences.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device", device).apply();
        }
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", platform.name().toLowerCase(Locale.US) + "-" + device);
        profile.put("name", platform.name() + " " + device.substring(0, 6));
        profile.put("accessToken", UUID.randomUUID().toString());
        listener.onComplete(platform, ACTION_GET_PROFILE, profile);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
