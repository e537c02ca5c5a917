/*
 * Binds the QR dialog's six views to their fields: bind looks up each required view in source and
 * casts it to the field's type, and unbind clears all six so the fragment drops its view
 * references once the view is gone.
 */
package com.selverio.galaxy.module.main.invite;

import android.view.View;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class QrDialogFragment$$ViewBinder<T extends com.selverio.galaxy.module.main.invite.QrDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is missing from the inflated layout, naming the field in
        // the error; no click listeners are attached in this binder.
        view = finder.findRequiredView(source, R.id.user_qr_iv, "field 'user_qr_iv'");
        target.user_qr_iv = finder.castView(view, R.id.user_qr_iv, "field 'user_qr_iv'");
        view = finder.findRequiredView(source, R.id.user_qr_center_iv, "field 'user_qr_center_iv'");
        target.user_qr_center_iv = finder.castView(view, R.id.user_qr_center_iv, "field 'user_qr_center_iv'");
        view = finder.findRequiredView(source, R.id.user_avatar_civ, "field 'user_avatar_civ'");
        target.user_avatar_civ = finder.castView(view, R.id.user_avatar_civ, "field 'user_avatar_civ'");
        view = finder.findRequiredView(source, R.id.user_name_tv, "field 'user_name_tv'");
        target.user_name_tv = finder.castView(view, R.id.user_name_tv, "field 'user_name_tv'");
        view = finder.findRequiredView(source, R.id.user_id_tv, "field 'user_id_tv'");
        target.user_id_tv = finder.castView(view, R.id.user_id_tv, "field 'user_id_tv'");
        view = finder.findRequiredView(source, R.id.user_des_tv, "field 'user_des_tv'");
        target.user_des_tv = finder.castView(view, R.id.user_des_tv, "field 'user_des_tv'");
    }

    /**
     * Nulls every field that bind set, in the same order.
     */
    @Override public void unbind(T target) {
        target.user_qr_iv = null;
        target.user_qr_center_iv = null;
        target.user_avatar_civ = null;
        target.user_name_tv = null;
        target.user_id_tv = null;
        target.user_des_tv = null;
    }
}
