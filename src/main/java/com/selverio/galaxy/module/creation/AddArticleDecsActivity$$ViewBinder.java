/*
 * Connects the editor screen's fields to the inflated layout. bind looks up each view by resource
 * id, casts it to the field's widget type and stores it on the target activity; unbind clears
 * those fields again. The back icon and the submit text each get a click listener that forwards to
 * the activity's single onClick, which tells them apart by view id. Every lookup is required, so
 * bind must run after the layout is set. A missing view fails with the quoted field description.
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

public class AddArticleDecsActivity$$ViewBinder<T extends AddArticleDecsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing view lists
    // every use of this id.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'back_text' and method 'onClick'");
    target.back_text = (ImageView) finder.castView(view, R.id.toolbar_back_iv, "field 'back_text'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs. This keeps a
    // quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A view with no click handler is looked up and cast in one expression, without going through
    // the shared local.
    target.title_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'title_text'"), R.id.toolbar_title_tv, "field 'title_text'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'submit_text' and method 'onClick'");
    target.submit_text = (TextView) finder.castView(view, R.id.toolbar_next_tv, "field 'submit_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.article_decs = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.article_decs, "field 'article_decs'"), R.id.article_decs, "field 'article_decs'");
    target.articleDecs_wordNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.articleDecs_wordNum, "field 'articleDecs_wordNum'"), R.id.articleDecs_wordNum, "field 'articleDecs_wordNum'");
    target.rootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
    target.article_huodong_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_huodong_title, "field 'article_huodong_title'"), R.id.article_huodong_title, "field 'article_huodong_title'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references afterwards. The
   * click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.back_text = null;
    target.title_text = null;
    target.submit_text = null;
    target.article_decs = null;
    target.articleDecs_wordNum = null;
    target.rootView = null;
    target.article_huodong_title = null;
  }
}
