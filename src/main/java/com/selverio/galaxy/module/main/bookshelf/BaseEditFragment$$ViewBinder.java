/*
 * Binds the edit fragment's toolbar and tool-row views to the target's fields, after the paging
 * base binder has filled the inherited ones. Seven of the views also get a debounced click
 * listener, and every listener forwards to the single target.onClick, which tells the views apart
 * by id. unbind reverses this by clearing the ten fields once the base binder has cleared its own,
 * so bind must run before the fields are read.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class BaseEditFragment$$ViewBinder<T extends com.selverio.galaxy.module.main.bookshelf.BaseEditFragment> extends com.selverio.galaxy.base.paging.BasePagingFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited paging views are ready before this class adds
    // the fields declared in the edit fragment.
    super.bind(finder, target, source);

    // One View variable is reused for every lookup. findRequiredView throws if the id is not in
    // source, and uses the quoted description to name the field in the error.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_all_fl, "field 'toolbar_all_fl'");
    // castView casts the found view to the field's declared type, and names the same field if the
    // types do not match.
    target.toolbar_all_fl = finder.castView(view, R.id.toolbar_all_fl, "field 'toolbar_all_fl'");
    view = finder.findRequiredView(source, R.id.toolbar_all_tv, "field 'toolbar_all_tv' and method 'onClick'");
    target.toolbar_all_tv = finder.castView(view, R.id.toolbar_all_tv, "field 'toolbar_all_tv'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier debounced
    // click is still pending, so a fast double tap reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Every clickable view here passes itself through, and the fragment's switch on getId()
        // picks the action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_cancel_tv, "field 'toolbar_cancel_tv' and method 'onClick'");
    target.toolbar_cancel_tv = finder.castView(view, R.id.toolbar_cancel_tv, "field 'toolbar_cancel_tv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The title, the select-all frame and the tool row are only bound and get no listener.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_ok_tv, "field 'toolbar_ok_tv' and method 'onClick'");
    target.toolbar_ok_tv = finder.castView(view, R.id.toolbar_ok_tv, "field 'toolbar_ok_tv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bs_edit_tools_ll, "field 'bs_edit_tools_ll'");
    target.bs_edit_tools_ll = finder.castView(view, R.id.bs_edit_tools_ll, "field 'bs_edit_tools_ll'");
    view = finder.findRequiredView(source, R.id.edit_add_list_tv, "field 'edit_add_list_tv' and method 'onClick'");
    target.edit_add_list_tv = finder.castView(view, R.id.edit_add_list_tv, "field 'edit_add_list_tv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_move_folder_tv, "field 'edit_move_folder_tv' and method 'onClick'");
    target.edit_move_folder_tv = finder.castView(view, R.id.edit_move_folder_tv, "field 'edit_move_folder_tv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_download_tv, "field 'edit_download_tv' and method 'onClick'");
    target.edit_download_tv = finder.castView(view, R.id.edit_download_tv, "field 'edit_download_tv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_delete_tv, "field 'edit_delete_tv' and method 'onClick'");
    target.edit_delete_tv = finder.castView(view, R.id.edit_delete_tv, "field 'edit_delete_tv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // The parent clears its fields first, and then these references are dropped so the fragment
    // does not keep the destroyed views. The listeners stay on the views themselves.
    super.unbind(target);

    target.toolbar_all_fl = null;
    target.toolbar_all_tv = null;
    target.toolbar_cancel_tv = null;
    target.toolbar_title_tv = null;
    target.toolbar_ok_tv = null;
    target.bs_edit_tools_ll = null;
    target.edit_add_list_tv = null;
    target.edit_move_folder_tv = null;
    target.edit_download_tv = null;
    target.edit_delete_tv = null;
  }
}
