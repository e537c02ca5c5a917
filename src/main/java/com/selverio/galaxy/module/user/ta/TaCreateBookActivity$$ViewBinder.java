/*
 * Generated view-binding code that attaches the activity's toolbar views and list view to its
 * fields and routes back-button taps to its click method. The bind method runs once the layout is
 * set, and unbind clears every field it assigned.
 */
package com.selverio.galaxy.module.user.ta;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class TaCreateBookActivity$$ViewBinder<T extends TaCreateBookActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
    target.toolbar_back_iv = finder.<ImageView>castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // on the back icon reaches target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.toolbar_title_tv = finder.<TextView>castView(finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_next_tv = finder.<TextView>castView(finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'"), R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.ta_create_book_erv = finder.<EasyRecyclerView>castView(finder.findRequiredView(source, R.id.ta_create_book_erv, "field 'ta_create_book_erv'"), R.id.ta_create_book_erv, "field 'ta_create_book_erv'");
  }

  /**
   * Nulling the fields stops the activity holding view references after unbinding.
   */
  public void unbind(T target) {
    target.toolbar_back_iv = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.ta_create_book_erv = null;
  }
}
