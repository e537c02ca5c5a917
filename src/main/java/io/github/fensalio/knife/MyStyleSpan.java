/*
 * Extends the standard style span so that the paint also gets fake bold and a -0.15 text skew,
 * which makes bold and italic show even when the typeface draws neither.
 */
package io.github.fensalio.knife;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class MyStyleSpan extends StyleSpan {

    private final int style;
    
    public MyStyleSpan(int style) {
        super(style);
        this.style = style;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        applyStyle(paint, style);
    }

    /**
     * Styles are compared for equality, so BOLD_ITALIC matches only its own branch.
     */
    private static void applyStyle(Paint paint, int style) {
        if (Typeface.BOLD == style) {
            paint.setFakeBoldText(true);
        }

        if (Typeface.ITALIC == style) {
            paint.setTextSkewX(-0.15f);
        }
        
        if (Typeface.BOLD_ITALIC == style) {
            paint.setFakeBoldText(true);
            paint.setTextSkewX(-0.15f);
        }
    }
}
