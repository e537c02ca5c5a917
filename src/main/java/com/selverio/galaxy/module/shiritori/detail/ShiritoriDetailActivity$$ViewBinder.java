/*
 * Connects ShiritoriDetailActivity's annotated fields and its onClick handler to the views of its
 * layout through ButterKnife. bind looks up seven views by id in source, casts each into the
 * matching field, and hooks five clickable ids so their clicks reach target.onClick. unbind clears
 * those seven fields again.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.base.ui.widget.HeaderViewPager;
import com.selverio.galaxy.R;

public class ShiritoriDetailActivity$$ViewBinder<T extends ShiritoriDetailActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup uses findRequiredView, which fails with an error naming the field or method in
	 * the description string when the id is absent from source.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
		target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
		view = finder.findRequiredView(source, R.id.st_detail_container_fl, "field 'st_detail_container_fl'");
		target.st_detail_container_fl = finder.castView(view, R.id.st_detail_container_fl, "field 'st_detail_container_fl'");
		view = finder.findRequiredView(source, R.id.st_detail_header_fl, "field 'st_detail_header_fl'");
		target.st_detail_header_fl = finder.castView(view, R.id.st_detail_header_fl, "field 'st_detail_header_fl'");
		view = finder.findRequiredView(source, R.id.st_detail_hvp, "field 'st_detail_hvp'");
		target.st_detail_hvp = finder.castView(view, R.id.st_detail_hvp, "field 'st_detail_hvp'");
		view = finder.findRequiredView(source, R.id.st_action_shiritori_tv, "field 'st_action_shiritori_tv'");
		target.st_action_shiritori_tv = finder.castView(view, R.id.st_action_shiritori_tv, "field 'st_action_shiritori_tv'");
		view = finder.findRequiredView(source, R.id.st_action_follow_tv, "field 'st_action_follow_tv'");
		target.st_action_follow_tv = finder.castView(view, R.id.st_action_follow_tv, "field 'st_action_follow_tv'");
		view = finder.findRequiredView(source, R.id.st_action_comment_tv, "field 'st_action_comment_tv'");
		target.st_action_comment_tv = finder.castView(view, R.id.st_action_comment_tv, "field 'st_action_comment_tv'");
		view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
		// The debouncing listener filters rapid repeat clicks before passing the view on, so
		// onClick can tell the buttons apart only by getId.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.toolbar_next_iv, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The clickable targets here are the bottom-bar frames ending in _fl, not the text views
		// bound above, so a tap anywhere in a frame counts.
		view = finder.findRequiredView(source, R.id.st_action_shiritori_fl, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.st_action_follow_fl, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.st_action_comment_fl, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Only the fields are cleared; the click listeners set in bind stay on their views.
	 */
	@Override public void unbind(T target) {
		target.toolbar_title_tv = null;
		target.st_detail_container_fl = null;
		target.st_detail_header_fl = null;
		target.st_detail_hvp = null;
		target.st_action_shiritori_tv = null;
		target.st_action_follow_tv = null;
		target.st_action_comment_tv = null;
	}
}
