/*
 * The constructor fills the memory cache from disk, saveFromResponse writes new cookies to both
 * stores, and loadForRequest drops expired cookies from both and returns the unexpired ones that
 * match the URL. Both methods are synchronized on the jar, so the two stores change together.
 */
package com.selverio.galaxy.http.okhttp.persistentcookiejar;

import com.selverio.galaxy.http.okhttp.persistentcookiejar.cache.CookieCache;
import com.selverio.galaxy.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar backed by a memory cache and SharedPreferences: what the server sets is
 * saved, so the session cookie is sent again after the app restarts.
 */
public class PersistentCookieJar implements CookieJar {

    private final CookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Loading at construction lets the first request after a restart carry cookies saved in an
        // earlier run.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                // The cache iterator walks a snapshot, so this removes the cookie from the cache
                // itself without breaking the loop.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Expired cookies leave disk in one batch after the loop, so they don't come back on the
        // next load.
        persistor.removeAll(expired);
        return valid;
    }

}
