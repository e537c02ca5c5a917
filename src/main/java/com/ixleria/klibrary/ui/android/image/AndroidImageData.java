package com.ixleria.klibrary.ui.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixleria.klibrary.core.image.ZLFileImage;
import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.view.ZLPaintContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image file decoded into a bitmap that fits the size asked for (the last one is kept).
 */
public final class AndroidImageData extends ZLImageData {
    private final ZLFileImage image;
    private Bitmap bitmap;
    private int width = -1;
    private int height = -1;

    AndroidImageData(ZLFileImage image) {
        this.image = image;
    }

    public Bitmap getBitmap(ZLPaintContext.Size maxSize, ZLPaintContext.ScalingType scaling) {
        if (scaling == ZLPaintContext.ScalingType.OriginalSize || maxSize == null) {
            return getBitmap(0, 0);
        }
        return getBitmap(maxSize.Width, maxSize.Height);
    }

    /** The bitmap scaled down to fit w x h (0 x 0: original size), or null when it can't be read. */
    public synchronized Bitmap getBitmap(int w, int h) {
        if (bitmap != null && !bitmap.isRecycled() && w == width && h == height) {
            return bitmap;
        }
        final Bitmap original = decode();
        if (original == null) {
            return null;
        }
        width = w;
        height = h;
        if (w <= 0 || h <= 0 || (original.getWidth() <= w && original.getHeight() <= h)) {
            bitmap = original;
        } else {
            final float scale = Math.min((float) w / original.getWidth(), (float) h / original.getHeight());
            bitmap = Bitmap.createScaledBitmap(original, Math.max(1, (int) (original.getWidth() * scale)),
                    Math.max(1, (int) (original.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /** A new bitmap of the image scaled to exactly w x h. */
    public Bitmap createBitmap(int w, int h) {
        final Bitmap original = decode();
        return original == null ? null : Bitmap.createScaledBitmap(original, Math.max(1, w), Math.max(1, h), true);
    }

    private Bitmap decode() {
        try {
            final InputStream in = image.inputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
