/*
 * Wires AccountInvitationDetailActivity's views and taps through ButterKnife. bind fills seven
 * TextView fields of the target from the source by id and attaches click listeners to three views,
 * each forwarding the tapped view to the target's click method. The toolbar's right-hand text is
 * both stored in a field and made clickable, using one lookup for the two uses. unbind nulls the
 * seven fields, which the activity needs again only after another bind.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccountInvitationDetailActivity$$ViewBinder<T extends AccountInvitationDetailActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
    // The description names both the field and the method, so a missing id reports both uses.
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    // The view found above is reused for the cast rather than looked up a second time.
    target.next_tv = finder.<TextView>castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    // The remaining five fields are display-only and receive no listener.
    target.account_invitation_detail_amount_tv = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.account_invitation_detail_amount_tv, "field 'account_invitation_detail_amount_tv'"), R.id.account_invitation_detail_amount_tv, "field 'account_invitation_detail_amount_tv'");
    target.account_invitation_detail_cometype = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.account_invitation_detail_cometype, "field 'account_invitation_detail_cometype'"), R.id.account_invitation_detail_cometype, "field 'account_invitation_detail_cometype'");
    target.account_invitation_detail_number_detail = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.account_invitation_detail_number_detail, "field 'account_invitation_detail_number_detail'"), R.id.account_invitation_detail_number_detail, "field 'account_invitation_detail_number_detail'");
    target.account_invitation_detail_time_detail = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.account_invitation_detail_time_detail, "field 'account_invitation_detail_time_detail'"), R.id.account_invitation_detail_time_detail, "field 'account_invitation_detail_time_detail'");
    target.account_invitation_detail_time_name = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.account_invitation_detail_time_name, "field 'account_invitation_detail_time_name'"), R.id.account_invitation_detail_time_name, "field 'account_invitation_detail_time_name'");
    // The back arrow and the explanation view reach the same click method, which tells them apart
    // by id.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    // The explanation view has no field; it only forwards taps.
    view = (View) finder.findRequiredView(source, R.id.account_invitation_detail_explain, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * The listeners set in bind are not removed here, only the field references.
   */
  public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.account_invitation_detail_amount_tv = null;
    target.account_invitation_detail_cometype = null;
    target.account_invitation_detail_number_detail = null;
    target.account_invitation_detail_time_detail = null;
    target.account_invitation_detail_time_name = null;
  }
}
