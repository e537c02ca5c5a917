package com.selverio.galaxy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An emotion (or reward) icon standing for its text in a message, centred on the line.
 */
public class EmotionSpan extends CenteredImageSpan {

    public EmotionSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public EmotionSpan(Drawable drawable, String source) {
        super(drawable, source);
    }
}
