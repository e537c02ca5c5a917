/*
 * Connects a VoteDialogFragment's layout to its fields and its click handler. bind looks up each
 * view by id through the Finder, casts it into the matching target field and wires the cancel, OK,
 * unclickable and help views to the target's single onClick. unbind clears the six fields again.
 * The help icon has no field, so it is only wired and never cleared.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class VoteDialogFragment$$ViewBinder<T extends VoteDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.vote_book_name_tv, "field 'vote_book_name_tv'");
    target.vote_book_name_tv = finder.castView(view, R.id.vote_book_name_tv, "field 'vote_book_name_tv'");
    view = finder.findRequiredView(source, R.id.vote_num_tv, "field 'vote_num_tv'");
    target.vote_num_tv = finder.castView(view, R.id.vote_num_tv, "field 'vote_num_tv'");
    view = finder.findRequiredView(source, R.id.alert_des_tv, "field 'alert_des_tv'");
    target.alert_des_tv = finder.castView(view, R.id.alert_des_tv, "field 'alert_des_tv'");
    view = finder.findRequiredView(source, R.id.alert_cancel_tv, "field 'alert_cancel_tv' and method 'onClick'");
    target.alert_cancel_tv = finder.castView(view, R.id.alert_cancel_tv, "field 'alert_cancel_tv'");
    // The debouncing listener drops a tap that follows another too quickly, so one press cannot
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_ok_tv, "field 'alert_ok_tv' and method 'onClick'");
    target.alert_ok_tv = finder.castView(view, R.id.alert_ok_tv, "field 'alert_ok_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_unclick_tv, "field 'alert_unclick_tv' and method 'onClick'");
    target.alert_unclick_tv = finder.castView(view, R.id.alert_unclick_tv, "field 'alert_unclick_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the method is named here because the help icon is bound to onClick alone, with no
    // field.
    view = finder.findRequiredView(source, R.id.vote_help_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the views keep their listeners, but the fragment no longer holds
   * references to them.
   */
  @Override public void unbind(T target) {
    target.vote_book_name_tv = null;
    target.vote_num_tv = null;
    target.alert_des_tv = null;
    target.alert_cancel_tv = null;
    target.alert_ok_tv = null;
    target.alert_unclick_tv = null;
  }
}
