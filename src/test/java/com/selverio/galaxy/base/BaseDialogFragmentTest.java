/*
 * A BaseDialogFragment subclass is shown in a Robolectric FragmentActivity to check the base's
 * hooks. The base must inflate the layout from getLayoutRes, call updateViews once the view
 * exists, and call configureWindow while the dialog window is live. AlertLikeDialog records what
 * each hook sees in its fields, and the test asserts on those fields after the show has finished.
 */
package com.selverio.galaxy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** One base serves the dialogs whatever names they give its hooks. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet
@Config(application = Application.class)
public class BaseDialogFragmentTest {

    /**
     * The class is public and static, as the framework needs to recreate a fragment from its
     * class.
     */
    public static class AlertLikeDialog extends BaseDialogFragment {
        boolean viewsFilled;
        int gravity;

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void updateViews() {
            // This records whether the inflated root is a TextView before the cast; the root of
            // simple_list_item_1 is one.
            viewsFilled = getView() instanceof TextView;
            ((TextView) getView()).setText("content");
        }

        @Override
        public void configureWindow() {
            // super runs first so the base's window setup comes before the gravity change; the
            // gravity is then read back from the window attributes.
            super.configureWindow();
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            gravity = getDialog().getWindow().getAttributes().gravity;
        }
    }

    @Test
    public void layoutIsInflatedAndViewAndWindowHooksRunWhenShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertLikeDialog dialog = new AlertLikeDialog();

        dialog.show(activity.getSupportFragmentManager(), "alert");
        // Committing the show transaction now and idling the main looper runs the queued lifecycle
        // work before the asserts.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNotNull(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.viewsFilled);
        assertEquals("content", ((TextView) dialog.getView()).getText().toString());
        assertEquals(Gravity.BOTTOM, dialog.gravity);
        // This compares identity: the base's context field must be the host activity itself.
        assertTrue(dialog.context == activity);
    }
}
