/*
 * Looks up each view of the accreditation screen by resource id in the given source, casts it into
 * the matching field of the activity, and attaches click listeners that all lead into the
 * activity's single Click method. bind must run before the activity touches any of these seventeen
 * fields. unbind clears those field references again. Five views get a listener: the code button,
 * the two image layouts and the two toolbar views.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AccreditActivity03$$ViewBinder<T extends AccreditActivity03> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The one local is reused for every lookup, so each listener must be attached before the
        // next findRequiredView call overwrites it.
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that failure. A wrong layout id therefore shows up here rather than
        // as a later null in the activity.
        view = finder.findRequiredView(source, R.id.accredit_name_et, "field 'name_et'");
        target.name_et = finder.castView(view, R.id.accredit_name_et, "field 'name_et'");
        view = finder.findRequiredView(source, R.id.accredit_id_et, "field 'id_et'");
        target.id_et = finder.castView(view, R.id.accredit_id_et, "field 'id_et'");
        view = finder.findRequiredView(source, R.id.accredit_phone_et, "field 'phone_et'");
        target.phone_et = finder.castView(view, R.id.accredit_phone_et, "field 'phone_et'");
        view = finder.findRequiredView(source, R.id.accredit_code_et, "field 'code_et'");
        target.code_et = finder.castView(view, R.id.accredit_code_et, "field 'code_et'");
        view = finder.findRequiredView(source, R.id.accredit_emall_et, "field 'emall_et'");
        target.emall_et = finder.castView(view, R.id.accredit_emall_et, "field 'emall_et'");
        view = finder.findRequiredView(source, R.id.accredit_address_et, "field 'address_et'");
        target.address_et = finder.castView(view, R.id.accredit_address_et, "field 'address_et'");
        view = finder.findRequiredView(source, R.id.accredit_contact_people_et, "field 'contact_people_et'");
        target.contact_people_et = finder.castView(view, R.id.accredit_contact_people_et, "field 'contact_people_et'");
        view = finder.findRequiredView(source, R.id.accredit_contact_people_phone_et, "field 'contact_people_phone_et'");
        target.contact_people_phone_et = finder.castView(view, R.id.accredit_contact_people_phone_et, "field 'contact_people_phone_et'");
        // This view is both stored and clickable, so its description names the field and the Click
        // method together.
        view = finder.findRequiredView(source, R.id.accredit_get_code, "field 'get_code' and method 'Click'");
        target.get_code = finder.castView(view, R.id.accredit_get_code, "field 'get_code'");
        // The debouncing listener ignores a second click that arrives right after the first. This
        // keeps one tap from reaching Click twice, which matters most for the code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.accredit_contact1_et, "field 'contact1_et'");
        target.contact1_et = finder.castView(view, R.id.accredit_contact1_et, "field 'contact1_et'");
        view = finder.findRequiredView(source, R.id.accredit_contact2_et, "field 'contact2_et'");
        target.contact2_et = finder.castView(view, R.id.accredit_contact2_et, "field 'contact2_et'");
        // Tapping this layout reaches Click, which opens the image chooser for the obverse side.
        view = finder.findRequiredView(source, R.id.accredit_idImg_obverse_layout, "field 'idImg_obverse_layout' and method 'Click'");
        target.idImg_obverse_layout = finder.castView(view, R.id.accredit_idImg_obverse_layout, "field 'idImg_obverse_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.accredit_id_obverse_img, "field 'id_obverse_img'");
        target.id_obverse_img = finder.castView(view, R.id.accredit_id_obverse_img, "field 'id_obverse_img'");
        view = finder.findRequiredView(source, R.id.accredit_id_obverse_addtv, "field 'id_obverse_addtv'");
        target.id_obverse_addtv = finder.castView(view, R.id.accredit_id_obverse_addtv, "field 'id_obverse_addtv'");
        view = finder.findRequiredView(source, R.id.accredit_idImg_reverse_layout, "field 'idImg_reverse_layout' and method 'Click'");
        target.idImg_reverse_layout = finder.castView(view, R.id.accredit_idImg_reverse_layout, "field 'idImg_reverse_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.accredit_id_reverse_img, "field 'id_reverse_img'");
        target.id_reverse_img = finder.castView(view, R.id.accredit_id_reverse_img, "field 'id_reverse_img'");
        view = finder.findRequiredView(source, R.id.accredit_id_reverse_addtv, "field 'id_reverse_addtv'");
        target.id_reverse_addtv = finder.castView(view, R.id.accredit_id_reverse_addtv, "field 'id_reverse_addtv'");
        // The toolbar back and next views get no field, only a listener. Click tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_next_tv, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    /**
     * Only the stored fields are nulled. The listeners set in bind stay on the views, and the
     * toolbar views had no field to clear.
     */
    @Override
    public void unbind(T target) {
        target.name_et = null;
        target.id_et = null;
        target.phone_et = null;
        target.code_et = null;
        target.emall_et = null;
        target.address_et = null;
        target.contact_people_et = null;
        target.contact_people_phone_et = null;
        target.get_code = null;
        target.contact1_et = null;
        target.contact2_et = null;
        target.idImg_obverse_layout = null;
        target.id_obverse_img = null;
        target.id_obverse_addtv = null;
        target.idImg_reverse_layout = null;
        target.id_reverse_img = null;
        target.id_reverse_addtv = null;
    }
}
