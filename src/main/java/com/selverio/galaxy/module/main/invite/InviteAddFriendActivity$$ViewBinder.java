/*
 * Binds the tab strip and view pager into InviteAddFriendActivity's fields, and routes taps on the
 * close and scan icons to its onClick through debouncing listeners.
 */
package com.selverio.galaxy.module.main.invite;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class InviteAddFriendActivity$$ViewBinder<T extends InviteAddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view is looked up and cast to the field's type; a missing id or a wrong type
    // throws, with the field named in the message.
    view = finder.findRequiredView(source, R.id.toolbar_psts, "field 'toolbar_psts'");
    target.toolbar_psts = finder.castView(view, R.id.toolbar_psts, "field 'toolbar_psts'");
    view = finder.findRequiredView(source, R.id.invite_vp, "field 'invite_vp'");
    target.invite_vp = finder.castView(view, R.id.invite_vp, "field 'invite_vp'");
    // Both icons share one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_scan_qr_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the two fields; the listeners stay on the views.
    target.toolbar_psts = null;
    target.invite_vp = null;
  }
}
