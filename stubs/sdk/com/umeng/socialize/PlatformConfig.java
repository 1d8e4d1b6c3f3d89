// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: the platforms' app keys.
package com.umeng.socialize;

/**
 * Holds the app keys and file providers registered for WeChat and QQ. The stand-in reaches no
 * platform, so they are only kept.
 */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String weixinFileProvider;
    private static String qqAppId;
    private static String qqAppKey;
    private static String qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
