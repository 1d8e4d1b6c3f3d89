/*
 * Names the reserved-book item type; the outer class has no fields. Each item carries the store
 * id, book id and store name with the book's display data, all strings with getters only, so a
 * row's stock state changes only when the list is loaded again.
 */
package com.lannovia.sharereader.model.bean;

/**
 * The user's reservations (user/think). WantReadPresenter parses data.list into ListBean items
 * itself, so the outer class only names the item type.
 */
public class WantReadBean {

    /**
     * One reserved book: bid is its store and browser_name the store name, book the book id;
     * inventory "0" means it cannot be borrowed yet.
     */
    public static class ListBean {

        private String bid;
        private String book;
        private String browser_name;
        private String thumb;
        private String catname;
        private String title;
        private String author;
        private String description;
        private String borrow_count;
        /**
         * Compared as text, so a check for "0" does not treat null or an empty value as out of
         * stock.
         */
        private String inventory;

        public String getBid() {
            return bid;
        }

        public String getBook() {
            return book;
        }

        public String getBrowser_name() {
            return browser_name;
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
    }
}
