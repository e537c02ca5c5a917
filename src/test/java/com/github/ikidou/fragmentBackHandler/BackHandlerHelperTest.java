/*
 * Checks that BackHandlerHelper asks the shown fragments of an activity to handle Back before the
 * back stack is popped. Child fragments count how often they are asked and answer with a flag the
 * test sets, so the test can tell who was asked and what the helper returned.
 */
package com.github.ikidou.fragmentBackHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackHandlerHelperTest {

    /**
     * Records every ask in asked and answers with consume, which is false until the test sets it.
     */
    public static class Child extends Fragment implements FragmentBackHandler {
        boolean consume;
        int asked;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            asked++;
            return consume;
        }
    }

    @Test
    public void theVisibleFragmentGetsTheBackKeyFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        // android.R.id.custom gives the fragments a container that the activity's content view
        // holds.
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        Child child = new Child();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, child).commitNow();

        Child hidden = new Child(); // a hidden one (another tab's) is not asked
        hidden.consume = true;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, hidden).hide(hidden).commitNow();

        // Neither shown child consumes Back and there is no back stack, so the helper returns
        // false; the hidden child is not asked even though it would consume it.
        assertFalse(BackHandlerHelper.handleBackPress(activity));
        child.consume = true;
        assertTrue(BackHandlerHelper.handleBackPress(activity));
        // Two asks: one from each of the two handleBackPress calls.
        assertEquals(2, child.asked);
        assertEquals(0, hidden.asked);

        child.consume = false; // with none consuming it, Back pops the back stack
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new Child()).addToBackStack(null).commit();
        // Runs the committed add now, so the back stack holds one entry before Back is pressed.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(BackHandlerHelper.handleBackPress(activity));
        // Runs any pending pop, so the entry count is read after the pop has taken effect.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
