/*
 * Binds UserBlackListActivity's four annotated view fields to views in its layout, and sends taps
 * on the explain icon and the back icon to target.click. bind resolves each id through the Finder
 * and casts the view into its field. unbind clears just those fields.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class UserBlackListActivity$$ViewBinder<T extends UserBlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an id missing from the layout makes bind throw before the
    // remaining views are wired.
    view = finder.findRequiredView(source, R.id.user_blacklist_erv, "field 'user_blacklist_erv'");
    target.user_blacklist_erv = finder.castView(view, R.id.user_blacklist_erv, "field 'user_blacklist_erv'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    // toolbar_explain_iv gets both a field and the click listener from one lookup, hence the
    // combined description.
    view = finder.findRequiredView(source, R.id.toolbar_explain_iv, "field 'toolbar_explain_iv' and method 'click'");
    target.toolbar_explain_iv = finder.castView(view, R.id.toolbar_explain_iv, "field 'toolbar_explain_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back icon is wired for clicks only, so there is no field to set here or to clear in
    // unbind.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.user_blacklist_erv = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.toolbar_explain_iv = null;
  }
}
