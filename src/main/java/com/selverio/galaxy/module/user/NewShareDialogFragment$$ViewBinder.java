/*
 * Connects the share dialog's views to NewShareDialogFragment for ButterKnife. bind finds the
 * arrow image and stores it in the fragment's share_top_arrow_iv field. It then gives each of the
 * eight share buttons a debouncing click listener that calls the fragment's single onClick. unbind
 * clears only the stored field.
 */
package com.selverio.galaxy.module.user;

import android.view.View;

import com.selverio.galaxy.R;

public class NewShareDialogFragment$$ViewBinder<T extends NewShareDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error if source has no view with this id. The description
        // string names the field in that error message.
        view = finder.findRequiredView(source, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
        target.share_top_arrow_iv = finder.castView(view, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
        // All eight buttons forward to the same target.onClick, which tells them apart by view id,
        // so a new button needs both a listener here and a case there.
        view = finder.findRequiredView(source, R.id.share_wechat_tv, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not
        // start the same share twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_momnet_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_weibo_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_qq_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_qzone_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_sms_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_copy_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_more_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the arrow field is cleared; the click listeners stay attached to their views.
        target.share_top_arrow_iv = null;
    }
}
