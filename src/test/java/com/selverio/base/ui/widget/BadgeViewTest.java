/*
 * Sets a BadgeView's target inside a LinearLayout and checks the result. The target's slot must
 * now hold a FrameLayout containing the target, then the badge. With setHideOnNull on, a count of
 * 0 must hide the badge, and a count of 3 must show it as "3".
 */
package com.selverio.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A badge sits over its target and shows only a count that is not zero. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet
@Config(application = Application.class)
public class BadgeViewTest {

    @Test
    public void badgeWrapsItsTargetAndHidesZero() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(app);
        // A first child puts the target at index 1, so the check at that index shows the wrapper
        // took the target's place.
        row.addView(new TextView(app));
        TextView target = new TextView(app);
        row.addView(target);

        BadgeView badge = new BadgeView(app);
        badge.setHideOnNull(true);
        badge.setTargetView(target);

        assertTrue(row.getChildAt(1) instanceof FrameLayout);
        FrameLayout holder = (FrameLayout) row.getChildAt(1);
        assertSame(target, holder.getChildAt(0));
        assertSame(badge, holder.getChildAt(1));

        // With setHideOnNull(true), a count of 0 sets the badge to GONE.
        badge.setBadgeCount(0);
        assertEquals(View.GONE, badge.getVisibility());
        badge.setBadgeCount(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
