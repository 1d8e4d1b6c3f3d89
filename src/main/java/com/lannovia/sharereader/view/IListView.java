/*
 * A generic paged-list callback; only refreshData and upLoadData carry items, and the other three
 * carry nothing.
 */
package com.lannovia.sharereader.view;

import java.util.List;

/**
 * Receives pages of a list of T: a refreshed first page, an appended page, the end of the list,
 * an empty first page, or a failure.
 */
public interface IListView<T> {
    void refreshData(List<T> list);

    void upLoadData(List<T> list);

    void noMoreData();

    void emptyData();

    void loadingError();
}
