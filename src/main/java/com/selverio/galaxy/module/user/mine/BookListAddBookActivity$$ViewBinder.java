/*
 * Binds the title, next-button and recycler views of a BookListAddBookActivity layout to its
 * fields and sends taps on the next button, back icon and search field to its onClick. Each view
 * is found by id through the Finder and cast to the field type, and unbind clears the three fields
 * again.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class BookListAddBookActivity$$ViewBinder<T extends BookListAddBookActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(
                (View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
        View view;
        // The next button is both stored in mNext and given a listener, so this one lookup serves
        // the field and the onClick binding.
        view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext' and method 'onClick'");
        target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.addbook_rc = finder.castView(
                (View) finder.findRequiredView(source, R.id.addbook_rc, "field 'addbook_rc'"), R.id.addbook_rc, "field 'addbook_rc'");
        view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The search field is bound for clicks only; onClick opens a separate screen for it
        // instead of reading text here.
        view = (View) finder.findRequiredView(source, R.id.search_content_et, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mNext = null;
        target.addbook_rc = null;
    }
}
