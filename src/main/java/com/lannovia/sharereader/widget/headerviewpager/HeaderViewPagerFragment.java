package com.lannovia.sharereader.widget.headerviewpager;

import android.view.View;

import com.lannovia.sharereader.base.BaseFragment;

/**
 * Base of the pages shown under a {@link HeaderViewPager}: each page names the view that scrolls
 * its content, so the header pager knows when that content is at its top.
 */
public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderViewPager.ScrollableContainer {

    /**
     * The view that scrolls this page's content (a list, ScrollView or the like); null while the
     * page has no view yet.
     */
    @Override
    public abstract View getScrollableView();
}
