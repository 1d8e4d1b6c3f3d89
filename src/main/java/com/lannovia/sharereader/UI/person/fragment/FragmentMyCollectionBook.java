/*
 * Shows a paged, pull-to-refresh list of collected books of one type and lets the user open or
 * delete an entry. initPresenter reads the type from the arguments and builds a list presenter and
 * a delete presenter. Page 1 loads on resume, on refresh and when the fragment becomes visible,
 * and further pages load on load-more. The list presenter reports back through refreshData,
 * upLoadData, emptyData, noMoreData or loadingError. A confirmed delete goes to the delete
 * presenter, whose success triggers a refresh. The fragment and the adapter share one list, which
 * is changed in place. Both presenters are detached in onDestroy.
 */
package com.lannovia.sharereader.UI.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookDetailActivity;
import com.lannovia.sharereader.UI.person.adapter.AdapterMyCollectionBook;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyCollectionBookBean;
import com.lannovia.sharereader.presenter.DeleteMyCollectionPresenter;
import com.lannovia.sharereader.presenter.MyCollectionBookPresenter;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.IListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;

import java.util.ArrayList;
import java.util.List;

//图书
public class FragmentMyCollectionBook extends BaseFragment implements IListView<MyCollectionBookBean.ListBean>,CommenView{

    /**
     * Set in initLayout and searched in initView, so initLayout has to run first.
     */
    private View view;
    private XRecyclerView recyclerView;
    private MyCollectionBookPresenter bookPresenter;
    private DeleteMyCollectionPresenter deleteMyCollectionPresenter;
    /**
     * The same instance is given to the adapter, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<MyCollectionBookBean.ListBean> listBeen = new ArrayList<>();
    private AdapterMyCollectionBook adapter;
    /**
     * One-based page index sent with a page size of "7". It is reset to 1 on resume, refresh and
     * becoming visible, incremented on load-more and taken back when that fails.
     */
    private int page = 1;
    /**
     * Rebuilt on every item tap; it holds the last detail request.
     */
    private Intent intent;
    private String type;

    /**
     * Stores the type in the arguments, where initPresenter reads it; creating the fragment any
     * other way leaves no arguments to read.
     */
    public static FragmentMyCollectionBook getInstance(String type){
        FragmentMyCollectionBook f = new FragmentMyCollectionBook();
        Bundle b = new Bundle();
        b.putString("type",type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View initLayout() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.only_recyclerview_layout,null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // Relies on initPresenter having already created bookPresenter.
        bookPresenter.getMyCollectionBookList(MyApplication.token,type,page,"7");

    }

    @Override
    public void initPresenter() {
        type = getArguments().getString("type");
        bookPresenter = new MyCollectionBookPresenter(this);
        deleteMyCollectionPresenter = new DeleteMyCollectionPresenter(this);
    }

    @Override
    public void initView() {

        recyclerView = (XRecyclerView)view.findViewById(R.id.only_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                bookPresenter.getMyCollectionBookList(MyApplication.token,type,page,"7");
            }

            @Override
            public void onLoadMore() {
                // Advances before requesting. For example, with pages 1 and 2 shown, this asks for
                // page 3, and loadingError sets page back to 2 if that request fails.
                page++;
                bookPresenter.getMyCollectionBookList(MyApplication.token,type,page,"7");
            }
        });
        // The adapter receives listBeen itself, so the notify calls below are enough to show new
        // contents.
        adapter = new AdapterMyCollectionBook(getActivity(),listBeen);
        adapter.setIonSlidingViewClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The detail screen gets both the bid and the book value of the tapped entry.
                intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bid",listBeen.get(position).getBid());
                intent.putExtra("bookid",listBeen.get(position).getBook());
                startActivity(intent);
            }

            @Override
            public void onDeleteBtnCilck(View view, final int position) {

                NoticeDialog.showDeleteNoticeDialog(getActivity(), R.drawable.notice_tishi, "您确定要删除该书籍？", "确定", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // Nothing is removed locally. The row disappears only when commenSuccess
                        // reloads the list.
                        deleteMyCollectionPresenter.deleteMyCollection(MyApplication.token,listBeen.get(position).getId());
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData(List<MyCollectionBookBean.ListBean> list) {
        // Clears and refills the shared list rather than replacing it, so the adapter keeps seeing
        // the same object.
        listBeen.clear();
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MyCollectionBookBean.ListBean> list) {
        // Appends the new page after the rows already shown.
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

    }

    @Override
    public void emptyData() {
        // Shown when the presenter reports no collected books of this type.
        showEmptyView(EmptyType_SHOUCANG);
    }

    @Override
    public void noMoreData() {
        // Stops further load-more requests until the list is refreshed.
        recyclerView.setNoMore(true);
    }

    @Override
    public void commenSuccess() {
        // Runs after a successful delete; refreshing reloads from page 1, so the deleted book
        // drops out.
        recyclerView.refresh();
    }

    /**
     * A failed delete leaves the list unchanged.
     */
    @Override
    public void commenError() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible){
            // Reloads from page 1, as resume and refresh do.
            page = 1;
            bookPresenter.getMyCollectionBookList(MyApplication.token,type,page,"7");
        }

    }

    @Override
    public void loadingError() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        // Ends the load-more indicator so the user can try again.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters hold this fragment as their view, so each is detached.
        bookPresenter.detachView(this);
        deleteMyCollectionPresenter.detachView(this);
    }
}
