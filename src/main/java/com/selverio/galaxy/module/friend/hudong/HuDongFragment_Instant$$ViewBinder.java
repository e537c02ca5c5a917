/*
 * Wires the instant tab fragment's tab strip and pager to its fields and its tips button to its
 * onClick handler, then clears those fields on unbind. bind must run before the fragment touches
 * the fields, since they stay null until then.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class HuDongFragment_Instant$$ViewBinder<T extends com.selverio.galaxy.module.friend.hudong.HuDongFragment_Instant> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.hudong_instant_psts, "field 'hudong_instant_psts'");
    target.hudong_instant_psts = finder.castView(view, R.id.hudong_instant_psts, "field 'hudong_instant_psts'");
    view = finder.findRequiredView(source, R.id.hudong_instant_vp, "field 'hudong_instant_vp'");
    target.hudong_instant_vp = finder.castView(view, R.id.hudong_instant_vp, "field 'hudong_instant_vp'");
    view = finder.findRequiredView(source, R.id.hudong_instant_tips, "method 'onClick'");
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the tips view.
    target.hudong_instant_psts = null;
    target.hudong_instant_vp = null;
  }
}
