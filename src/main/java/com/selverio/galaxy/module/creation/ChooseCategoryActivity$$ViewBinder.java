/*
 * Binds ChooseCategoryActivity's annotated views and its Click handler to the inflated layout.
 * bind finds each required view by id through the finder, casts it into the target's field, and
 * adds debounced listeners that forward taps to Click; unbind clears the three view fields.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChooseCategoryActivity$$ViewBinder<T extends com.selverio.galaxy.module.creation.ChooseCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_content_fl, "field 'interest_content_fl'");
    target.interest_content_fl = finder.castView(view, R.id.interest_content_fl, "field 'interest_content_fl'");
    // The toolbar's next view is stored in the field named next and also gets a listener that
    // calls Click.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next' and method 'Click'");
    target.next = finder.castView(view, R.id.toolbar_next_tv, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    // The back icon is looked up only to attach a listener; it has no field.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.interest_content_fl = null;
    target.next = null;
    target.toolbar_title_tv = null;
  }
}
