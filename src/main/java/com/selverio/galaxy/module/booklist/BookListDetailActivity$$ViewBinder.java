/*
 * Links the toolbar views of BookListDetailActivity to its fields. The view with id
 * toolbar_charge_iv fills the share_iv field. Clicks on that view, the more view and the back view
 * all go to target.click, and each click listener drops rapid repeats.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListDetailActivity$$ViewBinder<T extends BookListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar_title_tv = finder.castView(finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_charge_iv, "field 'share_iv' and method 'click'");
    target.share_iv = finder.castView(view, R.id.toolbar_charge_iv, "field 'share_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_more_iv, "field 'toolbar_more_iv' and method 'click'");
    target.toolbar_more_iv = finder.castView(view, R.id.toolbar_more_iv, "field 'toolbar_more_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back view gets only a click listener, with no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the three fields; listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.share_iv = null;
    target.toolbar_more_iv = null;
  }
}
