/*
 * Connects MyCreateBookFragment's four bound fields to views found in source, casting each view to
 * the field's type; unbind clears them again. No click listeners are set here.
 */
package com.selverio.galaxy.module.user.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class MyCreateBookFragment$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.MyCreateBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mycreate_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mycreate_title_tv, "field 'mycreate_title_tv'"), R.id.mycreate_title_tv, "field 'mycreate_title_tv'");
    target.mycreate_des_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mycreate_des_tv, "field 'mycreate_des_tv'"), R.id.mycreate_des_tv, "field 'mycreate_des_tv'");
    target.mycreate_more_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mycreate_more_iv, "field 'mycreate_more_iv'"), R.id.mycreate_more_iv, "field 'mycreate_more_iv'");
    // The field mycreate_books_rv is bound from the id mycreate_rv, so the field and id names
    // differ.
    target.mycreate_books_rv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.mycreate_rv, "field 'mycreate_books_rv'"), R.id.mycreate_rv, "field 'mycreate_books_rv'");
  }

  /**
   * Only the fields are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mycreate_title_tv = null;
    target.mycreate_des_tv = null;
    target.mycreate_more_iv = null;
    target.mycreate_books_rv = null;
  }
}
