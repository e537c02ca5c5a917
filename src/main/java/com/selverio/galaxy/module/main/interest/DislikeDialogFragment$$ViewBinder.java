/*
 * Binds the dislike row in the dialog layout to DislikeDialogFragment.onClick through a debouncing
 * listener; findRequiredView throws if the row is missing. Unbind has nothing to clear because no
 * view is stored in a field.
 */
package com.selverio.galaxy.module.main.interest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class DislikeDialogFragment$$ViewBinder<T extends DislikeDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_dislike_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
