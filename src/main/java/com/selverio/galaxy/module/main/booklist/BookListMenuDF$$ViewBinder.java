/*
 * Wires the BookListMenuDF dialog's five option views to its onClick, so that one handler sees
 * every tap. Each view is looked up with findRequiredView, which fails with the given description
 * if the layout lacks that id. Each view gets a DebouncingOnClickListener, which drops a tap that
 * closely follows another one. Only the edit view is also stored in the target's field. bind must
 * run after the dialog's view exists, and unbind clears that one field again.
 */
package com.selverio.galaxy.module.main.booklist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class BookListMenuDF$$ViewBinder<T extends BookListMenuDF> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The edit view serves both as a field and as a click source, so its description names both.
    view = finder.findRequiredView(source, R.id.booklist_menu_edit_tv, "field 'booklist_menu_edit_tv' and method 'onClick'");
    target.booklist_menu_edit_tv = finder.castView(view, R.id.booklist_menu_edit_tv, "field 'booklist_menu_edit_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view, share, delete and cancel options are only clicked and never stored, so each needs
    // just a listener.
    view = finder.findRequiredView(source, R.id.booklist_menu_view_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.booklist_menu_share_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ps_option_delete_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ps_option_cancel_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only booklist_menu_edit_tv was assigned in bind, so it is the only reference to release.
   */
  @Override public void unbind(T target) {
    target.booklist_menu_edit_tv = null;
  }
}
