/*
 * Supplies the ranking ViewPager with its pages and the tab strip with titles and tab views.
 * getCount comes from titles while getItem indexes fragments, so the two arrays must line up
 * position by position. setFragments replaces the page set: it removes the old fragments from the
 * manager at once, then raises pendingUpdates to the page count. The next getItemPosition calls
 * then report POSITION_NONE, so the pager rebuilds each page from the new array.
 */
package com.selverio.galaxy.module.main.ranking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

import java.util.ArrayList;
import java.util.List;

public class RankingPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    private String[] titles;
    private Fragment[] fragments;
    private Context context;
    private List<String> titleList = new ArrayList();
    private FragmentManager fragmentManager;

    /**
     * Set by setFragments so getItemPosition reports the old pages as gone.
     */
    private int pendingUpdates = 0;

    public RankingPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    public void setFragments(Fragment[] fragments) {
        if (this.fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                transaction.remove(f);
            }
            transaction.commit();
            // Executing at once makes the removals finish before the pager asks for the new
            // fragments; otherwise the old instances could still be attached.
            fragmentManager.executePendingTransactions();
        }

        this.fragments = fragments;
        // One count per page: with four titles, the next four getItemPosition calls return
        // POSITION_NONE, and later calls use the default answer.
        pendingUpdates = getCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // While updates are pending, report pages as gone so the pager recreates them
        if (pendingUpdates > 0) {
            pendingUpdates--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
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

    public void setTitle(int position, String title) {
        // Writes into the array passed to the constructor, which is the caller's own array, not a
        // copy.
        titles[position] = title;
    }

    @Override
    public View getCustomTabView(ViewGroup tabContainer, int position) {
        // A fresh tab view is inflated for each position; the position itself is not used in it.
        View tabView = LayoutInflater.from(context).inflate(R.layout.ranking_custom_item, tabContainer, false);
        return tabView;
    }

    @Override
    public void tabSelected(View view) {

    }

    @Override
    public void tabUnselected(View view) {

    }
}
