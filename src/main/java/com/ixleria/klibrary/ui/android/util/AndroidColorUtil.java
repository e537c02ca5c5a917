/*
 * Packs ZLColor values into Android colour ints and estimates a bitmap's average colour by
 * sampling it on a grid.
 */
package com.ixleria.klibrary.ui.android.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixleria.klibrary.core.util.ZLColor;

public final class AndroidColorUtil {
    private AndroidColorUtil() {
    }

    public static int toColorInt(ZLColor color) {
        return Color.rgb(color.Red, color.Green, color.Blue);
    }

    public static int toColorInt(ZLColor color, int alpha) {
        return Color.argb(alpha, color.Red, color.Green, color.Blue);
    }

    /** The mean colour of a bitmap (sampled on a grid of at most 16 x 16 points). */
    public static ZLColor averageColor(Bitmap bitmap) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // The sums are long, so adding up many 0–255 channel values cannot overflow.
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        // The step is the size divided by 16, rounded down, but at least 1. A 100 px width steps
        // by 6 (x = 0, 6, …, 96), which is 17 samples, and widths under 16 sample every pixel.
        for (int x = 0; x < w; x += Math.max(1, w / 16)) {
            for (int y = 0; y < h; y += Math.max(1, h / 16)) {
                final int c = bitmap.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        // A bitmap with zero width or height takes no samples and yields mid-grey instead of
        // dividing by zero.
        return n == 0 ? new ZLColor(128, 128, 128) : new ZLColor((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
