/*
 * Binds the dialog's radio group, its qianzi radio button and the yuan, jiao and fen wheel pickers
 * from a view source into the target's fields. It also routes clicks on the quedin view to the
 * target's onClick. bind has to run before the target reads those fields, and unbind clears the
 * five fields again.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.WheelPicker;

public class TollSettingDialogFragment$$ViewBinder<T extends TollSettingDialogFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, so the layout must hold every id
    // used here; the quoted text names the member in that error.
    view = finder.findRequiredView(source, R.id.toll_catage, "field 'toll_catage'");
    target.toll_catage = finder.castView(view, R.id.toll_catage, "field 'toll_catage'");
    view = finder.findRequiredView(source, R.id.toll_catage_qianzi, "field 'toll_catage_qianzi'");
    target.toll_catage_qianzi = finder.castView(view, R.id.toll_catage_qianzi, "field 'toll_catage_qianzi'");
    view = finder.findRequiredView(source, R.id.yuan, "field 'yuan'");
    target.yuan = finder.castView(view, R.id.yuan, "field 'yuan'");
    view = finder.findRequiredView(source, R.id.jiao, "field 'jiao'");
    target.jiao = finder.castView(view, R.id.jiao, "field 'jiao'");
    view = finder.findRequiredView(source, R.id.fen, "field 'fen'");
    target.fen = finder.castView(view, R.id.fen, "field 'fen'");
    // No field is set for quedin, only a listener, so unbind has nothing to clear for it and the
    // listener stays on the view.
    view = finder.findRequiredView(source, R.id.quedin, "method 'onClick'");
    // The debouncing listener drops a rapid repeat click, so one tap does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toll_catage = null;
    target.toll_catage_qianzi = null;
    target.yuan = null;
    target.jiao = null;
    target.fen = null;
  }
}
