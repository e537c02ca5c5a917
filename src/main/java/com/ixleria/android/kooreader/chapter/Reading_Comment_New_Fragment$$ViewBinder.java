/*
 * Copies the title, the two selectable rows, their two indicator views and two labels into the
 * fragment's fields, and routes clicks on the two rows, the close icon and the top view to the
 * single onClick method, each through a debouncing listener. findRequiredView fails when an ID is
 * absent, so every one of these views must exist in the layout.
 */
package com.ixleria.android.kooreader.chapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class Reading_Comment_New_Fragment$$ViewBinder<T extends Reading_Comment_New_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    // The two rows are both stored and clickable; the description string names both uses for the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.chapter_reviews_L, "field 'chapter_reviews_L' and method 'onClick'");
    target.chapter_reviews_L = finder.castView(view, R.id.chapter_reviews_L, "field 'chapter_reviews_L'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.all_chapter_reviews_L, "field 'all_chapter_reviews_L' and method 'onClick'");
    target.all_chapter_reviews_L = finder.castView(view, R.id.all_chapter_reviews_L, "field 'all_chapter_reviews_L'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two indicator views and two labels are only stored; onClick recolors them to mark which
    // row is selected.
    view = finder.findRequiredView(source, R.id.reader_setting_select_zong, "field 'reader_setting_select_zong'");
    target.reader_setting_select_zong = finder.castView(view, R.id.reader_setting_select_zong, "field 'reader_setting_select_zong'");
    view = finder.findRequiredView(source, R.id.reader_setting_select_zhang, "field 'reader_setting_select_zhang'");
    target.reader_setting_select_zhang = finder.castView(view, R.id.reader_setting_select_zhang, "field 'reader_setting_select_zhang'");
    view = finder.findRequiredView(source, R.id.reader_setting_zhang_tx, "field 'reader_setting_zhang_tx'");
    target.reader_setting_zhang_tx = finder.castView(view, R.id.reader_setting_zhang_tx, "field 'reader_setting_zhang_tx'");
    view = finder.findRequiredView(source, R.id.reader_setting_zong_tx, "field 'reader_setting_zong_tx'");
    target.reader_setting_zong_tx = finder.castView(view, R.id.reader_setting_zong_tx, "field 'reader_setting_zong_tx'");
    // The close icon and the top view get listeners but no fields, and onClick dismisses the
    // dialog for either of them.
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tucao_top_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the seven fields are cleared; listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.chapter_reviews_L = null;
    target.all_chapter_reviews_L = null;
    target.reader_setting_select_zong = null;
    target.reader_setting_select_zhang = null;
    target.reader_setting_zhang_tx = null;
    target.reader_setting_zong_tx = null;
  }
}
