/*
 * Holds the person-centre counters and wallet data under a single info object. Every value,
 * counts, VIP level and money alike, is a string with only a getter, so amounts are compared or
 * formatted as text unless parsed, and nothing changes after construction.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Data of MyWalletService.getMyWallet (user/indexs read as the wallet), wrapped as {info:{...}}.
 * The same endpoint is read as UserInfo elsewhere, with other fields.
 */
public class MyWalletBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Counters for the person centre (unread messages, VIP level "0" to "9", check-ins, borrowed,
     * read) and the wallet: balance, withdrawable balance (a decimal string), bound bank and card,
     * and the verified ID card.
     */
    public static class InfoBean {

        private String message_count;
        private String vip;
        private String punch_count;
        private String borrow_count;
        private String read_count;
        private String balance;
        /**
         * A decimal string, so Integer.parseInt throws on it; a decimal parser is needed before
         * comparing amounts.
         */
        private String withdraw_balance;
        private String bank_name;
        /**
         * bank_name and bank_card are separate strings; nothing here keeps them consistent.
         */
        private String bank_card;
        /**
         * Kept as received; this class applies no masking.
         */
        private String idcard;

        public String getMessage_count() {
            return message_count;
        }

        public String getVip() {
            return vip;
        }

        public String getPunch_count() {
            return punch_count;
        }

        public String getBorrow_count() {
            return borrow_count;
        }

        public String getRead_count() {
            return read_count;
        }

        public String getBalance() {
            return balance;
        }

        public String getWithdraw_balance() {
            return withdraw_balance;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_card() {
            return bank_card;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
