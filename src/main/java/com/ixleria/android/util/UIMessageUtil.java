/*
 * Shows short toast messages for an activity; each call hands the toast to runOnUiThread, so
 * callers on worker threads can use it, and the error forms show the key text itself rather than a
 * looked-up string.
 */
package com.ixleria.android.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short messages of the reader, shown as toasts on the UI thread.
 */
public final class UIMessageUtil {
    private UIMessageUtil() {
    }

    public static void showMessageText(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showErrorMessage(Activity activity, String key) {
        showMessageText(activity, key);
    }

    public static void showErrorMessage(Activity activity, String key, String parameter) {
        // For key "load" and parameter "a.epub" the toast reads "load: a.epub".
        showMessageText(activity, key + ": " + parameter);
    }
}
