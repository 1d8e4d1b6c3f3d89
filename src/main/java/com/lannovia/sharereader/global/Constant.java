/*
 * Holds shared keys, SDK credentials and mutable app-wide state as static fields; MyApplication
 * reads the token key and the share-platform credentials from here.
 */
package com.lannovia.sharereader.global;

/**
 * 常量
 */

public class Constant {

    public static final boolean DEBUG = true;
    public static final String USER_TOKEN = "token";
    public static final String IS_BIND_PHONE = "is_bank_phone";
    public static final String OS_TYPE_ANDROID = "Android";

    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * These fields are not final: the payment flag starts false and the location strings start
     * empty, and any class may overwrite them.
     */
    public static boolean PAY_SUCCESS;

    public static String CITYNAME = "";
    public static String AREANAME = "";
    public static String STREETNAME = "";
    public static String Longitude = "";
    public static String Latitude = "";
}
