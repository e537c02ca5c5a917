/*
 * A RelativeLayout that hosts heart animations. Construction reads the HeartLayout attributes into
 * a Config and builds a BezierHeartAnimator. addHeart inflates a heart view and hands it to the
 * current animator, which adds it to this layout. setAnimator swaps the animator after clearing
 * every heart.
 */
package com.ixleria.android.kooreader.galaxy.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selverio.galaxy.R;

public class HeartLayout extends RelativeLayout {

  private HeartAnimator mAnimator;

  public HeartLayout(Context context) {
    super(context);
    init(null, 0);
  }

  public HeartLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  private void init(AttributeSet attrs, int defStyle) {
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyle, 0);
    // Config copies plain ints out of the array, which is what allows the recycle below.
    mAnimator = new BezierHeartAnimator(HeartAnimator.Config.fromTypedArray(a));
    // The TypedArray must be recycled, and only after Config has copied every value out of it.
    a.recycle();
  }

  public HeartAnimator getAnimator() {
    return mAnimator;
  }

  public void setAnimator(HeartAnimator animator) {
    // Existing hearts are stopped and removed before the new animator takes over.
    clearAnimation();
    this.mAnimator = animator;
  }

  @Override
  public void clearAnimation() {
    // Stops every child's animation before removeAllViews detaches them all.
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.clearAnimation();
    }
    removeAllViews();
  }

  /**
   * 打赏动画
   */
  public void addHeart(int num) {
    // The view is inflated with a null root, so it gets its size only when the animator adds it
    // with config.width and config.height.
    View child = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.reading_sang_animation_adapter, null);
    mAnimator.start(child, this);
  }
}
