/*
 * Connects RankingActivity's view fields and its single onClick handler to the inflated layout.
 * bind looks up each required view in source and casts it into the matching field. For the five
 * clickable ids it also attaches a DebouncingOnClickListener that forwards the clicked view to
 * target.onClick, where the view id decides the action. unbind clears the same eight fields,
 * dropping the activity's references to the views.
 */
package com.selverio.galaxy.module.main.ranking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class RankingActivity$$ViewBinder<T extends RankingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted description
        // names the field and method, so that error says what needed the view.
        view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv' and method 'onClick'");
        target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that have no click handler are only looked up and cast.
        target.rank_psts = finder.castView(finder.findRequiredView(source, R.id.rank_psts, "field 'rank_psts'"), R.id.rank_psts, "field 'rank_psts'");
        target.ranking_vp = finder.castView(finder.findRequiredView(source, R.id.ranking_vp, "field 'ranking_vp'"), R.id.ranking_vp, "field 'ranking_vp'");
        target.ranking_select_style_tx = finder.castView(finder.findRequiredView(source, R.id.ranking_select_style_tx, "field 'ranking_select_style_tx'"), R.id.ranking_select_style_tx, "field 'ranking_select_style_tx'");
        view = finder.findRequiredView(source, R.id.ranking_select_style_ll, "field 'ranking_select_style_ll' and method 'onClick'");
        target.ranking_select_style_ll = finder.castView(view, R.id.ranking_select_style_ll, "field 'ranking_select_style_ll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ranking_select_style_iv = finder.castView(finder.findRequiredView(source, R.id.ranking_select_style_iv, "field 'ranking_select_style_iv'"), R.id.ranking_select_style_iv, "field 'ranking_select_style_iv'");
        view = finder.findRequiredView(source, R.id.ranking_style_fl, "field 'ranking_style_fl' and method 'onClick'");
        target.ranking_style_fl = finder.castView(view, R.id.ranking_style_fl, "field 'ranking_style_fl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ranking_all_classify, "field 'ranking_all_classify' and method 'onClick'");
        target.ranking_all_classify = finder.castView(view, R.id.ranking_all_classify, "field 'ranking_all_classify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back icon has no field; it is looked up only to attach the listener, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the view hierarchy be released even while the activity object is
        // still referenced.
        target.toolbar_title_tv = null;
        target.rank_psts = null;
        target.ranking_vp = null;
        target.ranking_select_style_tx = null;
        target.ranking_select_style_ll = null;
        target.ranking_select_style_iv = null;
        target.ranking_style_fl = null;
        target.ranking_all_classify = null;
    }
}
