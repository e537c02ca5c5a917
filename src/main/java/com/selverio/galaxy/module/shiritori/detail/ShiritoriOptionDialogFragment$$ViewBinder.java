/*
 * Attaches click listeners to the option dialog's share, report and guide entries, all forwarding
 * to the target's single onClick. Each id must exist in the layout, or findRequiredView throws.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ShiritoriOptionDialogFragment$$ViewBinder<T extends ShiritoriOptionDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.st_option_share_tv, "method 'onClick'");
        // Debouncing drops a second tap that arrives before the first one has been handled, so a
        // fast double tap acts only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.st_option_report_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.st_option_qa_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * Empty because only click listeners were set and no fields hold views; ButterKnife.unbind in
     * the dialog's onDestroyView ends up here.
     */
    @Override
    public void unbind(T target) {

    }
}
