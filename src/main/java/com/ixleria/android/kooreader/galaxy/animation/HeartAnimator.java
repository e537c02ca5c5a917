/*
 * Base for heart animations. It holds a Config of sizes and timings read from layout attributes
 * and supplies the random pieces that subclasses combine: a tilt angle and a two-segment cubic
 * Bezier path rising from near the bottom of the container. Subclasses implement start and call
 * createPath with their own count of running hearts. One Random is shared by both helpers.
 */
package com.ixleria.android.kooreader.galaxy.animation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.galaxy.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartAnimator {

  protected final Config config;

  /**
   * 随机偏移
   */
  private final Random random;

  public HeartAnimator(Config config) {
    this.config = config;
    random = new Random();
  }

  public static class Config {

    public int initX;
    public int initY;
    public int bezierXRand;

    public int lengthRand;
    public int bezierFactor;

    public int xPointFactor;

    /**
     * 气泡(心)的宽
     */
    public int width;

    /**
     * 气泡(心)的高
     */
    public int height;

    /**
     * 总体动画时间
     */
    public int duration;

    public int length;

    /**
     * Reads each value by its position in the attribute array that HeartLayout obtains, falling
     * back to the resource default when the attribute is absent. Dimensions are truncated from
     * float pixels to int.
     */
    static Config fromTypedArray(TypedArray a) {
      Config config = new Config();
      Resources r = a.getResources();
      config.initX = (int) a.getDimension(
              0,
              r.getDimensionPixelOffset(R.dimen.heart_anim_init_x));
      config.initY = (int) a.getDimension(
              1,
              r.getDimensionPixelOffset(R.dimen.heart_anim_init_y));

      config.bezierXRand = (int) a.getDimension(
              2,
              r.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));

      config.length = (int) a.getDimension(
              5,
              r.getDimensionPixelOffset(R.dimen.heart_anim_length));
      config.lengthRand = (int) a.getDimension(
              3,
              r.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));

      config.bezierFactor = a.getInteger(
              8,
              r.getInteger(R.integer.heart_anim_bezier_factor));

      config.xPointFactor = (int) a.getDimension(
              4,
              r.getDimensionPixelOffset(R.dimen.heart_anim_x_point_factor));

      config.width = (int) a.getDimension(6, r.getDimensionPixelOffset(R.dimen.heart_size_width));
      config.height = (int) a.getDimension(7, r.getDimensionPixelOffset(R.dimen.heart_size_height));

      config.duration = a.getInteger(9, r.getInteger(R.integer.anim_duration));

      return config;
    }
  }

  public abstract void start(View image, ViewGroup container);

  public float randomOffset() {
    // Uniform in [-14.3, 14.3), used as a final rotation in degrees.
    return random.nextFloat() * (28.6f) - 14.3f;
  }

  public Path createPath(AtomicInteger runningCount, View container, int multiple) {

    Random r = random;
    // nextInt needs bezierXRand and lengthRand above zero, and bezierFactor must be non-zero, or
    // this method throws.
    int xRand = r.nextInt(config.bezierXRand);
    int xRand2 = r.nextInt(config.bezierXRand);

    int initX = config.initX;
    // The start height counts config.initY up from the container's bottom edge.
    int initY = container.getHeight() - config.initY;

    //持续的随机性
    int totalScrollYDistance = config.length * multiple + runningCount.intValue() * 15 + r.nextInt(config.lengthRand);
    int bezierControlY = totalScrollYDistance / config.bezierFactor;

    int c1x = xRand + config.xPointFactor;
    int c3x = xRand2 + config.xPointFactor;

    int c2y = initY - totalScrollYDistance;
    // The first segment ends halfway up the climb at x c1x; the second ends at the full climb at x
    // c3x.
    int c1y = initY - totalScrollYDistance / 2;
    //曲线运动所要的路径

    Path path = new Path();
    path.moveTo(config.initX, initY);
    // Control points sit bezierControlY above each segment's start and below its end, so each
    // segment leaves and arrives vertically and sways sideways in between.
    path.cubicTo(initX, initY - bezierControlY, c1x, c1y + bezierControlY, c1x, c1y);

    path.moveTo(c1x, c1y);
    path.cubicTo(c1x, c1y - bezierControlY, c3x, c2y + bezierControlY, c3x, c2y);
    return path;
  }
}
