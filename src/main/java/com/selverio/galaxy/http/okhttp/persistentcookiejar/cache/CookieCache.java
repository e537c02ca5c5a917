package com.selverio.galaxy.http.okhttp.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

/**
 * In-memory cookie store: a cookie with the same name, domain and path as a stored one (and the
 * same host-only flag) replaces it.
 */
public class CookieCache implements Iterable<Cookie> {

    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                if (sameIdentity(it.next(), cookie)) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    /**
     * Iterates over a snapshot; removing through the iterator removes from the cache.
     */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final Iterator<Cookie> snapshot = new ArrayList<>(cookies).iterator();
        return new Iterator<Cookie>() {
            private Cookie current;

            @Override
            public boolean hasNext() {
                return snapshot.hasNext();
            }

            @Override
            public Cookie next() {
                current = snapshot.next();
                return current;
            }

            @Override
            public void remove() {
                synchronized (CookieCache.this) {
                    cookies.remove(current);
                }
            }
        };
    }

    static boolean sameIdentity(Cookie a, Cookie b) {
        return a.name().equals(b.name()) && a.domain().equals(b.domain())
                && a.path().equals(b.path()) && a.secure() == b.secure()
                && a.hostOnly() == b.hostOnly();
    }
}
