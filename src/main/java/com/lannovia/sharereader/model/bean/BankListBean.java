/*
 * Holds only the nested bank type, whose setters allow an item to be built without parsing.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Banks offered when binding a card (index/card_cat). BankListPresenter reads data.list out of the
 * raw JSON itself and parses it into ListBean items, so the outer class only names the item type.
 */
public class BankListBean {

    /**
     * One bank: the wheel picker shows catname and the id is what gets sent as bank_name.
     * BindBankCardActivity also builds one by hand for the chosen bank.
     */
    public static class ListBean {

        /**
         * Both fields stay null until a setter or Gson fills them, and the getters return them
         * unchanged.
         */
        private String id;
        private String catname;

        public String getId() {
            return id;
        }

        /**
         * Used when an item is built by hand rather than parsed from JSON.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }
    }
}
