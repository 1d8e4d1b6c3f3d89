/*
 * Holds the logged-in user's profile under a single info object. Unlike the other response beans,
 * most profile fields have setters, so a screen that changes one value can update the cached
 * object in place. Only phone has no setter and keeps the value it was parsed with.
 */
package com.lannovia.sharereader.model.bean;

/**
 * Data of PersonService.getUserInfo (user/indexs), wrapped as {info:{...}}. It is cached as the
 * logged-in user, and edits on other screens are written into its InfoBean before caching it again.
 */
public class UserInfo {

    /**
     * No setter, so the outer object keeps the InfoBean it was parsed with; edits go into that
     * same InfoBean.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The user's profile. sex is "1" male, "2" female or empty; username and idcard come from ID
     * verification; credits is an integer string; qrcode is an image url; wx_openid and qq_openid
     * are empty while not bound.
     */
    public static class InfoBean {

        private String nickname;
        /**
         * No setter, so the phone number changes only by loading a new profile.
         */
        private String phone;
        private String header;
        private String sex;
        private String username;
        private String idcard;
        private String credits;
        private String qrcode;
        private String wx_openid;
        private String qq_openid;

        public String getNickname() {
            return nickname;
        }

        /**
         * Each setter stores the value as given, with no format check, such as sex being "1" or
         * "2".
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getWx_openid() {
            return wx_openid;
        }

        /**
         * An unbound account is stored as an empty string; setting null instead makes a plain
         * isEmpty call throw.
         */
        public void setWx_openid(String wx_openid) {
            this.wx_openid = wx_openid;
        }

        public String getQq_openid() {
            return qq_openid;
        }

        public void setQq_openid(String qq_openid) {
            this.qq_openid = qq_openid;
        }
    }
}
