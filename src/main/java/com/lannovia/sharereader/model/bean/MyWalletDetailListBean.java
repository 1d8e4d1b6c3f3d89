/*
 * Names the wallet-record item type; the outer class has no fields. Each record holds its type
 * code, order number, status, amount and two times as strings with getters only.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Wallet records (user/wallet). MyWalletDetailListPresenter parses data.list into ListBean items
 * itself, so the outer class only names the item type.
 */
public class MyWalletDetailListBean {

    /**
     * One record. or_type: 1 membership, 2 deposit, 3 book bought, 4 damaged book bought, 5
     * withdrawal. pay_is: 0 pending, 1 done. update_time is when a withdrawal was completed.
     */
    public static class ListBean {

        /**
         * Codes are strings, so a switch compares "1" through "5" as text.
         */
        private String or_type;
        private String odd;
        private String pay_is;
        /**
         * Amount as text; no sign or decimal handling happens here.
         */
        private String money;
        private String create_time;
        private String update_time;

        public String getOr_type() {
            return or_type;
        }

        public String getOdd() {
            return odd;
        }

        public String getPay_is() {
            return pay_is;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
