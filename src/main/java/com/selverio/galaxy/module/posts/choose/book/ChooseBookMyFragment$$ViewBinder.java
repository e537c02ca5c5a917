/*
 * Wires ChooseBookMyFragment's views after the base paging bindings. It looks up the title and
 * search-hint views and stores them in fields. Debouncing listeners route clicks on the search
 * hint and the back icon to the fragment's onClick. Unbind clears the two fields.
 */
package com.selverio.galaxy.module.posts.choose.book;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ChooseBookMyFragment$$ViewBinder<T extends ChooseBookMyFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // findRequiredView rejects an id missing from the inflated layout, so the layout and these
    // fields must stay in step.
    target.toolbarTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'"), R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.choose_to_search_tv, "field 'chooseToSearchTv' and method 'onClick'");
    target.chooseToSearchTv = finder.castView(view, R.id.choose_to_search_tv, "field 'chooseToSearchTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon gets a listener but no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.toolbarTitleTv = null;
    target.chooseToSearchTv = null;
  }
}
