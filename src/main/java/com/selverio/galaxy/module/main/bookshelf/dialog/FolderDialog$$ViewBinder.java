package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class FolderDialog$$ViewBinder<T extends FolderDialog>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Both views must exist in the layout, or findRequiredView fails during binding.
        View fullView = (View) finder.findRequiredView(source, R.id.dialog_full_ll, "field 'dialog_full_ll' and method 'onClick'");
        target.dialog_full_ll = (FrameLayout) finder.castView(fullView, R.id.dialog_full_ll, "field 'dialog_full_ll'");
        // Clicks on the container are bound too, even though onClick ignores them.
        fullView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        (target.dialog_full_header_v = (View) finder.findRequiredView(source, R.id.dialog_full_header_v, "field 'dialog_full_header_v' and method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the listeners stay on the views until they are
        // discarded.
        target.dialog_full_ll = null;
        target.dialog_full_header_v = null;
    }
}
