package com.selverio.galaxy.module.creation;

import android.content.Context;
import android.util.AttributeSet;

import com.selverio.galaxy.module.bookdetail.picture.HackyViewPager;

/**
 * The image pager of ViewPagerActivity: the picture pager HackyViewPager under the name that
 * screen uses.
 */
public class HackyViewPag extends HackyViewPager {

    public HackyViewPag(Context context) {
        super(context);
    }

    public HackyViewPag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
