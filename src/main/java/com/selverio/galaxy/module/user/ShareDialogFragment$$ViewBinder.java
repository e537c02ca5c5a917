/*
 * Binds ShareDialogFragment's views with ButterKnife. bind looks up the arrow image and stores it
 * in the target's share_top_arrow_iv field. It then finds eight share views and gives each a
 * DebouncingOnClickListener, and every listener forwards to target.onClick(view). That method
 * tells the views apart by view.getId(). unbind clears only the image field; the listeners stay on
 * the views and keep a reference to target.
 */
package com.selverio.galaxy.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ShareDialogFragment$$ViewBinder<T extends ShareDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // and castView turns the View into the ImageView type of the field.
        view = finder.findRequiredView(source, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
        target.share_top_arrow_iv = finder.castView(view, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
        // The view variable is reused for each lookup, so after this point only the listener keeps
        // each clickable view in use; the description string marks the view as needed by the
        // onClick method.
        view = finder.findRequiredView(source, R.id.share_wechat_tv, "method 'onClick'");
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // click's re-enable has run, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_momnet_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_weibo_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_qq_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_qzone_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_sms_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_copy_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_more_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the image field is nulled; the click listeners set in bind still hold target through
     * their closures.
     */
    @Override
    public void unbind(T target) {
        target.share_top_arrow_iv = null;
    }
}
