/*
 * Callbacks for a per-row book request; success passes the row's list position back.
 */
package com.lannovia.sharereader.view;

/**
 * Receives the outcome of reserving (我想读) or removing a book; on success, the list position it
 * was for.
 */
public interface ThinkView {
    void addSuccess(int position);

    void addError();
}
