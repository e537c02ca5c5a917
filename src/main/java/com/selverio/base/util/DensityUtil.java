/*
 * Converts between dp, sp and pixels with the current display metrics, rounding to the nearest
 * pixel.
 */
package com.selverio.base.util;

import android.content.Context;

/**
 * 类说明：dp、sp与px换算
 */
public final class DensityUtil {

    private DensityUtil() {

    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values. 10dp at density 1.5 gives 15.5,
        // so 15; 11dp gives 17.0, so 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dip2px and dp2px are other names for dpToPx.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Divides by scaledDensity, so the result follows the user's font scale, and rounds the same
     * way.
     */
    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
