/*
 * Binds ChooseUserSearchFragment's search field and result container after the paging base binds
 * its own views, and routes clicks on the field and the back icon to the fragment's onClick;
 * unbind clears both fields.
 */
package com.selverio.galaxy.module.posts.choose.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ChooseUserSearchFragment$$ViewBinder<T extends ChooseUserSearchFragment> extends BasePagingFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The search field is looked up once and used both as the bound EditText and as a click
        // source.
        View view = finder.findRequiredView(source, R.id.choose_search_content_et, "field 'chooseSearchContentEt' and method 'onClick'");
        target.chooseSearchContentEt = (EditText) finder.castView(view, R.id.choose_search_content_et, "field 'chooseSearchContentEt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound as a plain View, since the fragment only changes its visibility.
        target.search_result_v = finder.findRequiredView(source, R.id.search_result_v, "field 'search_result_v'");
        ((View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.chooseSearchContentEt = null;
        target.search_result_v = null;
    }
}
