/*
 * Names the item type for collected books; the outer class has no fields. Each item carries three
 * ids with different purposes plus the book's display data, all as strings. Only the reserve flag
 * can change after construction, so a screen can hide the reserve button on one row without
 * reloading.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Collected books (user/collect type 2). MyCollectionBookPresenter parses data.list into ListBean
 * items itself, so the outer class only names the item type.
 */
public class MyCollectionBookBean {

    /**
     * One collected book. id is the collection record (used to delete it), bid and book open the
     * book detail, browser is the store name. The reserve button shows while is_think is "1", and
     * it is set to "0" locally after reserving.
     */
    public static class ListBean {

        /**
         * Three ids sit side by side; sending id where bid or book is expected, or the reverse,
         * addresses the wrong record.
         */
        private String id;
        private String bid;
        private String book;
        private String browser;
        private String thumb;
        private String catname;
        private String title;
        private String author;
        private String description;
        private String borrow_count;
        /**
         * Text like is_think; no link between stock and the reserve flag is enforced here.
         */
        private String inventory;
        private String is_think;

        public String getId() {
            return id;
        }

        public String getBid() {
            return bid;
        }

        public String getBook() {
            return book;
        }

        public String getBrowser() {
            return browser;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCatname() {
            return catname;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getBorrow_count() {
            return borrow_count;
        }

        public String getInventory() {
            return inventory;
        }

        public String getIs_think() {
            return is_think;
        }

        /**
         * Stores the value as given, with no check that it is "0" or "1".
         */
        public void setIs_think(String is_think) {
            this.is_think = is_think;
        }
    }
}
