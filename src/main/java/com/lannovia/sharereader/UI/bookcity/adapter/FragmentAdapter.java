/*
 * Feeds a ViewPager from the caller's fragment list. getItem and getCount read that list directly,
 * and getItemId keys each page by its fragment's hash code instead of by its position.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page fragments, one page per element in list order.
 * The tab titles are not kept here: the screens give them to their ZTabLayout themselves.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * The caller's own list, held by reference rather than copied.
     */
    private List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws for a position outside the list, but the pager only asks for positions below
        // getCount.
        return mFragments.get(position);
    }

    /** Each fragment's own id, so a new adapter with new fragments does not reattach the old ones. */
    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
