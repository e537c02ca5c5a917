/*
 * Android view that hosts the reader. It draws KooReaderApp's current ZLView, turns touches and
 * volume keys into page turns, menu, selection and click-event actions, and serves ZLViewWidget
 * for repaints and brightness. An animated turn first snapshots the old page into fromBitmap, then
 * lets the view turn, then snapshots the new page into toBitmap. onDraw then slides both bitmaps
 * across for 250 ms before it paints the live page again. A long press the view accepts switches
 * on selecting mode, in which onTouchEvent takes move and up events away from the gesture
 * detector.
 */
package com.ixleria.klibrary.ui.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixleria.android.kooreader.KooReaderMainActivity;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity;
import com.ixleria.klibrary.core.view.ZLView;
import com.ixleria.klibrary.core.view.ZLViewEnums;
import com.ixleria.klibrary.core.view.ZLViewWidget;
import com.ixleria.kooreader.kooreader.KooReaderApp;

/**
 * The reading page on screen: paints the app's current view through a ReaderViewState at the
 * widget's size, turns pages on side taps, flings and volume keys (sliding the new page in when
 * the shift animation is on), opens the menu on a centre tap, selects on a long press, and sends
 * ACTION_CLICK_EVENT for a tap on an area a page hook registered.
 */
public class ZLAndroidWidget extends View implements ZLViewWidget {
    /**
     * Length of the slide; onDraw turns elapsed time into a 0..1 fraction of it.
     */
    private static final long ANIMATION_MS = 250;

    private final GestureDetector gestures;
    private boolean selecting;
    /**
     * Reused across turns while its size still matches the view.
     */
    private Bitmap fromBitmap;
    private Bitmap toBitmap;
    private boolean forwardAnimation;
    /**
     * -1 means no slide is running; onDraw and isInProgress both test it.
     */
    private long animationStart = -1;

    public ZLAndroidWidget(Context context) {
        this(context, null);
    }

    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLAndroidWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Focus in touch mode lets the view receive the volume keys in onKeyDown.
        setFocusableInTouchMode(true);
        setLongClickable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets GestureDetector go on to report taps, flings and long
                // presses for this touch.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                final ZLView view = currentView();
                if (view != null && view.onFingerLongPress((int) e.getX(), (int) e.getY())) {
                    selecting = true;
                    postInvalidate();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                final KooReaderApp app = KooReaderApp.Instance();
                if (app == null) {
                    return false;
                }
                final boolean horizontal = app.PageTurningOptions.Horizontal.getValue();
                final float v = horizontal ? vx : vy;
                // Only flings mostly along the turning axis count. With horizontal turning, vx =
                // -800 and vy = 300 turns forward, while vx = 200 and vy = 900 is ignored.
                if (Math.abs(v) < Math.abs(horizontal ? vy : vx)) {
                    return false;
                }
                // A negative velocity (a swipe left or up) means forward.
                turnPage(v < 0);
                return true;
            }
        });
    }

    private static ZLView currentView() {
        final KooReaderApp app = KooReaderApp.Instance();
        return app != null ? app.getCurrentView() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animationStart >= 0 && fromBitmap != null && toBitmap != null) {
            // Clamped to 1. At 125 ms, t = 0.5, so on a 1080 px view each bitmap is shifted 540
            // px.
            final float t = Math.min(1f, (System.currentTimeMillis() - animationStart) / (float) ANIMATION_MS);
            final int w = getWidth();
            final int shift = (int) (w * t);
            // Forward: the old page leaves to the left while the new one enters from the right.
            // Backward mirrors this.
            if (forwardAnimation) {
                canvas.drawBitmap(fromBitmap, -shift, 0, null);
                canvas.drawBitmap(toBitmap, w - shift, 0, null);
            } else {
                canvas.drawBitmap(fromBitmap, shift, 0, null);
                canvas.drawBitmap(toBitmap, shift - w, 0, null);
            }
            // Until the slide ends, request the next frame and skip the live page. On the last
            // frame the slide is cleared and the live page is painted over it.
            if (t < 1f) {
                postInvalidateOnAnimation();
                return;
            }
            animationStart = -1;
        }
        paintPage(canvas);
    }

    private void paintPage(Canvas canvas) {
        final KooReaderApp app = KooReaderApp.Instance();
        final ZLView view = currentView();
        // Painting waits until the app, the view and ReaderViewState.app exist and the view has a
        // non-zero size.
        if (app == null || view == null || ReaderViewState.app == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ReaderViewState context = new ReaderViewState(app.getSystemInfo(), canvas,
                new ReaderViewState.ViewportMetrics(getWidth(), getHeight(), getWidth(), getHeight(), 0, 0), 0);
        view.paint(context);
    }

    private Bitmap snapshot(Bitmap reuse) {
        Bitmap bitmap = reuse;
        // A new bitmap is made only when the old one is missing, recycled or of another size (for
        // example after rotation). RGB_565 has no alpha and uses half the memory of ARGB_8888.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        }
        paintPage(new Canvas(bitmap));
        return bitmap;
    }

    /** Turns a page; at a chapter's end this goes on into the next chapter. */
    public void turnPage(boolean forward) {
        final KooReaderApp app = KooReaderApp.Instance();
        final ZLView view = currentView();
        // At either end of what the view can scroll through, nothing happens.
        if (app == null || view == null || !view.canScroll(forward)) {
            return;
        }
        // Only the shift animation with horizontal turning on a laid-out view slides; every other
        // setting turns without a slide.
        final boolean animate = app.PageTurningOptions.Animation.getValue() == ZLViewEnums.Animation.shift
                && app.PageTurningOptions.Horizontal.getValue() && getWidth() > 0 && getHeight() > 0;
        if (animate) {
            // The old page must be captured before view.turnPage changes what paintPage draws, and
            // the new page after it.
            fromBitmap = snapshot(fromBitmap);
        }
        view.turnPage(forward);
        if (animate) {
            toBitmap = snapshot(toBitmap);
            forwardAnimation = forward;
            animationStart = System.currentTimeMillis();
        }
        app.onRepaintFinished();
        postInvalidate();
    }

    private void onTap(int x, int y) {
        final KooReaderApp app = KooReaderApp.Instance();
        if (app == null || app.getCurrentView() == null) {
            return;
        }
        // A tap does exactly one thing, checked in this order: close a popup, clear a selection,
        // fire a click area, or use the page zones.
        if (app.getActivePopup() != null) {
            app.hideActivePopup();
            return;
        }
        if (app.getTextView().hasSelection()) {
            app.getTextView().clearSelection();
            postInvalidate();
            return;
        }
        // A click area registered for this page key and point is broadcast only to this app's
        // package, with the entity as an extra under the action's own name.
        final Click_Entity entity = app.findClickEntity(app.getTextView().getPageKey(), x, y);
        if (entity != null) {
            final Intent intent = new Intent("ACTION_CLICK_EVENT");
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("ACTION_CLICK_EVENT", entity);
            getContext().sendBroadcast(intent);
            return;
        }
        final boolean horizontal = app.PageTurningOptions.Horizontal.getValue();
        final int position = horizontal ? x : y;
        final int size = horizontal ? getWidth() : getHeight();
        // The turning axis is split into thirds. For a 1080 px width, x < 360 turns back, x > 720
        // turns forward, and the middle runs "navigate".
        if (position < size / 3) {
            turnPage(false);
        } else if (position > size * 2 / 3) {
            turnPage(true);
        } else {
            app.runAction("navigate");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selecting) {
            final ZLView view = currentView();
            // While selecting, moves are consumed even when the selection does not change, so the
            // gesture detector never reads them as a fling.
            if (event.getAction() == MotionEvent.ACTION_MOVE && view != null) {
                if (view.onFingerMoveAfterLongPress((int) event.getX(), (int) event.getY())) {
                    postInvalidate();
                }
                return true;
            }
            // Lifting or cancelling ends the selection and shows its panel. Other actions fall
            // through to the gesture detector.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                selecting = false;
                final KooReaderApp app = KooReaderApp.Instance();
                if (app != null) {
                    app.runAction("selectionShowPanel");
                }
                return true;
            }
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume down turns forward and volume up turns back.
            turnPage(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The volume keys' key-up is consumed too, matching the consumed key-down.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** True while a page slides in. */
    public boolean isInProgress() {
        return animationStart >= 0;
    }

    @Override
    public void reset() {
        animationStart = -1;
    }

    @Override
    public void repaint() {
        postInvalidate();
    }

    @Override
    public int getScreenBrightness() {
        if (!(getContext() instanceof Activity)) {
            // With no Activity there is no window to read, so 50 is reported.
            return 50;
        }
        final float level = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
        // A value below 0 means the window follows the system setting and is reported as 50.
        // Otherwise the 0..1 value becomes a percentage of at least 1; 0.004 rounds to 0 and is
        // raised to 1.
        return level < 0 ? 50 : Math.max(1, Math.round(level * 100));
    }

    @Override
    public void setScreenBrightness(int percent) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Clamped to 1..100, so 0 becomes 0.01 and 150 becomes 1.0; the window is never set fully
        // dark.
        final int value = Math.max(1, Math.min(100, percent));
        final Activity activity = (Activity) getContext();
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.screenBrightness = value / 100f;
        activity.getWindow().setAttributes(attrs);
        // In the main reader activity the value is also stored in its brightness option.
        if (activity instanceof KooReaderMainActivity) {
            ((KooReaderMainActivity) activity).getDisplayOptions().brightnessOption.setValue(value);
        }
    }

    /** Frees the bitmaps of the page animation. */
    public void GCBitMap() {
        // Nulling the fields makes snapshot create fresh bitmaps on the next turn and stops onDraw
        // from sliding recycled ones.
        if (fromBitmap != null) {
            fromBitmap.recycle();
            fromBitmap = null;
        }
        if (toBitmap != null) {
            toBitmap.recycle();
            toBitmap = null;
        }
    }
}
