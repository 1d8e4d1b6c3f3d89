/*
 * Shows the user's collected stores as a paged list kept in listBeen, which the adapter reads in
 * place. Every load calls storePresenter.getMyCollectionStoreList with the token, the type from
 * the arguments, the current coordinates and the page. Results come back through the IListView
 * callbacks: refreshData replaces the rows, upLoadData appends them, and loadingError undoes a
 * page step. A delete runs deleteMyCollectionPresenter after a confirm dialog, and its
 * commenSuccess triggers a refresh. Every load uses the presenters and type set in initPresenter,
 * so they must exist before onResume or the loading listener fires.
 */
package com.lannovia.sharereader.UI.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityDetailActivity;
import com.lannovia.sharereader.UI.person.adapter.AdapterMyCollectionStore;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyCollectionStoreBean;
import com.lannovia.sharereader.presenter.DeleteMyCollectionPresenter;
import com.lannovia.sharereader.presenter.MyCollectionStorePresenter;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.IListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 - 书城机构: the tab of MyCollectionActivity listing the collected book stores, with
 * distances from the current location, pull-to-refresh, paging, swipe-to-delete and a tap that
 * opens the store.
 */
public class FragmentMyCollectionStore extends BaseFragment implements IListView<MyCollectionStoreBean.ListBean>, CommenView {

    /**
     * Inflated in initLayout and searched by initView, so initView has to run after initLayout.
     */
    private View view;
    private XRecyclerView recyclerView;
    private MyCollectionStorePresenter storePresenter;
    private DeleteMyCollectionPresenter deleteMyCollectionPresenter;
    /**
     * The list handed to the adapter; it is only changed in place.
     */
    private List<MyCollectionStoreBean.ListBean> listBeen = new ArrayList<>();
    private AdapterMyCollectionStore adapter;
    /**
     * One-based page index: reset to 1 on resume, refresh and becoming visible, raised on load-more
     * and taken back when that fails.
     */
    private int page = 1;
    private String type;

    /**
     * Build this fragment through getInstance: initPresenter reads "type" (the collection type
     * sent to the server, "1" for stores) from the arguments.
     */
    public static FragmentMyCollectionStore getInstance(String type) {
        FragmentMyCollectionStore f = new FragmentMyCollectionStore();
        Bundle b = new Bundle();
        b.putString("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View initLayout() {
        // Inflated without a parent, so the layout params of the XML root are not applied here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.only_recyclerview_layout, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts over at the first page.
        page = 1;
        storePresenter.getMyCollectionStoreList(MyApplication.token, type, Constant.Latitude, Constant.Longitude, page, "7");
    }

    @Override
    public void initPresenter() {
        // Throws a NullPointerException for an instance created without getInstance, because
        // getArguments is then null.
        type = getArguments().getString("type");
        storePresenter = new MyCollectionStorePresenter(this);
        deleteMyCollectionPresenter = new DeleteMyCollectionPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) view.findViewById(R.id.only_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging, so the request asks for the first page again.
                page = 1;
                storePresenter.getMyCollectionStoreList(MyApplication.token, type, Constant.Latitude, Constant.Longitude, page, "7");
            }

            @Override
            public void onLoadMore() {
                // Raised before the request goes out. Example: after pages 1 and 2, a load-more
                // asks for 3; if it fails, loadingError sets page back to 2, and the next
                // load-more asks for 3 again.
                page++;
                storePresenter.getMyCollectionStoreList(MyApplication.token, type, Constant.Latitude, Constant.Longitude, page, "7");
            }
        });
        // The adapter holds listBeen itself, so later in-place changes only need
        // notifyDataSetChanged.
        adapter = new AdapterMyCollectionStore(getActivity(), listBeen);
        adapter.setIonSlidingViewClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen gets the store's bid and nickname, together with the same
                // device coordinates used to load the list.
                MyCollectionStoreBean.ListBean store = listBeen.get(position);
                Intent intent = new Intent(getActivity(), BookCityDetailActivity.class);
                intent.putExtra("bid", store.getBid());
                intent.putExtra("title", store.getNickname());
                intent.putExtra("latitude", Constant.Latitude);
                intent.putExtra("longitude", Constant.Longitude);
                startActivity(intent);
            }

            @Override
            public void onDeleteBtnCilck(View view, final int position) {
                // The request is sent only from the confirm callback, so closing the dialog any
                // other way deletes nothing.
                NoticeDialog.showDeleteNoticeDialog(getActivity(), R.drawable.notice_tishi, "您确定要删除该书城？", "确定", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // id is the collection record, not the store.
                        deleteMyCollectionPresenter.deleteMyCollection(MyApplication.token, listBeen.get(position).getId());
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData(List<MyCollectionStoreBean.ListBean> list) {
        // Clearing first makes a refresh replace the list rather than extend it; refreshComplete
        // then ends the pull-to-refresh indicator.
        listBeen.clear();
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MyCollectionStoreBean.ListBean> list) {
        // Appends the new page after the rows already shown and ends the load-more footer.
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // Shows the shared empty-collection view from BaseFragment; listBeen is not cleared here.
        showEmptyView(EmptyType_SHOUCANG);
    }

    @Override
    public void noMoreData() {
        // Stops the XRecyclerView from asking for further pages.
        recyclerView.setNoMore(true);
    }

    @Override
    public void commenSuccess() {
        // A deleted store reloads page 1 through the refresh listener.
        recyclerView.refresh();
    }

    @Override
    public void commenError() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only a change to visible reloads; hiding the tab starts no request.
        if (isVisible) {
            page = 1;
            storePresenter.getMyCollectionStoreList(MyApplication.token, type, Constant.Latitude, Constant.Longitude, page, "7");
        }
    }

    @Override
    public void loadingError() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        // Ends the footer's loading state, so the user can ask for more again.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching cancels the presenters' running requests, so no result reaches the views of
        // the destroyed fragment.
        storePresenter.detachView(this);
        deleteMyCollectionPresenter.detachView(this);
    }
}
