/*
 * Holds the link, image and text of one share as strings with getters only, none of which change
 * after construction.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Data of PublicService.share (index/share): the link, image and text handed to the share board.
 */
public class ShareBean {

    private String share_url;
    private String thumb;
    private String description;

    public String getShare_url() {
        return share_url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDescription() {
        return description;
    }
}
