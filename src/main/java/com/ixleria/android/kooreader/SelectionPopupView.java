/*
 * Base for popups shown over the reader. It holds the popup view plus the host activity and
 * container it inflates into, and implements show and hide for the application's popup panels.
 * attachHost must run before show_ can build the popup through initPopup. Static helpers detach
 * popups from a given activity and re-show the active popup. A captured start position lets a
 * later move be saved as an invisible bookmark.
 */
package com.ixleria.android.kooreader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.klibrary.text.view.FixedTextPosition;
import com.ixleria.kooreader.kooreader.KooReaderApp;

abstract class SelectionPopupView extends ZLApplication.PopupPanel {
    public FixedTextPosition startBookmark;
    protected volatile SimplePopupWindow popupWindow;
    private volatile KooReader reader;
    private volatile RelativeLayout container;

    SelectionPopupView(KooReaderApp application) {
        super(application);
    }

    protected final KooReaderApp getApp() { return (KooReaderApp)Application; }

    @Override
    protected void show_() {
        // Without attachHost, show_ can only show a popup that already exists.
        if (reader != null) {
            initPopup(reader,container);
        }
        if (popupWindow != null) {
            popupWindow.show();
        }
    }

    @Override
    protected void hide_() {
        if (popupWindow != null) {
            popupWindow.hide();
        }
    }

    private final void detachFromActivity(Activity activity) {
        // Only a popup created in this activity is removed. It is hidden, taken out of its parent
        // and dropped, so the next show inflates a new one.
        if (popupWindow != null && activity == (Activity)popupWindow.getContext()) {
            final ViewGroup parent = (ViewGroup)popupWindow.getParent();
            popupWindow.hide();
            parent.removeView(popupWindow);
            popupWindow = null;
        }
    }

    public static void detachAllFrom(ZLApplication app, Activity activity) {
        for (ZLApplication.PopupPanel popup : app.popupPanels()) {
            if (popup instanceof SelectionPopupView) {
                ((SelectionPopupView)popup).detachFromActivity(activity);
            } else if (popup instanceof NavigationPopupPanel) {
                ((NavigationPopupPanel)popup).removePanelFor(activity);
            }
        }
    }

    public static void showActivePopup(ZLApplication app) {
        final ZLApplication.PopupPanel activePopup = app.getActivePopup();
        if (activePopup instanceof SelectionPopupView) {
            ((SelectionPopupView)activePopup).show_();
        } else if (activePopup instanceof NavigationPopupPanel) {
            ((NavigationPopupPanel)activePopup).show_();
        }
    }

    public final void captureStartPosition() {
        // Later calls keep the position already captured while startBookmark is non-null.
        if (startBookmark == null) {
            startBookmark = new FixedTextPosition(getApp().getTextView().getStartCursor());
        }
    }

    public final void saveReadingPosition() {
        if (startBookmark != null) {
            final KooReaderApp app = getApp();
            // A bookmark and stored position are written only if the view has moved away from the
            // captured start.
            if (!startBookmark.equals(app.getTextView().getStartCursor())) {
                app.addInvisibleBookmark(startBookmark);
                app.storePosition();
            }
        }
    }

    public void attachHost(KooReader activity, RelativeLayout container) {
        this.reader = activity;
        this.container = container;
    }
    public abstract void initPopup(KooReader activity, RelativeLayout container);
}
