/*
 * Wires AccountSubscriptionBookActivity to its layout. bind finds the title, the next text and the
 * recycler view by id, casts each into the target's field, and gives the back icon a debounced
 * listener that calls the target's click method. unbind nulls the three fields and leaves the
 * listener on the back icon.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class AccountSubscriptionBookActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.account.AccountSubscriptionBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.account_subscription_books_erv, "field 'subscription_books_erv'");
    target.subscription_books_erv = finder.castView(view, R.id.account_subscription_books_erv, "field 'subscription_books_erv'");
    // The back icon is not stored in a field; it is found only to attach the listener.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.subscription_books_erv = null;
  }
}
