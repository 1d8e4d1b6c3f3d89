/*
 * Holds a content page's title, HTML contents and image url as strings with getters only; none can
 * be changed after construction.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Data of PublicService.getPublicContent (index/content): a content page with its title, HTML
 * contents and an image.
 */
public class PublicActivityBean {

    private String title;
    private String contents;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getThumb() {
        return thumb;
    }
}
