/*
 * Connects ShareTextActivity's annotated fields and click handler to its inflated views for
 * ButterKnife. bind looks up each required view id in source through the Finder, casts it to the
 * field's type and stores it on target. The back icon and the share button also get a click
 * listener that forwards to target.click. unbind clears the same ten fields, so bind must run
 * after the layout is set and unbind reverses it.
 */
package com.selverio.galaxy.module.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.base.ui.widget.SquareImageView;
import com.selverio.galaxy.R;

public class ShareTextActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.ShareTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the Finder reports if the id is missing, so a layout lacking
    // any of these ids fails here at bind time rather than on first use.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
    target.toolbar_back_iv = finder.castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on the back icon
    // reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Plain fields with no listener: each is found, cast to the declared type of the target field
    // and assigned in one step.
    target.toolbar_title_tv = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_next_tv = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'"), R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.share_content_layout = finder.castView((View) finder.findRequiredView(source, R.id.share_content_layout, "field 'share_content_layout'"), R.id.share_content_layout, "field 'share_content_layout'");
    target.share_content_bg = finder.castView((View) finder.findRequiredView(source, R.id.share_content_bg, "field 'share_content_bg'"), R.id.share_content_bg, "field 'share_content_bg'");
    target.share_content_tv = finder.castView((View) finder.findRequiredView(source, R.id.share_content_tv, "field 'share_content_tv'"), R.id.share_content_tv, "field 'share_content_tv'");
    target.share_content_tips = finder.castView((View) finder.findRequiredView(source, R.id.share_content_tips, "field 'share_content_tips'"), R.id.share_content_tips, "field 'share_content_tips'");
    target.share_content_tips_iv = finder.castView((View) finder.findRequiredView(source, R.id.share_content_tips_iv, "field 'share_content_tips_iv'"), R.id.share_content_tips_iv, "field 'share_content_tips_iv'");
    target.share_content_img_rcv = finder.castView((View) finder.findRequiredView(source, R.id.share_content_img_rcv, "field 'share_content_img_rcv'"), R.id.share_content_img_rcv, "field 'share_content_img_rcv'");
    view = (View) finder.findRequiredView(source, R.id.share_content_btn, "field 'share_content_btn' and method 'click'");
    target.share_content_btn = finder.castView(view, R.id.share_content_btn, "field 'share_content_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.toolbar_back_iv = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.share_content_layout = null;
    target.share_content_bg = null;
    target.share_content_tv = null;
    target.share_content_tips = null;
    target.share_content_tips_iv = null;
    target.share_content_img_rcv = null;
    target.share_content_btn = null;
  }
}
