/*
 * getCodeSuccess is kept apart from commenSuccess, so a screen can tell the two requests apart.
 */
package com.lannovia.sharereader.view;

/**
 * Receives the outcome of account requests: success of the main action, an SMS code sent, or a
 * failure.
 */
public interface PersonView {
    void commenSuccess();

    void getCodeSuccess();

    void onError();
}
