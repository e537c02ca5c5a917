/*
 * Wires CommentListActivity's views once its layout is set. bind looks up four views by id into
 * the activity's fields and routes clicks from three views to the activity's single onClick.
 * unbind clears those fields again. ButterKnife.bind(this) in the activity starts bind, so the
 * layout must already hold every id used here.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.comment_list_psts, "field 'comment_list_psts'");
    target.comment_list_psts = finder.castView(view, R.id.comment_list_psts, "field 'comment_list_psts'");
    view = finder.findRequiredView(source, R.id.comment_list_vp, "field 'comment_list_vp'");
    target.comment_list_vp = finder.castView(view, R.id.comment_list_vp, "field 'comment_list_vp'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.comment_option_iv, "field 'comment_option_iv' and method 'onClick'");
    target.comment_option_iv = finder.castView(view, R.id.comment_option_iv, "field 'comment_option_iv'");
    // The debouncing listener ignores a click that follows too closely on the previous one, so a
    // quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close and next views get only a click handler and no field, because onClick tells all
    // three apart by view id.
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four bound fields are cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.comment_list_psts = null;
    target.comment_list_vp = null;
    target.toolbar_title_tv = null;
    target.comment_option_iv = null;
  }
}
