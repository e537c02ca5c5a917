/*
 * Hands out one AndroidImageData per file image URI, creating it on first request and reusing it
 * after that. Images that are not file images get null.
 */
package com.ixleria.klibrary.ui.android.image;

import com.ixleria.klibrary.core.image.ZLFileImage;
import com.ixleria.klibrary.core.image.ZLImage;
import com.ixleria.klibrary.core.image.ZLImageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gives decoded image data for file images, keeping the last few.
 */
public final class AndroidImageManager extends ZLImageManager {
    /**
     * Access-ordered map (third argument true), so each get moves its entry to the end. Once a
     * 17th URI is added, removeEldestEntry drops the least recently requested one, which keeps at
     * most 16 entries.
     */
    private final Map<String, AndroidImageData> cache = new LinkedHashMap<String, AndroidImageData>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, AndroidImageData> eldest) {
            return size() > 16;
        }
    };

    @Override
    public synchronized AndroidImageData getImageData(ZLImage image) {
        if (!(image instanceof ZLFileImage)) {
            return null;
        }
        // The URI is the cache key, so two image objects with the same URI share one decoded
        // bitmap.
        AndroidImageData data = cache.get(image.getURI());
        if (data == null) {
            data = new AndroidImageData((ZLFileImage) image);
            cache.put(image.getURI(), data);
        }
        return data;
    }
}
