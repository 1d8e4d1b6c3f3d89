/*
 * Names the item type for collected book cities; the outer class has no fields. Each item mirrors
 * a book-city row but carries two ids, the collection record and the store, and has no setters, so
 * nothing about it changes after construction.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Collected book cities (user/collect type 1). MyCollectionStorePresenter parses data.list into
 * ListBean items itself, so the outer class only names the item type.
 */
public class MyCollectionStoreBean {

    /**
     * One collected book city, drawn like a book city row: imgs are image urls (the first is
     * shown). id is the collection record and bid the store id.
     */
    public static class ListBean {

        private String id;
        private String bid;
        /**
         * Null when absent and possibly empty, so taking the first image needs a size check.
         */
        private List<String> imgs;
        private String kilometers;
        private String books;
        private String users;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getBid() {
            return bid;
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

        public String getNickname() {
            return nickname;
        }
    }
}
