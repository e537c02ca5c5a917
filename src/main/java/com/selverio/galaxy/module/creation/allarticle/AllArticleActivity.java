/*
 * Shows a two-tab screen backed by a ViewPager: onCreate inflates the layout, binds the annotated
 * fields, fills the pager with the phone and PC editing fragments, and attaches the tab strip to
 * it. The toolbar's submit text is hidden here, and the back icon closes the screen.
 */
package com.selverio.galaxy.module.creation.allarticle;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.adapter.CustomTabPagerAdapter;

public class AllArticleActivity extends BaseActivity {
    @Bind(R.id.write_allarticle_viewpager)
    ViewPager allarticle_viewpager;
    @Bind(R.id.toolbar_back_iv)
    ImageView mBack;
    @Bind(R.id.toolbar_submit_tv)
    TextView mSubmit;
    @Bind(R.id.toolbar_psts)
    PagerSlidingTabStrip toolbar_psts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_article);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout, and before setupViewPager, which uses the bound fields.
        ButterKnife.bind(this);
        setupViewPager();

    }
    private void setupViewPager() {
        String[] pageTiles = {"手机编辑","电脑编辑"};
        String[] pageClsNames = {EditInPhoneFragment.class.getName(), EditInPCFragment.class.getName()};
        mSubmit.setVisibility(View.GONE);
        // Titles and fragment class names are paired by index, so both arrays must keep the same
        // length and order.
        allarticle_viewpager.setAdapter(new CustomTabPagerAdapter(getSupportFragmentManager(), this, pageTiles, pageClsNames, null));
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        toolbar_psts.setViewPager(allarticle_viewpager);
    }
    @OnClick(R.id.toolbar_back_iv)
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
