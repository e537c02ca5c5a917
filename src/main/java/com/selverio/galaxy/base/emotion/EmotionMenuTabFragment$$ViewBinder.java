/*
 * ButterKnife binder that fills the fragment's emotion_vp and emotion_indicator fields from the
 * views with the matching ids. findRequiredView fails with the quoted field name if a view is
 * missing.
 */
package com.selverio.galaxy.base.emotion;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.viewpagerindicator.IconPageIndicator;

public class EmotionMenuTabFragment$$ViewBinder<T extends EmotionMenuTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emotion_vp, "field 'emotion_vp'");
    target.emotion_vp = finder.castView(view, R.id.emotion_vp, "field 'emotion_vp'");
    view = finder.findRequiredView(source, R.id.emotion_indicator, "field 'emotion_indicator'");
    target.emotion_indicator = finder.castView(view, R.id.emotion_indicator, "field 'emotion_indicator'");
  }

  /**
   * Clears both references so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.emotion_vp = null;
    target.emotion_indicator = null;
  }
}
