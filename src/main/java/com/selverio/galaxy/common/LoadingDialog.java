/*
 * Keeps one app-wide loading dialog tied to the Context that built it. show reuses it for the same
 * Context and rebuilds it for another; dismiss closes it only for that Context and clears both
 * fields so the next show builds afresh.
 */
package com.selverio.galaxy.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selverio.galaxy.R;

public class LoadingDialog {

    private static Dialog loadingDialog = null;
    private static Context loadingContext = null;


    public static void show(Context context) {

        try {
            if (loadingContext == null || !loadingContext.equals(context)) {
                View view = LayoutInflater.from(context).inflate(R.layout.create_loading_dialog, null);
                ImageView loadingIv = (ImageView) view.findViewById(R.id.common_loading_iv);
                AnimationDrawable aniDrawable = (AnimationDrawable) loadingIv.getBackground();
                // The frame animation is started before the dialog is shown.
                aniDrawable.start();

                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                loadingDialog.setContentView(view);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingContext = context;
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dismiss(Context context) {

        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // A dismiss from another Context leaves the dialog showing.
                if (context.equals(loadingContext)) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    loadingContext = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowing() {
        return (loadingDialog != null) && loadingDialog.isShowing();
    }
}
