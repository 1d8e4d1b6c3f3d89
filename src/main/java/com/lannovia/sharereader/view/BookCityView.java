/*
 * Each paged outcome has its own method, and all but the failure carry the BookCity page, so even
 * an empty or last page reaches the screen.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BookCity;

/**
 * Receives pages of the book city (store) list: the first page, a later page, the end of the
 * list, an empty first page, or a failure.
 */
public interface BookCityView {
    void onGetBookCityData(BookCity bookCity);

    void onUpDataBookCityData(BookCity bookCity);

    void noMoreData(BookCity bookCity);

    void emptyData(BookCity bookCity);

    void getBookCityError();
}
