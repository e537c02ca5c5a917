/*
 * Draws an image span centred on the middle of the text line rather than sitting on the baseline.
 * getSize widens the line's font metrics so an image taller than the text still fits around the
 * text's middle, and draw shifts the canvas so the image's centre lands on that same middle. Both
 * read the paint's font metrics, so the reserved space and the drawn position follow the same
 * font.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line instead of on its baseline.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        // The drawable's bounds decide both the height used for centring and, through their right
        // edge, the width the span takes.
        int height = d.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int center = pfm.ascent + textHeight / 2;
            // Worked example: ascent -20 and descent 5 give textHeight 25 and center -20 + 12 =
            // -8; a 30 px image then needs -8 - 15 = -23 above and -8 + 30 - 15 = 7 below, so
            // ascent becomes -23 and descent 7. Writing the bottom as height - height / 2 keeps
            // the extra pixel of an odd height.
            fm.ascent = Math.min(pfm.ascent, center - height / 2);
            fm.descent = Math.max(pfm.descent, center + height - height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the drawable's right edge, so bounds are expected to start at left
        // 0.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and (descent + ascent) / 2 is the text's middle relative to it;
        // subtracting half the image height gives the image's top edge.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        // save and restore keep the translation from moving whatever the line draws after this
        // span.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
