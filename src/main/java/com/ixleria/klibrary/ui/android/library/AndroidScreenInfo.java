/*
 * Reports the display's density, scaled density and pixel size through the ZLibrary interface.
 * Each call reads the metrics afresh from the context's resources instead of caching them.
 */
package com.ixleria.klibrary.ui.android.library;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixleria.klibrary.core.library.ZLibrary;

/**
 * The device's screen: density (px per dp), scaled density (px per sp) and size in px.
 */
public final class AndroidScreenInfo extends ZLibrary {
    private final Context context;

    /**
     * Casts the registered ZLibrary instance, so this throws ClassCastException if that instance
     * is some other ZLibrary subclass.
     */
    public static AndroidScreenInfo Instance() {
        return (AndroidScreenInfo) ZLibrary.Instance();
    }

    public AndroidScreenInfo(Context context) {
        // Keeps the application context when one exists, so this long-lived object does not hold
        // on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public float getDPI() {
        // Returns the px-per-dp factor (for example 2.0), not dots per inch.
        return metrics().density;
    }

    public float getSP() {
        return metrics().scaledDensity;
    }

    @Override
    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
