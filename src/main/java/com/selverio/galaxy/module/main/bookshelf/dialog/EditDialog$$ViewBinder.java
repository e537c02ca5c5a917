/*
 * Connects EditDialog's four view fields to views found in the given source, and sends taps on the
 * cancel and OK views to the dialog's single onClick; unbind clears the same fields. Each lookup
 * uses findRequiredView, which fails with the quoted description if that id is not found, and
 * castView then checks the view's type.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class EditDialog$$ViewBinder<T extends EditDialog>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.edit_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_title_tv, "field 'edit_title_tv'"), R.id.edit_title_tv, "field 'edit_title_tv'");
        target.edit_content_et = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_content_et, "field 'edit_content_et'"), R.id.edit_content_et, "field 'edit_content_et'");
        // The cancel view is held in a local so the same instance is both stored in the field and
        // given the listener. The debouncing listener drops repeat taps that arrive in quick
        // succession.
        View cancelView = (View) finder.findRequiredView(source, R.id.edit_cancel_tv, "field 'edit_cancel_tv' and method 'onClick'");
        target.edit_cancel_tv = (TextView) finder.castView(cancelView, R.id.edit_cancel_tv, "field 'edit_cancel_tv'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Wired the same way as cancel. Both listeners call one onClick, which tells them apart by
        // view id.
        View okView = (View) finder.findRequiredView(source, R.id.edit_ok_tv, "field 'edit_ok_tv' and method 'onClick'");
        target.edit_ok_tv = (TextView) finder.castView(okView, R.id.edit_ok_tv, "field 'edit_ok_tv'");
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared. The click listeners set in bind stay on the
        // views.
        target.edit_title_tv = null;
        target.edit_content_et = null;
        target.edit_cancel_tv = null;
        target.edit_ok_tv = null;
    }
}
