/*
 * Connects ModifyCardInfoActivity's annotated fields to the views in its layout, and sends clicks
 * on four of those views to the activity's click method. bind handles one view id at a time: it
 * finds the view in source, casts it to the field's type and stores it on the target. For views
 * that take clicks, it also installs a listener that passes the view on to target.click. unbind
 * clears the same fields again, so the activity stops holding the views.
 */
package com.selverio.galaxy.module.user.income;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ModifyCardInfoActivity$$ViewBinder<T extends ModifyCardInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in source, so every view
    // bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'modify_tv' and method 'click'");
    target.modify_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'modify_tv'");
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to click, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.card_owner_name_et, "field 'card_owner_name_et'");
    target.card_owner_name_et = finder.castView(view, R.id.card_owner_name_et, "field 'card_owner_name_et'");
    view = finder.findRequiredView(source, R.id.card_number_et, "field 'card_number_et'");
    target.card_number_et = finder.castView(view, R.id.card_number_et, "field 'card_number_et'");
    view = finder.findRequiredView(source, R.id.card_owner_sfz_et, "field 'card_owner_sfz_et'");
    target.card_owner_sfz_et = finder.castView(view, R.id.card_owner_sfz_et, "field 'card_owner_sfz_et'");
    view = finder.findRequiredView(source, R.id.card_yzm_et, "field 'card_yzm_et'");
    target.card_yzm_et = finder.castView(view, R.id.card_yzm_et, "field 'card_yzm_et'");
    view = finder.findRequiredView(source, R.id.card_openaddress_et, "field 'card_openaddress_et'");
    target.card_openaddress_et = finder.castView(view, R.id.card_openaddress_et, "field 'card_openaddress_et'");
    view = finder.findRequiredView(source, R.id.card_openaddress_layout, "field 'card_openaddress_layout'");
    target.card_openaddress_layout = finder.castView(view, R.id.card_openaddress_layout, "field 'card_openaddress_layout'");
    view = finder.findRequiredView(source, R.id.card_openaddress_line, "field 'card_openaddress_line'");
    // The divider line is a plain View, so no cast is needed and it is stored as found.
    target.card_openaddress_line = view;
    view = finder.findRequiredView(source, R.id.card_type_selete_text, "field 'card_type_selete_text' and method 'click'");
    target.card_type_selete_text = finder.castView(view, R.id.card_type_selete_text, "field 'card_type_selete_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.card_getyzm_text, "field 'card_getyzm_text' and method 'click'");
    target.card_getyzm_text = finder.castView(view, R.id.card_getyzm_text, "field 'card_getyzm_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back icon has no field: it is looked up only to attach the click listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.modify_tv = null;
    target.card_owner_name_et = null;
    target.card_number_et = null;
    target.card_owner_sfz_et = null;
    target.card_yzm_et = null;
    target.card_openaddress_et = null;
    target.card_openaddress_layout = null;
    target.card_openaddress_line = null;
    target.card_type_selete_text = null;
    target.card_getyzm_text = null;
  }
}
