/*
 * Wires InviterActivity's title, its save text (next_tv), the inviter id input and the back icon.
 * Both the save text and the back icon forward their clicks through debouncing listeners to click.
 * unbind clears the three fields.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

// Generated code from Butter Knife. Do not modify!
public class InviterActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.setting.InviterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // On this screen next_tv is both a field and a click target, because it serves as the save
    // button.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_user_inviter_id_et, "field 'modify_user_inviter_id_et'");
    target.modify_user_inviter_id_et = finder.castView(view, R.id.modify_user_inviter_id_et, "field 'modify_user_inviter_id_et'");
    // The back icon has no field; it only gets a listener.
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
    target.modify_user_inviter_id_et = null;
  }
}
