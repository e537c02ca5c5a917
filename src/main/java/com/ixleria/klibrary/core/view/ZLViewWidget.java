package com.ixleria.klibrary.core.view;

/**
 * The screen area the current view is painted on.
 */
public interface ZLViewWidget {
    /** Forgets what was painted, so the next paint lays the page out again. */
    void reset();

    void repaint();

    /** Brightness 1..100. */
    int getScreenBrightness();

    void setScreenBrightness(int percent);
}
