/*
 * All items arrive in one getDataList call, and a failure carries no reason.
 */
package com.lannovia.sharereader.view;

import java.util.List;

/**
 * Receives a whole (unpaged) list of T.
 */
public interface ISimpleListView<T> {
    void getDataList(List<T> list);

    void getDataError();
}
