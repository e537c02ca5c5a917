// Replacement for the unserved library lzyzsd CircleProgress: a ring that fills clockwise with the
// progress (0 to 100) and shows the percentage in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint unfinished = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finished = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        unfinished.setStyle(Paint.Style.STROKE);
        unfinished.setStrokeWidth(3 * density);
        unfinished.setColor(Color.rgb(204, 204, 204));
        finished.setStyle(Paint.Style.STROKE);
        finished.setStrokeWidth(3 * density);
        finished.setColor(Color.rgb(66, 145, 241));
        text.setColor(Color.rgb(66, 145, 241));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = finished.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, unfinished);
        canvas.drawArc(oval, -90, progress * 360f / 100, false, finished);
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2f, text);
    }
}
