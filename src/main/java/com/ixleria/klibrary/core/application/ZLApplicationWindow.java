/*
 * Declares what the application needs from the activity that hosts it: error messages, a
 * SynchronousExecutor, exception handling, refresh, close and the view widget.
 */
package com.ixleria.klibrary.core.application;

import com.ixleria.klibrary.core.view.ZLViewWidget;

/**
 * The activity that shows an application's views.
 */
public interface ZLApplicationWindow {
    void resetWindow();

    void showErrorMessage(String resourceKey);

    void showErrorMessage(String resourceKey, String parameter);

    ZLApplication.SynchronousExecutor createExecutor(String key);

    void processException(Exception e);

    void refresh();

    ZLViewWidget getViewWidget();

    void hideViewWidget(boolean flag);

    void close();
}
