/*
 * Binds an activity's views to its fields and its clicks. bind looks up each view by id in the
 * source and casts it into the matching field on the target. It also sends clicks on the get-code,
 * back and next views to target.onClick through a debouncing listener. unbind clears the four
 * fields afterward, and subclass binders run both methods through super before handling their own
 * views.
 */
package com.selverio.galaxy.module.splash.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class MobileOperateActivity$$ViewBinder<T extends MobileOperateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
    target.toolbarTitleTv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
    view = finder.findRequiredView(source, R.id.mobile_num_et, "field 'mobile_num_et'");
    target.mobile_num_et = finder.castView(view, R.id.mobile_num_et, "field 'mobile_num_et'");
    view = finder.findRequiredView(source, R.id.mobile_code_et, "field 'mobile_code_et'");
    target.mobile_code_et = finder.castView(view, R.id.mobile_code_et, "field 'mobile_code_et'");
    view = finder.findRequiredView(source, R.id.mobile_get_code_tv, "field 'mobile_get_code_tv' and method 'onClick'");
    target.mobile_get_code_tv = finder.castView(view, R.id.mobile_get_code_tv, "field 'mobile_get_code_tv'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and next are bound only for clicks and stored in no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.toolbarTitleTv = null;
    target.mobile_num_et = null;
    target.mobile_code_et = null;
    target.mobile_get_code_tv = null;
  }
}
