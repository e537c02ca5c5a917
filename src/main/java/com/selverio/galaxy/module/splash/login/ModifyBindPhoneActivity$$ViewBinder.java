/*
 * Extends the base binder for the current-number screen. After the parent's shared fields and
 * listeners, it binds the step layout, the next button as a field, and the two row labels. unbind
 * clears the parent's fields first, then these four.
 */
package com.selverio.galaxy.module.splash.login;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ModifyBindPhoneActivity$$ViewBinder<T extends ModifyBindPhoneActivity> extends MobileOperateActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.modify_bindphone_step_layout, "field 'modify_bindphone_step_layout'");
    target.modify_bindphone_step_layout = finder.castView(view, R.id.modify_bindphone_step_layout, "field 'modify_bindphone_step_layout'");
    // The next button already has a click listener from super.bind; the field lets initViews
    // restyle it and switch whether it is clickable.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view = finder.findRequiredView(source, R.id.mobile_num_tv, "field 'mobile_num_tv'");
    target.mobile_num_tv = finder.castView(view, R.id.mobile_num_tv, "field 'mobile_num_tv'");
    view = finder.findRequiredView(source, R.id.mobile_code_tv, "field 'mobile_code_tv'");
    target.mobile_code_tv = finder.castView(view, R.id.mobile_code_tv, "field 'mobile_code_tv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.modify_bindphone_step_layout = null;
    target.toolbar_next_tv = null;
    target.mobile_num_tv = null;
    target.mobile_code_tv = null;
  }
}
