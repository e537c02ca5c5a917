/*
 * Binds VoteHelpDialogFragment's root view and its two text views from the layout, failing if any
 * id is missing, and sends taps on the OK view to the target's no-argument onClick; unbind clears
 * the three fields.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class VoteHelpDialogFragment$$ViewBinder<T extends VoteHelpDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop_vote_root, "field 'pop_vote_root'");
    // The root field is a plain View, so no cast is needed.
    target.pop_vote_root = view;
    view = finder.findRequiredView(source, R.id.vote_my_rank, "field 'vote_my_rank'");
    target.vote_my_rank = finder.castView(view, R.id.vote_my_rank, "field 'vote_my_rank'");
    view = finder.findRequiredView(source, R.id.vote_my_vote_num, "field 'vote_my_vote_num'");
    target.vote_my_vote_num = finder.castView(view, R.id.vote_my_vote_num, "field 'vote_my_vote_num'");
    view = finder.findRequiredView(source, R.id.vote_ok_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.pop_vote_root = null;
    target.vote_my_rank = null;
    target.vote_my_vote_num = null;
  }
}
