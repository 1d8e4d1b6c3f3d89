// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: the platforms' app keys.
package com.umeng.socialize;

/**
 * Takes the app keys and file providers registered for WeChat and QQ. The stand-in reaches no
 * platform, so they are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
