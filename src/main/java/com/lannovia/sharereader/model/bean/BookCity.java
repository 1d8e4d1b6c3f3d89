/*
 * Holds one page of the book-city index: three header counters kept as strings and a list of row
 * objects. Every value is text, counts and distance included, so callers parse numbers themselves.
 * Only a row's collect flag can change after construction, which lets a screen update one row in
 * place without reloading the page.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Data of BookCityService.getBookCityIndex (index/index): the header totals and one page of book
 * cities (stores). search_count is the hit count shown on the search tab.
 */
public class BookCity {

    private String books;
    private String punch;
    private String search_count;
    /**
     * Null unless the response carries the key; no empty list is created here.
     */
    private List<ListBean> list;

    public String getBooks() {
        return books;
    }

    public String getPunch() {
        return punch;
    }

    public String getSearch_count() {
        return search_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One book city row. imgs holds image urls and the list shows the first one; is_collect is "0"
     * or "1" and is flipped locally after a collect call.
     */
    public static class ListBean {

        private String id;
        private String nickname;
        private List<String> imgs;
        private String kilometers;
        private String books;
        private String users;
        private String is_collect;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getKilometers() {
            return kilometers;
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

        /**
         * Stores the value as given, with no check that it is "0" or "1".
         */
        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }
    }
}
