package com.ixleria.klibrary.core.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's own texts, looked up by slash-separated keys; an unknown key gives its last part.
 */
public final class ZLResource {
    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        VALUES.put("selection/textInBuffer", "%s");
    }

    private final String key;

    private ZLResource(String key) {
        this.key = key;
    }

    public static ZLResource resource(String key) {
        return new ZLResource(key);
    }

    public ZLResource getResource(String child) {
        return new ZLResource(key + "/" + child);
    }

    public String getValue() {
        final String v = VALUES.get(key);
        return v != null ? v : key.substring(key.lastIndexOf('/') + 1);
    }
}
