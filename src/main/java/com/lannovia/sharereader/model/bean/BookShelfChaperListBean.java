/*
 * Names the chapter item type of a borrowed book; the outer class has no fields, so a chapter list
 * is built from InfoBean objects directly. Only a chapter's check-in flag can change after
 * construction.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Chapters of a borrowed book (bookrack/bchapter). BookShelfChapterPresenter parses data.info into
 * InfoBean items itself, so the outer class only names the item type.
 */
public class BookShelfChaperListBean {

    /**
     * One chapter: id is sent back when checking in, num and title are shown, and is_punch is "1"
     * once the chapter was checked in (set locally after a check-in).
     */
    public static class InfoBean {

        private String id;
        private String num;
        private String title;
        private String is_punch;

        public String getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public String getIs_punch() {
            return is_punch;
        }

        /**
         * Stores the value as given; nothing here checks that it is "1".
         */
        public void setIs_punch(String is_punch) {
            this.is_punch = is_punch;
        }
    }
}
