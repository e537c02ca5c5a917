/*
 * Connects the three option views of ImageOptDialogFragment. bind finds each view by id in source
 * and stores it in the matching field. Each view also gets a debouncing click listener that
 * forwards to target.onClick. unbind clears the three fields. findRequiredView fails when the
 * layout lacks an id, and the string passed to it names the field and method for that error.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ImageOptDialogFragment$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.picture.ImageOptDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.opt_save_tv, "field 'opt_save_tv' and method 'onClick'");
    // The same view gets the listener below, so onClick receives it and can switch on its id.
    target.opt_save_tv = finder.castView(view, R.id.opt_save_tv, "field 'opt_save_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.opt_chapter_tv, "field 'opt_chapter_tv' and method 'onClick'");
    target.opt_chapter_tv = finder.castView(view, R.id.opt_chapter_tv, "field 'opt_chapter_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.opt_cancel_tv, "field 'opt_cancel_tv' and method 'onClick'");
    target.opt_cancel_tv = finder.castView(view, R.id.opt_cancel_tv, "field 'opt_cancel_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.opt_save_tv = null;
    target.opt_chapter_tv = null;
    target.opt_cancel_tv = null;
  }
}
