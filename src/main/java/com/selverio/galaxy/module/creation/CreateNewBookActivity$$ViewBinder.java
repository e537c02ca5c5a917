/*
 * Connects a CreateNewBookActivity to its inflated layout. bind looks up each required view in
 * source through the finder, casts it into the matching field of the target, and attaches click
 * listeners to seven views. Every listener forwards to target.click, which branches on the view
 * id. unbind only clears the fourteen fields again and leaves the listeners on the views. bind
 * must run before any of those fields is read, because they start out null.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * The type parameter lets one binder fill any subclass of CreateNewBookActivity, since it only
 * touches the fields and the click method declared there.
 */
public class CreateNewBookActivity$$ViewBinder<T extends CreateNewBookActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Holds each view that needs both a field and a listener, so the lookup happens once and
        // the same instance is both cast into the field and given its listener.
        View view;
        // findRequiredView fails instead of returning null when the id is missing from source. The
        // description string names the field and the method in that failure message.
        view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
        target.toolbar_back_iv = (ImageView) finder.castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted re-enable, so a quick double tap cannot start two screens or two creates. doClick
        // gets the tapped view, and click uses its id to pick a branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // A view that has a field but no listener is looked up and cast in one expression, so no
        // holder variable is needed.
        target.toolbar_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        target.toolbar_next_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'"), R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
        target.newstory_huodong_head_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.newstory_huodong_head_layout, "field 'newstory_huodong_head_layout'"), R.id.newstory_huodong_head_layout, "field 'newstory_huodong_head_layout'");
        target.newstory_huodong_head_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newstory_huodong_head_tv, "field 'newstory_huodong_head_tv'"), R.id.newstory_huodong_head_tv, "field 'newstory_huodong_head_tv'");
        target.newstory_title_prefix = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newstory_title_prefix, "field 'newstory_title_prefix'"), R.id.newstory_title_prefix, "field 'newstory_title_prefix'");
        view = (View) finder.findRequiredView(source, R.id.newstory_cover_iv, "field 'newstory_cover_iv' and method 'click'");
        target.newstory_cover_iv = (ImageView) finder.castView(view, R.id.newstory_cover_iv, "field 'newstory_cover_iv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // This field is declared as a plain View, so the found view is stored without a cast; the
        // activity only changes its visibility.
        target.newstory_cover_stroke = (View) finder.findRequiredView(source, R.id.newstory_cover_stroke, "field 'newstory_cover_stroke'");
        target.newstory_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newstory_title_tv, "field 'newstory_title_tv'"), R.id.newstory_title_tv, "field 'newstory_title_tv'");
        target.newstory_decs_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newstory_decs_tv, "field 'newstory_decs_tv'"), R.id.newstory_decs_tv, "field 'newstory_decs_tv'");
        view = (View) finder.findRequiredView(source, R.id.newstory_cagetory_layout, "field 'newstory_cagetory_layout' and method 'click'");
        target.newstory_cagetory_layout = (RelativeLayout) finder.castView(view, R.id.newstory_cagetory_layout, "field 'newstory_cagetory_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.newstory_cagetory_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newstory_cagetory_tv, "field 'newstory_cagetory_tv'"), R.id.newstory_cagetory_tv, "field 'newstory_cagetory_tv'");
        target.newstory_addTag_decsAndenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newstory_addTag_decsAndenter, "field 'newstory_addTag_decsAndenter'"), R.id.newstory_addTag_decsAndenter, "field 'newstory_addTag_decsAndenter'");
        view = (View) finder.findRequiredView(source, R.id.newstory_create_btn, "field 'newstory_create_btn' and method 'click'");
        target.newstory_create_btn = (Button) finder.castView(view, R.id.newstory_create_btn, "field 'newstory_create_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The title, description and tag layouts have no field in the activity. Only their clicks
        // are bound, and click tells them apart by id.
        view = (View) finder.findRequiredView(source, R.id.newstory_title_layout, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.newstory_decs_layout, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.newstory_addTag_layout, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Drops the view references so the activity no longer holds them. The listeners set in bind
     * stay on the views, and nothing here removes them.
     */
    @Override
    public void unbind(T target) {
        target.toolbar_back_iv = null;
        target.toolbar_title_tv = null;
        target.toolbar_next_tv = null;
        target.newstory_huodong_head_layout = null;
        target.newstory_huodong_head_tv = null;
        target.newstory_title_prefix = null;
        target.newstory_cover_iv = null;
        target.newstory_cover_stroke = null;
        target.newstory_title_tv = null;
        target.newstory_decs_tv = null;
        target.newstory_cagetory_layout = null;
        target.newstory_cagetory_tv = null;
        target.newstory_addTag_decsAndenter = null;
        target.newstory_create_btn = null;
    }
}
