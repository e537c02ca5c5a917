/*
 * Robolectric test that gives a MyFragmentTabHost three tabs, the middle one with no fragment
 * class, then switches from the first tab to the third and back. It expects the tab being left to
 * have its fragment hidden rather than removed, so that the same instance returns, and expects the
 * change listener to hear the two switches in order.
 */
package com.selverio.galaxy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFragmentTabHostTest {

    public static class FirstFragment extends Fragment {
    }

    public static class SecondFragment extends Fragment {
    }

    @Test
    public void switchingTabsShowsEachTabsOwnFragmentAndKeepsTheOthers() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MyFragmentTabHost host = new MyFragmentTabHost(activity);
        int container = View.generateViewId();
        host.setup(activity, activity.getSupportFragmentManager(), container);
        String[] tags = {"first", "write", "second"};
        // Index 1 pairs the tag "write" with a null class; no test step selects that tab, so it
        // only has to sit between the two fragment tabs.
        Class<?>[] classes = {FirstFragment.class, null, SecondFragment.class};
        for (int i = 0; i < tags.length; i++) {
            TextView indicator = new TextView(activity);
            host.addTab(host.newTabSpec(tags[i]).setIndicator(indicator), classes[i], null);
        }
        final StringBuilder changes = new StringBuilder();
        host.setOnTabChangedListener(new android.widget.TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                changes.append(tabId).append(';');
            }
        });
        activity.setContentView(host);
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();

        Fragment first = fm.findFragmentByTag("first");
        assertTrue(first instanceof FirstFragment);
        assertFalse(first.isHidden());

        // Index 2 is the "second" tag, so this switch passes over the tab that has no fragment.
        host.setCurrentTab(2);
        fm.executePendingTransactions();
        Fragment second = fm.findFragmentByTag("second");
        assertTrue(second instanceof SecondFragment);
        assertFalse(second.isHidden());
        // Hidden, not removed: the assertSame below depends on the first fragment staying in the
        // manager.
        assertTrue(first.isHidden());
        assertEquals(2, host.getCurrentTab());

        host.setCurrentTab(0);
        fm.executePendingTransactions();
        assertSame(first, fm.findFragmentByTag("first"));
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        // Nothing is recorded for the tab that was current before the listener was set, so only
        // the two setCurrentTab calls appear.
        assertEquals("second;first;", changes.toString());
    }
}
