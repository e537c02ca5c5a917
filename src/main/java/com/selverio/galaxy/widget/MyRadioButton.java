/*
 * Before the normal drawing, shifts the canvas right so that the left drawable, the padding and
 * the text sit together in the middle of the view's width.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 自定义RadioButton以便实现左侧图片与文字整体居中的效果
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable[] drawables = this.getCompoundDrawables();
        // Only the left drawable, index 0, is considered. The text width is measured as one line.
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // With a width of 300, text of 100, an icon of 40 and padding of 10, the body is
                // 150 and the canvas shifts by 75.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
