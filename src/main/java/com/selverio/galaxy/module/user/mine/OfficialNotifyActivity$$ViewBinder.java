/*
 * Connects OfficialNotifyActivity to its layout. bind() looks up four views by resource id, casts
 * each one into its matching field, and sends taps on the back icon to the activity's click
 * method. unbind() clears those fields again. bind() must run before the activity touches any of
 * these fields.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class OfficialNotifyActivity$$ViewBinder<T extends OfficialNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description in its message if the id is absent from
    // the layout, so a layout missing this view breaks at bind time rather than later.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'back_iv' and method 'click'");
    target.back_iv = finder.castView(view, R.id.toolbar_back_iv, "field 'back_iv'");
    // The debouncing listener ignores further taps until the main loop has passed, so a double tap
    // calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view = finder.findRequiredView(source, R.id.official_notify_rv, "field 'official_notify_rv'");
    target.official_notify_rv = finder.castView(view, R.id.official_notify_rv, "field 'official_notify_rv'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.back_iv = null;
    target.title_tv = null;
    target.next_tv = null;
    target.official_notify_rv = null;
  }
}
