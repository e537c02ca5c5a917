/*
 * Connects RewardListFragment to its inflated views. The paging base class binds its own views
 * first. This class then looks up the reward total row, the coin total text and the toolbar reward
 * text, and sends clicks on the reward text and the back icon to the fragment's onClick through
 * debounced listeners. unbind clears the three fields after the base class has cleared its own.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class RewardListFragment$$ViewBinder<T extends RewardListFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every lookup uses findRequiredView, so a layout that lacks any of these ids makes binding
    // throw instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.reward_total_ll, "field 'reward_total_ll'");
    target.reward_total_ll = view;
    target.reward_total_coins_tv = finder.castView(finder.findRequiredView(source, R.id.reward_total_coins_tv, "field 'reward_total_coins_tv'"), R.id.reward_total_coins_tv, "field 'reward_total_coins_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_reward_tv, "field 'toolbar_reward_tv' and method 'onClick'");
    target.toolbar_reward_tv = finder.castView(view, R.id.toolbar_reward_tv, "field 'toolbar_reward_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    super.unbind(target);

    target.reward_total_ll = null;
    target.reward_total_coins_tv = null;
    target.toolbar_reward_tv = null;
  }
}
