/*
 * Builds a SystemInfo whose temporary directory is the application's cache directory.
 */
package com.ixleria.kooreader;

import android.content.Context;

import com.ixleria.klibrary.core.util.SystemInfo;

/**
 * Where the reader keeps its files on this device.
 */
public final class Paths {
    private Paths() {
    }

    public static SystemInfo systemInfo(Context context) {
        // Holds the application context rather than the caller's, and looks up the path on each
        // call.
        final Context app = context.getApplicationContext();
        return new SystemInfo() {
            @Override
            public String tempDirectory() {
                return app.getCacheDir().getPath();
            }
        };
    }
}
