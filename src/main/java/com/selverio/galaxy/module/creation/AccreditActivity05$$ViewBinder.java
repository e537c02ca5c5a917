/*
 * Connects the step-five authorization screen's layout to its activity: bind looks up each view by
 * id, stores nine text views into the activity's fields and routes taps from seven views to the
 * activity's single Click method, while unbind clears those nine fields again. Three views
 * (toolbar_next_tv, accredit_send_pact, re_accredit) are both stored and clickable, while the back
 * icon, resend, open-with and copy views only get listeners. bind must run after the activity's
 * content view is set, since every lookup is required.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccreditActivity05$$ViewBinder<T extends AccreditActivity05> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is absent from source, using the quoted description in its
   * message, and castView converts the found view to the field's declared TextView type; a layout
   * missing any of these ids therefore fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'modify_pact' and method 'Click'");
    target.modify_pact = finder.castView(view, R.id.toolbar_next_tv, "field 'modify_pact'");
    // Each listener is a DebouncingOnClickListener, which drops a second tap arriving before the
    // main thread has processed the first, so a quick double tap reaches Click once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    target.step_01 = finder.castView(finder.findRequiredView(source, R.id.accredit_step_01, "field 'step_01'"), R.id.accredit_step_01, "field 'step_01'");
    target.step_03 = finder.castView(finder.findRequiredView(source, R.id.accredit_step_03, "field 'step_03'"), R.id.accredit_step_03, "field 'step_03'");
    target.dowmload_address = finder.castView(finder.findRequiredView(source, R.id.accredit_dowmload_address, "field 'dowmload_address'"), R.id.accredit_dowmload_address, "field 'dowmload_address'");
    target.accredit_send_email_address = finder.castView(finder.findRequiredView(source, R.id.accredit_send_email_address, "field 'accredit_send_email_address'"), R.id.accredit_send_email_address, "field 'accredit_send_email_address'");
    target.accredit05_tips01 = finder.castView(finder.findRequiredView(source, R.id.accredit05_tips01, "field 'accredit05_tips01'"), R.id.accredit05_tips01, "field 'accredit05_tips01'");
    target.bottom_tips = finder.castView(finder.findRequiredView(source, R.id.accredit05_bottom_tips, "field 'bottom_tips'"), R.id.accredit05_bottom_tips, "field 'bottom_tips'");
    view = finder.findRequiredView(source, R.id.accredit_send_pact, "field 'send_pact' and method 'Click'");
    target.send_pact = finder.castView(view, R.id.accredit_send_pact, "field 'send_pact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.re_accredit, "field 're_accredit' and method 'Click'");
    target.re_accredit = finder.castView(view, R.id.re_accredit, "field 're_accredit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    // From here on the views are found only to attach listeners; no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.accredit_agin_send, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.open_other, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.accredit_dowmload_address_copy, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
  }

  /**
   * Only the stored field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.modify_pact = null;
    target.step_01 = null;
    target.step_03 = null;
    target.dowmload_address = null;
    target.accredit_send_email_address = null;
    target.accredit05_tips01 = null;
    target.bottom_tips = null;
    target.send_pact = null;
    target.re_accredit = null;
  }
}
