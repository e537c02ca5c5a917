/*
 * Opens and closes the soft keyboard for a view. Showing makes the view focusable and focused
 * before asking the input method manager, optionally after a delay posted on the view. Hiding goes
 * through the window token of the given view, or of the activity's focused view. The showKeyboard,
 * showSoftInputDelayed and hideKeyboard methods forward to these.
 */
package com.selverio.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 类说明：软键盘工具类
 */
public final class KeyboardUtils {

    private KeyboardUtils() {

    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showSoftInput(Context context, View view) {
        // Made focusable, in touch mode too, so that requestFocus can succeed on a view that
        // wasn't focusable.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the keyboard for the view after delayMillis, once the view is laid out.
     */
    public static void showSoftInput(final View view, int delayMillis) {
        // Runs on the view's UI thread after the delay and uses the view's own context.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(view.getContext(), view);
            }
        }, delayMillis);
    }

    public static void showSoftInputDelayed(View view, int delayMillis) {
        showSoftInput(view, delayMillis);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showKeyboard(View view, int delayMillis) {
        showSoftInput(view, delayMillis);
    }

    /**
     * Closes the keyboard of the activity's focused view, if any.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view stands in, since it carries the same window
            // token as any view in the window.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened implicitly or by the user.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideSoftInput(view.getContext(), view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }
}
