/*
 * Binds the fragment's three view fields to views found by id in the given source and sets them
 * back to null on unbind. findRequiredView makes a missing id fail during binding rather than
 * leave a null field, and category_lv is also cast to ListView.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class EditChooseCategoryFragment$$ViewBinder<T extends com.selverio.galaxy.module.creation.EditChooseCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.category_lv = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.category_lv, "field 'category_lv'"), R.id.category_lv, "field 'category_lv'");
    target.holder_connect_fail_ll = (View) finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_connect_fail_ll'");
    target.holder_refresh_tv = (View) finder.findRequiredView(source, R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
  }

  @Override
  public void unbind(T target) {
    target.category_lv = null;
    target.holder_connect_fail_ll = null;
    target.holder_refresh_tv = null;
  }
}
