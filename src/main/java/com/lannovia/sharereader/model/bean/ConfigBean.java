/*
 * Holds the app-wide settings under info as two strings with no setters; a response without info
 * leaves getInfo returning null.
 */
package com.lannovia.sharereader.model.bean;

/** Data of PublicService.config (index/config), wrapped as {info:{...}}. */
public class ConfigBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * balance is the minimum deposit shown in the wallet; telephone is the customer-service number.
     */
    public static class InfoBean {

        private String balance;
        private String telephone;

        public String getBalance() {
            return balance;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
