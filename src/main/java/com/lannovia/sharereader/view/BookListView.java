/*
 * Same five outcomes as BookCityView but carrying BookInfo; every one except the failure passes
 * the page that produced it.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BookInfo;

/**
 * Receives pages of a book list: the first page, a later page, the end of the list, an empty
 * first page, or a failure.
 */
public interface BookListView {
    void onGetBookListData(BookInfo data);

    void onUpDataBookListData(BookInfo data);

    void noMoreData(BookInfo data);

    void emptyData(BookInfo data);

    void getBookListError();
}
