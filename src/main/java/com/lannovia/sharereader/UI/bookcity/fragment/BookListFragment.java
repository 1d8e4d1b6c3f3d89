/*
 * Lists the books of one tag, filtered by a horizontal strip of categories, with paged loading at
 * the bottom and a reserve button on each row. BookCatPresenter fills the strip, BookListPresenter
 * loads pages for the chosen cat_id into mBookList, and ThinkPresenter sends reserve requests
 * whose replies mark the book locally. Page state lives in mUrlPageIndex: load-more raises it, a
 * failed later page lowers it again, and a category tap resets it to 1. getScrollableView hands
 * the book list to the HeaderViewPagerFragment parent as its scrollable view.
 */
package com.lannovia.sharereader.UI.bookcity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookDetailActivity;
import com.lannovia.sharereader.UI.bookcity.adapter.BookCatAdapter;
import com.lannovia.sharereader.UI.bookcity.adapter.BookListAdapter;
import com.lannovia.sharereader.UI.bookcity.adapter.SearchBookListAdapter;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookCat;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.presenter.BookCatPresenter;
import com.lannovia.sharereader.presenter.BookListPresenter;
import com.lannovia.sharereader.presenter.ThinkPresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.BookCatView;
import com.lannovia.sharereader.view.BookListView;
import com.lannovia.sharereader.view.ThinkView;
import com.lannovia.sharereader.widget.headerviewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends HeaderViewPagerFragment implements BookCatView, BookListView, ThinkView {

    private View view;

    private RecyclerView mCatListView;
    private XRecyclerView mBookListView;
    private BookCatAdapter catAdapter;
    private LinearLayoutManager bookListLayoutManager;
    private BookListAdapter bookListAdapter;

    /**
     * Categories shown in the strip; refilled in place because catAdapter holds this list.
     */
    private List<BookCat> mCatList = new ArrayList<>();
    /**
     * Books shown so far, across all loaded pages of the current category.
     */
    private List<BookInfo.ListBean> mBookList = new ArrayList<>();
    /**
     * The books asked to be reserved, in the order asked; a request carries its book's place here.
     */
    private List<BookInfo.ListBean> mThinkBooks = new ArrayList<>();

    private BookCatPresenter catPresenter;
    private BookListPresenter bookListPresenter;
    private ThinkPresenter thinkPresenter;

    private String bid = "";

    /**
     * Last page asked for; set back to 1 on each category switch.
     */
    private int mUrlPageIndex = 1;
    /**
     * Six books per page.
     */
    private int limit = 6;
    private String type = "1";
    /**
     * The cat_id sent until a category is tapped.
     */
    private String cat_id = "0";
    private String title = "";

    /**
     * Builds the fragment with the tag id stored as "tagId"; initView copies it into bid.
     */
    public static Fragment getInstance(String id) {
        Fragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initLayout() {
        view = View.inflate(getActivity(), R.layout.fragment_booklist, null);
        return view;
    }

    @Override
    public void initPresenter() {
        catPresenter = new BookCatPresenter(this);
        // Categories are asked for with bid, the same id the book list uses.
        catPresenter.getBookCats(bid);

        bookListPresenter = new BookListPresenter(this);
        loadData();

        // Used only by the reserve button, and detached in onDestroy.
        thinkPresenter = new ThinkPresenter(this);
    }

    private void loadData() {
        // Sends the current type, tag, token, category, title, page and page size; the reply
        // arrives through the BookListView callbacks.
        bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title, mUrlPageIndex, limit);
    }

    @Override
    public void initView() {
        bid = getArguments().getString("tagId");
        mCatListView = (RecyclerView) view.findViewById(R.id.recycleview_cat);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCatListView.setLayoutManager(manager);
        catAdapter = new BookCatAdapter(mCatList);
        mCatListView.setAdapter(catAdapter);

        catAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookCat>() {
            @Override
            public void onItemClick(View view, int position, BookCat item) {
                // Switching category restarts at page 1, may load more again and empties the list
                // before loading, so books from the previous category never mix with the new ones.
                catAdapter.resetPos(position);
                mUrlPageIndex = 1;
                mBookListView.setNoMore(false);
                mBookList.clear();
                bookListAdapter.notifyDataSetChanged();
                cat_id = item.getCat_id();
                loadData();
            }
        });

        mBookListView = (XRecyclerView) view.findViewById(R.id.recycleview_book);
        bookListLayoutManager = new LinearLayoutManager(getActivity());
        mBookListView.setLayoutManager(bookListLayoutManager);
        // Only load-more is active; onRefresh is left empty.
        mBookListView.setPullRefreshEnabled(false);
        mBookListView.setLoadingMoreEnabled(true);
        bookListAdapter = new BookListAdapter(mBookList);
        mBookListView.setAdapter(bookListAdapter);

        mBookListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before asking, so the first load-more asks for page 2;
                // getBookListError lowers it again on failure.
                mUrlPageIndex++;
                loadData();
            }
        });

        bookListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookInfo.ListBean>() {
            @Override
            public void onItemClick(View view, int position, BookInfo.ListBean item) {
                // The detail screen gets the tag id and the tapped book's id under "bookid".
                getActivity().startActivity(new Intent(getActivity(), BookDetailActivity.class)
                        .putExtra("bid", bid)
                        .putExtra("bookid", item.getBook()));
            }
        });

        bookListAdapter.setOnIThinkBtnClickListener(new SearchBookListAdapter.OnIThinkBtnClickListener() {
            @Override
            public void onIThinkBtnClick(int postion) {
                // The book's place in mThinkBooks travels with the request and comes back in
                // addSuccess, so the reply marks that book even if another category replaced the list.
                mThinkBooks.add(mBookList.get(postion));
                // Example: with mThinkBooks empty, tapping row 4 adds that book and sends index 0;
                // a later tap on row 2 sends index 1.
                thinkPresenter.thinkBook("1", bid, mBookList.get(postion).getBook(), MyApplication.token, mThinkBooks.size() - 1);
            }
        });
    }

    @Override
    public void getBookCatsSuccess(List<BookCat> list) {
        mCatList.clear();
        mCatList.addAll(list);
        catAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBookCatsError() {
    }

    @Override
    public void onGetBookListData(BookInfo mBookListInfo) {
        // The first page of a category replaces whatever is shown.
        showContentView();
        mBookList.clear();
        mBookList.addAll(mBookListInfo.getList());
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpDataBookListData(BookInfo mBookListInfo) {
        showContentView();
        // Later pages are appended, and the load-more footer is then told that loading has ended.
        mBookList.addAll(mBookListInfo.getList());
        bookListAdapter.notifyDataSetChanged();
        mBookListView.loadMoreComplete();
    }

    @Override
    public void noMoreData(BookInfo mBookListInfo) {
        // Marks the list as complete; a category tap clears this flag again.
        mBookListView.setNoMore(true);
    }

    @Override
    public void getBookListError() {
        showContentView();
        // A failed later page is asked for again by the next load-more.
        if (mUrlPageIndex > 1) {
            mUrlPageIndex--;
        }
        mBookListView.loadMoreComplete();
    }

    @Override
    public void emptyData(BookInfo bookListInfo) {
        // No books for this category: the book empty view is shown in place of the content.
        showEmptyView(EmptyType_BOOK, 400, 400);
    }

    /**
     * postion is the index sent with the request, so it is looked up in mThinkBooks, whose entries
     * are never removed.
     */
    @Override
    public void addSuccess(int postion) {
        ToastUtil.show("预订成功");
        // The book is marked as reserved locally ("1") without reloading the list.
        mThinkBooks.get(postion).setIs_think("1");
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void addError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from all three presenters.
        catPresenter.detachView(this);
        bookListPresenter.detachView(this);
        thinkPresenter.detachView(this);
    }

    @Override
    public View getScrollableView() {
        // The book list is the view reported as scrollable to the HeaderViewPagerFragment parent.
        return mBookListView;
    }
}
