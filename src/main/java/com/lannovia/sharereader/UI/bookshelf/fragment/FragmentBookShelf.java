package com.lannovia.sharereader.UI.bookshelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookshelf.BookShelfDetailActivity;
import com.lannovia.sharereader.UI.bookshelf.adapter.AdapterFragmentBookShelf;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.BookShelfListBean;
import com.lannovia.sharereader.presenter.BookShelfListPresenter;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.view.BookShelfListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架列表的Fragment
 */
public class FragmentBookShelf extends BaseFragment implements BookShelfListView {

    /**
     * Shelf type from the arguments, or "" when none was given; it is sent with every list
     * request.
     */
    private String type;
    private View view;
    /**
     * One-based page number; a pull-to-refresh, fragmentRefresh, a resume or the tab showing again
     * puts it back to 1, and a failed load-more takes it back by one.
     */
    private int page = 1;
    private Intent intent;
    private XRecyclerView recyclerView;
    private BookShelfListPresenter bookShelfListPresenter;

    /**
     * The adapter holds this same list instance, so it is only changed in place, never reassigned.
     */
    private List<BookShelfListBean.ListBean> bookShelfList = new ArrayList<>();
    private AdapterFragmentBookShelf adapter;

    /**
     * 创建带有书架类型参数的实例
     *
     * @param type 书架类型
     */
    public static FragmentBookShelf getInstance(String type) {
        FragmentBookShelf fragmentBookShelf = new FragmentBookShelf();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragmentBookShelf.setArguments(bundle);
        return fragmentBookShelf;
    }

    @Override
    public View initLayout() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.only_recyclerview_layout, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page, which replaces the rows, so a page loaded before is not
        // appended again.
        page = 1;
        bookShelfListPresenter.getBookShelfListToString(type, SpUtil.getString("token"), page, "6");
    }

    @Override
    public void initPresenter() {
        // getArguments() must not be null here, which holds when the fragment comes from
        // getInstance.
        type = getArguments().getString("type") != null ? getArguments().getString("type") : "";
        bookShelfListPresenter = new BookShelfListPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) view.findViewById(R.id.only_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                bookShelfListPresenter.getBookShelfListToString(type, SpUtil.getString("token"), page, "6");
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and the result is appended by
                // upDataBookShelfList.
                page++;
                bookShelfListPresenter.getBookShelfListToString(type, SpUtil.getString("token"), page, "6");
            }
        });
        adapter = new AdapterFragmentBookShelf(getActivity(), bookShelfList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object mData) {
                intent = new Intent(getActivity(), BookShelfDetailActivity.class);
                // position indexes bookShelfList directly; this stays in step with the adapter
                // because both share one list.
                intent.putExtra("id", bookShelfList.get(position).getId());
                intent.putExtra("type", bookShelfList.get(position).getExamine());
                intent.putExtra("odd", bookShelfList.get(position).getOdd());
                intent.putExtra("borrowTime", bookShelfList.get(position).getStart_time());
                intent.putExtra("startTime", bookShelfList.get(position).getCreate_time());
                intent.putExtra("bookCityID", bookShelfList.get(position).getBid());
                intent.putExtra("bookID", bookShelfList.get(position).getBook());
                intent.putExtra("backTime", bookShelfList.get(position).getBack_time());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.open_enter_vertical, 0);
            }
        });
    }

    @Override
    public void getBookShelfList(List<BookShelfListBean.ListBean> mList) {
        // An empty result shows the empty view but still clears the list below, so old rows are
        // removed. Any other result brings the list back in place of an empty view shown before.
        showContentView();
        if (mList.size() == 0) {
            showEmptyView(EmptyType_BOOK);
        }
        // clear and addAll keep the list instance the adapter was built with. Assigning a new list
        // would leave the adapter showing stale rows.
        bookShelfList.clear();
        bookShelfList.addAll(mList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        // A first page, also one reloaded on resume, may have more after it, so load-more runs
        // again.
        recyclerView.setNoMore(false);
    }

    @Override
    public void upDataBookShelfList(List<BookShelfListBean.ListBean> mList) {
        // Appends without removing duplicates; a repeated page adds its rows again.
        bookShelfList.addAll(mList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public void onError() {
        // A failed load-more gives its page back and ends the footer's loading, so the next
        // load-more asks for that page again; the rows already shown stay.
        if (page > 1) {
            page--;
            recyclerView.loadMoreComplete();
            return;
        }
        recyclerView.refreshComplete();
        showEmptyView(EmptyType_BOOK);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            page = 1;
            bookShelfListPresenter.getBookShelfListToString(type, SpUtil.getString("token"), page, "6");
        }
    }

    public void fragmentRefresh() {
        // The presenter is null until initPresenter has run, so calls made earlier do nothing.
        if (null != bookShelfListPresenter) {
            page = 1;
            bookShelfListPresenter.getBookShelfListToString(type, SpUtil.getString("token"), page, "6");
        }
    }

}
