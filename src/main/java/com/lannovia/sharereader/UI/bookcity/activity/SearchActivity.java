/*
 * Searches across two tabs, institutions and books, each a fragment in a ViewPager. Past terms are
 * kept through SpUtil under "history"/"titleCache" as one comma-joined string. A search, typed or
 * tapped from history, forwards the same term to both fragments and swaps the history panel for
 * the results panel. Only a typed search stores the term, and only when it is new. History is
 * shown newest first in a six-span grid whose item widths come from the adapter's view types.
 * Latitude and longitude from the intent go to both fragments when they are created.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.FragmentAdapter;
import com.lannovia.sharereader.UI.bookcity.adapter.SearchHistoryAdapter;
import com.lannovia.sharereader.UI.bookcity.fragment.SearchBookCityFragment;
import com.lannovia.sharereader.UI.bookcity.fragment.SearchBookListFragment;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * describe: 搜索界面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchTitle;
    private TextView searchView;
    private ImageView mBackView;
    private RecyclerView mHistoryListView;
    /**
     * Tab labels, kept in the same order as fragments.
     */
    public List<ChannelBean> titles = new ArrayList<>();
    /**
     * Order matters: index 0 is later cast to SearchBookCityFragment and index 1 to
     * SearchBookListFragment.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Terms in display order, newest first; the same list instance is handed to historyAdapter.
     */
    private List<String> historyList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    private ImageView delHistoryView;

    private AutoLinearLayout mSearchResultLayout;
    private AutoLinearLayout mSearchHistoryLayout;

    private ZTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Typed handles to the two pages, filled from fragments on the first search.
     */
    private SearchBookListFragment searchBookListFragment;
    private SearchBookCityFragment searchBookCityFragment;

    private String mLatitude;
    private String mLongitude;

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        // Terms are stored oldest first, e.g. "a,b,c"; reading the split array backwards gives c,
        // b, a, so the newest term comes first. A value without a comma is a single term.
        String historyString = SpUtil.getString("history", "titleCache");
        if (!TextUtils.isEmpty(historyString)) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            if (!historyString.contains(",")) {
                historyList.add(historyString);
            } else {
                String[] list = historyString.split(",");
                for (int i = list.length - 1; i >= 0; i--) {
                    historyList.add(list[i]);
                }
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        hideTitleView();
        Intent intent = getIntent();
        mLatitude = intent.getStringExtra("latitude");
        mLongitude = intent.getStringExtra("longitude");

        searchTitle = (EditText) findViewById(R.id.et_search_title);
        searchView = (TextView) findViewById(R.id.tv_seatch);
        searchView.setOnClickListener(this);

        mBackView = (ImageView) findViewById(R.id.iv_back_title);
        mBackView.setOnClickListener(this);

        mHistoryListView = (RecyclerView) findViewById(R.id.recycleview_history);

        historyAdapter = new SearchHistoryAdapter(historyList);
        // Six spans per row. getSpanSize maps view types to widths: ROW_NUM_1 takes all 6 (one per
        // row), ROW_NUM_2 takes 2 (three per row), ROW_NUM_3 takes 3 (two per row), and any other
        // type takes 1.
        GridLayoutManager manager = new GridLayoutManager(this, 6);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = historyAdapter.getItemViewType(position);
                switch (itemViewType) {
                    case SearchHistoryAdapter.ROW_NUM_1:
                        return 6;
                    case SearchHistoryAdapter.ROW_NUM_2:
                        return 2;
                    case SearchHistoryAdapter.ROW_NUM_3:
                        return 3;
                    default:
                        return 1;
                }
            }
        });

        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                // Runs the search for the tapped term without writing it to storage again; only
                // the search button saves terms.
                String titleHistory = historyList.get(position);
                searchTitle.setText(titleHistory);
                mSearchResultLayout.setVisibility(View.VISIBLE);
                mSearchHistoryLayout.setVisibility(View.GONE);
                // The cast relies on the order set up in initViewpager.
                if (searchBookCityFragment == null) {
                    searchBookCityFragment = (SearchBookCityFragment) fragments.get(0);
                }
                if (searchBookListFragment == null) {
                    searchBookListFragment = (SearchBookListFragment) fragments.get(1);
                }
                searchBookCityFragment.search(titleHistory);
                searchBookListFragment.search(titleHistory);
            }
        });

        delHistoryView = (ImageView) findViewById(R.id.iv_history_del);
        delHistoryView.setOnClickListener(this);

        mHistoryListView.setLayoutManager(manager);
        mHistoryListView.setAdapter(historyAdapter);

        mSearchResultLayout = (AutoLinearLayout) findViewById(R.id.ll_search_data);
        mSearchHistoryLayout = (AutoLinearLayout) findViewById(R.id.ll_search_history);


        mTabLayout = (ZTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_layout);
        addTabTags();
        initViewpager();
        //finish
        findViewById(R.id.iv_sousuo_close).setOnClickListener(this);
    }

    private void addTabTags() {
        // Cleared first so a second call does not add the two tabs twice.
        titles.clear();
        ChannelBean bean = new ChannelBean();
        bean.setTabName("机构");
        bean.setTabTypeString("");
        titles.add(bean);
        bean = new ChannelBean();
        bean.setTabName("书籍");
        bean.setTabTypeString("");
        titles.add(bean);
        mTabLayout.setDataList(titles);
    }

    private void initViewpager() {
        // Fresh instances each time, created with the location read from the intent.
        fragments.clear();
        Fragment searchBookCityFragment = SearchBookCityFragment.getInstance(mLatitude, mLongitude);
        fragments.add(searchBookCityFragment);
        Fragment searchBookListFragment = SearchBookListFragment.getInstance(mLatitude, mLongitude);
        fragments.add(searchBookListFragment);

        // The adapter's pages follow the order of fragments, which the casts on search depend on.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seatch:
                // Trimmed first, so input made only of spaces counts as empty and only shows the
                // toast.
                String title = searchTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show("请输入搜索内容");
                } else {
                    // An empty store becomes just the term; otherwise the term is appended after a
                    // comma unless the split items already hold it. For example "a,b" plus "c"
                    // gives "a,b,c", while searching "a" again leaves it as is. The on-screen
                    // historyList is not touched here; it is filled from storage in initPresenter.
                    String curTitle = SpUtil.getString("history", "titleCache");
                    if (TextUtils.isEmpty(curTitle)){
                        SpUtil.putString("history", "titleCache", title);
                    }else if (!Arrays.asList(curTitle.split(",")).contains(title)){
                        SpUtil.putString("history", "titleCache", curTitle + "," + title);
                    }
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchHistoryLayout.setVisibility(View.GONE);
                    if (searchBookCityFragment == null) {
                        searchBookCityFragment = (SearchBookCityFragment) fragments.get(0);
                    }
                    if (searchBookListFragment == null) {
                        searchBookListFragment = (SearchBookListFragment) fragments.get(1);
                    }
                    searchBookCityFragment.search(title);
                    searchBookListFragment.search(title);
                }
                break;
            // The back arrow and the close icon both just call onBackPressed.
            case R.id.iv_back_title:
                onBackPressed();
                break;

            case R.id.iv_sousuo_close:
                onBackPressed();
                break;
            case R.id.iv_history_del:
                // Asks SpUtil to clear the "history" store and hides the history panel.
                SpUtil.clearData("history");
                mSearchHistoryLayout.setVisibility(View.GONE);
                break;
        }
    }
}
