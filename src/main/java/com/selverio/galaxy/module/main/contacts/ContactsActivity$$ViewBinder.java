/*
 * Binds ContactsActivity's five annotated view fields from the layout and sends clicks on the
 * close button and the search area to its onClick. Every lookup is required, so a layout without
 * one of these ids fails binding instead of leaving a field null.
 */
package com.selverio.galaxy.module.main.contacts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ContactsActivity$$ViewBinder<T extends com.selverio.galaxy.module.main.contacts.ContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts_lv, "field 'contacts_lv'");
    target.contacts_lv = finder.castView(view, R.id.contacts_lv, "field 'contacts_lv'");
    view = finder.findRequiredView(source, R.id.contacts_bar_qib, "field 'contacts_bar_qib'");
    target.contacts_bar_qib = finder.castView(view, R.id.contacts_bar_qib, "field 'contacts_bar_qib'");
    view = finder.findRequiredView(source, R.id.contacts_center_tv, "field 'contacts_center_tv'");
    target.contacts_center_tv = finder.castView(view, R.id.contacts_center_tv, "field 'contacts_center_tv'");
    view = finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_connect_fail_ll'");
    target.holder_connect_fail_ll = view;
    view = finder.findRequiredView(source, R.id.holder_empty_ll, "field 'holder_empty_ll'");
    target.holder_empty_ll = view;
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a double
    // tap does not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_fl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.contacts_lv = null;
    target.contacts_bar_qib = null;
    target.contacts_center_tv = null;
    target.holder_connect_fail_ll = null;
    target.holder_empty_ll = null;
  }
}
