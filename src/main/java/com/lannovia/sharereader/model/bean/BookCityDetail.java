/*
 * Holds one book city's detail: an outer object whose only field is info, which carries every
 * value as a string, including counts, distance and coordinates. Neither class has setters, so a
 * change such as collecting the city cannot be written back into this object.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/** Data of BookCityService.getBookCityDetail (index/store), wrapped as {info:{...}}. */
public class BookCityDetail {

    /**
     * Null when the response has no info object; every read goes through it, so callers check it
     * first.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * One book city. imgs are the banner image urls, contents is HTML, collect_count is an integer
     * string and latitude/longitude are decimal strings handed to the map screen.
     */
    public static class InfoBean {

        private String id;
        private String nickname;
        private List<String> imgs;
        private String books;
        private String users;
        private String is_collect;
        /**
         * Text, not a number: a screen that changes the count must parse it first.
         */
        private String collect_count;
        private String kilometers;
        private String contents;
        /**
         * Both coordinates are text, so using them as numbers needs parsing, which throws on an
         * empty value.
         */
        private String latitude;
        private String longitude;
        private String tel;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getBooks() {
            return books;
        }

        public String getUsers() {
            return users;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public String getKilometers() {
            return kilometers;
        }

        public String getContents() {
            return contents;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getTel() {
            return tel;
        }
    }
}
