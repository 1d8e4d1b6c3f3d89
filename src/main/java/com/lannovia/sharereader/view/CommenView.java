/*
 * Both callbacks take no arguments, so any message is left to the implementer.
 */
package com.lannovia.sharereader.view;

/**
 * Receives the bare outcome of a request that returns nothing the screen uses.
 */
public interface CommenView {
    void commenSuccess();

    void commenError();
}
