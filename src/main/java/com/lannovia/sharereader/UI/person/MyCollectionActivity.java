/*
 * Builds the collections screen: a custom tab strip over a ViewPager with two pages, one for
 * collected book-city organisations and one for collected books. addTabTags fills the shared
 * titles list and hands it to the tab layout. initViewpager then reads that same list to create
 * one fragment per tab, so the first must run before the second. The standard title bar is hidden
 * and the layout's own back button closes the screen.
 */
package com.lannovia.sharereader.UI.person;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.FragmentAdapter;
import com.lannovia.sharereader.UI.person.fragment.FragmentMyCollectionBook;
import com.lannovia.sharereader.UI.person.fragment.FragmentMyCollectionStore;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseActivity {

    private ImageButton backImg;
    public List<ChannelBean> titles = new ArrayList<>();
    private ZTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int initLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitleView();

        backImg = (ImageButton) findViewById(R.id.activity_mycollection_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout = (ZTabLayout) findViewById(R.id.activity_mycollection_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_mycollection_viewpager);

        addTabTags();
        initViewpager();
    }

    private void addTabTags() {
        // Clearing first keeps the list at exactly two tabs even if this method runs again.
        titles.clear();
        ChannelBean storeTab = new ChannelBean();
        storeTab.setTabName("书城机构");
        // The type string is passed unchanged to this tab's fragment through getInstance in
        // initViewpager.
        storeTab.setTabTypeString("1");
        titles.add(storeTab);

        ChannelBean bookTab = new ChannelBean();
        bookTab.setTabName("书城书籍");
        bookTab.setTabTypeString("2");
        titles.add(bookTab);


        tabLayout.setDataList(titles);
    }

    private void initViewpager() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // Fragments are chosen by position, so index 0 must stay the store tab and index 1 the
            // book tab. A tab added to titles without a matching case gets no fragment, which
            // leaves fewer pages than tabs.
            switch (i) {
                case 0:
                    fragmentList.add(FragmentMyCollectionStore.getInstance(titles.get(i).getTabTypeString()));
                    break;
                case 1:
                    fragmentList.add(FragmentMyCollectionBook.getInstance(titles.get(i).getTabTypeString()));
                    break;
            }
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // This is called after setAdapter so the pager already has its pages when the tab strip is
        // attached.
        tabLayout.setupWithViewPager(viewPager);
    }

}
