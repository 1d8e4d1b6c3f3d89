/*
 * Lists books matching a keyword near the given coordinates, six per page, and lets the user open
 * a book or reserve it. search stores the keyword and asks SearchBookListPresenter for page 1.
 * Pull-to-refresh returns to page 1 and load-more asks for the next one, all sharing
 * mUrlPageIndex. Results come back through onGetBookCityData, which replaces mBookList, or
 * onUpDataBookCityData, which appends, or through noMoreData, emptyData or getBookCityError. A
 * reserve tap goes through ThinkPresenter, and addSuccess marks that book as reserved in place.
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
import com.lannovia.sharereader.UI.bookcity.activity.BookDetailActivity;
import com.lannovia.sharereader.UI.bookcity.adapter.SearchBookListAdapter;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.SearchBookInfo;
import com.lannovia.sharereader.presenter.SearchBookListPresenter;
import com.lannovia.sharereader.presenter.ThinkPresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.SearchBookView;
import com.lannovia.sharereader.view.ThinkView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字重新建立图书列表
 */
public class SearchBookListFragment extends BaseFragment implements SearchBookView, ThinkView {
    private String mLatitude = "";
    private String mLongitude = "";

    private XRecyclerView mBookListView;
    private List<SearchBookInfo.ListBean> mBookList = new ArrayList<>();
    /**
     * The books asked to be reserved, in the order asked; a request carries its book's place here.
     */
    private List<SearchBookInfo.ListBean> mThinkBooks = new ArrayList<>();
    private SearchBookListAdapter bookListAdapter;
    private LinearLayoutManager bookListLayoutManager;
    /**
     * Current page, starting at 1; search and onRefresh reset it, load-more raises it and a failed
     * later page lowers it.
     */
    private int mUrlPageIndex = 1;
    private String limit = "6";
    private SearchBookListPresenter bookListPresenter;
    private ThinkPresenter thinkPresenter;
    private String title = "";
    private TextView searchNum;
    private View view;
    private SearchBookInfo bookInfo;

    public static Fragment getInstance(String latitude, String longitude) {
        SearchBookListFragment fragment = new SearchBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void search(String key) {
        // Before initPresenter has created the presenters, one attempt is posted to run 500 ms
        // later on this thread's Looper; title is stored first, so the delayed call uses this key.
        title = key;
        mUrlPageIndex = 1;
        if (bookListPresenter != null) {
            refreshData(1);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData(1);
                }
            }, 500);
        }

    }

    private void refreshData(int page) {
        // Keyword search with the page size "6" sent as a string, using the coordinates read in
        // initView. A new search may load more again.
        mBookListView.setNoMore(false);
        bookListPresenter.searchBook(title, mLatitude, mLongitude, page, limit);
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
        bookListPresenter = new SearchBookListPresenter(this);
        // Both presenters take this fragment as their view; search results and reserve replies
        // come back to the methods below.
        thinkPresenter = new ThinkPresenter(this);

    }

    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        // Coordinates come from the arguments put in by getInstance; Bundle.getString gives null
        // for a missing key, and that value is then sent with each search.
        mLatitude = getArguments().getString("latitude");
        mLongitude = getArguments().getString("longitude");

        mBookListView = (XRecyclerView) view.findViewById(R.id.recycleview_base);
        bookListLayoutManager = new LinearLayoutManager(getActivity());
        mBookListView.setLayoutManager(bookListLayoutManager);
        bookListAdapter = new SearchBookListAdapter(mBookList);

        mBookListView.setAdapter(bookListAdapter);

        mBookListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mUrlPageIndex = 1;
                bookListPresenter.searchBook(title, mLatitude, mLongitude, mUrlPageIndex, limit);
            }

            @Override
            public void onLoadMore() {
                mUrlPageIndex++;
                bookListPresenter.searchBook(title, mLatitude, mLongitude, mUrlPageIndex, limit);

            }
        });

        bookListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchBookInfo.ListBean>() {
            @Override
            public void onItemClick(View view, int position, SearchBookInfo.ListBean data) {
                // Opens the detail screen with the book's bid, and its book value as bookid; the
                // exit animation 0 means the current screen gets none.
                Intent intent = new Intent(getActivity(), BookDetailActivity.class)
                        .putExtra("bid", data.getBid())
                        .putExtra("bookid",data.getBook());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.open_enter_vertical,0);
            }
        });

        bookListAdapter.setOnIThinkBtnClickListener(new SearchBookListAdapter.OnIThinkBtnClickListener() {
            @Override
            public void onIThinkBtnClick(int position) {

                // The book's place in mThinkBooks is sent with the request so that addSuccess
                // marks that book when the reply arrives, even if a new search replaced the list.
                mThinkBooks.add(mBookList.get(position));
                // The index sent is the number of reserve taps so far minus one, e.g. the third
                // tap sends 2 whatever row was tapped. Entries are only ever added, so older
                // indexes stay valid. The row's bid and book are read from mBookList at tap time.
                thinkPresenter.thinkBook("1",
                        mBookList.get(position).getBid(),
                        mBookList.get(position).getBook(),
                        MyApplication.token,
                        mThinkBooks.size() - 1);

            }
        });

        searchNum = (TextView) view.findViewById(R.id.tv_search_result);
    }

    @Override
    public void onGetBookCityData(SearchBookInfo data) {
        showContentView();
        this.bookInfo = data;
        // Shows the server's total count of matches, not this page's size; e.g. 13 matches at six
        // per page take three pages, the last holding one.
        searchNum.setText("共 " + data.getCount() + " 条搜索结果");
        // A new result replaces the list and ends the refresh indicator; onUpDataBookCityData
        // instead appends and ends load-more.
        mBookList.clear();
        mBookList.addAll(data.getList());
        bookListAdapter.notifyDataSetChanged();
        mBookListView.refreshComplete();
    }

    @Override
    public void onUpDataBookCityData(SearchBookInfo data) {
        showContentView();
        mBookList.addAll(data.getList());
        bookListAdapter.notifyDataSetChanged();
        mBookListView.loadMoreComplete();
    }

    @Override
    public void noMoreData(SearchBookInfo data) {
        // Stops load-more until refreshData clears the flag for the next search.
        mBookListView.setNoMore(true);
    }

    @Override
    public void emptyData(SearchBookInfo data) {
        showEmptyView(EmptyType_SEARCH);
    }

    @Override
    public void getBookCityError() {
        // Either a refresh or a load-more may be pending, so both indicators are stopped. A failed
        // later page is asked for again by the next load-more.
        if (mUrlPageIndex > 1) {
            mUrlPageIndex--;
        }
        mBookListView.refreshComplete();
        mBookListView.loadMoreComplete();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is detached only if initPresenter created it.
        if (bookListPresenter != null) {
            bookListPresenter.detachView(this);
        }
        if (thinkPresenter != null) {
            thinkPresenter.detachView(this);
        }

    }

    @Override
    public void addSuccess(int position) {
        // position indexes mThinkBooks, not the visible list. The changed book is the same object
        // that was in mBookList when tapped, so its row is redrawn with the change if it is still
        // listed.
        ToastUtil.show("预订成功");
        // Sets is_think to "1" only on the local book and redraws the list, without fetching it
        // again.
        mThinkBooks.get(position).setIs_think("1");
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void addError() {

    }
}
