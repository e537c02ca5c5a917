/*
 * Attaches the card fragment's swipe card view and empty-state layout to its inflated layout
 * through ButterKnife's Finder, and sends clicks on the refresh view to the fragment's click
 * method through a debouncing listener. bind must run before the fragment reads either view field,
 * and unbind clears them again.
 */
package com.selverio.galaxy.module.friend.instant;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.base.customview.MySwipeCardView;
import com.selverio.galaxy.R;

public class HuDongFragment_Instant_AllLook$$ViewBinder<T extends HuDongFragment_Instant_AllLook>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipCardsView, "field 'swipeCardsView'");
        target.swipeCardsView = finder.castView(view, R.id.swipCardsView, "field 'swipeCardsView'");
        view = finder.findRequiredView(source, R.id.holder_empty_instant_ll, "field 'holder_empty_instant_ll'");
        target.holder_empty_instant_ll = finder.castView(view, R.id.holder_empty_instant_ll, "field 'holder_empty_instant_ll'");
        // The refresh view is looked up as required but never stored in a field, so only its
        // listener keeps a reference to the target.
        view = finder.findRequiredView(source, R.id.holder_refresh_tv, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the refresh view keeps its click listener.
        target.swipeCardsView = null;
        target.holder_empty_instant_ll = null;
    }
}
