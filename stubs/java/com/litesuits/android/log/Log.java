// Replacement for the unserved library LiteSuits android (com.litesuits.android.log.Log): an info
// log line without a tag, written to the platform log under this class's tag.
package com.litesuits.android.log;

public final class Log {

    private static final String TAG = "Log";

    private Log() {
    }

    public static int i(String msg) {
        return android.util.Log.i(TAG, String.valueOf(msg));
    }
}
