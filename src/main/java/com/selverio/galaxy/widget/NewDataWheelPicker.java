package com.selverio.galaxy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel picker that keeps its selected position when it gets new items (the last item if the new
 * list is shorter), e.g. the day wheel when the month changes.
 */
public class NewDataWheelPicker extends WheelPicker {

    public NewDataWheelPicker(Context context) {
        super(context);
    }

    public NewDataWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDataChanged() {
        setSelectedItemPosition(getCurrentItemPosition());
    }
}
