/*
 * Holds the detail of one book for the current user under a single info object. All fields are
 * strings with only getters, so stock, counters and flags are compared as text, such as inventory
 * equal to "0", rather than as numbers. Nothing here can change after construction, so a new state
 * shows only after the detail is loaded again.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Data of BookDetailService.getBookDetail (index/book), wrapped as {info:{...}}. Both the book
 * city's detail screen and the bookshelf's detail screen read it.
 */
public class BookDetailBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * One book as seen by the current user. contents is HTML; inventory "0" means out of stock;
     * collect_count is an integer string; is_collect, pay_is and is_borrow use "1" for yes; odd,
     * pay_time and pay_way describe the purchase (pay_way 1 Alipay, 2 WeChat, 3 balance).
     */
    public static class InfoBean {

        private String thumb;
        private String title;
        private String author;
        private String catname;
        private String description;
        private String contents;
        /**
         * Compared as text, so a check for "0" does not treat null or an empty value as out of
         * stock.
         */
        private String inventory;
        private String borrow_count;
        private String collect_count;
        private String is_collect;
        private String chapter_count;
        private String browser_name;
        /**
         * The price is kept as text exactly as sent; no currency or decimal handling happens here.
         */
        private String price;
        private String pay_is;
        /**
         * Any value other than "1", null included, reads as no to an equals("1") check.
         */
        private String is_borrow;
        private String odd;
        private String pay_time;
        /**
         * The code is a string, so a switch over it compares "1", "2" and "3", not ints.
         */
        private String pay_way;

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCatname() {
            return catname;
        }

        public String getDescription() {
            return description;
        }

        public String getContents() {
            return contents;
        }

        public String getInventory() {
            return inventory;
        }

        public String getBorrow_count() {
            return borrow_count;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getChapter_count() {
            return chapter_count;
        }

        public String getBrowser_name() {
            return browser_name;
        }

        public String getPrice() {
            return price;
        }

        public String getPay_is() {
            return pay_is;
        }

        public String getIs_borrow() {
            return is_borrow;
        }

        public String getOdd() {
            return odd;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPay_way() {
            return pay_way;
        }
    }
}
