/*
 * Creates each pager page on demand by instantiating the fragment class named at that position
 * with its argument bundle. The page count comes from fragmentNames, so titles and, when given,
 * args must be at least that long.
 */
package com.selverio.galaxy.module.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages built from fragment class names; page i is the class fragmentNames[i] with arguments args[i]
 * (null for none) under the title titles[i].
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    protected Context context;
    protected String[] titles;
    protected String[] fragmentNames;
    protected Bundle[] args;

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context, String[] titles, String[] fragmentNames, Bundle[] args) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragmentNames = fragmentNames;
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its fragment manager holds no fragment for the
        // position yet. A null args array means no bundle for any page.
        Bundle bundle = args == null ? null : args[position];
        return Fragment.instantiate(context, fragmentNames[position], bundle);
    }

    @Override
    public int getCount() {
        return fragmentNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
