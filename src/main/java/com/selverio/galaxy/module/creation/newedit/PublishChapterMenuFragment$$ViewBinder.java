/*
 * Wires the chapter publish menu's views into a PublishChapterMenuFragment. bind looks up eight
 * views in source, stores seven of them in the target's TextView fields and routes clicks on all
 * eight to the single target.onClick. unbind clears those same seven fields. Each lookup is
 * required, so bind can only run once the menu layout containing every one of these ids has been
 * inflated into source.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class PublishChapterMenuFragment$$ViewBinder<T extends PublishChapterMenuFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from source, and the quoted text names the
     * field and method for that failure. The one local view is reused for every lookup, so each
     * listener must be attached before the next lookup overwrites it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_cancle_publish_tv, "field 'menu_cancle_publish_tv' and method 'onClick'");
        target.menu_cancle_publish_tv = finder.castView(view, R.id.menu_cancle_publish_tv, "field 'menu_cancle_publish_tv'");
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still being handled. A fast double tap therefore reaches onClick once and does not post
        // two events or dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_instant_publish_tv, "field 'menu_instant_publish_tv' and method 'onClick'");
        target.menu_instant_publish_tv = finder.castView(view, R.id.menu_instant_publish_tv, "field 'menu_instant_publish_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // Same pattern as above. The field and the listener always belong to the view just found,
        // so the order of lookup, cast and listener must stay together for each id.
        view = finder.findRequiredView(source, R.id.menu_will_time_publish_tv, "field 'menu_will_time_publish_tv' and method 'onClick'");
        target.menu_will_time_publish_tv = finder.castView(view, R.id.menu_will_time_publish_tv, "field 'menu_will_time_publish_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_save_draft_tv, "field 'menu_save_draft_tv' and method 'onClick'");
        target.menu_save_draft_tv = finder.castView(view, R.id.menu_save_draft_tv, "field 'menu_save_draft_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_chapter_toll_tv, "field 'menu_chapter_toll_tv' and method 'onClick'");
        target.menu_chapter_toll_tv = finder.castView(view, R.id.menu_chapter_toll_tv, "field 'menu_chapter_toll_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_chapter_preview_tv, "field 'menu_chapter_preview_tv' and method 'onClick'");
        target.menu_chapter_preview_tv = finder.castView(view, R.id.menu_chapter_preview_tv, "field 'menu_chapter_preview_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // The delete entry follows the same required lookup. Its click lands in the same onClick,
        // which tells the entries apart only by view id.
        view = finder.findRequiredView(source, R.id.menu_chapter_delete_tv, "field 'menu_chapter_delete_tv' and method 'onClick'");
        target.menu_chapter_delete_tv = finder.castView(view, R.id.menu_chapter_delete_tv, "field 'menu_chapter_delete_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // The cancel entry gets a click listener but no field, because the target declares none
        // for it. That is also why unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.menu_cancel_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls exactly the seven fields bind assigned, so the fragment drops its references to the
     * menu views. The click listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.menu_cancle_publish_tv = null;
        target.menu_instant_publish_tv = null;
        target.menu_will_time_publish_tv = null;
        target.menu_save_draft_tv = null;
        target.menu_chapter_toll_tv = null;
        target.menu_chapter_preview_tv = null;
        target.menu_chapter_delete_tv = null;
    }
}
