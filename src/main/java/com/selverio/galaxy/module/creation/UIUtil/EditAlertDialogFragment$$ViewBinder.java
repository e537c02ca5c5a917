/*
 * Binds an EditAlertDialogFragment to its layout. The view with id alert_ok_tv goes into
 * alert_left_tv and alert_cancel_tv goes into alert_right_tv. Both buttons report taps to the
 * fragment's onClick, and unbind clears every field that bind set.
 */
package com.selverio.galaxy.module.creation.UIUtil;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class EditAlertDialogFragment$$ViewBinder<T extends EditAlertDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws an error quoting the field name if the id is missing, so
        // fragment_edit_alert_dialog must contain all six ids.
        view = finder.findRequiredView(source, R.id.alert_title_tv, "field 'alert_title_tv'");
        target.alert_title_tv = finder.castView(view, R.id.alert_title_tv, "field 'alert_title_tv'");
        view = finder.findRequiredView(source, R.id.alert_content_tv, "field 'alert_content_tv'");
        target.alert_content_tv = finder.castView(view, R.id.alert_content_tv, "field 'alert_content_tv'");
        view = finder.findRequiredView(source, R.id.alert_title_line, "field 'alert_title_line'");
        target.alert_title_line = view;
        // Field and id names differ here: the left button field is bound to alert_ok_tv, which
        // onClick maps to onConfirm.
        view = finder.findRequiredView(source, R.id.alert_ok_tv, "field 'alert_left_tv' and method 'onClick'");
        target.alert_left_tv = finder.castView(view, R.id.alert_ok_tv, "field 'alert_left_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.alert_btn_line, "field 'alert_btn_line'");
        target.alert_btn_line = view;
        // Likewise, the right button field comes from alert_cancel_tv, which onClick maps to
        // onCancel.
        view = finder.findRequiredView(source, R.id.alert_cancel_tv, "field 'alert_right_tv' and method 'onClick'");
        target.alert_right_tv = finder.castView(view, R.id.alert_cancel_tv, "field 'alert_right_tv'");
        // A tap arriving before clicks are re-enabled on the main thread is dropped, so a double
        // tap gives a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners remain on the views.
        target.alert_title_tv = null;
        target.alert_content_tv = null;
        target.alert_title_line = null;
        target.alert_left_tv = null;
        target.alert_btn_line = null;
        target.alert_right_tv = null;
    }
}
