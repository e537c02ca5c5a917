/*
 * Binds the mention list screen's toolbar title and right-hand text to fields. Clicks on the back
 * arrow and on the settings image go to the same onClick, which tells them apart by view id.
 * Unbind nulls the two fields but leaves both listeners attached.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HuDong_AtMeListActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.hudong.HuDong_AtMeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and throws if the id is missing, so the layout must contain all four
    // views.
    view = finder.findRequiredView(source, R.id.toolbar_reward_record_tv, "field 'mTextRight'");
    target.mTextRight = finder.castView(view, R.id.toolbar_reward_record_tv, "field 'mTextRight'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // This view gets its own debouncing listener, so repeated taps on the settings image are
    // filtered separately from taps on the back arrow.
    view = finder.findRequiredView(source, R.id.atme_setting_img, "method 'onClick'");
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
  }
}
