/*
 * Each newJar puts a fresh CookieCache over a SharedPrefsCookiePersistor on the same application,
 * so only what reached the preferences carries from one jar to the next, as after a restart. The
 * test saves a session cookie with an expired one, then a newer session value, and loads from a
 * third jar.
 */
package com.selverio.galaxy.http.okhttp.persistentcookiejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selverio.galaxy.http.okhttp.persistentcookiejar.cache.CookieCache;
import com.selverio.galaxy.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistentCookieJarTest {

    private static final HttpUrl API = HttpUrl.parse("https://api.app.example/passport/login");

    private PersistentCookieJar newJar() {
        Application app = RuntimeEnvironment.getApplication();
        return new PersistentCookieJar(new CookieCache(), new SharedPrefsCookiePersistor(app));
    }

    @Test
    public void sessionCookieSurvivesRestartAndIsReplacedByNewerValue() {
        // The second cookie's Expires is already past, so it must not be sent later.
        newJar().saveFromResponse(API, Arrays.asList(
                Cookie.parse(API, "PHPSESSID=first; Path=/"),
                Cookie.parse(API, "old=1; Path=/; Expires=Thu, 01 Jan 2015 00:00:00 GMT")));
        // Same name, domain and path: this value replaces "first" instead of being added.
        newJar().saveFromResponse(API, Arrays.asList(Cookie.parse(API, "PHPSESSID=abc123; Path=/")));

        // a new jar on the same preferences, as after a restart
        List<Cookie> sent = newJar().loadForRequest(HttpUrl.parse("https://api.app.example/user/info"));
        // One cookie: the expired one is gone and the session cookie was not duplicated.
        assertEquals(1, sent.size());
        assertEquals("PHPSESSID", sent.get(0).name());
        assertEquals("abc123", sent.get(0).value());
        // A host that doesn't match the cookie's domain gets no cookies.
        assertTrue(newJar().loadForRequest(HttpUrl.parse("https://other.example/")).isEmpty());
    }
}
