/*
 * Wires the action-sheet fragment's views after inflation. bind looks up fifteen required views in
 * source through the Finder and routes every click to target.onClick, and it also stores the
 * accredit view in a field. Each listener is a DebouncingOnClickListener, so clicks are debounced
 * before they reach onClick. unbind is meant to follow bind; it clears only that stored field, and
 * the click listeners stay attached to the views.
 */
package com.selverio.galaxy.module.creation.UIUtil;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * The type parameter T lets one binder serve the fragment class and any subclass, since only the
 * field and onClick declared on BookManagerMoreActionFragment are used.
 */
public class BookManagerMoreActionFragment$$ViewBinder<T extends BookManagerMoreActionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the inflated layout. The description
        // string names the field and method that needed it, so that failure says which binding
        // broke.
        view = (View) finder.findRequiredView(source, R.id.book_manager_accredit_tv, "field 'book_manager_accredit_tv' and method 'onClick'");
        // castView checks that the found view is a TextView before it is stored. The same view
        // object then also gets the click listener.
        target.book_manager_accredit_tv = (TextView) finder.castView(view, R.id.book_manager_accredit_tv, "field 'book_manager_accredit_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each listener captures the final target, so a click always reaches the fragment
                // instance that was passed to bind.
                target.onClick(v);
            }
        });
        // From here on only a listener is attached. These views are not kept in fields, so unbind
        // has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.share_wechat_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_circle_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_sina_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_qq_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_qqzone_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_message_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_other_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_copy_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.read_model_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.delete_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.contact_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.feedback_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.interest_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cancel entry also goes through target.onClick, which decides there whether to
        // dismiss.
        view = (View) finder.findRequiredView(source, R.id.cancle_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this the fragment holds no reference to the accredit view. The listeners set in
        // bind still point at target.
        target.book_manager_accredit_tv = null;
    }
}
