package com.selverio.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 类说明：Toast工具类，优化频繁弹出
 */
public final class ToastUtils {
    /**
     * One shared Toast is reused so repeated calls replace the text instead of queuing many
     * toasts. It is touched only on the UI thread.
     */
    private static Toast toast;

    private ToastUtils() {

    }

    /**
     * 外部调用
     * @param activity
     * @param msg
     */
    public static void showToast(final Activity activity, final String msg) {
        // A finishing activity or a null message is ignored silently.
        if (activity == null || activity.isFinishing() || msg == null) {
            return ;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // The application context keeps the cached toast from holding a finished
                    // Activity.
                    toast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    /**
     * Same as showToast for any Context: an Activity goes through showToast, another Context
     * must call it on the UI thread.
     */
    public static void show(Context context, String msg) {
        if (context instanceof Activity) {
            showToast((Activity) context, msg);
            return;
        }
        if (context == null || msg == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(final Activity activity, int msgId) {
        if (activity != null && !activity.isFinishing()) {
            showToast(activity, activity.getApplicationContext().getString(msgId));
        }
    }
}
