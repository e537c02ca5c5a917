package com.selverio.galaxy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** For app tests on the stand-in server: a user logged in through the app's own client, and waiting. */
public final class StubSession {

    private StubSession() {
    }

    public static Store store() {
        return WithStubServer.server().store;
    }

    /** A new server user with one interest, logged in in the app (guest login by its token). */
    public static Store.User login(String nick) {
        Store.User user;
        synchronized (store()) {
            user = store().newUser(nick);
            user.guestToken = store().newToken();
            user.interests.add(101);
        }
        AppPreferences.getInstance(RuntimeEnvironment.application).saveLoginUser(
                ApiClient.createApi(UserApi.class).guestLogin(user.guestToken).toBlocking().first().Data);
        return user;
    }

    /** Idles the main looper until the condition holds (at most 8 s). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
