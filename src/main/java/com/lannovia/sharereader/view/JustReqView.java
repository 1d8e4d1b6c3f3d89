/*
 * The same shape as CommenView under other method names.
 */
package com.lannovia.sharereader.view;

/**
 * Receives the bare outcome of a request (success or failure).
 */
public interface JustReqView {
    void requestSuccess();

    void requestError();
}
