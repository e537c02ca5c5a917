/*
 * Binds the views and the click handler that AddBookDialogFragmentNew declares. bind looks up
 * three required views, casts them and stores them in the fragment's fields, then forwards clicks
 * on the create-list button to target.onClick. unbind clears only those three fields.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AddBookDialogFragmentNew$$ViewBinder<T extends com.selverio.galaxy.module.bookdetail.dialog.AddBookDialogFragmentNew> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.add_book_lv = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.add_book_lv, "field 'add_book_lv'"), R.id.add_book_lv, "field 'add_book_lv'");
        target.add_arrow_top_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.add_arrow_top_iv, "field 'add_arrow_top_iv'"), R.id.add_arrow_top_iv, "field 'add_arrow_top_iv'");
        target.add_arrow_bottom_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.add_arrow_bottom_iv, "field 'add_arrow_bottom_iv'"), R.id.add_arrow_bottom_iv, "field 'add_arrow_bottom_iv'");
        View view;
        // The wrapper is a DebouncingOnClickListener, so rapid repeated taps do not open the
        // create-list prompt several times.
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
        // The listener set in bind stays on its view; only the field references are dropped here.
        target.add_book_lv = null;
        target.add_arrow_top_iv = null;
        target.add_arrow_bottom_iv = null;
    }
}
