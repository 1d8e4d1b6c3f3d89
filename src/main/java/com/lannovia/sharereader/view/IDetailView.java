/*
 * A generic single-result callback whose failure carries no reason.
 */
package com.lannovia.sharereader.view;

/**
 * Receives one decoded object of type T.
 */
public interface IDetailView<T> {
    void getDetailSuccess(T detail);

    void getDetailError();
}
