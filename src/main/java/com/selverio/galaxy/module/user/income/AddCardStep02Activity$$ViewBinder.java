/*
 * Connects the add-card screen's layout to its activity. bind looks up each view by resource id in
 * source, casts it to the field's type and stores it on target. It also wires four views (code
 * button, bank picker, back icon, complete button) to target.click through debouncing listeners.
 * unbind clears only the fields, and the listeners stay on the views. bind must run after the
 * layout is set, because every lookup is required.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AddCardStep02Activity$$ViewBinder<T extends AddCardStep02Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these views breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'consumer_details'");
    target.consumer_details = finder.castView(view, R.id.toolbar_next_tv, "field 'consumer_details'");
    // This view is both a field and a click source, so it is cast for the field and then given a
    // listener below.
    view = finder.findRequiredView(source, R.id.mobile_get_code_tv, "field 'mobile_get_code_tv' and method 'click'");
    target.mobile_get_code_tv = finder.castView(view, R.id.mobile_get_code_tv, "field 'mobile_get_code_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.card_owner_sfz_et, "field 'card_owner_sfz_et'");
    target.card_owner_sfz_et = finder.castView(view, R.id.card_owner_sfz_et, "field 'card_owner_sfz_et'");
    view = finder.findRequiredView(source, R.id.card_smscode_et, "field 'card_smscode_et'");
    target.card_smscode_et = finder.castView(view, R.id.card_smscode_et, "field 'card_smscode_et'");
    view = finder.findRequiredView(source, R.id.card_type_selete_text, "field 'card_type_selete_text' and method 'click'");
    target.card_type_selete_text = finder.castView(view, R.id.card_type_selete_text, "field 'card_type_selete_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.card_openaddress_et, "field 'card_openaddress_et'");
    target.card_openaddress_et = finder.castView(view, R.id.card_openaddress_et, "field 'card_openaddress_et'");
    view = finder.findRequiredView(source, R.id.card_openaddress_layout, "field 'card_openaddress_layout'");
    target.card_openaddress_layout = finder.castView(view, R.id.card_openaddress_layout, "field 'card_openaddress_layout'");
    view = finder.findRequiredView(source, R.id.card_openaddress_line, "field 'card_openaddress_line'");
    // No cast is needed because the target field is declared as a plain View.
    target.card_openaddress_line = view;
    // The back icon and the complete button are only click sources, and no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_card_complete, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Clears the nine fields set in bind; reading any of them after this call gives a
   * NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.consumer_details = null;
    target.mobile_get_code_tv = null;
    target.card_owner_sfz_et = null;
    target.card_smscode_et = null;
    target.card_type_selete_text = null;
    target.card_openaddress_et = null;
    target.card_openaddress_layout = null;
    target.card_openaddress_line = null;
  }
}
