/*
 * Holds one page of a store's books plus the total hit count. The count covers all pages while
 * list holds only this page's rows, so the two differ once there are more hits than one page
 * holds. Only the reservation flag on a row can change after construction.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Data of BookCityService.getBookList (index/store_book): one page of a store's books and the total
 * hit count used by the in-store search.
 */
public class BookInfo {

    /**
     * Text, so any numeric comparison needs parsing first.
     */
    private String count;
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One book row; book is the book id. When inventory is "0", is_think tells whether the user has
     * reserved it ("1"), and is set to "1" locally after a reservation.
     */
    public static class ListBean {

        private String book;
        private String thumb;
        private String catname;
        private String title;
        private String author;
        private String description;
        private String borrow_count;
        private String inventory;
        private String is_think;

        public String getBook() {
            return book;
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
         * The only mutable field, so a reservation can be shown on the row without reloading the
         * page; no check is made on the value.
         */
        public void setIs_think(String is_think) {
            this.is_think = is_think;
        }
    }
}
