package com.selverio.galaxy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The entry list of the personal page, shown at full height inside its scroll view.
 */
public class PersonCenterList extends NestedListView {

    public PersonCenterList(Context context) {
        super(context);
    }

    public PersonCenterList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonCenterList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
