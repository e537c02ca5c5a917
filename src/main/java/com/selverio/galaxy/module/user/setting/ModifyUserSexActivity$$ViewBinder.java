/*
 * Wires ModifyUserSexActivity's title, next_tv, and the circle image and label for each choice
 * into fields. Each of these views gets a debouncing listener that forwards to click, and so does
 * the fieldless back icon. unbind clears the six fields; the listeners remain on the views.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

// Generated code from Butter Knife. Do not modify!
public class ModifyUserSexActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.setting.ModifyUserSexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The man image and its label (next) both go to the same click, so tapping either one selects
    // that choice.
    view = finder.findRequiredView(source, R.id.user_man_civ, "field 'user_man_civ' and method 'click'");
    target.user_man_civ = finder.castView(view, R.id.user_man_civ, "field 'user_man_civ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_man_tv, "field 'user_man_tv' and method 'click'");
    target.user_man_tv = finder.castView(view, R.id.user_man_tv, "field 'user_man_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The woman image and its label (next) likewise both route to click.
    view = finder.findRequiredView(source, R.id.user_woman_civ, "field 'user_woman_civ' and method 'click'");
    target.user_woman_civ = finder.castView(view, R.id.user_woman_civ, "field 'user_woman_civ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_woman_tv, "field 'user_woman_tv' and method 'click'");
    target.user_woman_tv = finder.castView(view, R.id.user_woman_tv, "field 'user_woman_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners still reference target.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.user_man_civ = null;
    target.user_man_tv = null;
    target.user_woman_civ = null;
    target.user_woman_tv = null;
  }
}
