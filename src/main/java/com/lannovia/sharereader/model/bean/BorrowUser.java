/*
 * Holds the borrowers of one book as a list of avatar and nickname pairs, both strings with
 * getters only.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Data of BookCityService.getBorrowUserList (index/borrow_user): the people who borrowed a book, as
 * {list:[{header, nickname}]}.
 */
public class BorrowUser {

    /**
     * Null unless the response carries the key; no empty list is created here.
     */
    private List<Info> list;

    public List<Info> getList() {
        return list;
    }

    /** One borrower: avatar url and nickname. */
    public static class Info {

        private String header;
        private String nickname;

        public String getHeader() {
            return header;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
