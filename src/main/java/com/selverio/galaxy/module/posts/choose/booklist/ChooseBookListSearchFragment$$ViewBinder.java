/*
 * Binds ChooseBookListSearchFragment's views on top of the base paging binder. It stores the
 * search field and the result container in the fragment's fields. Clicks on the search field and
 * the back icon go to the fragment's onClick. Unbind clears both fields so no view references
 * outlive the fragment's view.
 */
package com.selverio.galaxy.module.posts.choose.booklist;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ChooseBookListSearchFragment$$ViewBinder<T extends com.selverio.galaxy.module.posts.choose.booklist.ChooseBookListSearchFragment>
		extends BasePagingFragment$$ViewBinder<T> {


	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The base binder runs first and binds the list views the paging base uses.
		super.bind(finder, target, source);

		View view;
		// The search field is both stored as a field and given a click listener, so its taps reach
		// onClick.
		view = finder.findRequiredView(source, R.id.choose_search_content_et, "field 'chooseSearchContentEt' and method 'onClick'");
		target.chooseSearchContentEt = finder.castView(view, R.id.choose_search_content_et, "field 'chooseSearchContentEt'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onClick(p0);
			}
		});
		// The result container is stored as a plain View without a cast, because the fragment only
		// changes its visibility.
		view = finder.findRequiredView(source, R.id.search_result_v, "field 'search_result_v'");
		target.search_result_v = view;
		// The back icon is bound only for its click, with no field.
		view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// These are the fields bind set here; the base unbind clears the rest.
		target.chooseSearchContentEt = null;
		target.search_result_v = null;
	}
}
