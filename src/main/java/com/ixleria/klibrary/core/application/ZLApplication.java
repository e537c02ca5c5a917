/*
 * Holds the single live reader application, set as a static when an instance is constructed,
 * together with its window, the current view, a registry of named actions and a registry of popup
 * panels. setView and onRepaintFinished push updates to every registered panel, and at most one
 * panel is active at a time through showPopup and hideActivePopup. Chapter recommendations are
 * kept in a map keyed by chapter id and guarded by the map's own lock. The widget is reached only
 * through the window, so it is null until setWindow has been called.
 */
package com.ixleria.klibrary.core.application;

import com.ixleria.android.kooreader.galaxy.json.BookRecommendJson;
import com.ixleria.klibrary.core.view.ZLView;
import com.ixleria.klibrary.core.view.ZLViewWidget;
import com.kooreader.util.Boolean3;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one running reader application: its window, current view, actions and popup panels.
 */
public abstract class ZLApplication {
    /**
     * Replaced by each new instance in the constructor and cleared only by setNull on that same
     * instance.
     */
    private static ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    /** Runs a long action off the UI thread, then uiPost (if any) on it. */
    public interface SynchronousExecutor {
        void execute(Runnable action, Runnable uiPost);
    }

    public abstract static class ZLAction {
        public boolean isVisible() {
            return true;
        }

        public boolean isEnabled() {
            return isVisible();
        }

        public Boolean3 isChecked() {
            return Boolean3.UNDEFINED;
        }

        /**
         * Runs the action only when isEnabled holds, which by default is isVisible, and reports
         * whether it ran.
         */
        public final boolean checkAndRun(Object... params) {
            if (isEnabled()) {
                run(params);
                return true;
            }
            return false;
        }

        protected abstract void run(Object... params);
    }

    public abstract static class PopupPanel {
        protected final ZLApplication Application;

        protected PopupPanel(ZLApplication application) {
            Application = application;
            // getId is called here, from the base constructor, before a subclass's fields are
            // initialized, so an override must not rely on them; a second panel with the same id
            // replaces the first in the map.
            application.popups.put(getId(), this);
        }

        public abstract String getId();

        protected abstract void update();

        protected abstract void show_();

        protected abstract void hide_();
    }

    private volatile ZLApplicationWindow window;
    private volatile ZLView view;
    private final Map<String, ZLAction> actions = new HashMap<>();
    /**
     * Insertion order is kept, so panels are updated in the order they were constructed.
     */
    private final Map<String, PopupPanel> popups = new LinkedHashMap<>();
    private final Map<String, BookRecommendJson> recommendations = new HashMap<>();
    private volatile PopupPanel activePopup;

    protected ZLApplication() {
        ourInstance = this;
    }

    /** Forgets the running application (its activity is gone). */
    public void setNull() {
        // A newer application that has already replaced the instance is left in place.
        if (ourInstance == this) {
            ourInstance = null;
        }
    }

    public final void setWindow(ZLApplicationWindow window) {
        this.window = window;
    }

    public final ZLApplicationWindow getWindow() {
        return window;
    }

    /**
     * Re-applies the current view so that a newly attached window's widget is reset and repainted.
     */
    public void initWindow() {
        if (view != null) {
            setView(view);
        }
    }

    /**
     * The view is stored before the widget is reset, so the repaint draws the new view; the panels
     * are then updated to match it.
     */
    protected final void setView(ZLView view) {
        this.view = view;
        final ZLViewWidget widget = getViewWidget();
        if (widget != null) {
            widget.reset();
            widget.repaint();
        }
        for (PopupPanel popup : popups.values()) {
            popup.update();
        }
    }

    public final ZLView getCurrentView() {
        return view;
    }

    public final ZLViewWidget getViewWidget() {
        return window != null ? window.getViewWidget() : null;
    }

    public void onRepaintFinished() {
        for (PopupPanel popup : popups.values()) {
            popup.update();
        }
    }

    public abstract void onWindowClosing();

    public final void addAction(String id, ZLAction action) {
        actions.put(id, action);
    }

    /**
     * False when no action is registered under the id or the action is disabled.
     */
    public final boolean runAction(String id, Object... params) {
        final ZLAction action = actions.get(id);
        return action != null && action.checkAndRun(params);
    }

    public final Collection<PopupPanel> popupPanels() {
        return popups.values();
    }

    public final PopupPanel getPopupById(String id) {
        return popups.get(id);
    }

    public final PopupPanel getActivePopup() {
        return activePopup;
    }

    public final void showPopup(String id) {
        // The previous panel is hidden first, so two panels are never shown together; an unknown
        // id leaves no panel active.
        hideActivePopup();
        activePopup = popups.get(id);
        if (activePopup != null) {
            activePopup.show_();
        }
    }

    public final void hideActivePopup() {
        if (activePopup != null) {
            activePopup.hide_();
            activePopup = null;
        }
    }

    public final void addRecommentList(String chapterId, BookRecommendJson json) {
        // Each access locks the map, so adds and reads from several threads do not corrupt the
        // HashMap.
        synchronized (recommendations) {
            recommendations.put(chapterId, json);
        }
    }

    public final BookRecommendJson getRecommmentJson(String chapterId) {
        synchronized (recommendations) {
            return recommendations.get(chapterId);
        }
    }
}
