/*
 * Wires AccreditActivity04 for ButterKnife. bind looks up thirteen views and stores each in the
 * matching target field: the two step indicators, the text fields for the signer's details and the
 * two ID card image views. It then attaches a debouncing listener to four views, all calling the
 * target's single Click method: the back icon, the next button, the completion tip and open_other.
 * unbind nulls the thirteen fields and leaves the listeners in place.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccreditActivity04$$ViewBinder<T extends AccreditActivity04> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails if its id is missing from the inflated layout, and its
    // description string names the binding in that failure. castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.accredit_step_01, "field 'step_01'");
    target.step_01 = finder.castView(view, R.id.accredit_step_01, "field 'step_01'");
    view = finder.findRequiredView(source, R.id.accredit_step_02, "field 'step_02'");
    target.step_02 = finder.castView(view, R.id.accredit_step_02, "field 'step_02'");
    view = finder.findRequiredView(source, R.id.accredit_name, "field 'accredit_name'");
    target.accredit_name = finder.castView(view, R.id.accredit_name, "field 'accredit_name'");
    view = finder.findRequiredView(source, R.id.accredit_id, "field 'accredit_id'");
    target.accredit_id = finder.castView(view, R.id.accredit_id, "field 'accredit_id'");
    view = finder.findRequiredView(source, R.id.accredit_id_obverse_img, "field 'accredit_id_obverse_img'");
    target.accredit_id_obverse_img = finder.castView(view, R.id.accredit_id_obverse_img, "field 'accredit_id_obverse_img'");
    view = finder.findRequiredView(source, R.id.accredit_id_reverse_img, "field 'accredit_id_reverse_img'");
    target.accredit_id_reverse_img = finder.castView(view, R.id.accredit_id_reverse_img, "field 'accredit_id_reverse_img'");
    view = finder.findRequiredView(source, R.id.accredit_phone, "field 'accredit_phone'");
    target.accredit_phone = finder.castView(view, R.id.accredit_phone, "field 'accredit_phone'");
    view = finder.findRequiredView(source, R.id.accredit_contact1, "field 'accredit_contact1'");
    target.accredit_contact1 = finder.castView(view, R.id.accredit_contact1, "field 'accredit_contact1'");
    view = finder.findRequiredView(source, R.id.accredit_contact2, "field 'accredit_contact2'");
    target.accredit_contact2 = finder.castView(view, R.id.accredit_contact2, "field 'accredit_contact2'");
    view = finder.findRequiredView(source, R.id.accredit_emall, "field 'accredit_emall'");
    target.accredit_emall = finder.castView(view, R.id.accredit_emall, "field 'accredit_emall'");
    view = finder.findRequiredView(source, R.id.accredit_address, "field 'accredit_address'");
    target.accredit_address = finder.castView(view, R.id.accredit_address, "field 'accredit_address'");
    view = finder.findRequiredView(source, R.id.accredit_contact_people, "field 'accredit_contact_people'");
    target.accredit_contact_people = finder.castView(view, R.id.accredit_contact_people, "field 'accredit_contact_people'");
    view = finder.findRequiredView(source, R.id.accredit_contact_people_phone, "field 'accredit_contact_people_phone'");
    target.accredit_contact_people_phone = finder.castView(view, R.id.accredit_contact_people_phone, "field 'accredit_contact_people_phone'");
    // The four clickable views are not kept as fields. They share one Click method, which tells
    // them apart by view id, so every id here must also appear in that method's switch to have any
    // effect.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current one
    // has been handled and the main loop has moved on, so a fast double tap does not start the
    // next page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aaccredit_complete_tips02, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.open_other, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Click(p0);
      }
    });
  }

  /**
   * Clearing the references lets the views be released while the activity object lives on; the
   * listeners keep a reference to the target for as long as their views exist.
   */
  @Override public void unbind(T target) {
    target.step_01 = null;
    target.step_02 = null;
    target.accredit_name = null;
    target.accredit_id = null;
    target.accredit_id_obverse_img = null;
    target.accredit_id_reverse_img = null;
    target.accredit_phone = null;
    target.accredit_contact1 = null;
    target.accredit_contact2 = null;
    target.accredit_emall = null;
    target.accredit_address = null;
    target.accredit_contact_people = null;
    target.accredit_contact_people_phone = null;
  }
}
