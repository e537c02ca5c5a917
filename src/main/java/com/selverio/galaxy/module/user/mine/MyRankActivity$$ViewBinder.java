/*
 * Connects MyRankActivity's eight bound fields to the views found in source, casting each view to
 * its field type, and routes the back button to target.click through a debounced listener. unbind
 * clears the fields, while the back listener stays on its view.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class MyRankActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.MyRankActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous back listener captures it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field and id names differ here: mTitle is bound from toolbar_title_tv and next_tv from
    // toolbar_next_tv; the other fields share their id's name.
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
    target.next_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'"), R.id.toolbar_next_tv, "field 'next_tv'");
    target.my_ramk_level = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_ramk_level, "field 'my_ramk_level'"), R.id.my_ramk_level, "field 'my_ramk_level'");
    target.my_rank_level_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.my_rank_level_icon, "field 'my_rank_level_icon'"), R.id.my_rank_level_icon, "field 'my_rank_level_icon'");
    target.my_rank_privilege01 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_rank_privilege01, "field 'my_rank_privilege01'"), R.id.my_rank_privilege01, "field 'my_rank_privilege01'");
    target.my_rank_current_experience = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_rank_current_experience, "field 'my_rank_current_experience'"), R.id.my_rank_current_experience, "field 'my_rank_current_experience'");
    target.my_rank_total_experience = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_rank_total_experience, "field 'my_rank_total_experience'"), R.id.my_rank_total_experience, "field 'my_rank_total_experience'");
    target.pb_progressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_progressbar, "field 'pb_progressbar'"), R.id.pb_progressbar, "field 'pb_progressbar'");
    // The back view is looked up only for its listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears exactly the eight fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.my_ramk_level = null;
    target.my_rank_level_icon = null;
    target.my_rank_privilege01 = null;
    target.my_rank_current_experience = null;
    target.my_rank_total_experience = null;
    target.pb_progressbar = null;
  }
}
