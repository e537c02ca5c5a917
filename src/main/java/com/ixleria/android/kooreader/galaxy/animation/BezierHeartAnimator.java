/*
 * Animates a heart view that floats up a container. start adds the view, gets a random Bezier path
 * from HeartAnimator.createPath and runs PathAnimation, which moves the view along the measured
 * path while rotating, scaling and fading it. An AtomicInteger counts hearts between animation
 * start and end, and createPath reads it, so each heart already in flight lengthens the next path.
 * When an animation ends, the view is removed from the container on the main thread.
 */
package com.ixleria.android.kooreader.galaxy.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class BezierHeartAnimator extends HeartAnimator {

  /**
   * 用于计数正在运行的动画
   */
  private final AtomicInteger runningCount = new AtomicInteger(0);

  /**
   * Bound to the main looper so the view removal posted from onAnimationEnd runs on the UI thread.
   */
  private Handler mainHandler;

  public BezierHeartAnimator(Config config) {
    super(config);
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * 应为自定义的这个属性动画，而且是运用到了Path，所以就必须要重写applyTransformation方法
   */
  static class PathAnimation extends Animation {

    private PathMeasure pathMeasure;
    private float rotation;
    private float pathLength;
    private View view;

    public PathAnimation(Path path, float rotation, View parent, View view) {
      // The second argument false keeps the path open, so the measured length is not extended back
      // to the start point.
      pathMeasure = new PathMeasure(path, false);
      pathLength = pathMeasure.getLength();
      this.view = view;
      this.rotation = rotation;
      //属性动画开启硬件加速提升流畅度
      parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      Matrix matrix = t.getMatrix();
      // Distance grows linearly with the interpolated fraction. getMatrix with
      // POSITION_MATRIX_FLAG writes only a translation to the point at that distance, so the view
      // moves along the path without turning with the tangent.
      float distance = pathLength * interpolatedTime;
      //得到point坐标
      pathMeasure.getMatrix(distance, matrix, PathMeasure.POSITION_MATRIX_FLAG);
      // Rotation goes from 0 to the random angle from randomOffset, at most 14.3 degrees either
      // way, over the run.
      view.setRotation(rotation * interpolatedTime);

      // Fractions are converted as if the run lasted 3000 ms, so the pop phases end at fractions
      // 1/15 and 1/10 whatever config.duration is. Example: at fraction 1/30 (100 ms) the first
      // branch gives (1/30)/(1/15)*0.9+0.2 = 0.65.
      float timeMs = 3000 * interpolatedTime;
      float scale;
      if (timeMs < 200) {
        scale = interpolate(interpolatedTime, 0, 0.066666670143604279296875f, 0.20000000298023223876953125F, 1.100000023841857910156250F);
      } else if (timeMs < 300) {
        // From 200 to 300 ms the scale falls back from 1.1 to 1.0, giving a short overshoot before
        // the heart settles.
        scale = interpolate(interpolatedTime, 0.066666670143604279296875f, 0.10000000149011611938476562F, 1.100000023841857910156250F, 1.0f);
      } else {
        scale = 1.0f;
      }
      view.setScaleX(scale);
      view.setScaleY(scale);
      //透明度以100%到0%过渡
      t.setAlpha(1 - interpolatedTime);
    }
  }

  /**
   * Straight line through (x0, y0) and (x1, y1).
   */
  private static float interpolate(double x, double x0, double x1, double y0, double y1) {
    // Maps x linearly from the range x0..x1 onto y0..y1; x outside that range extrapolates along
    // the same line.
    return (float) ((x - x0) / (x1 - x0) * (y1 - y0) + y0);
  }

  @Override
  public void start(final View view, final ViewGroup parent) {
    // The container sizes the view from config.width and config.height, since HeartLayout inflates
    // the view with no layout params.
    parent.addView(view, new ViewGroup.LayoutParams(config.width, config.height));
    // Multiple 2 doubles config.length in the climb; runningCount is read before this heart's own
    // onAnimationStart increments it.
    Path path = createPath(runningCount, parent, 2);

    //曲线运动所要的动画
    Animation mPathAnimation = new PathAnimation(path, randomOffset(), parent, view);
    mPathAnimation.setDuration(config.duration);
    mPathAnimation.setInterpolator(new LinearInterpolator());

    mPathAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        runningCount.incrementAndGet();
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Removal is posted rather than done inside the end callback, so the view leaves the
        // container after this callback returns.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            parent.removeView(view);
          }
        });

        // Balances the increment in onAnimationStart, so later paths shrink again as hearts
        // finish.
        runningCount.decrementAndGet();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    mPathAnimation.setInterpolator(new LinearInterpolator());

    //开始动画
    view.startAnimation(mPathAnimation);
  }
}
