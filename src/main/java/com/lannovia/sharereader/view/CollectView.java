/*
 * Echoing oper and position lets the screen update one list row without reloading.
 */
package com.lannovia.sharereader.view;

/**
 * Receives the result of collecting or un-collecting an item: the oper that was sent and the
 * item's position.
 */
public interface CollectView {
    void collectSuccess(String oper, int position);

    void collectError();
}
