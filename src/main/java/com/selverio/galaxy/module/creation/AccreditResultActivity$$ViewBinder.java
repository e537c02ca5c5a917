/*
 * Connects the authorization result screen's layout to its activity: bind stores seven views into
 * the activity's fields and sends taps from four views to the activity's Click method, and unbind
 * clears those seven fields. re_accredit, watch_accredit_privilege and watch_pact are both stored
 * and clickable, the back icon is only clickable, and the toolbar text, image, result and reason
 * views are only stored.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccreditResultActivity$$ViewBinder<T extends AccreditResultActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, naming the field in the message,
    // and castView converts to the field's declared type, such as ImageView for result_img.
    target.next_tv = finder.castView(finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv'"), R.id.toolbar_next_tv, "field 'next_tv'");
    target.result_img = finder.castView(finder.findRequiredView(source, R.id.accredit_result_img, "field 'result_img'"), R.id.accredit_result_img, "field 'result_img'");
    target.result_tv = finder.castView(finder.findRequiredView(source, R.id.accredit_result_tv, "field 'result_tv'"), R.id.accredit_result_tv, "field 'result_tv'");
    target.reason_tv = finder.castView(finder.findRequiredView(source, R.id.accredit_reason_tv, "field 'reason_tv'"), R.id.accredit_reason_tv, "field 'reason_tv'");
    view = finder.findRequiredView(source, R.id.re_accredit, "field 're_accredit' and method 'Click'");
    target.re_accredit = finder.castView(view, R.id.re_accredit, "field 're_accredit'");
    // DebouncingOnClickListener ignores a second tap arriving before the main thread has handled
    // the first, so a burst of taps reaches Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.watch_accredit_privilege, "field 'watch_accredit_privilege' and method 'Click'");
    target.watch_accredit_privilege = finder.castView(view, R.id.watch_accredit_privilege, "field 'watch_accredit_privilege'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.watch_pact, "field 'watch_pact' and method 'Click'");
    target.watch_pact = finder.castView(view, R.id.watch_pact, "field 'watch_pact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.next_tv = null;
    target.result_img = null;
    target.result_tv = null;
    target.reason_tv = null;
    target.re_accredit = null;
    target.watch_accredit_privilege = null;
    target.watch_pact = null;
  }
}
