/*
 * Wires the footer fragment's views once its layout has been inflated. Each bound id is looked up,
 * cast to the field's type and stored on the target. The guide icon and the add button both get
 * click listeners that forward to the target's single onClick. unbind later clears the six view
 * fields, so the fragment holds no views after its view is gone.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class ShiritoriDetailFooterFragment$$ViewBinder<T extends ShiritoriDetailFooterFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view found is not of the field's type. The quoted text names the field in that
        // error.
        view = (View) finder.findRequiredView(source, R.id.st_detail_waiting_floor_tv, "field 'st_detail_waiting_floor_tv'");
        target.st_detail_waiting_floor_tv = (TextView) finder.castView(view, R.id.st_detail_waiting_floor_tv, "field 'st_detail_waiting_floor_tv'");

        view = (View) finder.findRequiredView(source, R.id.st_detail_waiting_des_tv, "field 'st_detail_waiting_des_tv'");
        target.st_detail_waiting_des_tv = (TextView) finder.castView(view, R.id.st_detail_waiting_des_tv, "field 'st_detail_waiting_des_tv'");

        view = (View) finder.findRequiredView(source, R.id.st_detail_waiting_time_cdv, "field 'st_detail_waiting_time_cdv'");
        target.st_detail_waiting_time_cdv = (CountdownView) finder.castView(view, R.id.st_detail_waiting_time_cdv, "field 'st_detail_waiting_time_cdv'");

        view = (View) finder.findRequiredView(source, R.id.st_detail_qa_iv, "field 'st_detail_qa_iv' and method 'onClick'");
        target.st_detail_qa_iv = (ImageView) finder.castView(view, R.id.st_detail_qa_iv, "field 'st_detail_qa_iv'");
        // One lookup serves both the field and the click route. DebouncingOnClickListener drops a
        // second tap that arrives before the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.st_detail_psts, "field 'st_detail_psts'");
        target.st_detail_psts = (PagerSlidingTabStrip) finder.castView(view, R.id.st_detail_psts, "field 'st_detail_psts'");

        view = (View) finder.findRequiredView(source, R.id.st_detail_vp, "field 'st_detail_vp'");
        target.st_detail_vp = (ViewPager) finder.castView(view, R.id.st_detail_vp, "field 'st_detail_vp'");

        // The add button has a click route but no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.st_detail_footer_add_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind(T target) {

        target.st_detail_waiting_floor_tv = null;
        target.st_detail_waiting_des_tv = null;
        target.st_detail_waiting_time_cdv = null;
        target.st_detail_qa_iv = null;
        target.st_detail_psts = null;
        target.st_detail_vp = null;
    }
}
