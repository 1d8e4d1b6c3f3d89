/*
 * Holds one page of books found across stores and the total hit count. The count covers all pages
 * while list holds this page only. Each row carries both its store id and book id, since a found
 * book can belong to any store, and only the reservation flag can change after construction.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Data of BookCityService.searchBook (index/search): one page of books found across stores and the
 * total hit count.
 */
public class SearchBookInfo {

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
     * One found book: bid is its store, book the book id, browser the store name and kilometers the
     * distance. is_think is set to "1" locally after a reservation.
     */
    public static class ListBean {

        private String bid;
        private String book;
        private String thumb;
        private String catname;
        private String title;
        private String author;
        private String description;
        private String borrow_count;
        private String inventory;
        private String browser;
        /**
         * Distance as text, shown as received; no unit conversion happens here.
         */
        private String kilometers;
        private String is_think;

        public String getBid() {
            return bid;
        }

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

        public String getBrowser() {
            return browser;
        }

        public String getKilometers() {
            return kilometers;
        }

        public String getIs_think() {
            return is_think;
        }

        /**
         * Stores the value as given, so a reserved row can be shown without reloading; no check is
         * made on it.
         */
        public void setIs_think(String is_think) {
            this.is_think = is_think;
        }
    }
}
