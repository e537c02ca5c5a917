/*
 * Wires the activity's views once its layout is set: bind looks up each required view by id, casts
 * it into the matching field, and routes clicks on the back icon, the next text and the enter icon
 * to the activity's click method. unbind clears the fields again, but the click listeners stay on
 * the views.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.zhy.view.flowlayout.FlowLayout;

public class AddAriticleTagActivity$$ViewBinder<T extends AddAriticleTagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method for the error raised when no view has
        // this id.
        view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'mBack' and method 'click'");
        target.mBack = (ImageView) finder.castView(view, R.id.toolbar_back_iv, "field 'mBack'");
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext' and method 'click'");
        target.mNext = (TextView) finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.head_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'head_title'"), R.id.toolbar_title_tv, "field 'head_title'");
        target.article_tag = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.addTag_text, "field 'article_tag'"), R.id.addTag_text, "field 'article_tag'");
        target.flowLayout = (FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.flowlayout, "field 'flowLayout'"), R.id.flowlayout, "field 'flowLayout'");
        // The enter icon has only a click binding and no field, so unbind has nothing to clear for
        // it.
        view = (View) finder.findRequiredView(source, R.id.addTag_enter_iv, "method 'click'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mNext = null;
        target.head_title = null;
        target.article_tag = null;
        target.flowLayout = null;
    }
}
