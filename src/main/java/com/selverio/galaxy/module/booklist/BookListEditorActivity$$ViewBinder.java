/*
 * Connects BookListEditorActivity's views to its fields. bind looks up each required view by id in
 * the source and casts it into the matching field. It gives the back and submit views a debounced
 * click listener that forwards to the activity's onClick, where the view id picks the action.
 * unbind nulls the same five fields. bind has to run after the layout is set and before any field
 * is used, which the activity does in onCreate.
 */
package com.selverio.galaxy.module.booklist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListEditorActivity$$ViewBinder<T extends BookListEditorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'back_text' and method 'onClick'");
    target.back_text = finder.castView(view, R.id.toolbar_back_iv, "field 'back_text'");
    // The debounced listener keeps rapid repeated taps from all reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'title_text'");
    target.title_text = finder.castView(view, R.id.toolbar_title_tv, "field 'title_text'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'submit_text' and method 'onClick'");
    target.submit_text = finder.castView(view, R.id.toolbar_next_tv, "field 'submit_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.booklist_editor_content, "field 'booklist_editor_content'");
    target.booklist_editor_content = finder.castView(view, R.id.booklist_editor_content, "field 'booklist_editor_content'");
  }

  /**
   * Clears every field set in bind, so the activity holds no views afterwards.
   */
  @Override public void unbind(T target) {
    target.back_text = null;
    target.title_text = null;
    target.submit_text = null;
    target.rootView = null;
    target.booklist_editor_content = null;
  }
}
