/*
 * Wheel of text items with the selected item in the middle row. Its state is scrollOffset, the
 * pixel distance of the middle row from the first item, which equals selectedPosition * itemHeight
 * at rest. Drags move the offset directly; on release a Scroller flings or eases it to a multiple
 * of itemHeight, and computeScroll advances the Scroller each frame and, when it stops, sets the
 * selection and calls the listeners. setData and setSelectedItemPosition jump without animation or
 * selection callbacks.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items: the item in the middle row is the selected one. Drag or fling to turn it;
 * it stops on an item and reports it. The items come from setData or from android:entries.
 */
public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelStateChanged(int state);
    }

    /**
     * Rows the measured height holds; onDraw draws one more on each side so rows sliding in are
     * already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Items are drawn with String.valueOf, so any object type works; setData turns null into an
     * empty list.
     */
    private List data = new ArrayList();
    private int selectedPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height is twice the text size: 18 sp at a scaled density of 2 gives 36 px text and 72 px
     * rows.
     */
    private final int itemHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Kept between 0 and maxOffset by moveTo and snap.
     */
    private int scrollOffset;
    private float lastY;
    /**
     * downY is where the gesture began, used for the touch slop; lastY is the previous move, used
     * for the per-move delta.
     */
    private float downY;
    private boolean dragging;
    /**
     * One of the SCROLL_STATE_ constants; setState reports changes to the wheel listener.
     */
    private int state = SCROLL_STATE_IDLE;
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the text follow the user's font-size setting.
        float density = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        if (attrs != null) {
            // Items given with android:entries in XML are read here and stored as strings.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                List<String> items = new ArrayList<>();
                for (CharSequence entry : entries) {
                    items.add(entry.toString());
                }
                data = items;
            }
        }
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // Runs before re-layout; the default selects the first item and subclasses may keep the
        // current position instead.
        onDataChanged();
        requestLayout();
        invalidate();
    }

    /**
     * New items start at the first one.
     */
    protected void onDataChanged() {
        setSelectedItemPosition(0);
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        // Stops a running fling so it cannot move the wheel off the new position; the next
        // computeScroll then only returns the state to idle, since the position already matches.
        scroller.forceFinished(true);
        // Clamped to 0..size-1, so with 10 items 12 becomes 9; with an empty list size - 1 is -1
        // and the outer max gives 0.
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        // Width is the widest item's text plus one row height of room plus padding; resolveSize
        // then fits it to the parent's spec.
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        // Height holds the visible rows, e.g. 5 * 72 = 360 px plus padding.
        int height = VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Index of the item nearest the centre: offset 100 with 72 px rows gives round(1.39) = 1.
        int middle = Math.round((float) scrollOffset / itemHeight);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from a row's centre to the baseline that centres the text on that row.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws from middle - 3 to middle + 3, seven rows, skipping indexes outside the list.
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Row i sits i rows below the first item, moved up by the current offset.
            float y = centerY + i * itemHeight - scrollOffset;
            paint.setColor(i == middle ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xa0, 0xa0, 0xa0));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
        paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        // The two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed, so the event goes back to the parent.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a parent such as a scroll view from taking the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move becomes a drag only past the touch slop; until then, the release is
                // handled as a tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // A finger moving down gives a positive delta and lowers the offset, bringing
                    // earlier items to the middle.
                    moveTo(scrollOffset - (int) (event.getY() - lastY));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minimumVelocity) {
                        // Velocity is negated because the offset grows as the finger moves up; the
                        // fling is bounded to 0..maxOffset and its end point is snapped so it
                        // stops on a row.
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                        scroller.setFinalY(snap(scroller.getFinalY()));
                    } else {
                        // A slow release eases to the nearest row.
                        scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset) - scrollOffset);
                    }
                } else {
                    // a tap on a row above or below the middle turns the wheel to it
                    float centerY = getHeight() / 2f;
                    // Example: a tap 150 px below the centre with 72 px rows gives round(2.08) =
                    // 2, turning the wheel two items on.
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset + rows * itemHeight) - scrollOffset);
                }
                // Entering the scrolling state is what makes computeScroll set the selection when
                // the Scroller ends.
                setState(SCROLL_STATE_SCROLLING);
                releaseVelocityTracker();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest row, the same as a slow release.
                scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset) - scrollOffset);
                setState(SCROLL_STATE_SCROLLING);
                releaseVelocityTracker();
                invalidate();
                break;
        }
        // Consumes every event while there are items, so the view keeps receiving the whole
        // gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the Scroller is running; moveTo keeps each frame's
        // offset in range.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            invalidate();
        } else if (state == SCROLL_STATE_SCROLLING) {
            // After snapping, the offset is an exact multiple of the row height, so 216 with 72 px
            // rows gives position 3.
            scrollOffset = snap(scrollOffset);
            int position = scrollOffset / itemHeight;
            setState(SCROLL_STATE_IDLE);
            // Listeners run only when the position changes, onWheelSelected first, then
            // onItemSelected with the item itself.
            if (position != selectedPosition) {
                selectedPosition = position;
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelSelected(position);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(position), position);
                }
            }
            invalidate();
        }
    }

    private void moveTo(int offset) {
        // Every move, whether by drag or by the Scroller, is clamped and reported through
        // onWheelScrolled.
        scrollOffset = Math.max(0, Math.min(offset, maxOffset()));
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled(scrollOffset);
        }
        invalidate();
    }

    private int maxOffset() {
        // Offset of the last item; with no items the result is negative and max turns it into 0.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private int snap(int offset) {
        int clamped = Math.max(0, Math.min(offset, maxOffset()));
        // Rounds to the nearest row: with 72 px rows, 100 becomes 72 and 110 becomes 144.
        return Math.round((float) clamped / itemHeight) * itemHeight;
    }

    private void setState(int state) {
        // Only real changes reach onWheelStateChanged.
        if (this.state != state) {
            this.state = state;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelStateChanged(state);
            }
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // recycle returns the tracker to the system pool; nulling it makes the next gesture
            // obtain a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
