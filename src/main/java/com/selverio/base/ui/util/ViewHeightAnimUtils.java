/*
 * Animates view heights with ValueAnimator: each frame writes the animated value into the view's
 * layout params, which triggers a new layout. expand measures the view's natural height and grows
 * it from 0, and collapse shrinks it from its current height to 0. The pair variants grow or
 * shrink the first view by the second view's height. Each starts only when isAnimating reports
 * neither view busy, and it attaches an optional listener before starting.
 */
package com.selverio.base.ui.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewHeightAnimUtils {
    /**
     * The view stays VISIBLE at height 0 when the animation ends, so any hiding belongs in the
     * listener.
     */
    public static void collapse(final View v, AnimatorListenerAdapter adapter) {
        if (!isAnimating(v)) {
            ValueAnimator anim = createHeightAnimator(v, v.getHeight(), 0);
            if (adapter != null) {
                anim.addListener(adapter);
            }
            anim.start();
        }
    }


    public static void expand(final View v, AnimatorListenerAdapter adapter) {
        if (!isAnimating(v)) {
            v.setVisibility(View.VISIBLE);
            // UNSPECIFIED specs let the view report its natural content height, which becomes the
            // end value; the first frame sets the height to 0 before growth starts.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            ValueAnimator anim = createHeightAnimator(v, 0, v.getMeasuredHeight());
            if (adapter != null) {
                anim.addListener(adapter);
            }
            anim.start();
        }
    }

    /**
     * Grows v1 by v2's natural height, e.g. v1 at 300 and v2 measuring 120 animate v1 from 300 to
     * 420; v2 is only made visible and measured.
     */
    public static void expandPair(final View v1, final View v2, AnimatorListenerAdapter adapter) {
        if (!isAnimating(v1) && !isAnimating(v2)) {
            v2.setVisibility(View.VISIBLE);
            v2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            ValueAnimator anim = createPairHeightAnimator(v1, v2, v1.getHeight(), v2.getMeasuredHeight() + v1.getHeight());
            if (adapter != null) {
                anim.addListener(adapter);
            }
            anim.start();
        }
    }

    public static void collapsePair(final View v1, final View v2, AnimatorListenerAdapter adapter) {
        if (!isAnimating(v1) && !isAnimating(v2)) {
            // Shrinks v1 by v2's current laid-out height, e.g. 420 minus 120 ends at 300; v2's
            // visibility is left unchanged.
            ValueAnimator anim = createPairHeightAnimator(v1, v2, v1.getHeight(), v1.getHeight() - v2.getHeight());
            if (adapter != null) {
                anim.addListener(adapter);
            }
            anim.start();
        }
    }

    /**
     * v2 is accepted, but every frame writes only v1's height.
     */
    private static ValueAnimator createPairHeightAnimator(final View v1, View v2, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v1.getLayoutParams();
                layoutParams.height = value;
                v1.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Public so callers can add listeners or change the duration before starting. The final height
     * stays a fixed pixel value rather than WRAP_CONTENT or MATCH_PARENT.
     */
    public static ValueAnimator createHeightAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * True only while a view Animation is attached and has not ended; a null view gives false.
     */
    private static boolean isAnimating(View v) {
        return v != null && v.getAnimation() != null && !v.getAnimation().hasEnded();
    }
}
