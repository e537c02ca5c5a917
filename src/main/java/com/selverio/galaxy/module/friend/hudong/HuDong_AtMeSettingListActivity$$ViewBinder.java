/*
 * Connects the notification settings screen's toolbar title, right-hand text, mode radio group and
 * explanation text to fields, and the back arrow to onClick. Every lookup is required, so a
 * missing id throws during bind instead of leaving a field null. Unbind nulls all four fields but
 * leaves the back arrow listener in place.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HuDong_AtMeSettingListActivity$$ViewBinder<T extends com.selverio.galaxy.module.friend.hudong.HuDong_AtMeSettingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_reward_record_tv, "field 'mTextRight'");
    target.mTextRight = finder.castView(view, R.id.toolbar_reward_record_tv, "field 'mTextRight'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // The mode_selection view is stored in mRadioButton, whose declared type is RadioGroup.
    view = finder.findRequiredView(source, R.id.mode_selection, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, R.id.mode_selection, "field 'mRadioButton'");
    view = finder.findRequiredView(source, R.id.notice_showinfo, "field 'mShowInfo'");
    target.mShowInfo = finder.castView(view, R.id.notice_showinfo, "field 'mShowInfo'");
    // Only the back arrow gets a listener here; the activity handles radio changes itself in
    // initView.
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
    target.mRadioButton = null;
    target.mShowInfo = null;
  }
}
