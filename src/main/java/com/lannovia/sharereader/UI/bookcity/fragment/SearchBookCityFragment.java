/*
 * Lists BookCity search results for a keyword, six per page, and opens BookCityDetailActivity when
 * one is tapped. search stores the keyword and loads page 1 through BookCityPresenter.
 * Pull-to-refresh goes back to page 1 and load-more asks for the next page, both with the same
 * keyword and coordinates. The presenter answers through onGetBookCityData, which replaces mList
 * and shows the total count, or through onUpDataBookCityData, which appends, or through
 * noMoreData, emptyData or getBookCityError. mUrlPageIndex is the page shared by all these paths.
 */
package com.lannovia.sharereader.UI.bookcity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityDetailActivity;
import com.lannovia.sharereader.UI.bookcity.adapter.BookCityAdapter;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookCity;
import com.lannovia.sharereader.presenter.BookCityPresenter;
import com.lannovia.sharereader.view.BookCityView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市建立图书列表
 */
public class SearchBookCityFragment extends BaseFragment implements BookCityView {

    private String mLatitude = "";
    private String mLongitude = "";
    private String type = "1";
    private String title = "";
    private String token = "";
    private XRecyclerView mListView;
    private BookCityAdapter mAdapter;

    /**
     * Current page, starting at 1; search and onRefresh set it back to 1, load-more raises it by
     * one and a failed later page lowers it again.
     */
    private int mUrlPageIndex = 1;
    private int limit = 6;
    private TextView searchNum;
    private BookCityPresenter bookCityPresenter;
    private List<BookCity.ListBean> mList = new ArrayList<>();
    private View view;
    private BookCity bookCity;

    public static Fragment getInstance(String latitude, String longitude){

        SearchBookCityFragment fragment = new SearchBookCityFragment();

        Bundle bundle = new Bundle();
        bundle.putString("latitude",latitude);
        bundle.putString("longitude",longitude);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void search(String key){
        // Before initPresenter has created the presenter, one attempt is posted to run 500 ms
        // later on this thread's Looper; title is stored first, so the delayed call searches for
        // the key given here.
        title = key;
        mUrlPageIndex = 1;
        if(bookCityPresenter!=null) {
            refreshData(1);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData(1);
                }
            },500);
        }
    }

    /**
     * Sends the current title as the keyword, with a page size of 6 and the token from
     * MyApplication. A new search may load more again.
     */
    private void refreshData(int page){
        mListView.setNoMore(false);
        bookCityPresenter.getBookCityIndex(type, title, MyApplication.token, mLatitude, mLongitude, page, limit);
    }

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    public View initLayout() {
        view = View.inflate(getActivity(), R.layout.recycleview_search, null);
        return view;
    }

    @Override
    public void initPresenter() {
        bookCityPresenter = new BookCityPresenter(this);
    }

    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        // Coordinates are copied from Constant at this point, so each request sends the values
        // held there when the view was built.
        mLatitude = Constant.Latitude;
        mLongitude = Constant.Longitude;
        mListView = (XRecyclerView) view.findViewById(R.id.recycleview_base);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(manager);
        mAdapter = new BookCityAdapter(mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookCity.ListBean>() {
            @Override
            public void onItemClick(View view, int position, BookCity.ListBean data) {
                // Passes the item's id as bid and its nickname as title, with the coordinates as
                // they are in Constant at tap time.
                Intent intent = new Intent(getActivity(), BookCityDetailActivity.class).putExtra("bid", data.getId()).putExtra("title", data.getNickname()).putExtra("latitude", Constant.Latitude).putExtra("longitude", Constant.Longitude);
                getActivity().startActivity(intent);
            }
        });
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mUrlPageIndex = 1;
                bookCityPresenter.getBookCityIndex(type, title, MyApplication.token, mLatitude, mLongitude, mUrlPageIndex, limit);
            }

            @Override
            public void onLoadMore() {
                mUrlPageIndex++;
                bookCityPresenter.getBookCityIndex(type, title, MyApplication.token, mLatitude, mLongitude, mUrlPageIndex, limit);
            }
        });

        searchNum = (TextView) view.findViewById(R.id.tv_search_result);
    }


    @Override
    public void onGetBookCityData(BookCity bookCity) {
        this.bookCity = bookCity;
        // Shows the server's total count of matches, not the size of this page; e.g. a count of 20
        // at six per page takes four pages, the last holding two.
        searchNum.setText("共 "+bookCity.getSearch_count()+" 条搜索结果");
        showContentView();
        // Replaces the whole list, as for a new search or pull-to-refresh, and ends the refresh
        // indicator; the adapter holds this same list object.
        mList.clear();
        mList.addAll(bookCity.getList());
        mAdapter.notifyDataSetChanged();
        mListView.refreshComplete();
    }

    @Override
    public void onUpDataBookCityData(BookCity data) {
        showContentView();
        mList.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
        mListView.loadMoreComplete();
    }

    @Override
    public void noMoreData(BookCity data) {
        // Marks the list as finished so load-more stops firing until refreshData clears the flag
        // for a new search.
        mListView.setNoMore(true);
    }

    @Override
    public void emptyData(BookCity data) {
        showEmptyView(EmptyType_SEARCH);
    }

    @Override
    public void getBookCityError() {
        // Either a refresh or a load-more may be pending, so both indicators are stopped. A failed
        // later page is asked for again by the next load-more.
        if (mUrlPageIndex > 1) {
            mUrlPageIndex--;
        }
        mListView.refreshComplete();
        mListView.loadMoreComplete();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only detaches when initPresenter ran and created a presenter.
        if (bookCityPresenter != null) {
            bookCityPresenter.detachView(this);
        }

    }
}
