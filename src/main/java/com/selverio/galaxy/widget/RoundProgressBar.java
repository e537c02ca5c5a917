/*
 * Draws circular progress: a light grey full ring, a coloured arc from the top clockwise covering
 * progress out of max, and the whole-number percentage in the centre. setMax and setProgress clamp
 * their values, keep them in volatile fields and call postInvalidate, which can be called off the
 * UI thread; onDraw reads both values when it draws.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with the done part drawn over it from the top, clockwise, and
 * the percentage in the middle. setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * setMax keeps this at least 1, so the divisions in onDraw never divide by zero.
     */
    private volatile int max = 100;
    private volatile int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are given in dp and turned into pixels with the display
        // density.
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.WHITE);
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max using the max set at that time; with max 100, 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The radius leaves a full stroke width inside the smaller side, so the centred stroke
        // stays within the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x6c, 0xa3, 0xd9));
        // -90 degrees is the top of the circle; progress 25 of 100 sweeps 360 * 25 / 100 = 90
        // degrees, a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The percentage uses integer arithmetic: progress 1 of 3 shows 100 / 3 = 33%. Subtracting
        // the middle of ascent and descent puts the text's vertical centre on cy.
        canvas.drawText(100 * progress / max + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
