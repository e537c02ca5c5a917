/*
 * Stores OkHttp cookies in a private SharedPreferences file and reads them back, one string entry
 * per cookie. saveAll and removeAll derive each entry's key from the cookie's scheme, domain,
 * path, name and host-only flag, so saving a cookie with the same identity overwrites its earlier
 * entry. The stored value is the cookie's eight fields joined by newlines, and loadAll rebuilds a
 * Cookie from every value, skipping any that does not decode.
 */
package com.selverio.galaxy.http.okhttp.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps cookies in SharedPreferences, one entry per cookie, so they survive a restart of the
 * app. Session cookies (no expiry) are kept too: the server session (PHPSESSID) must outlive the
 * process.
 */
public class SharedPrefsCookiePersistor {

    private static final String PREFS_NAME = "CookiePersistence";
    private static final String SEP = "\n";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        // String.valueOf turns any non-string value into text that fails the field count in
        // decode, so that entry is dropped. No expiry check is made here.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), encode(cookie));
        }
        // commit writes synchronously, so the entries are on disk when this returns, at the cost
        // of blocking the calling thread.
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.commit();
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path()
                + "|" + cookie.name() + (cookie.hostOnly() ? "|host" : "");
    }

    private static String encode(Cookie cookie) {
        // A session cookie is written with -1 as its expiry, which decode reads as leave the
        // expiry unset, so the rebuilt cookie is again not persistent.
        return cookie.name() + SEP + cookie.value() + SEP + cookie.domain() + SEP + cookie.path()
                + SEP + (cookie.persistent() ? cookie.expiresAt() : -1) + SEP + cookie.secure()
                + SEP + cookie.httpOnly() + SEP + cookie.hostOnly();
    }

    private static Cookie decode(String text) {
        // The limit -1 keeps trailing empty fields, so an empty cookie value still yields eight
        // fields.
        String[] fields = text.split(SEP, -1);
        if (fields.length != 8) {
            return null;
        }
        try {
            Cookie.Builder builder = new Cookie.Builder().name(fields[0]).value(fields[1]).path(fields[3]);
            if (Boolean.parseBoolean(fields[7])) {
                builder.hostOnlyDomain(fields[2]);
            } else {
                builder.domain(fields[2]);
            }
            long expiresAt = Long.parseLong(fields[4]);
            if (expiresAt != -1) {
                builder.expiresAt(expiresAt);
            }
            if (Boolean.parseBoolean(fields[5])) {
                builder.secure();
            }
            if (Boolean.parseBoolean(fields[6])) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
