package com.ixleria.android.util;

import android.util.Log;

/**
 * Debug log of the reader.
 */
public final class LogUtil {
    private static final String TAG = "KooReader";

    private LogUtil() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Logs a message that may hold non-ASCII text (kept as UTF-8). */
    public static void i8(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
