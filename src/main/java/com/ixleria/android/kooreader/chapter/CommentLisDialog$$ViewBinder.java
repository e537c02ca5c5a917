/*
 * Copies the comment-list dialog's tab strip, pager and title views from the inflated layout into
 * its fields, and routes clicks on the close icon to its onClick through a debouncing listener.
 * findRequiredView fails when an ID is absent, so all four views must exist in the layout; unbind
 * nulls the three fields.
 */
package com.ixleria.android.kooreader.chapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class CommentLisDialog$$ViewBinder<T extends CommentLisDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list_psts, "field 'comment_list_psts'");
    target.comment_list_psts = finder.castView(view, R.id.comment_list_psts, "field 'comment_list_psts'");
    view = finder.findRequiredView(source, R.id.comment_list_vp, "field 'comment_list_vp'");
    target.comment_list_vp = finder.castView(view, R.id.comment_list_vp, "field 'comment_list_vp'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    // The close icon gets no field, only a listener, which is why unbind has nothing to clear for
    // it and leaves that listener on the view.
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.comment_list_psts = null;
    target.comment_list_vp = null;
    target.toolbar_title_tv = null;
  }
}
