/*
 * Binds ChatListActivity's toolbar. bind stores the title and next text views in their fields and
 * sends clicks on toolbar_back_iv to the activity's click method through ButterKnife's
 * DebouncingOnClickListener. unbind nulls only the two text view fields. The back button is never
 * stored, so no field is cleared for it.
 */
package com.selverio.galaxy.module.friend.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ChatListActivity$$ViewBinder<T extends ChatListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    // The back view is looked up only to attach the listener. The description names the method
    // that needs it if the view is absent.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.click(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
  }
}
