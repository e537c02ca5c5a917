/*
 * Two Robolectric tests: one lays out three 40-pixel children of a FlowLayout in 100 pixels and
 * checks where each one lands, the other fills a TagFlowLayout from an adapter and checks that
 * clicking its third child reports position 2.
 */
package com.zhy.view.flowlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    @Test
    public void aChildThatDoesNotFitStartsTheNextLine() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.MarginLayoutParams(40, 10));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The first two children span 0 to 80, which leaves 20 pixels; the third needs 40, so it
        // starts a second line at top 10, and the height is 2 × 10 = 20.
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(0).getLeft());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());
    }

    @Test
    public void aTappedTagReportsItsPosition() {
        TagFlowLayout tags = new TagFlowLayout(RuntimeEnvironment.getApplication());
        final int[] tapped = {-1};
        tags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                tapped[0] = position;
                return true;
            }
        });
        tags.setAdapter(new TagAdapter<String>(java.util.Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return new View(parent.getContext());
            }
        });
        // No measure or layout runs first: the test expects setAdapter alone to create the
        // children, with index 2 being the third tag.
        tags.getChildAt(2).performClick();
        assertEquals(2, tapped[0]);
    }
}
