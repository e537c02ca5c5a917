/*
 * Gives ZLApplication a SynchronousExecutor bound to one activity: execute runs the action on a
 * new thread, then goes back to the UI thread to dismiss the optional progress dialog and run the
 * follow-up. The dialog is shown and dismissed only on the UI thread, and the worker thread never
 * touches it.
 */
package com.ixleria.android.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixleria.klibrary.core.application.ZLApplication;

/**
 * Runs long work of a screen on a worker thread, then its follow-up on the UI thread, with a
 * progress dialog while it runs when asked.
 */
public final class UIUtil {
    private UIUtil() {
    }

    /**
     * The same executor with the progress dialog turned on.
     */
    public static ZLApplication.SynchronousExecutor createExecutor(Activity activity, String key) {
        return createExecutor(activity, true);
    }

    public static ZLApplication.SynchronousExecutor createExecutor(final Activity activity, final boolean showProgress) {
        return new ZLApplication.SynchronousExecutor() {
            public void execute(final Runnable action, final Runnable uiPost) {
                // A one-slot array, so the UI-thread runnable can store the dialog in a variable
                // the anonymous classes must capture as final.
                final ProgressDialog[] progress = new ProgressDialog[1];
                // No dialog is opened for an activity that is finishing, and then the dismiss step
                // finds the slot null.
                if (showProgress && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Indeterminate and not cancelable, so the user cannot back out of the
                            // dialog while the action runs.
                            progress[0] = ProgressDialog.show(activity, null, null, true, false);
                        }
                    });
                }
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            action.run();
                        } finally {
                            // When execute is called off the UI thread, the show runnable was
                            // posted before this one, so the dismiss sees the dialog that was
                            // opened.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (progress[0] != null && progress[0].isShowing()) {
                                        progress[0].dismiss();
                                    }
                                    if (uiPost != null) {
                                        uiPost.run();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        };
    }
}
