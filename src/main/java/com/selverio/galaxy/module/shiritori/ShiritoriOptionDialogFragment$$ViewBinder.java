/*
 * Binds the delete and report text views of ShiritoriOptionDialogFragment and sends clicks on
 * delete and cancel to its onClick. The cancel view gets a click listener but no field, so unbind
 * has only the delete and report fields to clear.
 */
package com.selverio.galaxy.module.shiritori;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ShiritoriOptionDialogFragment$$ViewBinder<T extends ShiritoriOptionDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view is both stored in the field and given a click listener, which is why the
        // description names a field and a method.
        view = finder.findRequiredView(source, R.id.ps_option_delete_tv, "field 'ps_option_delete_tv' and method 'onClick'");
        target.ps_option_delete_tv = finder.castView(view, R.id.ps_option_delete_tv, "field 'ps_option_delete_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Report is bound as a field only. Clicking it reaches no handler here.
        view = finder.findRequiredView(source, R.id.ps_option_report_tv, "field 'ps_option_report_tv'");
        target.ps_option_report_tv = finder.castView(view, R.id.ps_option_report_tv, "field 'ps_option_report_tv'");
        // Cancel needs no field, only its click handler, so nothing is assigned to the target.
        view = finder.findRequiredView(source, R.id.ps_option_cancel_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // ps_option_cancel_tv has no field, so only these two references are released.
        target.ps_option_delete_tv = null;
        target.ps_option_report_tv = null;
    }
}
