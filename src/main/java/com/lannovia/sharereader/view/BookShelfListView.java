/*
 * Unlike BookListView there is no separate empty callback, so an empty first page arrives as an
 * empty list in getBookShelfList.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BookShelfListBean;

import java.util.List;

/**
 * Receives pages of the bookshelf: the first page (possibly empty), a later page, the end of the
 * list, or a failure.
 */
public interface BookShelfListView {
    void getBookShelfList(List<BookShelfListBean.ListBean> list);

    void upDataBookShelfList(List<BookShelfListBean.ListBean> list);

    void noMoreData();

    void onError();
}
