/*
 * Static helpers. refresh resets and repaints the running ZLApplication's widget, and does nothing
 * when there is no application or widget. createTypeface maps a font entry and bold/italic flags
 * to an Android Typeface.
 */
package com.ixleria.klibrary.ui.android.view;

import android.graphics.Typeface;

import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.klibrary.core.fonts.FontEntry;
import com.ixleria.klibrary.core.util.SystemInfo;
import com.ixleria.klibrary.core.view.ZLViewWidget;

/**
 * Repaints the running reader's widget, and makes the typefaces its pages are drawn with.
 */
public final class ViewRefresher {
    private ViewRefresher() {
    }

    public static void refresh() {
        final ZLApplication app = ZLApplication.Instance();
        final ZLViewWidget widget = app != null ? app.getViewWidget() : null;
        if (widget != null) {
            // Reset comes before repaint so the widget drops any running state first; for
            // ZLAndroidWidget that state is an unfinished page slide.
            widget.reset();
            widget.repaint();
        }
    }

    public static Typeface createTypeface(SystemInfo systemInfo, FontEntry entry, boolean bold, boolean italic) {
        // Both flags give BOLD | ITALIC = 3, which is Typeface.BOLD_ITALIC.
        final int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        // A null entry passes a null family, which Typeface.create treats as the default family.
        // systemInfo is not used.
        return Typeface.create(entry != null ? entry.Family : null, style);
    }
}
