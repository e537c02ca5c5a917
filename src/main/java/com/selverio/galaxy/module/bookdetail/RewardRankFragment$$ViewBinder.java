/*
 * Binds a RewardRankFragment to its layout on top of the paging base binder. It stores the
 * total-coins text and the record icon in fields, and routes clicks on the record icon, back
 * button and record text to the fragment's onClick with debounced listeners. unbind clears both
 * fields after the base fields.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder;

public class RewardRankFragment$$ViewBinder<T extends RewardRankFragment> extends BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the paging views the base class needs are bound before this
    // class's views.
    super.bind(finder, target, source);
    View view;
    target.reward_total_coins_tv = finder.castView((View) finder.findRequiredView(source, R.id.reward_total_coins_tv, "field 'reward_total_coins_tv'"), R.id.reward_total_coins_tv, "field 'reward_total_coins_tv'");
    // This view is both stored in a field and given a listener, so a single lookup serves both.
    view = (View) finder.findRequiredView(source, R.id.reward_record_iv, "field 'reward_record_iv' and method 'onClick'");
    target.reward_record_iv = finder.castView(view, R.id.reward_record_iv, "field 'reward_record_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_reward_record_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.reward_total_coins_tv = null;
    target.reward_record_iv = null;
  }
}
