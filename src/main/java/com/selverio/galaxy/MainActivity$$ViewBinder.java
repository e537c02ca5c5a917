/*
 * Binds MainActivity's tab host, its write and mine frames and its toolbar avatar from the layout
 * into the activity's fields, casting each view to its field's type. The avatar also gets a click
 * listener that forwards to the activity's onClick, and unbind sets the four fields back to null.
 */
package com.selverio.galaxy;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.widget.MyFragmentTabHost;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: findRequiredView fails with the quoted field text when an id is
     * missing, and castView fails when the view is not the field's type.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
        target.mTabHost = (MyFragmentTabHost) finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
        view = finder.findRequiredView(source, R.id.write_fg_fl, "field 'write_fg_fl'");
        target.write_fg_fl = (FrameLayout) finder.castView(view, R.id.write_fg_fl, "field 'write_fg_fl'");
        view = finder.findRequiredView(source, R.id.mine_fg_fl, "field 'mine_fg_fl'");
        target.mine_fg_fl = (FrameLayout) finder.castView(view, R.id.mine_fg_fl, "field 'mine_fg_fl'");
        view = finder.findRequiredView(source, R.id.toolbar_avatar_civ, "field 'toolbar_avatar_civ' and method 'onClick'");
        target.toolbar_avatar_civ = (CircleImageView) finder.castView(view, R.id.toolbar_avatar_civ, "field 'toolbar_avatar_civ'");
        // DebouncingOnClickListener drops a tap that comes right after another, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays on the avatar view.
     */
    public void unbind(final T target) {
        target.mTabHost = null;
        target.write_fg_fl = null;
        target.mine_fg_fl = null;
        target.toolbar_avatar_civ = null;
    }
}
