package com.selverio.galaxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Store;
import backend.WithStubServer;

/** Helpers of the app tests: wait on the main looper, and log a user of the stand-in server in. */
public final class AppTests {

    private AppTests() {
    }

    /** Idles the main looper (with real time passing) until the condition holds; fails after 8 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 8000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The next activity the app starts, waited for. */
    public static Intent nextActivity() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs the user with this mobile in through the app's own SMS login call and keeps it as the login user. */
    public static UserJson login(String mobile) throws Exception {
        final UserJson[] user = new UserJson[1];
        UserApi.login(mobile, store().issueSmsCode(mobile), new ApiSubscriber<UserJson>() {
            @Override
            public void onNext(UserJson json) {
                user[0] = json;
            }

            @Override
            public void showError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitUntil(() -> user[0] != null);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(user[0]);
        return user[0];
    }

    /** A new server user with the mobile and one interest class (so the app skips the join step). */
    public static Store.User userWithInterest(String mobile) {
        Store.User user = store().newUser("用户");
        user.mobile = mobile;
        for (Store.BookClass c : store().classes) {
            if (!c.isParent()) return add(user, c);
        }
        throw new AssertionError("no child class in the seed");
    }

    private static Store.User add(Store.User user, Store.BookClass c) {
        user.interests.add(c.id);
        return user;
    }

    public static Store store() {
        return WithStubServer.server().store;
    }
}
