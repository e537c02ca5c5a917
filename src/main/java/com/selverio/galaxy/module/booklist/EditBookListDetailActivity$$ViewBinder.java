/*
 * Connects EditBookListDetailActivity's four toolbar fields to its layout. Clicks on the back
 * icon, the next text and the add-book view go into the activity's click method through debouncing
 * listeners that drop rapid repeat taps. bind requires every listed id to exist, and unbind nulls
 * the four fields.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class EditBookListDetailActivity$$ViewBinder<T extends EditBookListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
    target.toolbar_back_iv = finder.castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The title and subtitle are bound as fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_subtitle_tv, "field 'toolbar_subtitle_tv'");
    target.toolbar_subtitle_tv = finder.castView(view, R.id.toolbar_subtitle_tv, "field 'toolbar_subtitle_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'click'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The add-book view is only clickable and has no field, so it is found just to attach the
    // listener, and unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.add_book_in_booklist, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar_back_iv = null;
    target.toolbar_title_tv = null;
    target.toolbar_subtitle_tv = null;
    target.toolbar_next_tv = null;
  }
}
