package com.lannovia.sharereader.UI.bookshelf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.bookcity.adapter.FragmentAdapter;
import com.lannovia.sharereader.UI.bookshelf.fragment.FragmentBookShelf;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.UI.person.PersonCenterActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookshelf home screen. It shows a login link or the user's header image, and has four tabs, each
 * backed by a FragmentBookShelf keyed by a type string from "0" to "3".
 */
public class BookShelfActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headerImg;
    private TextView loginTv, bookCityTv, ruleTv;

    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    public List<ChannelBean> titles = new ArrayList<ChannelBean>();

    private Intent intent;

    @Override
    public int initLayout() {
        return R.layout.activity_book_shelf;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitleView();
        headerImg = findViewById(R.id.img_home_header);
        headerImg.setOnClickListener(this);
        loginTv = findViewById(R.id.tv_home_login);
        loginTv.setOnClickListener(this);
        bookCityTv = findViewById(R.id.activity_bookshelf_bookcity_tv);
        bookCityTv.setOnClickListener(this);
        ruleTv = findViewById(R.id.activity_bookshelf_rule_tv);
        ruleTv.setOnClickListener(this);

        tabLayout = findViewById(R.id.activity_bookshelf_tablayout);
        viewPager = findViewById(R.id.activity_bookshelf_viewpager);

        // An empty stored token shows the login link. Otherwise the header image is loaded from
        // CurrentUserManager, which must then return a user with info.
        if (TextUtils.isEmpty(SpUtil.getString("token"))) {
            headerImg.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
        } else {
            loginTv.setVisibility(View.GONE);
            headerImg.setVisibility(View.VISIBLE);
            ImageManager.loadHeaderImage(headerImg, CurrentUserManager.getCurrentUser().getInfo().getHeader(), R.drawable.header_sy);
        }
        // Tabs must be filled first, because the pager builds one fragment per entry in titles.
        addTabTags();
        initViewpager();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_login:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.img_home_header:
                intent = new Intent(this, PersonCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_bookshelf_bookcity_tv:
                intent = new Intent(this, BookCityActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_bookshelf_rule_tv:
                intent = new Intent(this, PublicContentActivity.class);
                // Type "3" tells PublicContentActivity which content to show.
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
        }
    }

    private void addTabTags() {
        // Clearing first keeps the tabs from doubling if this runs again.
        titles.clear();
        ChannelBean allTab = new ChannelBean();
        allTab.setTabName("全部");
        // These type strings are passed unchanged to FragmentBookShelf.getInstance, so they must
        // match what the fragment expects.
        allTab.setTabTypeString("0");
        titles.add(allTab);

        ChannelBean borrowedTab = new ChannelBean();
        borrowedTab.setTabName("已借阅");
        borrowedTab.setTabTypeString("1");
        titles.add(borrowedTab);

        ChannelBean overdueTab = new ChannelBean();
        overdueTab.setTabName("已逾期");
        overdueTab.setTabTypeString("2");
        titles.add(overdueTab);

        ChannelBean returnedTab = new ChannelBean();
        returnedTab.setTabName("已归还");
        returnedTab.setTabTypeString("3");
        titles.add(returnedTab);

        tabLayout.setDataList(titles);
    }

    private void initViewpager() {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            list.add(FragmentBookShelf.getInstance(titles.get(i).getTabTypeString()));
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // The adapter must be set before linking the tab layout to the pager.
        tabLayout.setupWithViewPager(viewPager);
    }
}
