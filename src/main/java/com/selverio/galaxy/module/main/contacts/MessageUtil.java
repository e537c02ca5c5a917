package com.selverio.galaxy.module.main.contacts;

import android.app.Activity;

import com.selverio.base.util.ToastUtils;

/**
 * Shows a short message to the user of a screen.
 */
public class MessageUtil {

    private MessageUtil() {
    }

    public static void showMessage(Activity activity, String message) {
        ToastUtils.showToast(activity, message);
    }
}
