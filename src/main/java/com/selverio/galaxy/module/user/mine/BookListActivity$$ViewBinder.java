/*
 * Attaches the views of a BookListActivity layout to that activity's fields and sends taps on
 * three toolbar views to its click method. bind finds each view by id under source through the
 * Finder, casts it to the field type and assigns it, and unbind later sets those four fields back
 * to null. The text passed with each lookup names the field or method that needs the view, so a
 * missing id raises an error that points at it.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class BookListActivity$$ViewBinder<T extends BookListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.title_tv = finder.castView(
                (View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'title_tv'"), R.id.toolbar_title_tv, "field 'title_tv'");
        target.mine_booklist_lv = finder.castView(
                (View) finder.findRequiredView(source, R.id.mine_booklist_lv, "field 'mine_booklist_lv'"), R.id.mine_booklist_lv, "field 'mine_booklist_lv'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar_addbook, "field 'toolbar_addbook' and method 'click'");
        target.toolbar_addbook = finder.castView(view, R.id.toolbar_addbook, "field 'toolbar_addbook'");
        // Routing through DebouncingOnClickListener means a fast second tap is dropped, so a
        // double tap on the add icon reaches click once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.toolbar_commit_tv, "field 'toolbar_commit_tv' and method 'click'");
        target.toolbar_commit_tv = finder.castView(view, R.id.toolbar_commit_tv, "field 'toolbar_commit_tv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The back icon is bound for its click only, with no field, which is why unbind clears
        // four fields and not five.
        view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.title_tv = null;
        target.mine_booklist_lv = null;
        target.toolbar_addbook = null;
        target.toolbar_commit_tv = null;
    }
}
