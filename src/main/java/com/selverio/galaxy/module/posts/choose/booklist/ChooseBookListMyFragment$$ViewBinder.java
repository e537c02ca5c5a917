/*
 * Binds ChooseBookListMyFragment's views on top of the base paging binder. It looks up the toolbar
 * title and search-entry views by id and stores them in the fragment's fields. Clicks on the
 * search entry and the back icon are routed to the fragment's onClick. Unbind clears both fields,
 * so the fragment keeps no view references once its view is gone.
 */
package com.selverio.galaxy.module.posts.choose.booklist;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class ChooseBookListMyFragment$$ViewBinder<T extends com.selverio.galaxy.module.posts.choose.booklist.ChooseBookListMyFragment>
		extends com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder<T> {


	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The base paging binder runs first, so the list views it binds are also ready.
		super.bind(finder, target, source);

		View view;
		// findRequiredView throws if the id is missing from the layout, and the quoted text names
		// the field in that error.
		view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
		target.toolbarTitleTv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
		view = finder.findRequiredView(source, R.id.choose_to_search_tv, "field 'chooseToSearchTv' and method 'onClick'");
		target.chooseToSearchTv = finder.castView(view, R.id.choose_to_search_tv, "field 'chooseToSearchTv'");
		// A debouncing listener drops rapid repeat clicks, so a double tap cannot open the search
		// screen twice.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onClick(p0);
			}
		});
		// The back icon gets only a click listener and no field.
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

		// These are the two fields bind set; the base unbind clears its own.
		target.toolbarTitleTv = null;
		target.chooseToSearchTv = null;
	}
}
