// Replacement for the unserved library huxq17 SwipeCardsView: a stack of cards, the top one
// dragged by the finger; thrown far enough left or right it flies away and the next card shows.
package com.huxq17.swipecardsview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeCardsView extends FrameLayout {

    public enum SlideType {
        LEFT, RIGHT, NONE
    }

    public interface CardsSlideListener {
        void onShow(int index);

        void onCardVanish(int index, SlideType type);

        void onItemClick(View cardImageView, int index);
    }

    private BaseCardAdapter adapter;
    private CardsSlideListener listener;
    private int position;
    private boolean retainLastCard;
    private boolean swipeEnabled = true;
    private View topCard;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCardsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the last card stays when thrown. */
    public void retainLastCard(boolean retain) {
        this.retainLastCard = retain;
    }

    public void enableSwipe(boolean enable) {
        this.swipeEnabled = enable;
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        showFrom(0);
    }

    /** The data changed; the stack shows again from the card at index. */
    public void notifyDatasetChanged(int index) {
        showFrom(index);
    }

    /**
     * This stub inflates only the top card and the one beneath it, both at the same place and
     * size, and it reads no custom attributes from the layout. The library instead stacks several
     * cards and offsets, scales and fades each lower card by steps that are set as attributes of
     * the view.
     */
    private void showFrom(int index) {
        position = index;
        removeAllViews();
        topCard = null;
        if (adapter == null) return;
        if (position < adapter.getCount()) {
            if (position + 1 < adapter.getCount()) addView(card(position + 1));
            topCard = card(position);
            addView(topCard);
        }
        // Also past the last card: notifyDatasetChanged with this index, once more cards came, shows the next one.
        if (listener != null) listener.onShow(position);
    }

    private View card(int index) {
        View v = LayoutInflater.from(getContext()).inflate(adapter.getCardLayoutId(), this, false);
        adapter.onBindData(index, v);
        return v;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || !swipeEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnabled) return true;
                float dx = ev.getX() - downX;
                topCard.setTranslationX(dx);
                topCard.setTranslationY(ev.getY() - downY);
                topCard.setRotation(dx / getWidth() * 15);
                return true;
            case MotionEvent.ACTION_UP:
                float moved = ev.getX() - downX;
                if (!dragging && Math.abs(moved) < touchSlop) {
                    if (listener != null) listener.onItemClick(topCard, position);
                } else {
                    release(moved);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release(float dx) {
        boolean last = position == adapter.getCount() - 1;
        if (Math.abs(dx) < getWidth() / 4f || (last && retainLastCard)) {
            topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
            return;
        }
        final SlideType type = dx < 0 ? SlideType.LEFT : SlideType.RIGHT;
        final int vanished = position;
        topCard.animate().translationX(dx < 0 ? -getWidth() * 1.5f : getWidth() * 1.5f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showFrom(vanished + 1);
                        if (listener != null) listener.onCardVanish(vanished, type);
                    }
                }).start();
    }
}
