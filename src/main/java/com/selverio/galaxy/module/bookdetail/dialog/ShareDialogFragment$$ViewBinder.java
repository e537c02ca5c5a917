/*
 * Connects the share dialog's layout to ShareDialogFragment through ButterKnife. bind looks up the
 * arrow image and stores it in the fragment's field. It then attaches a debouncing click listener
 * to each of the eight share buttons, and every listener forwards to the single onClick method,
 * which picks the action by view id. unbind clears the one stored field.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ShareDialogFragment$$ViewBinder<T extends ShareDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, quoting the given description, if the id is absent from
   * source, so every id here must exist in the dialog layout; the description strings only feed
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
    // castView casts to the field's declared type, ImageView, and reports the same description if
    // the view has another type.
    target.share_top_arrow_iv = finder.castView(view, R.id.share_top_arrow_iv, "field 'share_top_arrow_iv'");
    view = finder.findRequiredView(source, R.id.share_wechat_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The id share_momnet_tv must be spelled the same way in the layout and in the fragment's
    // @OnClick list for this lookup to succeed.
    view = finder.findRequiredView(source, R.id.share_momnet_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qzone_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sms_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_copy_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_more_tv, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the arrow view was stored on the target, so it is the only field nulled here.
   */
  @Override public void unbind(T target) {
    target.share_top_arrow_iv = null;
  }
}
