/*
 * Connects the topic detail activity to its layout. Five views are stored in fields. Five other
 * views get no field; each forwards taps through its own debouncing listener to the target's
 * single onClick, which tells them apart by view id. unbind nulls the five fields.
 */
package com.selverio.galaxy.module.posts.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.ui.widget.HeaderViewPager;
import com.selverio.galaxy.R;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No cast is applied here because the field is declared as a plain View.
    target.topic_content_fl = finder.findRequiredView(source, R.id.topic_content_fl, "field 'topic_content_fl'");
    // castView casts the found view to the field's declared type, such as HeaderViewPager or
    // ViewPager, and reports the field description if the cast fails.
    target.topic_detail_hvp = finder.castView(finder.findRequiredView(source, R.id.topic_detail_hvp, "field 'topic_detail_hvp'"), R.id.topic_detail_hvp, "field 'topic_detail_hvp'");
    target.topic_detail_header_fl = finder.castView(finder.findRequiredView(source, R.id.topic_detail_header_fl, "field 'topic_detail_header_fl'"), R.id.topic_detail_header_fl, "field 'topic_detail_header_fl'");
    target.topic_detail_psts = finder.castView(finder.findRequiredView(source, R.id.topic_detail_psts, "field 'topic_detail_psts'"), R.id.topic_detail_psts, "field 'topic_detail_psts'");
    target.topic_detail_vp = finder.castView(finder.findRequiredView(source, R.id.topic_detail_vp, "field 'topic_detail_vp'"), R.id.topic_detail_vp, "field 'topic_detail_vp'");
    // The same local is reused for each click-only view. Every listener captures target rather
    // than the view, so reassigning the local does not affect listeners already set.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next2_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ps_action_forward_num_fl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ps_action_reply_num_fl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.topic_content_fl = null;
    target.topic_detail_hvp = null;
    target.topic_detail_header_fl = null;
    target.topic_detail_psts = null;
    target.topic_detail_vp = null;
  }
}
