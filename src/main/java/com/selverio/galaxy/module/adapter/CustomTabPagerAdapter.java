/*
 * Extends the name-based pager so it can also serve a ready-made array of fragments, and supplies
 * a tab view inflated from custom_tab for each tab of a PagerSlidingTabStrip. When the fragment
 * array is set, it decides both getItem and getCount; otherwise both fall back to the parent's
 * class names.
 */
package com.selverio.galaxy.module.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

/**
 * Pager whose tabs use the custom_tab layout; the pages are either ready fragments or fragment
 * class names with their arguments.
 */
public class CustomTabPagerAdapter extends BaseFragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    private Fragment[] fragments;

    public CustomTabPagerAdapter(FragmentManager fm, Context context, String[] titles, String[] fragmentNames, Bundle[] args) {
        super(fm, context, titles, fragmentNames, args);
    }

    public CustomTabPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        // fragmentNames is null here, so the parent's getCount would fail; getCount has to check
        // fragments first.
        super(fm, context, titles, null, null);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            return fragments[position];
        }
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.length : super.getCount();
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Inflated against the parent for its layout parameters but not attached to it. Nothing is
        // bound to the view here.
        return LayoutInflater.from(context).inflate(R.layout.custom_tab, parent, false);
    }

    /**
     * Selection changes leave the tab views as they are.
     */
    @Override
    public void tabSelected(View tab) {
    }

    @Override
    public void tabUnselected(View tab) {
    }
}
