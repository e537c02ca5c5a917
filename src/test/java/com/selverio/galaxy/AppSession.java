package com.selverio.galaxy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.api2.UserApi;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test help for screens on the stand-in server: a logged-in user, and waiting on the main looper. */
public final class AppSession {

    /** Registers a new guest through the app's own call and stores it as the login user. */
    public static UserJson login() {
        final UserJson[] user = new UserJson[1];
        UserApi.getUserInfo(null, new ApiSubscriber<UserJson>() {
            @Override
            public void onNext(UserJson o) {
                user[0] = o;
            }

            @Override
            public void showError(String msg) {
            }
        });
        idle(() -> user[0] != null);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(user[0]);
        return user[0];
    }

    /** Runs the main looper until the condition holds (at most 5 seconds). */
    public static void idle(Callable<Boolean> until) {
        try {
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (until.call()) return;
            }
            assertTrue("condition not met in time", until.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
