/*
 * Binds the order dialog's views into its fragment. bind looks up each required view in source by
 * id, casts it into the matching field of target, and sends clicks on the recharge text and the
 * close icon through debouncing listeners to target.onClick, which tells them apart by view id.
 * unbind clears the four view fields; it does not remove the click listeners.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class OrderDialog_BookShelf_Fragment$$ViewBinder<T extends OrderDialog_BookShelf_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The recharge view both fills a field and takes a click, so one lookup serves both;
    // findRequiredView fails when no view has the id, and the text passed names what needed it.
    view = finder.findRequiredView(source, R.id.order_chongzhi, "field 'mChongZhiTextView' and method 'onClick'");
    target.mChongZhiTextView = finder.castView(view, R.id.order_chongzhi, "field 'mChongZhiTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.order_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.order_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.order_lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.order_coin_num, "field 'mCoinNum'");
    target.mCoinNum = finder.castView(view, R.id.order_coin_num, "field 'mCoinNum'");
    // The close icon is looked up only to attach its click listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.alert_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mChongZhiTextView = null;
    target.mTitle = null;
    target.mListView = null;
    target.mCoinNum = null;
  }
}
