/*
 * Serves pages straight from the list given at construction: the page at position i is element i,
 * and the count is the list size. FragmentStatePagerAdapter adds and removes these fragments and
 * saves their state as they move in and out of range.
 */
package com.lannovia.sharereader.widget.headerviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of {@link HeaderViewPagerFragment}s, one page each in list
 * order. Pages are created from the list itself (never taken back from the FragmentManager), so
 * a new adapter with new fragments really shows those fragments.
 */
public class HeaderFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<HeaderViewPagerFragment> fragments;

    public HeaderFragmentAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        // The list is kept as given, not copied, so changes to it reach the adapter only after the
        // usual notifyDataSetChanged call.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return fragments.size();
    }
}
