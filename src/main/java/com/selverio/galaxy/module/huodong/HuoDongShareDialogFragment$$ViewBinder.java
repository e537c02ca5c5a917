/*
 * Wires the share dialog's views. It stores the arrow image in the target's share_top_arrow_iv
 * field and routes clicks on all eight share targets to the target's single onClick method, which
 * tells them apart by view id. Each listener is a debouncing listener, so a fast second tap is
 * dropped instead of starting a second share request. bind must run against the inflated dialog
 * layout, because findRequiredView fails if any id is absent. unbind only clears the arrow field;
 * the click listeners stay attached to their views.
 */
package com.selverio.galaxy.module.huodong;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HuoDongShareDialogFragment$$ViewBinder<T extends HuoDongShareDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
    target.share_top_arrow_iv = finder.castView(view, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
    view = finder.findRequiredView(source, R.id.share_wechat_tv, "method 'onClick'");
    // The same forwarding listener repeats for every share button, so a new target needs its own
    // block here and a matching case in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_momnet_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qzone_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sms_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_copy_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_more_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.share_top_arrow_iv = null;
  }
}
