/*
 * Gson target for the banner response: a count string and a list of slides, each with an image
 * url, a caption and a link, exposed through getters only.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Data of PublicService.getBanner (index/ad). count is an integer string, parsed by the book city
 * screen.
 */
public class BannerInfo {

    /**
     * Kept as a string, so a value that is not an integer only fails where it is parsed.
     */
    private String count;
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One banner slide: image url, caption and the page opened on a tap. */
    public static class ListBean {

        private String thumb;
        private String name;
        private String url;

        public String getThumb() {
            return thumb;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
