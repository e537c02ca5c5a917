/*
 * Wires the three menu rows of the cover chooser dialog to its onClick handler: bind looks up each
 * row by id, failing if one is absent, and gives each a listener that drops rapid repeat taps
 * before passing the view to target.onClick.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class CoverChooseMenuFragment$$ViewBinder<T extends CoverChooseMenuFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_cover_photo_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_cover_covermaster_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_cancel_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing to release, because bind stores no views in fields; the listeners simply stay on the
   * views.
   */
  @Override public void unbind(T target) {
  }
}
