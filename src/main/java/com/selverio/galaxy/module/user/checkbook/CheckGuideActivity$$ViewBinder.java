/*
 * Binds CheckGuideActivity's guide container and two tip images to fields, and routes taps on all
 * three to its click method through debouncing listeners. Each view is looked up once and reused
 * for both its field and its listener. The lookups are required, so the layout must hold every id.
 * unbind clears the three fields and leaves the listeners attached.
 */
package com.selverio.galaxy.module.user.checkbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class CheckGuideActivity$$ViewBinder<T extends CheckGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The container itself takes taps, so taps on it advance the guide just like taps on the
        // side tip image.
        view = finder.findRequiredView(source, R.id.check_book_guide01, "field 'guide_layout' and method 'click'");
        target.guide_layout = finder.castView(view, R.id.check_book_guide01, "field 'guide_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.check_book_centertips_img, "field 'centertips_img' and method 'click'");
        target.centertips_img = finder.castView(view, R.id.check_book_centertips_img, "field 'centertips_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.check_book_tips_img, "field 'tips_img' and method 'click'");
        target.tips_img = finder.castView(view, R.id.check_book_tips_img, "field 'tips_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.click(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; no listener is removed.
     */
    @Override public void unbind(T target) {
        target.guide_layout = null;
        target.centertips_img = null;
        target.tips_img = null;
    }
}
