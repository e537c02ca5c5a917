package com.selverio.galaxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test help: the screen an activity started last, and waiting for a text shown on a screen. */
public final class Screens {

    /** Creates, starts and shows the activity that the app started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().visible().get();
    }

    /** Waits until a shown TextView of the activity shows exactly this text. */
    public static TextView waitFor(final Activity activity, final String text) {
        final TextView[] found = new TextView[1];
        AppSession.idle(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
