/*
 * Looks up the tab strip and the view pager by resource id in the source view and stores them in
 * the fragment's fields, then clears both fields on unbind. findRequiredView fails with the given
 * field description if either id is missing from the layout.
 */
package com.selverio.galaxy.module.search;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_result_psts, "field 'search_result_psts'");
        target.search_result_psts = finder.castView(view, R.id.search_result_psts, "field 'search_result_psts'");
        view = finder.findRequiredView(source, R.id.search_result_vp, "field 'search_result_vp'");
        target.search_result_vp = finder.castView(view, R.id.search_result_vp, "field 'search_result_vp'");
    }

    /**
     * Nulling both fields drops the fragment's references to a destroyed view tree.
     * SearchResultFragment reaches this through ButterKnife.unbind in onDestroyView.
     */
    @Override public void unbind(final T target) {
        target.search_result_psts = null;
        target.search_result_vp = null;
    }
}
