/*
 * Connects the views of a TollDialogFragment's layout to its fields and sends their clicks to its
 * onClick. bind looks up each view by id in source through the Finder, casts it into the matching
 * field, and attaches a DebouncingOnClickListener to the five clickable views, each forwarding to
 * target.onClick. unbind clears the ten fields but leaves the listeners attached to the views.
 * bind needs the inflated hierarchy, because findRequiredView fails for any id that layout does
 * not contain.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class TollDialogFragment$$ViewBinder<T extends TollDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final because the anonymous listeners below capture them and call
   * target.onClick later, on every tap.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view serves both as the toll_submit field and as a click source, so one lookup
    // feeds both the cast and the listener.
    view = finder.findRequiredView(source, R.id.toll_submit, "field 'toll_submit' and method 'onClick'");
    target.toll_submit = finder.castView(view, R.id.toll_submit, "field 'toll_submit'");
    // DebouncingOnClickListener ignores a second click that arrives while the first is still being
    // handled, so a double tap cannot post two results.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display state get a field and no listener.
    target.toll_free_iv = finder.castView(finder.findRequiredView(source, R.id.toll_free_iv, "field 'toll_free_iv'"), R.id.toll_free_iv, "field 'toll_free_iv'");
    view = finder.findRequiredView(source, R.id.toll_danzhang_rl, "field 'toll_danzhang_rl' and method 'onClick'");
    target.toll_danzhang_rl = finder.castView(view, R.id.toll_danzhang_rl, "field 'toll_danzhang_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toll_danzhang_tv = finder.castView(finder.findRequiredView(source, R.id.toll_danzhang_tv, "field 'toll_danzhang_tv'"), R.id.toll_danzhang_tv, "field 'toll_danzhang_tv'");
    target.toll_danzhang_iv = finder.castView(finder.findRequiredView(source, R.id.toll_danzhang_iv, "field 'toll_danzhang_iv'"), R.id.toll_danzhang_iv, "field 'toll_danzhang_iv'");
    target.toll_danzhang_price_tv = finder.castView(finder.findRequiredView(source, R.id.toll_danzhang_price_tv, "field 'toll_danzhang_price_tv'"), R.id.toll_danzhang_price_tv, "field 'toll_danzhang_price_tv'");
    view = finder.findRequiredView(source, R.id.toll_qianzi_rl, "field 'toll_qianzi_rl' and method 'onClick'");
    target.toll_qianzi_rl = finder.castView(view, R.id.toll_qianzi_rl, "field 'toll_qianzi_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toll_qianzi_tv = finder.castView(finder.findRequiredView(source, R.id.toll_qianzi_tv, "field 'toll_qianzi_tv'"), R.id.toll_qianzi_tv, "field 'toll_qianzi_tv'");
    target.toll_qianzi_iv = finder.castView(finder.findRequiredView(source, R.id.toll_qianzi_iv, "field 'toll_qianzi_iv'"), R.id.toll_qianzi_iv, "field 'toll_qianzi_iv'");
    target.toll_qianzi_price_tv = finder.castView(finder.findRequiredView(source, R.id.toll_qianzi_price_tv, "field 'toll_qianzi_price_tv'"), R.id.toll_qianzi_price_tv, "field 'toll_qianzi_price_tv'");
    // toll_cancle_tv gets a listener but no field, because the fragment never reads that view.
    view = finder.findRequiredView(source, R.id.toll_cancle_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toll_free_rl is also click-only; its selection icon is reached separately through
    // toll_free_iv.
    view = finder.findRequiredView(source, R.id.toll_free_rl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here. The listeners stay attached, so a late click still reaches
   * target.onClick.
   */
  @Override public void unbind(T target) {
    target.toll_submit = null;
    target.toll_free_iv = null;
    target.toll_danzhang_rl = null;
    target.toll_danzhang_tv = null;
    target.toll_danzhang_iv = null;
    target.toll_danzhang_price_tv = null;
    target.toll_qianzi_rl = null;
    target.toll_qianzi_tv = null;
    target.toll_qianzi_iv = null;
    target.toll_qianzi_price_tv = null;
  }
}
