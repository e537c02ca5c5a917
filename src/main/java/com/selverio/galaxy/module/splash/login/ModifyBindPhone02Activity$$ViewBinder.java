/*
 * Extends the base binder for the new-number screen. super.bind first attaches the shared fields
 * and click listeners. This binder then adds the step layout, its three step labels, the next
 * button as a field, and the labels of the number and code rows. unbind mirrors it: the parent
 * clears its four fields, then the seven added here are nulled.
 */
package com.selverio.galaxy.module.splash.login;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ModifyBindPhone02Activity$$ViewBinder<T extends ModifyBindPhone02Activity> extends MobileOperateActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.modify_bindphone_step_layout, "field 'modify_bindphone_step_layout'");
    target.modify_bindphone_step_layout = finder.castView(view, R.id.modify_bindphone_step_layout, "field 'modify_bindphone_step_layout'");
    view = finder.findRequiredView(source, R.id.modify_bindphone_step_01, "field 'modify_bindphone_step_01'");
    target.modify_bindphone_step_01 = finder.castView(view, R.id.modify_bindphone_step_01, "field 'modify_bindphone_step_01'");
    view = finder.findRequiredView(source, R.id.modify_bindphone_step_02, "field 'modify_bindphone_step_02'");
    target.modify_bindphone_step_02 = finder.castView(view, R.id.modify_bindphone_step_02, "field 'modify_bindphone_step_02'");
    view = finder.findRequiredView(source, R.id.modify_bindphone_step_03, "field 'modify_bindphone_step_03'");
    target.modify_bindphone_step_03 = finder.castView(view, R.id.modify_bindphone_step_03, "field 'modify_bindphone_step_03'");
    // super.bind already gave this view its click listener; storing it as a field lets the
    // activity change its text.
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
    target.modify_bindphone_step_01 = null;
    target.modify_bindphone_step_02 = null;
    target.modify_bindphone_step_03 = null;
    target.toolbar_next_tv = null;
    target.mobile_num_tv = null;
    target.mobile_code_tv = null;
  }
}
