/*
 * Robolectric test that drags a five-item NewDataWheelPicker up two rows from position 1 with
 * synthetic touches and lets it settle. It expects position 3 ("d") from both the picker and the
 * selection listener. It then expects new data to keep that position while in range and to fall to
 * the last index otherwise.
 */
package com.selverio.galaxy.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPickerTest {

    @Test
    public void draggingUpTwoRowsPicksTheItemTwoBelow() {
        Application app = RuntimeEnvironment.getApplication();
        final NewDataWheelPicker picker = new NewDataWheelPicker(app);
        picker.setData(Arrays.asList("a", "b", "c", "d", "e"));
        picker.setSelectedItemPosition(1);
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        // Assumes five rows fill the measured height; every drag distance below is in these row
        // units.
        int rowHeight = picker.getMeasuredHeight() / 5;
        final Object[] picked = new Object[2];
        picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker p, Object data, int position) {
                picked[0] = data;
                picked[1] = position;
            }
        });

        long t = SystemClock.uptimeMillis();
        float y = picker.getMeasuredHeight() / 2f;
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a fifth of a row each, 100 ms apart, end exactly two rows above the
            // start, where the up event also lands.
            picker.onTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 10, y - i * rowHeight / 5f, 0));
        }
        picker.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y - 2 * rowHeight, 0));
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(20);
            // No frames are drawn in this test, so the settling scroll is stepped by calling
            // computeScroll directly for about two seconds of real time.
            picker.computeScroll();
        }

        assertEquals(3, picker.getCurrentItemPosition());
        assertEquals("d", picked[0]);
        assertEquals(3, picked[1]);

        // new data keeps the position on the new-data picker
        picker.setData(Arrays.asList("x", "y", "z", "w"));
        assertEquals(3, picker.getCurrentItemPosition());
        picker.setData(Arrays.asList("x", "y"));
        // Two items put index 3 out of range; the expected 1 is the last index.
        assertEquals(1, picker.getCurrentItemPosition());
    }
}
