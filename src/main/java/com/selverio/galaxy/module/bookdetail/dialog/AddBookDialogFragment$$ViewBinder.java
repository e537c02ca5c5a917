/*
 * Looks up each bound view by id in the source and stores it in the dialog's fields. It attaches
 * debounced click listeners that forward to AddBookDialogFragment.onClick. unbind clears the
 * stored view fields.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AddBookDialogFragment$$ViewBinder<T extends AddBookDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so the dialog layout must contain every id
        // looked up here.
        view = finder.findRequiredView(source, R.id.add_bookshelf_tv, "field 'add_bookshelf_tv' and method 'onClick'");
        target.add_bookshelf_tv = (TextView) finder.castView(view, R.id.add_bookshelf_tv, "field 'add_bookshelf_tv'");
        // DebouncingOnClickListener drops clicks that come in rapid succession, then passes the
        // view to onClick, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.add_arrow_bottom, "field 'add_arrow_bottom'");
        target.add_arrow_bottom = (ImageView) finder.castView(view, R.id.add_arrow_bottom, "field 'add_arrow_bottom'");
        view = finder.findRequiredView(source, R.id.add_arrow_top, "field 'add_arrow_top'");
        target.add_arrow_top = (ImageView) finder.castView(view, R.id.add_arrow_top, "field 'add_arrow_top'");
        view = finder.findRequiredView(source, R.id.add_book_lv, "field 'add_booklist_lv'");
        target.add_booklist_lv = (ListView) finder.castView(view, R.id.add_book_lv, "field 'add_booklist_lv'");
        // The create-book-list button is only wired for clicks and has no field.
        view = finder.findRequiredView(source, R.id.add_create_booklist, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listeners stay attached to the views.
        target.add_bookshelf_tv = null;
        target.add_arrow_bottom = null;
        target.add_arrow_top = null;
        target.add_booklist_lv = null;
    }
}
