package com.ixleria.android.util;

import android.util.Log;

/**
 * Info log of the reader's cover loading.
 */
public final class LogInfo {
    private LogInfo() {
    }

    public static void I(String message) {
        Log.i("KooReaderCovers", String.valueOf(message));
    }
}
