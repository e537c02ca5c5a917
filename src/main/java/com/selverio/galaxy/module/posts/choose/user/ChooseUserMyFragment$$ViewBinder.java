/*
 * Binds ChooseUserMyFragment's toolbar title and search-prompt views after the paging base binds
 * its own views, and routes clicks on the prompt and the back icon to the fragment's onClick;
 * unbind clears both fields again.
 */
package com.selverio.galaxy.module.posts.choose.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class ChooseUserMyFragment$$ViewBinder<T extends ChooseUserMyFragment> extends BasePagingFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.toolbarTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'"), R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
        // One lookup serves both the field and the click listener, and findRequiredView fails with
        // the quoted description if the layout lacks the id.
        View view = (View) finder.findRequiredView(source, R.id.choose_to_search_tv, "field 'chooseToSearchTv' and method 'onClick'");
        target.chooseToSearchTv = (TextView) finder.castView(view, R.id.choose_to_search_tv, "field 'chooseToSearchTv'");
        // Debouncing ignores a click that follows too closely on the previous one, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.toolbarTitleTv = null;
        target.chooseToSearchTv = null;
    }
}
