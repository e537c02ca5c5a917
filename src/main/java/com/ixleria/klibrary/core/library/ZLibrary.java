package com.ixleria.klibrary.core.library;

import android.content.Context;

import com.ixleria.klibrary.core.options.ZLStringOption;

/**
 * Screen facts and the orientation setting of the device the reader runs on.
 */
public abstract class ZLibrary {
    private static ZLibrary ourInstance;

    public static ZLibrary Instance() {
        return ourInstance;
    }

    private final ZLStringOption orientationOption = new ZLStringOption("LookNFeel", "Orientation", "portrait");

    protected ZLibrary() {
        ourInstance = this;
    }

    public abstract Context getContext();

    /** Pixels per dp (the display density). */
    public abstract float getDPI();

    public abstract int getScreenWidth();

    public abstract int getScreenHeight();

    public ZLStringOption getOrientationOption() {
        return orientationOption;
    }
}
