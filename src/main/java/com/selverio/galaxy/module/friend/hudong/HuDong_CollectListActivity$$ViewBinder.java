/*
 * Binds the friend favorites screen's toolbar title, right-hand text and list view to fields, and
 * the back arrow to onClick. The list view with id erv is stored in subscription_books_erv. Each
 * lookup is required and throws if the id is missing; unbind clears the three fields.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class HuDong_CollectListActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.hudong.HuDong_CollectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_reward_record_tv, "field 'mTextRight'");
    target.mTextRight = finder.castView(view, R.id.toolbar_reward_record_tv, "field 'mTextRight'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.erv, "field 'subscription_books_erv'");
    target.subscription_books_erv = finder.castView(view, R.id.erv, "field 'subscription_books_erv'");
    // Back arrow clicks are debounced, so a fast double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTextRight = null;
    target.mTitle = null;
    target.subscription_books_erv = null;
  }
}
