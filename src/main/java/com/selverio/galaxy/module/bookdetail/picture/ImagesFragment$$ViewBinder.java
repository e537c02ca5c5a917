/*
 * Binds the images screen's views for ButterKnife on top of the paging base binder. bind() lets
 * the base class bind its own views first, then attaches the toolbar title and routes debounced
 * back-icon clicks to target.onClick. unbind() clears the base views and then the title.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ImagesFragment$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.picture.ImagesFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field is cleared; the back icon keeps the listener set in bind.
    target.toolbar_title_tv = null;
  }
}
