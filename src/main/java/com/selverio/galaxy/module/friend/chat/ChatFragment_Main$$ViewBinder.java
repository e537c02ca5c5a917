/*
 * Binds ChatFragment_Main's views. bind finds the required views with ids erv and
 * search_content_et in the source, casts them and stores them in subscription_books_erv and
 * mSearch. unbind nulls both fields so the fragment stops holding the views.
 */
package com.selverio.galaxy.module.friend.chat;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class ChatFragment_Main$$ViewBinder<T extends ChatFragment_Main> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.erv, "field 'subscription_books_erv'");
    target.subscription_books_erv = finder.castView(view, R.id.erv, "field 'subscription_books_erv'");
    view = finder.findRequiredView(source, R.id.search_content_et, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search_content_et, "field 'mSearch'");
  }

  @Override public void unbind(T target) {
    target.subscription_books_erv = null;
    target.mSearch = null;
  }
}
