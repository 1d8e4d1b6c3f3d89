/*
 * Success passes the categories as a list of BookCat; failure passes nothing.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BookCat;

import java.util.List;

/**
 * Receives a book store's categories.
 */
public interface BookCatView {
    void getBookCatsSuccess(List<BookCat> list);

    void getBookCatsError();
}
