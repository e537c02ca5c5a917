/*
 * Wires the invite screen's views to the fragment: bind looks up each required view in source,
 * stores the one field the fragment keeps, and sends clicks on all eight views to the single
 * onClick, which tells them apart by view id. unbind only clears the stored field, so the click
 * listeners stay attached until their views are released.
 */
package com.selverio.galaxy.module.main.invite;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

/**
 * Generic over T so the same binder serves InviteFriendFragment or a subclass of it; ButterKnife
 * finds this class by the fragment's class name plus the $$ViewBinder suffix.
 */
public class InviteFriendFragment$$ViewBinder<T extends com.selverio.galaxy.module.main.invite.InviteFriendFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source; the description string is used
        // only to name the field and method in that error.
        view = finder.findRequiredView(source, R.id.user_id_tv, "field 'user_id_tv' and method 'onClick'");
        // castView converts the found view to the field's declared type, TextView here.
        target.user_id_tv = finder.castView(view, R.id.user_id_tv, "field 'user_id_tv'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The remaining seven views keep no field; each lookup only attaches a listener that
        // forwards to the same onClick.
        view = finder.findRequiredView(source, R.id.add_wechat_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_circle_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_weibo_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_qq_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_contact_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_copy_link_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_more_tv, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
    }

    @Override public void unbind(T target) {
        // Only user_id_tv is nulled because it is the sole bound field; the anonymous listeners
        // still capture target until their views are gone.
        target.user_id_tv = null;
    }
}
