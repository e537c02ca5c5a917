// Replacement for the unserved library bingoogolapple BGASwipeItemLayout: a list row of two
// children, the menu (first child, lying at the right under the content) and the content (second
// child, on top), which slides left under the finger to show the menu. A delegate hears when the
// row starts opening, is opened and is closed.
package cn.bingoogolapple.swipeitemlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BGASwipeItemLayout extends FrameLayout {

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private final int touchSlop;
    private BGASwipeItemLayoutDelegate delegate;
    private float downX, downY, lastX;
    private boolean dragging;
    private boolean opened;
    private ValueAnimator animator;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only FrameLayout reads the attributes here; the library's layout also reads its swipe
     * direction, bottom mode, spring distance and whether it can swipe from XML, while this stub
     * always swipes left with the menu lying under the content.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The content takes the touches on it (a tap is the row's click, a drag opens the row), so the menu under a closed row takes none. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) content().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void closeWithAnim() {
        slideTo(0);
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            int w = menu.getMeasuredWidth();
            menu.layout(getWidth() - getPaddingRight() - w, menu.getTop(), getWidth() - getPaddingRight(), menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (getChildCount() > 1 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!opened && delegate != null) delegate.onBGASwipeItemLayoutStartOpen(this);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = content().getTranslationX() + ev.getX() - lastX;
                content().setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                slideTo(-content().getTranslationX() > menuWidth() / 2f ? -menuWidth() : 0);
                return true;
        }
        return true;
    }

    private void slideTo(final int x) {
        if (getChildCount() == 0) return;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(content().getTranslationX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content().setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boolean nowOpen = x != 0;
                if (nowOpen == opened) return;
                opened = nowOpen;
                if (delegate == null) return;
                if (opened) delegate.onBGASwipeItemLayoutOpened(BGASwipeItemLayout.this);
                else delegate.onBGASwipeItemLayoutClosed(BGASwipeItemLayout.this);
            }
        });
        animator.start();
    }
}
