/*
 * First and appended pages arrive as InfoBean lists through separate methods; noMoreData and
 * onError carry nothing.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BookShelfChaperListBean;

import java.util.List;

/**
 * Receives the chapter list of a borrowed book.
 */
public interface BookShelfChapterListView {
    void getBookShelfChapterList(List<BookShelfChaperListBean.InfoBean> list);

    void upDataBookShelfChapterList(List<BookShelfChaperListBean.InfoBean> list);

    void noMoreData();

    void onError();
}
