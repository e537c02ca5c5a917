/*
 * Shows text in one shared Toast, created on the first call from the application context; later
 * calls replace its text and show it again.
 */
package com.selverio.galaxy.module.main.contacts;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast;

    public static void show(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
