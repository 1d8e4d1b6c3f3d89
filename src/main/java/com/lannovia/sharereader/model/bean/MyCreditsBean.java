/*
 * Names the credit-record item type; the outer class has no fields and does not hold the total.
 * Each record has three strings with getters only.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Credit records (user/credits). MyCreditsPresenter reads the total and parses data.list into
 * ListBean items itself, so the outer class only names the item type.
 */
public class MyCreditsBean {

    /** One credit record: what it was for, when, and how many points. */
    public static class ListBean {

        private String title;
        private String create_time;
        /**
         * Points as text; summing records needs parsing first.
         */
        private String credits;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCredits() {
            return credits;
        }
    }
}
