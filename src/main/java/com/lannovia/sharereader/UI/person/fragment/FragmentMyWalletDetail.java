/*
 * Shows one kind of wallet record as a paged list kept in listBeen, which the adapter reads in
 * place. Every load calls detailPresenter.getMyWalletDetailList with the token, the type from the
 * arguments and the page. refreshData replaces the rows, upLoadData appends them, noMoreData stops
 * paging, and loadingError steps page back. onResume, a pull and the tab becoming visible all
 * reload page 1, and onDestroy detaches the presenter to cancel whatever is still running.
 */
package com.lannovia.sharereader.UI.person.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.person.adapter.AdapterMyWalletDetail;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyWalletDetailListBean;
import com.lannovia.sharereader.presenter.MyWalletDetailListPresenter;
import com.lannovia.sharereader.view.IListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细: one tab of MyWalletDetailActivity listing the wallet records of one kind ("0" all,
 * "1" incoming, "2" outgoing), with pull-to-refresh and paging.
 */
public class FragmentMyWalletDetail extends BaseFragment implements IListView<MyWalletDetailListBean.ListBean> {

    /**
     * Created by initLayout and read by initView.
     */
    private View view;
    private XRecyclerView recyclerView;
    private MyWalletDetailListPresenter detailPresenter;
    /**
     * The list handed to the adapter; it is only changed in place.
     */
    private List<MyWalletDetailListBean.ListBean> listBeen = new ArrayList<>();
    private AdapterMyWalletDetail adapter;
    /**
     * One-based page index: reset to 1 on resume, refresh and becoming visible, raised on load-more
     * and taken back when that fails.
     */
    private int page = 1;
    private String type;

    /**
     * Build this fragment through getInstance: initPresenter reads "type" from the arguments.
     */
    public static FragmentMyWalletDetail getInstance(String type) {
        FragmentMyWalletDetail f = new FragmentMyWalletDetail();
        Bundle b = new Bundle();
        b.putString("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View initLayout() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.only_recyclerview_layout, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen asks for the first page again.
        page = 1;
        detailPresenter.getMyWalletDetailList(MyApplication.token, type, page, "7");
    }

    @Override
    public void initPresenter() {
        // getArguments is null for an instance built without getInstance, and this line then
        // throws.
        type = getArguments().getString("type");
        detailPresenter = new MyWalletDetailListPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) view.findViewById(R.id.only_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                detailPresenter.getMyWalletDetailList(MyApplication.token, type, page, "7");
            }

            @Override
            public void onLoadMore() {
                // Raised before the request. For example, page 3 becomes 4, and a failure brings
                // it back to 3 through loadingError.
                page++;
                detailPresenter.getMyWalletDetailList(MyApplication.token, type, page, "7");
            }
        });
        // Built on listBeen itself, so refreshData and upLoadData only change that list and
        // notify.
        adapter = new AdapterMyWalletDetail(listBeen);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData(List<MyWalletDetailListBean.ListBean> list) {
        // Cleared first, so a reload replaces the old rows instead of adding to them.
        listBeen.clear();
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MyWalletDetailListBean.ListBean> list) {
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // The empty view leaves listBeen as it is.
        showEmptyView(EmptyType_SHOUCANG);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Hiding the tab starts nothing; becoming visible reloads from page 1.
        if (isVisible) {
            page = 1;
            detailPresenter.getMyWalletDetailList(MyApplication.token, type, page, "7");
        }
    }

    @Override
    public void loadingError() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests still running, so no callback arrives after destruction.
        detailPresenter.detachView(this);
    }
}
