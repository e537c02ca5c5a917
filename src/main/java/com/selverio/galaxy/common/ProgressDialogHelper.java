/*
 * Keeps one app-wide progress dialog in static fields. show builds a dialog around a
 * RoundProgressBar for the given context, shows it, and starts a thread that raises the bar by 3
 * every 100 ms. A generation counter lets each new show stop the previous thread. dismissDialog
 * and hideDialog close the dialog only when passed the same context it was built for.
 */
package com.selverio.galaxy.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.RoundProgressBar;

public class ProgressDialogHelper {
    private static Dialog dialog = null;
    private static Context context = null;


    public static void show(final Context contex) {
        try {
            // The views are rebuilt only when the context changes, so repeated calls from the same
            // screen reuse one dialog.
            if (context == null || !context.equals(contex)) {
                LayoutInflater inflater = LayoutInflater.from(contex);
                View view = inflater.inflate(R.layout.app_progressbar, null);
                progressBar = (RoundProgressBar)view.findViewById(R.id.roundProgressBar3);
                progressBar.setMax(100);
                dialog = new Dialog(contex);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(false);
                context = contex;
            }
            if (!dialog.isShowing()) {
                dialog.show();
                progress = 0;
                progressBar.setProgress(0);
                // Each show takes a new generation, and a thread left from an earlier show sees
                // the mismatch and stops, so two threads never keep moving the bar.
                final int gen = ++generation;
                //进度从0逐步增加到93
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop steps while progress is at most 90, so the bar stops at 93
                        // after 31 steps, about 3.1 seconds.
                        while (progress <= 90 && gen == generation) {
                            progress = progress + 3;
                            progressBar.setProgress(progress);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These three fields, like the dialog, are shared by every caller; generation is volatile so
     * the worker thread sees each new value.
     */
    private static RoundProgressBar progressBar;
    private static int progress;
    private static volatile int generation;

    /**
     * Identical to hideDialog: a call from a different context leaves the dialog open.
     */
    public static void dismissDialog(Context contex) {
        try {
            if (dialog != null && dialog.isShowing() && contex.equals(context))
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowing() {
        if (dialog != null && dialog.isShowing())
            return true;
        else
            return false;
    }

    public static void hideDialog(Context contex) {
        try {
            if (dialog != null && dialog.isShowing() && contex.equals(context))
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
