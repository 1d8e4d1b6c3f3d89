/*
 * Holds one category's id and name as strings, read through getters only; nothing outside the
 * class can set them.
 */
package com.lannovia.sharereader.model.bean;

/**
 * One book category of a store's shelf (index/store_book_cat data.list). cat_id is sent back to
 * store_book to filter by it.
 */
public class BookCat {

    private String cat_id;
    private String catname;

    public String getCat_id() {
        return cat_id;
    }

    public String getCatname() {
        return catname;
    }
}
