/*
 * Wires AccountDetailListActivity's views and taps through ButterKnife. bind looks up each
 * required id in the source, casts the view into the matching field of the target, and hooks two
 * views to the target's click method. unbind clears those same four fields afterwards, so bind
 * must run before any of them is read. The description string passed with each lookup names the
 * field or method in the error ButterKnife raises when an id is missing from the layout.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class AccountDetailListActivity$$ViewBinder<T extends AccountDetailListActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.holder_empty_connect_fail_ll = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'"), R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    target.mTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
    target.next_tv = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'"), R.id.toolbar_next_tv, "field 'next_tv'");
    target.my_account_detail_erv = finder.<EasyRecyclerView>castView((View) finder.findRequiredView(source, R.id.my_account_detail_erv, "field 'my_account_detail_erv'"), R.id.my_account_detail_erv, "field 'my_account_detail_erv'");
    // The back arrow and the retry text share one handler, and click tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // The debouncing listener keeps rapid repeated taps from each reaching click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'click'");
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
   * Only the view fields are nulled here; the click listeners set in bind stay attached to their
   * views.
   */
  public void unbind(T target) {
    target.holder_empty_connect_fail_ll = null;
    target.mTitle = null;
    target.next_tv = null;
    target.my_account_detail_erv = null;
  }
}
