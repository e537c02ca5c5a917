/*
 * Connects an EditSettingDialog to its layout. bind looks up the theme RadioGroup and the two
 * SeekBars by id and stores them in the dialog's fields. It then gives each of the six theme radio
 * buttons a click listener that forwards to the dialog's click method. unbind clears only the
 * three view fields, so it only undoes a bind made on the same target.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class EditSettingDialog$$ViewBinder<T extends EditSettingDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup fails with an error carrying the quoted description if the id is absent
     * from source, and castView fails the same way if the view is not of the field's declared
     * type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.edit_setting_them_rg = finder.castView((View) finder.findRequiredView(source, R.id.edit_setting_them_rg, "field 'edit_setting_them_rg'"), R.id.edit_setting_them_rg, "field 'edit_setting_them_rg'");
        target.edit_light_bar = finder.castView((View) finder.findRequiredView(source, R.id.edit_light_bar, "field 'edit_light_bar'"), R.id.edit_light_bar, "field 'edit_light_bar'");
        target.edit_test_size_bar = finder.castView((View) finder.findRequiredView(source, R.id.edit_test_size_bar, "field 'edit_test_size_bar'"), R.id.edit_test_size_bar, "field 'edit_test_size_bar'");
        ((View) finder.findRequiredView(source, R.id.edit_them_rb1, "method 'click'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops a click that comes after an earlier click
                    // from any listener of this kind, until a reset posted by that earlier click
                    // has run. Each radio button passes its own view, so click can switch on its
                    // id.
                    @Override public void doClick(View v) {
                        target.click(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_them_rb2, "method 'click'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.click(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_them_rb3, "method 'click'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.click(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_them_rb4, "method 'click'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.click(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_them_rb5, "method 'click'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.click(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_them_rb6, "method 'click'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.click(v);
                    }
                });
    }

    @Override public void unbind(T target) {
        // The radio buttons keep their listeners after unbind, and those listeners still hold the
        // target; only the fields are cleared.
        target.edit_setting_them_rg = null;
        target.edit_light_bar = null;
        target.edit_test_size_bar = null;
    }
}
