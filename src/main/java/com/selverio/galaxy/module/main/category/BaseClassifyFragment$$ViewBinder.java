/*
 * Finds the required classify_gv grid in the source view and stores it in the fragment's
 * category_gv; unbind sets that field back to null. A missing view makes findRequiredView throw.
 */
package com.selverio.galaxy.module.main.category;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class BaseClassifyFragment$$ViewBinder<T extends BaseClassifyFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classify_gv, "field 'category_gv'");
    target.category_gv = finder.castView(view, R.id.classify_gv, "field 'category_gv'");
  }

  @Override public void unbind(T target) {
    target.category_gv = null;
  }

}
