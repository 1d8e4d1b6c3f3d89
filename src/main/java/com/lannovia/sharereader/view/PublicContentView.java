/*
 * A presenter passes a loaded content page to the view through it, or reports that loading failed.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.PublicActivityBean;

/**
 * Receives a content page (agreement, rules and so on).
 */
public interface PublicContentView {
    void getPublicContent(PublicActivityBean bean);

    void getPublicContentError();
}
