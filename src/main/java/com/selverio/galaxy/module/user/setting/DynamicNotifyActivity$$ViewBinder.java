/*
 * Wires DynamicNotifyActivity's views after its layout is set. bind looks up each required view by
 * id in source, casts it into the matching field, and gives the three checkboxes and the back icon
 * a debouncing listener that forwards to the target's click. unbind clears the five fields; the
 * listeners stay on the views. The fields are null until bind has run.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

// Generated code from Butter Knife. Do not modify!
public class DynamicNotifyActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.setting.DynamicNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with an exception if the id is absent from source, and
    // the quoted description is used in that error.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.publish_newbook_notify_right_swith, "field 'publish_newbook_notify_right_swith' and method 'click'");
    target.publish_newbook_notify_right_swith = finder.castView(view, R.id.publish_newbook_notify_right_swith, "field 'publish_newbook_notify_right_swith'");
    // The debouncing listener drops a second click that arrives before the main thread has posted
    // back, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_chapter_notify_right_swith, "field 'publish_chapter_notify_right_swith' and method 'click'");
    target.publish_chapter_notify_right_swith = finder.castView(view, R.id.publish_chapter_notify_right_swith, "field 'publish_chapter_notify_right_swith'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vote_recommend_notify_right_swith, "field 'vote_recommend_notify_right_swith' and method 'click'");
    target.vote_recommend_notify_right_swith = finder.castView(view, R.id.vote_recommend_notify_right_swith, "field 'vote_recommend_notify_right_swith'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back icon has no field; it only gets a listener.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the views keep their click listeners, which still reference
   * target.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.publish_newbook_notify_right_swith = null;
    target.publish_chapter_notify_right_swith = null;
    target.vote_recommend_notify_right_swith = null;
  }
}
