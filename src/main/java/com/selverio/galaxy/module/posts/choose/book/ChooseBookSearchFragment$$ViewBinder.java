/*
 * Wires ChooseBookSearchFragment's views after the base paging bindings. The search field and the
 * result container go into fields. Debouncing listeners send clicks on the search field and the
 * back icon to the fragment's onClick. Unbind clears the two fields after the base unbind.
 */
package com.selverio.galaxy.module.posts.choose.book;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ChooseBookSearchFragment$$ViewBinder<T extends ChooseBookSearchFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.choose_search_content_et, "field 'chooseSearchContentEt' and method 'onClick'");
    target.chooseSearchContentEt = finder.castView(view, R.id.choose_search_content_et, "field 'chooseSearchContentEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // search_result_v only gets a field; the fragment toggles its visibility itself.
    target.search_result_v = (View) finder.findRequiredView(source, R.id.search_result_v, "field 'search_result_v'");
    // The back icon has no field, only a listener.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.chooseSearchContentEt = null;
    target.search_result_v = null;
  }
}
