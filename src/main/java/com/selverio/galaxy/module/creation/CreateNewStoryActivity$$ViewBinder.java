/*
 * Connects CreateNewStoryActivity's twelve view fields to its layout and routes clicks on six of
 * them to its OnClick method. bind looks up each id as a required view, so a layout lacking any of
 * them fails at bind time rather than later through a null field. Each clickable view gets a
 * listener that drops rapid repeat taps before forwarding the view. unbind clears all twelve
 * fields so the views are not held after the screen is done with them.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class CreateNewStoryActivity$$ViewBinder<T extends CreateNewStoryActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is both stored and clickable, so one lookup serves the field and the
    // listener.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'mBack' and method 'OnClick'");
    target.mBack = finder.castView(view, R.id.toolbar_back_iv, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext' and method 'OnClick'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The toolbar title and the five activity views further down are only stored, without
    // listeners; the activity sets their text and visibility itself.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.newstory_cover, "field 'newstory_cover' and method 'OnClick'");
    target.newstory_cover = finder.castView(view, R.id.newstory_cover, "field 'newstory_cover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The cover image and its caption share one case in OnClick, so tapping either opens the cover
    // chooser.
    view = finder.findRequiredView(source, R.id.newstory_cover_text, "field 'newstory_cover_text' and method 'OnClick'");
    target.newstory_cover_text = finder.castView(view, R.id.newstory_cover_text, "field 'newstory_cover_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The title and description fields also forward clicks, but OnClick has no case for their ids,
    // so those taps fall through the switch with no effect.
    view = finder.findRequiredView(source, R.id.newstory_title, "field 'newstory_title' and method 'OnClick'");
    target.newstory_title = finder.castView(view, R.id.newstory_title, "field 'newstory_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.newstory_describe, "field 'newstory_describe' and method 'OnClick'");
    target.newstory_describe = finder.castView(view, R.id.newstory_describe, "field 'newstory_describe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.newstory_huodong_head_layout, "field 'newstory_huodong_head_layout'");
    target.newstory_huodong_head_layout = finder.castView(view, R.id.newstory_huodong_head_layout, "field 'newstory_huodong_head_layout'");
    view = finder.findRequiredView(source, R.id.newstory_huodong_head_tv, "field 'newstory_huodong_head_tv'");
    target.newstory_huodong_head_tv = finder.castView(view, R.id.newstory_huodong_head_tv, "field 'newstory_huodong_head_tv'");
    view = finder.findRequiredView(source, R.id.newstory_huodong_title, "field 'newstory_huodong_title'");
    target.newstory_huodong_title = finder.castView(view, R.id.newstory_huodong_title, "field 'newstory_huodong_title'");
    view = finder.findRequiredView(source, R.id.newstory_huodong_category, "field 'newstory_huodong_category'");
    target.newstory_huodong_category = finder.castView(view, R.id.newstory_huodong_category, "field 'newstory_huodong_category'");
    // The divider field is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.newstory_huodong_category_line, "field 'newstory_huodong_category_line'");
    target.newstory_huodong_category_line = view;
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reference the
   * target.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mNext = null;
    target.toolbar_title_tv = null;
    target.newstory_cover = null;
    target.newstory_cover_text = null;
    target.newstory_title = null;
    target.newstory_describe = null;
    target.newstory_huodong_head_layout = null;
    target.newstory_huodong_head_tv = null;
    target.newstory_huodong_title = null;
    target.newstory_huodong_category = null;
    target.newstory_huodong_category_line = null;
  }
}
