/*
 * Wires TaCenterMoreFragment's menu. Each of four required views gets a debounced listener that
 * forwards to target.onClick, and the block item is also stored in menu_ta_center_block so its
 * label can change. unbind clears that one field, the only one bind sets.
 */
package com.selverio.galaxy.module.user.ta;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class TaCenterMoreFragment$$ViewBinder<T extends TaCenterMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this single view serves as both, and
    // the same view gets the listener below.
    view = finder.findRequiredView(source, R.id.menu_ta_center_block, "field 'menu_ta_center_block' and method 'onClick'");
    target.menu_ta_center_block = finder.castView(view, R.id.menu_ta_center_block, "field 'menu_ta_center_block'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_ta_center_send, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_ta_center_report, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The cancel item forwards to onClick like the others; that method decides by id what, if
    // anything, to post.
    view = finder.findRequiredView(source, R.id.menu_cancel_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.menu_ta_center_block = null;
  }
}
