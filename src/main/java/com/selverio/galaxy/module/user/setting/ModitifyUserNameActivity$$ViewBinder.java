/*
 * Connects ModitifyUserNameActivity's annotated fields and its click handler to the views of the
 * inflated layout, and clears those fields again on unbind. bind looks up each view by resource id
 * through the Finder and casts it into the matching target field. It also routes taps on the
 * toolbar's next and back views to target.click. unbind nulls the four fields but leaves the
 * listeners in place.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ModitifyUserNameActivity$$ViewBinder<T extends ModitifyUserNameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so each
   * id here must exist in the layout the activity inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    // DebouncingOnClickListener drops taps that arrive before the main thread has run again after
    // the last accepted one, so a fast double tap on next_tv reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_user_name_et, "field 'modify_user_name_et'");
    target.modify_user_name_et = finder.castView(view, R.id.modify_user_name_et, "field 'modify_user_name_et'");
    view = finder.findRequiredView(source, R.id.modify_user_name_tips, "field 'modify_user_name_tips'");
    target.modify_user_name_tips = finder.castView(view, R.id.modify_user_name_tips, "field 'modify_user_name_tips'");
    // The back view is wired for clicks only and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.modify_user_name_et = null;
    target.modify_user_name_tips = null;
  }
}
