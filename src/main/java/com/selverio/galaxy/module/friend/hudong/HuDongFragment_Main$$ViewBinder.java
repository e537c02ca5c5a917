/*
 * Connects HuDongFragment_Main to its inflated views. It looks up the two notification rows and
 * the collect count text. It then attaches debounced click listeners to those two rows and to two
 * more views; all of them call the fragment's single onClick, which switches on the view id.
 * unbind clears the three stored fields, and the click-only views are held by no field.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HuDongFragment_Main$$ViewBinder<T extends HuDongFragment_Main> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup is required, so a layout missing any of these ids makes bind throw instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.hudong_my_rl, "field 'hudongMyRl' and method 'onClick'");
    target.hudongMyRl = finder.castView(view, R.id.hudong_my_rl, "field 'hudongMyRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hudong_comment, "field 'hudongComment' and method 'onClick'");
    target.hudongComment = finder.castView(view, R.id.hudong_comment, "field 'hudongComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hd_friend_collect_tv = finder.castView(finder.findRequiredView(source, R.id.hd_friend_collect_tv, "field 'hd_friend_collect_tv'"), R.id.hd_friend_collect_tv, "field 'hd_friend_collect_tv'");
    view = finder.findRequiredView(source, R.id.hudong_haoyou, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hudong_mine, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay on the views; only the fragment's references are cleared.
    target.hudongMyRl = null;
    target.hudongComment = null;
    target.hd_friend_collect_tv = null;
  }
}
