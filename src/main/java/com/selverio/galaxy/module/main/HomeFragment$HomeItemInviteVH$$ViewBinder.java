/*
 * Connects the five invite buttons in a HomeItemInviteVH row to the holder's onClick. For each
 * button, bind finds the view by id in source and gives it a DebouncingOnClickListener that passes
 * the clicked view to target.onClick. The holder then tells the buttons apart by view id. unbind
 * is empty because bind stores nothing on the target.
 */
package com.selverio.galaxy.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HomeFragment$HomeItemInviteVH$$ViewBinder<T extends HomeFragment.HomeItemInviteVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These ids must match the @OnClick list on HomeItemInviteVH.onClick. findRequiredView fails
    // during bind if any of them is missing from the row's layout, and the string names the
    // binding in that failure.
    view = finder.findRequiredView(source, R.id.invite_wechat_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_circle_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_weibo_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_qq_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_sms_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nothing to undo here, since bind only attached listeners to views owned by the row.
   */
  @Override public void unbind(T target) {
  }
}
