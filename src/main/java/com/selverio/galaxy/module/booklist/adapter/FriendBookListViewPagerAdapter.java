/*
 * Supplies a ViewPager with a fixed set of fragments and tab titles held in two parallel arrays.
 * getCount takes its size from titles, so fragments must hold at least as many entries as titles,
 * matched by index.
 */
package com.selverio.galaxy.module.booklist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FriendBookListViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] titles;
    private Fragment[] fragments;

    public FriendBookListViewPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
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
        return fragments[position];
    }

    /**
     * Writes into the caller's array in place and notifies nobody, so any tab view already showing
     * the old title has to be refreshed by the caller.
     */
    public void setPageTitle(int position, String value) {
        titles[position] = value;
    }

}
