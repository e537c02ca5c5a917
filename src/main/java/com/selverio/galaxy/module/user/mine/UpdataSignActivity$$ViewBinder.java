/*
 * Connects UpdataSignActivity to its layout. bind() fills six view fields by resource id. It also
 * sends taps on four views to the activity's single click method: the next text, the back icon,
 * the soft-keyboard toggle and the emotion button. unbind() clears the fields but leaves the
 * listeners in place.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class UpdataSignActivity$$ViewBinder<T extends UpdataSignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // This view is both stored in a field and given a click listener, matching its description
    // string.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // findRequiredView fails with the description in its message if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.updata_sign_root, "field 'updata_sign_root'");
    target.updata_sign_root = finder.castView(view, R.id.updata_sign_root, "field 'updata_sign_root'");
    view = finder.findRequiredView(source, R.id.updata_sign_et, "field 'updata_sign_et'");
    target.updata_sign_et = finder.castView(view, R.id.updata_sign_et, "field 'updata_sign_et'");
    view = finder.findRequiredView(source, R.id.updata_bootom_layout, "field 'updata_bootom_layout'");
    target.updata_bootom_layout = finder.castView(view, R.id.updata_bootom_layout, "field 'updata_bootom_layout'");
    view = finder.findRequiredView(source, R.id.emotion_fl, "field 'emotion_fl'");
    target.emotion_fl = finder.castView(view, R.id.emotion_fl, "field 'emotion_fl'");
    // The back icon, text_softpan and emotion_img are only given listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_softpan, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emotion_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the six fields are cleared; the four click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.updata_sign_root = null;
    target.updata_sign_et = null;
    target.updata_bootom_layout = null;
    target.emotion_fl = null;
  }
}
