/*
 * Success passes the decoded BookDetailBean; failure passes nothing.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BookDetailBean;

/**
 * Receives one book's detail.
 */
public interface BookDetailView {
    void getBookDetail(BookDetailBean bookDetailBean);

    void getBookDetailError();
}
