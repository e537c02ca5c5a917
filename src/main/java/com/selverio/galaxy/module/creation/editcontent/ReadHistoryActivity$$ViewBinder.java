/*
 * Binds the views of ReadHistoryActivity with Butter Knife: bind looks up each required view by id
 * in the source, casts it and stores it in the matching field. The back and next toolbar views
 * also get a click listener that forwards to target.click. unbind clears the same fields, so calls
 * must pair bind then unbind for each target.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.MyScrollView;

import io.github.fensalio.knife.KnifeText;

public class ReadHistoryActivity$$ViewBinder<T extends ReadHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
    target.toolbar_back_iv = finder.castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run click
    // twice; next uses the same pattern.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv' and method 'click'");
    target.toolbar_next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.publish_title_et, "field 'title'");
    target.title = finder.castView(view, R.id.publish_title_et, "field 'title'");
    view = finder.findRequiredView(source, R.id.publish_icon, "field 'pic_img'");
    target.pic_img = finder.castView(view, R.id.publish_icon, "field 'pic_img'");
    view = finder.findRequiredView(source, R.id.publish_content_kt, "field 'knifeText'");
    target.knifeText = finder.castView(view, R.id.publish_content_kt, "field 'knifeText'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.toolbar_back_iv = null;
    target.toolbar_title_tv = null;
    target.toolbar_next_tv = null;
    target.title = null;
    target.pic_img = null;
    target.knifeText = null;
    target.scrollView = null;
  }
}
