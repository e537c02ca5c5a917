/*
 * Binds the views of a HistoryRecordActivity to its fields and connects the toolbar back button to
 * the activity's click method. bind looks up each id through the Finder, casts the view and stores
 * it on target, then attaches a click listener; unbind nulls the seven view fields.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HistoryRecordActivity$$ViewBinder<T extends HistoryRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view = finder.findRequiredView(source, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    target.holder_empty_connect_fail_ll = finder.castView(view, R.id.holder_empty_connect_fail_ll, "field 'holder_empty_connect_fail_ll'");
    view = finder.findRequiredView(source, R.id.holder_img_iv, "field 'holder_img_iv'");
    target.holder_img_iv = finder.castView(view, R.id.holder_img_iv, "field 'holder_img_iv'");
    view = finder.findRequiredView(source, R.id.holder_tip_tv, "field 'holder_tip_tv'");
    target.holder_tip_tv = finder.castView(view, R.id.holder_tip_tv, "field 'holder_tip_tv'");
    view = finder.findRequiredView(source, R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
    target.holder_refresh_tv = finder.castView(view, R.id.holder_refresh_tv, "field 'holder_refresh_tv'");
    view = finder.findRequiredView(source, R.id.historyRecord, "field 'listView'");
    target.listView = finder.castView(view, R.id.historyRecord, "field 'listView'");
    // The back icon gets no field. It is looked up only to attach a listener, and its description
    // names the method, so a missing id reports that click could not be bound.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls click, and therefore finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * Clears only the view fields; the click listener stays on the back view and still refers to
   * target.
   */
  @Override
  public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.holder_empty_connect_fail_ll = null;
    target.holder_img_iv = null;
    target.holder_tip_tv = null;
    target.holder_refresh_tv = null;
    target.listView = null;
  }
}
