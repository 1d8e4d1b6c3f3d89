/*
 * Callbacks for a search result list. Every outcome except failure carries the SearchBookInfo
 * page, so the view chooses its reaction only by which method is called.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.SearchBookInfo;

/**
 * Receives pages of book search results: the first page, a later page, the end of the list, an
 * empty first page, or a failure.
 */
public interface SearchBookView {
    void onGetBookCityData(SearchBookInfo data);

    void onUpDataBookCityData(SearchBookInfo data);

    void noMoreData(SearchBookInfo data);

    void emptyData(SearchBookInfo data);

    void getBookCityError();
}
