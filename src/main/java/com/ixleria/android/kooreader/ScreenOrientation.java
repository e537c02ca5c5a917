/*
 * Applies a named screen orientation to an activity and stores that name as the library's
 * orientation option. Each instance stands for one name and reports itself checked when that name
 * is the stored one.
 */
package com.ixleria.android.kooreader;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ixleria.klibrary.core.library.ZLibrary;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.kooreader.util.Boolean3;

public class ScreenOrientation extends ReaderAction {
    /**
     * Maps option names to ActivityInfo constants; null or any unknown name falls back to
     * SCREEN_ORIENTATION_UNSPECIFIED. Example: "reverseLandscape" requests
     * SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
     */
    static void applyOrientation(Activity activity, String orientationOption) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if ("sensor".equals(orientationOption)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        } else if ("portrait".equals(orientationOption)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ("landscape".equals(orientationOption)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("reversePortrait".equals(orientationOption)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if ("reverseLandscape".equals(orientationOption)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }

        activity.setRequestedOrientation(orientation);
    }

    private final String orientation;

    public ScreenOrientation(KooReader baseActivity, KooReaderApp ixleriaReader, String orientation) {
        super(baseActivity, ixleriaReader);
        this.orientation = orientation;
    }

    @Override
    public Boolean3 isChecked() {
        return orientation.equals(ZLibrary.Instance().getOrientationOption().getValue()) ? Boolean3.TRUE : Boolean3.FALSE;
    }

    @Override
    protected void run(Object ... params) {
        // The raw name is stored, so an unknown name is saved as given even though it was applied
        // as unspecified.
        applyOrientation(reader, orientation);
        ZLibrary.Instance().getOrientationOption().setValue(orientation);
        Reader.onRepaintFinished();
    }
}
