/*
 * Lets the user reorder rows by dragging and remove rows by tapping. A touch-down on a row's drag
 * handle starts a drag: the row is snapshotted into a translucent bitmap and the real row is
 * hidden. Each move then positions that bitmap, updates the target position and scrolls near the
 * edges. Lift reports the start and target positions to the DropListener, and cancel drops
 * nothing. A touch-down on the remove view only marks a candidate, which onInterceptTouchEvent and
 * onTouchEvent both track until it is cancelled by movement or reported on lift. dispatchDraw
 * keeps the hidden view matched to the dragged position as the list recycles views.
 */
package com.selverio.galaxy.widget.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.selverio.galaxy.R;

/**
 * ListView whose rows can be dragged to a new place by their R.id.drag_handle view and removed
 * with a tap on their R.id.click_remove view (when those views are shown). Dragging near the top
 * or bottom edge scrolls the list at the speed of the DragScrollProfile. The listeners get
 * adapter positions; the adapter moves or removes the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        /**
         * Both values are adapter data positions with header rows subtracted, and they always
         * differ.
         */
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragScrollProfile {
        /**
         * w is how deep the finger is into an edge zone, from 0 to 1, and t is the milliseconds
         * since the last move; the result is in pixels per millisecond, since dragScroll
         * multiplies it by t.
         */
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile dragScrollProfile = new DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            // For example, at full depth with 16 ms between moves this gives 0.5 * 16 = 8 pixels
            // of scrolling.
            return 0.5f * w;
        }
    };

    private final int touchSlop;
    private final Paint floatPaint = new Paint();
    private Bitmap floatBitmap;
    private View draggedRow;
    /**
     * These are list positions, headers included, and they stay INVALID_POSITION while no drag
     * runs.
     */
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private int floatTop;
    /**
     * This keeps the grab point fixed on the bitmap: touching at y=130 on a row whose top is 100
     * gives 30, so a later move to y=250 draws the bitmap at 220.
     */
    private int touchOffset;
    private long lastMoveTime;
    /**
     * This holds the list position whose remove view was pressed, or INVALID_POSITION once the tap
     * is cancelled or done.
     */
    private int removeCandidate = INVALID_POSITION;
    private float downX;
    private float downY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // An alpha of 200 out of 255 makes the floating copy slightly see-through.
        floatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        if (profile != null) {
            this.dragScrollProfile = profile;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            // This is reset on every down so that a candidate left from an earlier gesture is
            // never reported.
            removeCandidate = INVALID_POSITION;
            if (position != INVALID_POSITION) {
                // getChildAt counts only the visible children, so the first visible position is
                // subtracted.
                View row = getChildAt(position - getFirstVisiblePosition());
                if (hit(row, R.id.drag_handle, x, y)) {
                    startDrag(row, position, y);
                    // Returning true takes over the gesture, so the following events go to
                    // onTouchEvent.
                    return true;
                }
                if (hit(row, R.id.click_remove, x, y)) {
                    removeCandidate = position;
                    downX = ev.getX();
                    downY = ev.getY();
                }
            }
        } else {
            // While a child view still receives the gesture, its moves and lift pass through here,
            // so the remove tap is tracked on this path too.
            checkRemoveTap(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (draggedRow == null) {
            checkRemoveTap(ev);
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This loop scans every child by its bounds; if the finger is over a divider, no
                // child matches and dragTo keeps its last value.
                floatTop = y - touchOffset;
                // the row under the finger, the hidden dragged one too (pointToPosition skips hidden
                // rows, so a row dragged back over its own place was dropped on the last row passed)
                int position = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    if (y >= getChildAt(i).getTop() && y < getChildAt(i).getBottom()) position = getFirstVisiblePosition() + i;
                }
                if (position != INVALID_POSITION) {
                    dragTo = position;
                } else if (y < 0) {
                    dragTo = getFirstVisiblePosition();
                } else if (y > getHeight()) {
                    dragTo = getLastVisiblePosition();
                }
                dragScroll(y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (draggedRow != null) {
            // This runs before the children draw, so a recycled view never shows at the dragged
            // position for a frame.
            syncDraggedRow();
        }
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // The bitmap is drawn after the children so it floats above them, pinned to the left
            // edge.
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }

    private boolean hit(View row, int id, int x, int y) {
        if (row == null) {
            return false;
        }
        View target = row.findViewById(id);
        // A handle or remove view that is not shown never takes the touch.
        if (target == null || !target.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // The view's own rectangle is mapped into this list's coordinates to compare it with the
        // touch point.
        offsetDescendantRectToMyCoords(target, rect);
        return rect.contains(x, y);
    }

    private void startDrag(View row, int position, int y) {
        // The size is at least 1 pixel, because createBitmap rejects a zero width or height.
        floatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The snapshot is taken before the row is hidden; otherwise it would capture an invisible
        // row.
        row.draw(new Canvas(floatBitmap));
        draggedRow = row;
        draggedRow.setVisibility(INVISIBLE);
        dragFrom = dragTo = position;
        touchOffset = y - row.getTop();
        floatTop = row.getTop();
        lastMoveTime = SystemClock.uptimeMillis();
        if (getParent() != null) {
            // This keeps a scrolling parent from taking the gesture while the drag runs.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void syncDraggedRow() {
        // This is null once the dragged position has scrolled off screen.
        View row = getChildAt(dragFrom - getFirstVisiblePosition());
        if (row != draggedRow) {
            // The previous view now belongs to another position or has left the screen, so it is
            // shown again; if none replaces it, it stays the reference that endDrag resets.
            draggedRow.setVisibility(VISIBLE);
        }
        if (row != null) {
            draggedRow = row;
            row.setVisibility(INVISIBLE);
        }
    }

    private void dragScroll(int y) {
        long now = SystemClock.uptimeMillis();
        long dt = now - lastMoveTime;
        lastMoveTime = now;
        // The top and bottom thirds are scroll zones. With a height of 900, y=150 gives
        // w=(300-150)/300=0.5 scrolling up, and y=840 gives w=0.8 scrolling down.
        float zone = getHeight() / 3f;
        float w;
        int direction;
        if (y < zone) {
            w = (zone - y) / zone;
            direction = -1;
        } else if (y > getHeight() - zone) {
            w = (y - (getHeight() - zone)) / zone;
            direction = 1;
        } else {
            return;
        }
        // w goes past 1 when the finger leaves the list, so it is capped. For example, w=0.4 and
        // dt=20 with the default profile gives 0.2*20=4 pixels.
        float distance = dragScrollProfile.getSpeed(Math.min(1f, w), dt) * dt;
        int pixels = (int) Math.min(distance, getHeight());
        // The cast truncates, so a distance under one pixel does not scroll.
        if (pixels > 0) {
            smoothScrollBy(direction * pixels, 0);
        }
    }

    private void endDrag(boolean drop) {
        // With one header, dragFrom 3 and dragTo 1 become drop(2, 0).
        int from = dragFrom - getHeaderViewsCount();
        int to = dragTo - getHeaderViewsCount();
        // Visibility is restored before the reference is cleared; otherwise the row would stay
        // hidden.
        draggedRow.setVisibility(VISIBLE);
        draggedRow = null;
        floatBitmap = null;
        dragFrom = dragTo = INVALID_POSITION;
        invalidate();
        // A drop is reported only on lift, when the position changed and the target is a data row,
        // never a header or footer.
        if (drop && dropListener != null && from >= 0 && to >= 0 && from != to
                && to < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            dropListener.drop(from, to);
        }
    }

    private void checkRemoveTap(MotionEvent ev) {
        if (removeCandidate == INVALID_POSITION) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving more than the touch slop on either axis turns the tap into a scroll, so
                // nothing is removed.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCandidate = INVALID_POSITION;
                }
                break;
            case MotionEvent.ACTION_UP:
                int which = removeCandidate - getHeaderViewsCount();
                removeCandidate = INVALID_POSITION;
                // A negative index means the pressed row was a header, which is never reported.
                if (removeListener != null && which >= 0) {
                    removeListener.remove(which);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCandidate = INVALID_POSITION;
                break;
        }
    }
}
