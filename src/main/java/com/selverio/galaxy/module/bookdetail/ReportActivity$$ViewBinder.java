/*
 * Binds a ReportActivity to its inflated layout. bind looks up each required view by id in the
 * source and casts it into the matching field of the target. It also hangs debounced click
 * listeners on the close, next and add-image views, and each of them forwards to the target's
 * single onClick. unbind clears only the five view fields and leaves the listeners on the views.
 * bind must run before the target touches any of these fields.
 */
package com.selverio.galaxy.module.bookdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each id names the field or method in the error raised
    // when that id is missing from the layout.
    target.reportSelectRg = finder.castView((View) finder.findRequiredView(source, R.id.report_select_rg, "field 'reportSelectRg'"), R.id.report_select_rg, "field 'reportSelectRg'");
    target.report_type_1_error = finder.castView((View) finder.findRequiredView(source, R.id.report_type_1_error, "field 'report_type_1_error'"), R.id.report_type_1_error, "field 'report_type_1_error'");
    target.report_type_3_copyright = finder.castView((View) finder.findRequiredView(source, R.id.report_type_3_copyright, "field 'report_type_3_copyright'"), R.id.report_type_3_copyright, "field 'report_type_3_copyright'");
    target.reward_images_gv = finder.castView((View) finder.findRequiredView(source, R.id.reward_images_gv, "field 'reward_images_gv'"), R.id.reward_images_gv, "field 'reward_images_gv'");
    target.report_content_et = finder.castView((View) finder.findRequiredView(source, R.id.report_content_et, "field 'report_content_et'"), R.id.report_content_et, "field 'report_content_et'");
    // These three views get no field: they are looked up only to attach a listener, and the local
    // view variable is reused for each one.
    view = (View) finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on next does not start two submissions at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.report_add_image_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.reportSelectRg = null;
    target.report_type_1_error = null;
    target.report_type_3_copyright = null;
    target.reward_images_gv = null;
    target.report_content_et = null;
  }
}
