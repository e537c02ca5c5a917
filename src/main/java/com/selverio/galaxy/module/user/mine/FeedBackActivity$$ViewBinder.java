/*
 * Binds the feedback screen's views. It looks up the toolbar container, title, submit label,
 * feedback-type radio group and the content and contact fields by id and casts each into the
 * matching activity field. Debouncing click listeners send both the submit label and the back icon
 * to the activity's click method, which tells them apart by view id.
 */
package com.selverio.galaxy.module.user.mine;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class FeedBackActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // This description names both the field and the method because the submit label is stored and
    // also clicked.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.feed_back_status_rg, "field 'feed_back_status_rg'");
    target.feed_back_status_rg = finder.castView(view, R.id.feed_back_status_rg, "field 'feed_back_status_rg'");
    view = finder.findRequiredView(source, R.id.sys_feedback_content_et, "field 'sys_feedback_content_et'");
    target.sys_feedback_content_et = finder.castView(view, R.id.sys_feedback_content_et, "field 'sys_feedback_content_et'");
    view = finder.findRequiredView(source, R.id.sys_feedback_address_et, "field 'sys_feedback_address_et'");
    target.sys_feedback_address_et = finder.castView(view, R.id.sys_feedback_address_et, "field 'sys_feedback_address_et'");
    // The back icon is looked up only to attach its click listener; the activity keeps no field
    // for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Six fields are cleared here; the back icon has no field, and the listeners are left on the
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar_fl = null;
    target.mTitle = null;
    target.next_tv = null;
    target.feed_back_status_rg = null;
    target.sys_feedback_content_et = null;
    target.sys_feedback_address_et = null;
  }
}
