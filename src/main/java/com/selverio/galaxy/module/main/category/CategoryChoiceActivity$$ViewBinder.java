/*
 * Binds a CategoryChoiceActivity: the required category_choose_gv grid is stored in the activity,
 * and the close button, the hot-list link and the search frame each get a debounced listener that
 * calls the activity's onClick. unbind clears only the grid field.
 */
package com.selverio.galaxy.module.main.category;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class CategoryChoiceActivity$$ViewBinder<T extends CategoryChoiceActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_choose_gv, "field 'category_choose_gv'");
    // The explicit GridView type argument gives castView its target type; a view of another type
    // makes it throw, naming category_choose_gv.
    target.category_choose_gv = finder.<GridView>castView(view, R.id.category_choose_gv, "field 'category_choose_gv'");
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.go_hot_rc_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.search_fl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.category_choose_gv = null;
  }

}
