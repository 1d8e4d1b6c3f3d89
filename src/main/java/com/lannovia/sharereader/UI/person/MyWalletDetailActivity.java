/*
 * Shows wallet transaction history in three tabs over a ViewPager: all records, income and
 * expense. addTabTags fills the titles list with each tab's name and type string "0", "1" or "2",
 * then gives it to the tab layout. initViewpager then creates one FragmentMyWalletDetail per
 * entry, passing that type string, so the tabs differ only in the argument each fragment gets. The
 * standard title bar is hidden and the layout's own back button closes the screen.
 */
package com.lannovia.sharereader.UI.person;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.FragmentAdapter;
import com.lannovia.sharereader.UI.person.fragment.FragmentMyWalletDetail;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包明细
 */

public class MyWalletDetailActivity extends BaseActivity {

    private ImageButton backImg;
    public List<ChannelBean> titles = new ArrayList<>();
    private ZTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int initLayout() {
        return R.layout.activity_my_wallet_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitleView();

        backImg = (ImageButton) findViewById(R.id.activity_mywalletdetail_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout = (ZTabLayout) findViewById(R.id.activity_mywalletdetail_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_mywalletdetail_viewpager);

        addTabTags();
        initViewpager();
    }

    private void addTabTags() {
        // Clearing first keeps the list at exactly three tabs if this is ever called again.
        titles.clear();
        ChannelBean allTab = new ChannelBean();
        allTab.setTabName("全部记录");
        allTab.setTabTypeString("0");
        titles.add(allTab);

        ChannelBean incomeTab = new ChannelBean();
        incomeTab.setTabName("入账");
        incomeTab.setTabTypeString("1");
        titles.add(incomeTab);

        ChannelBean expenseTab = new ChannelBean();
        expenseTab.setTabName("出账");
        expenseTab.setTabTypeString("2");
        titles.add(expenseTab);


        tabLayout.setDataList(titles);
    }

    private void initViewpager() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Every position uses the same fragment class, so adding an entry to titles is enough to
        // add a page, with no per-index mapping to update.
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(FragmentMyWalletDetail.getInstance(titles.get(i).getTabTypeString()));
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // This is called after setAdapter so the pager already has its pages when the tab strip is
        // attached.
        tabLayout.setupWithViewPager(viewPager);
    }

}
