/*
 * Binds the toolbar search icon to DiscoveryFragmentNew.onClick after the paging base binder has
 * bound its own views; findRequiredView throws if the layout lacks the icon.
 */
package com.selverio.galaxy.module.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class DiscoveryFragmentNew$$ViewBinder<T extends DiscoveryFragmentNew> extends BasePagingFragment$$ViewBinder<T>  {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_search_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the base binder clears fields here, because the click binding stores nothing on the
   * target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
