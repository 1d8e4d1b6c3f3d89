/*
 * A presenter hands back a single string through it, or signals failure with no detail.
 */
package com.lannovia.sharereader.view;

/**
 * Receives one string result (a field value or a whole JSON text, depending on the presenter).
 */
public interface ReturnStringView {
    void getString(String string);

    void getStringError();
}
