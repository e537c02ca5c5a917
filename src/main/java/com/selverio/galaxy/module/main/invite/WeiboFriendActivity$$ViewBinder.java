/*
 * Binds WeiboFriendActivity to its layout. bind looks up each required view inside source through
 * the finder, stores the list and the two placeholder views in the target's fields, and sends taps
 * on the close, search and refresh views to the target's one onClick. unbind clears the three
 * stored fields. bind must run after the layout is set, because every lookup here is a required
 * one.
 */
package com.selverio.galaxy.module.main.invite;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

/**
 * ================================================
 *
 * @Package：com.selverio.galaxy.module.main.invite
 * @description：WeiboFriendActivity$$ViewBinder
 * ================================================
 */
public class WeiboFriendActivity$$ViewBinder<T extends com.selverio.galaxy.module.main.invite.WeiboFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // missing any of these ids stops binding at that point. castView then casts the view to
        // the field's ListView type.
        view = finder.findRequiredView(source, R.id.weibo_fr_lv, "field 'weibo_fr_lv'");
        target.weibo_fr_lv = finder.castView(view, R.id.weibo_fr_lv, "field 'weibo_fr_lv'");
        view = finder.findRequiredView(source, R.id.holder_connect_fail_ll, "field 'holder_connect_fail_ll'");
        target.holder_connect_fail_ll = view;
        view = finder.findRequiredView(source, R.id.holder_empty_ll, "field 'holder_empty_ll'");
        target.holder_empty_ll = view;
        view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
        // The debouncing listener drops a tap that arrives too soon after another, so a quick
        // double tap acts only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.search_fl, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.weibo_fr_lv = null;
        target.holder_connect_fail_ll = null;
        target.holder_empty_ll = null;
    }
}
