/*
 * Supplies a fixed set of fragments and titles to a ViewPager and gives its tab strip custom tab
 * views. The page count comes from titles. getItem returns the supplied fragment for each position
 * and keeps it in cachedFragments after first use, so fragments must hold at least as many entries
 * as titles.
 */
package com.selverio.galaxy.module.creation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class TopTabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {


    private String[] titles;
    private Fragment[] fragments;
    private Fragment[] cachedFragments;
    private Context context;

    /**
     * A selection change does no extra work here.
     */
    @Override
    public void tabSelected(View tab) {

    }

    @Override
    public void tabUnselected(View tab) {

    }

    public TopTabPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm);

        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
        cachedFragments = new Fragment[this.titles.length];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Once a slot is filled, it keeps returning the same instance even if the fragments array
        // is changed later.
        if (cachedFragments[position] == null) {
            cachedFragments[position] = fragments[position];
        }
        return cachedFragments[position];
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, parent, false);
        // The first tab gets the left-edge background, and every later tab gets the right-edge
        // one.
        if (position == 0) {
            tabView.findViewById(R.id.psts_tab_title).setBackgroundResource(R.drawable.sl_tab_bg_left);
        } else {
            tabView.findViewById(R.id.psts_tab_title).setBackgroundResource(R.drawable.sl_tab_bg_right);
        }
        return tabView;
    }
}
