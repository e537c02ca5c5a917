/*
 * Keeps decoded cover bitmaps by tree key in a synchronized map ordered by access. A per-key
 * marker records a cover known to be missing, so callers can tell a hit, a plain miss (null) and a
 * known-absent cover (NullObjectException) apart.
 */
package com.ixleria.android.kooreader.covers;

import android.graphics.Bitmap;

import com.ixleria.android.util.LogInfo;
import com.ixleria.kooreader.tree.KooTree;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class CoverCache {
    /**
     * 标记该封面不存在
     */
    private static final Object NULL_MARKER = new Object();
    volatile int capacityFactor = 0;


//    按访问顺序排列的LinkedHashMap，条目数超过请求数的3倍时移除最久未访问的条目
    private final Map<KooTree.Key,Object> cache = Collections.synchronizedMap(
            new LinkedHashMap<KooTree.Key,Object>(10, 0.75f, true) {

                @Override
                protected boolean removeEldestEntry(Map.Entry<KooTree.Key,Object> eldest) {
                    LogInfo.I("");
                    // The limit grows with capacityFactor: with 4 requests it allows 12 entries,
                    // and the 13th put evicts the least recently accessed one.
                    return size() > 3 * capacityFactor;
                }
            }
    );


    Bitmap getBitmap(KooTree.Key key) throws NullObjectException {
        final Object o = cache.get(key);
        if (o == NULL_MARKER) {
            throw new NullObjectException();
        }
        return (Bitmap)o;
    }

    void putBitmap(KooTree.Key key, Bitmap bitmap) {
        cache.put(key, bitmap != null ? bitmap : NULL_MARKER);
    }

    static class NullObjectException extends Exception {
    }
}
