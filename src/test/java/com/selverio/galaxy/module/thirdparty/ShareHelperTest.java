package com.selverio.galaxy.module.thirdparty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHelperTest {

    /** Without a platform SDK, a social sign-in and a platform share each end in the failed callback. */
    @Test
    public void signInAndShareEndInFailedCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        ShareHelper helper = new ShareHelper(activity, handler);

        helper.authorize(SHARE_MEDIA.WEIXIN);
        helper.shareWebLink(SHARE_MEDIA.QQ, "title", "text", null, "http://localhost/book");
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(5002, 5002), codes);
    }
}
