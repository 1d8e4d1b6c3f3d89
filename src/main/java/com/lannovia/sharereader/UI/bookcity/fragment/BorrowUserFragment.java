/*
 * Shows the users tied to one book as a paged grid of BorrowUser.Info items, four per row.
 * getInstance stores bid and bookid in the arguments. initView reads them back and wires the list,
 * and initPresenter asks BookBorrowUserPresenter for page 1. Scrolling to the end asks for the
 * next page. The presenter answers through refreshData, which replaces mList, upLoadData, which
 * appends, or noMoreData, which stops further loading. Pull-to-refresh is off, so page 1 is only
 * requested from initPresenter.
 */
package com.lannovia.sharereader.UI.bookcity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.BorrowUserAdapter;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.model.bean.BorrowUser;
import com.lannovia.sharereader.presenter.BookBorrowUserPresenter;
import com.lannovia.sharereader.view.IListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BorrowUserFragment extends BaseFragment implements IListView<BorrowUser.Info> {

    private int mUrlPageIndex = 1;
    private String bid;
    private String bookid;
    /**
     * Page size is sent as a string; 16 fills four rows of the four-column grid.
     */
    private String limit = "16";
    private XRecyclerView mListView;
    private List<BorrowUser.Info> mList = new ArrayList<>();
    private BorrowUserAdapter mAdapter;
    private BookBorrowUserPresenter userPresenter;
    private View view;

    public static Fragment getInstance(String bid, String bookid){

        BorrowUserFragment fragment = new BorrowUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bid",bid);
        bundle.putString("bookid",bookid);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 加载布局
     *
     * @return
     */
    @Override
    public View initLayout() {
        view = View.inflate(getActivity(), R.layout.recycleview_base, null);
        return view;
    }

    @Override
    public void initPresenter() {
        userPresenter = new BookBorrowUserPresenter(this);
        // Starts over from page 1 and sends bid and bookid as they stand at this point; they are
        // set only in initView.
        mUrlPageIndex = 1;
        userPresenter.getBorrowUserList(bid, bookid, mUrlPageIndex, limit);
    }

    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        bid = getArguments().getString("bid");
        bookid = getArguments().getString("bookid");
        mListView = (XRecyclerView) view.findViewById(R.id.recycleview_base);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mListView.setLayoutManager(manager);
        mListView.setPullRefreshEnabled(false);
        mAdapter = new BorrowUserAdapter(mList);
        mListView.setAdapter(mAdapter);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before asking, e.g. from 1 to 2 on the first load-more;
                // mList keeps the earlier pages and upLoadData appends the new one.
                mUrlPageIndex++;
                userPresenter.getBorrowUserList(bid, bookid, mUrlPageIndex, limit);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void refreshData(List<BorrowUser.Info> list) {
        // The adapter holds this same mList object, so the list is changed in place and then the
        // adapter is told to redraw.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.refreshComplete();
    }

    @Override
    public void upLoadData(List<BorrowUser.Info> list) {
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        mListView.setNoMore(true);
    }

    @Override
    public void emptyData() {

    }

    @Override
    public void loadingError() {

    }
}
