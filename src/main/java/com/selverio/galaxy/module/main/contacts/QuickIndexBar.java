/*
 * Draws a column of 27 index labels, "*" then A to Z, in equal-height cells that fill the view,
 * and turns touches into letter callbacks. onDraw and onTouchEvent both derive the cell height
 * from the current view height, so a touch at a given y picks the label drawn there. touchedIndex
 * remembers the last reported cell, so a drag reports a letter only when the finger enters a
 * different cell. It is reset to -1 when the finger lifts or the gesture is cancelled.
 */
package com.selverio.galaxy.module.main.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z index ("*" first, for contacts without a letter). Touching or dragging over it
 * reports the letter under the finger once per change; lifting the finger reports the end.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);

        void onTouchEnd();
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no cell is touched, and no real index equals it, so the first touch of a gesture
     * always reports its letter.
     */
    private int touchedIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels, so the labels follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a 540px-high view gives 540 / 27 = 20px per label.
     */
    private float cellHeight() {
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // Centres the text vertically in cell i. Ascent is negative and descent positive, so
            // subtracting their average from the cell middle puts the middle of the glyphs there.
            // With 20px cells and i = 2 the cell middle is 50.
            float baseline = cell * i + cell / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A y of 45 in 20px cells gives index 2 ("B"). Truncation toward zero also maps y
                // between -20 and 0 to index 0, and other positions outside the view fall out of
                // range and are dropped by the check below.
                int index = (int) (event.getY() / cellHeight());
                if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
                // Consuming DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next touch report its letter even when it lands on the same
                // cell as before.
                touchedIndex = -1;
                if (listener != null) {
                    listener.onTouchEnd();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
