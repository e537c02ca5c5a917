/*
 * Measures a HeaderViewPager holding a 120 px header and a full-height content view. It then
 * scrolls past both ends and checks the clamped scroll position and what the listener last heard.
 */
package com.selverio.base.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The header scrolls out as far as its height, and the listener hears each position. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet
@Config(application = Application.class)
public class HeaderViewPagerTest {

    @Test
    public void scrollStopsAtTheHeaderHeightAndIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        HeaderViewPager pager = new HeaderViewPager(app);
        View header = new View(app);
        pager.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        pager.addView(new FrameLayout(app), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Array slots let the anonymous listener store the last values it received.
        final int[] reported = new int[2];
        pager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                reported[0] = currentY;
                reported[1] = maxY;
            }
        });

        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, pager.getMeasuredHeight());

        assertEquals(120, pager.getMaxY());
        // 920 is the 800 px given exactly, plus the 120 px header.
        assertEquals(920, pager.getMeasuredHeight());
        // 500 is past the maximum and is clamped to 120, which onScroll reports with maxY 120.
        pager.scrollTo(0, 500);
        assertEquals(120, pager.getScrollY());
        assertEquals(120, reported[0]);
        assertEquals(120, reported[1]);
        // A negative scroll is clamped at 0.
        pager.scrollTo(0, -30);
        assertEquals(0, pager.getScrollY());
    }
}
