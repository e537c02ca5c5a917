/*
 * Wires a CategoryActivity to its layout. bind stores the title text view, the filter menu, the
 * view-type check box and the content frame into the activity, and makes the close and rank views
 * call the activity's onClick. Each listener is a DebouncingOnClickListener, which ignores clicks
 * that arrive too soon after one it has handled. unbind nulls the four stored views but leaves the
 * listeners in place.
 */
package com.selverio.galaxy.module.main.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.CategoryMenuView;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_toolbar_title_tv, "field 'mTitle'");
    // castView checks the found view against the field's type and throws with the quoted field
    // name if they do not match.
    target.mTitle = finder.<TextView>castView(view, R.id.category_toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.category_menu, "field 'mMenu'");
    target.mMenu = finder.<CategoryMenuView>castView(view, R.id.category_menu, "field 'mMenu'");
    view = finder.findRequiredView(source, R.id.category_toolbar_rb, "field 'mImageType'");
    target.mImageType = finder.<CheckBox>castView(view, R.id.category_toolbar_rb, "field 'mImageType'");
    view = finder.findRequiredView(source, R.id.category_paging, "field 'mContentFl'");
    target.mContentFl = finder.<FrameLayout>castView(view, R.id.category_paging, "field 'mContentFl'");
    view = finder.findRequiredView(source, R.id.category_toolbar_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.category_toolbar_rank_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mMenu = null;
    target.mImageType = null;
    target.mContentFl = null;
  }

}
