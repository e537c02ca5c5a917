/*
 * Sets up the shared reader library and image manager before the activity's own creation, and
 * keeps this activity's display options. It also offers a way to hand screen brightness back to
 * the system. Subclasses reach the library through getLibrary and the brightness setting through
 * getDisplayOptions.
 */
package com.ixleria.android.kooreader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.ixleria.klibrary.core.image.ZLImageManager;
import com.ixleria.klibrary.core.library.ZLibrary;
import com.ixleria.klibrary.core.options.Config;
import com.ixleria.klibrary.core.options.ZLIntegerRangeOption;
import com.ixleria.klibrary.ui.android.image.AndroidImageManager;
import com.ixleria.klibrary.ui.android.library.AndroidScreenInfo;

/**
 * Base of the reader activity: the screen library (its orientation setting is applied by the
 * callers that change it) and the display options (brightness, 0 = the system's).
 */
public abstract class KooReaderMainActivity extends FragmentActivity {
    public static final class DisplayOptions {
        public final ZLIntegerRangeOption brightnessOption =
                new ZLIntegerRangeOption("LookNFeel", "ScreenBrightness", 0, 100, 0);
    }

    private final DisplayOptions displayOptions = new DisplayOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config.init and the screen info run only while ZLibrary.Instance() is null, and the
        // image manager only while its instance is null.
        if (ZLibrary.Instance() == null) {
            Config.init(this);
            new AndroidScreenInfo(this);
        }
        if (ZLImageManager.Instance() == null) {
            new AndroidImageManager();
        }
        // Both checks come before super.onCreate, so fragments restored by the base class find
        // them in place.
        super.onCreate(savedInstanceState);
    }

    public ZLibrary getLibrary() {
        return ZLibrary.Instance();
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    public void useSystemBrightness() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE drops the window's own brightness so the device setting applies
        // again; the changed attributes take effect only once set back on the window.
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(attrs);
    }
}
