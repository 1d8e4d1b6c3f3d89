/*
 * Holds one benefit entry's image, title and description as strings with getters only; none of
 * them can change after construction.
 */
package com.lannovia.sharereader.model.bean;

/**
 * One VIP benefit or level entry (user/myvip rules, rules_next and the non-member list, user/vips):
 * image, title and description.
 */
public class VipInfo {

    private String thumb;
    private String title;
    private String description;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
