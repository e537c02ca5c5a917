/*
 * Serves a fixed set of already-created fragments to a view pager, one per title. Page titles are
 * read from the caller's array. The page count comes from titles, so fragments must be at least as
 * long as titles.
 */
package com.selverio.galaxy.module.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 搜索结果适配器
 */

public class SearchResultPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] titles;
    private Fragment[] fragments;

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

    public SearchResultPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * The write goes into the array passed to the constructor, so the caller sees the change too.
     */
    public void setTitle(int position, String title) {
        this.titles[position] = title;
    }
}
