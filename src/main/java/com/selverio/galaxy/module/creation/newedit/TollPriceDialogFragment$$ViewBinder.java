/*
 * Connects the views of a TollPriceDialogFragment's layout to its fields and sends the submit and
 * cancel clicks to its onClick. bind finds each view by id through the Finder, casts it into its
 * field and attaches a DebouncingOnClickListener to the two clickable ones. unbind clears the five
 * fields and leaves the listeners in place.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class TollPriceDialogFragment$$ViewBinder<T extends TollPriceDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The anonymous listeners capture the final target and call its onClick when tapped.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toll_price_submit, "field 'toll_price_submit' and method 'onClick'");
    target.toll_price_submit = finder.castView(view, R.id.toll_price_submit, "field 'toll_price_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toll_price_title = finder.castView(finder.findRequiredView(source, R.id.toll_price_title, "field 'toll_price_title'"), R.id.toll_price_title, "field 'toll_price_title'");
    // The field names yuan, jiao and fen differ from their ids, so the message names the field.
    target.yuan = finder.castView(finder.findRequiredView(source, R.id.toll_price_yuan, "field 'yuan'"), R.id.toll_price_yuan, "field 'yuan'");
    target.jiao = finder.castView(finder.findRequiredView(source, R.id.toll_price_jiao, "field 'jiao'"), R.id.toll_price_jiao, "field 'jiao'");
    target.fen = finder.castView(finder.findRequiredView(source, R.id.toll_price_fen, "field 'fen'"), R.id.toll_price_fen, "field 'fen'");
    // The cancel view needs only a listener, so no field receives it.
    view = finder.findRequiredView(source, R.id.toll_price_cancle_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; a later click would still reach target.onClick.
   */
  @Override public void unbind(T target) {
    target.toll_price_submit = null;
    target.toll_price_title = null;
    target.yuan = null;
    target.jiao = null;
    target.fen = null;
  }
}
