/*
 * Binds the ten view fields of SangDialog_ConfirmFragment for ButterKnife. bind finds each view by
 * its id under source and casts it into the matching field on the target. unbind sets those same
 * ten fields back to null. The fragment uses this binding when it calls ButterKnife.bind(this,
 * getView()), and its listener setup depends on every field being filled first.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class SangDialog_ConfirmFragment$$ViewBinder<T extends SangDialog_ConfirmFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout, and the quoted field
   * name is used in that error. castView then converts the view to the field's declared type, so a
   * layout element whose class does not match the field fails at this point rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sang_confirm_img, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.sang_confirm_img, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.sang_confirm_danjia_tx, "field 'mDanJia'");
    target.mDanJia = finder.castView(view, R.id.sang_confirm_danjia_tx, "field 'mDanJia'");
    view = finder.findRequiredView(source, R.id.num_selection, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.num_selection, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.reading_sang_confirm_nums, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.reading_sang_confirm_nums, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.reading_sang_confirm_totle, "field 'mTotle'");
    target.mTotle = finder.castView(view, R.id.reading_sang_confirm_totle, "field 'mTotle'");
    view = finder.findRequiredView(source, R.id.reading_sang_confirm_bt, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.reading_sang_confirm_bt, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.alert_close_iv, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.alert_close_iv, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.reward_comment_note, "field 'reward_comment_note'");
    target.reward_comment_note = finder.castView(view, R.id.reward_comment_note, "field 'reward_comment_note'");
    view = finder.findRequiredView(source, R.id.reward_select_num_null, "field 'reward_select_num_null'");
    target.reward_select_num_null = finder.castView(view, R.id.reward_select_num_null, "field 'reward_select_num_null'");
    view = finder.findRequiredView(source, R.id.ang_confirm_rl, "field 'ang_confirm_rl'");
    target.ang_confirm_rl = finder.castView(view, R.id.ang_confirm_rl, "field 'ang_confirm_rl'");
  }

  /**
   * Drops every view reference so the fragment no longer holds the views after its view hierarchy
   * is gone; it mirrors bind field for field.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mDanJia = null;
    target.mRadioGroup = null;
    target.mNumber = null;
    target.mTotle = null;
    target.mButton = null;
    target.mClose = null;
    target.reward_comment_note = null;
    target.reward_select_num_null = null;
    target.ang_confirm_rl = null;
  }
}
