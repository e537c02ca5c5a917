/*
 * Connects BindMobileActivity's fields and click handling to its layout. bind looks up each
 * required view by id in source and casts it into a field of the target. It also attaches
 * debouncing click listeners to the get-code, back and next views, and each of these forwards to
 * the same target.onClick, which dispatches on the view id. unbind nulls the four view fields and
 * does not touch the listeners.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BindMobileActivity$$ViewBinder<T extends BindMobileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbarTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'"), R.id.toolbar_title_tv, "field 'toolbarTitleTv'");
        target.mobile_num_et = finder.castView((View) finder.findRequiredView(source, R.id.mobile_num_et, "field 'mobile_num_et'"), R.id.mobile_num_et, "field 'mobile_num_et'");
        target.mobile_code_et = finder.castView((View) finder.findRequiredView(source, R.id.mobile_code_et, "field 'mobile_code_et'"), R.id.mobile_code_et, "field 'mobile_code_et'");
        View view;
        // The get-code view is both a field and a click source, so a single lookup serves both,
        // and its description names both uses for the error raised when the id is missing.
        view = (View) finder.findRequiredView(source, R.id.mobile_get_code_tv, "field 'mobile_get_code_tv' and method 'onClick'");
        target.mobile_get_code_tv = finder.castView(view, R.id.mobile_get_code_tv, "field 'mobile_get_code_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // The back and next views are looked up only to attach listeners; no field holds them, so
        // unbind has nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.toolbarTitleTv = null;
        target.mobile_num_et = null;
        target.mobile_code_et = null;
        target.mobile_get_code_tv = null;
    }
}
