// Stand-in for the Baidu map SDK HTTP helpers (com.baidu.mapapi.http), which are not served; used only by
// com.baidu.platform.comjni.map.cloud.a.
package com.baidu.mapapi.http;

import android.os.Build;

import com.baidu.platform.comjni.util.AppMD5;

/**
 * What cloud requests carry besides their own parameters: the app's auth token and a
 * description of the phone.
 */
public class HttpClient {

    private static volatile String authToken;

    /**
     * Sets the auth token cloud requests send (for a host or a test; none is issued here).
     */
    public static void setAuthToken(String token) {
        authToken = token;
    }

    /**
     * The auth token, or null when none was set.
     */
    public static String getAuthToken() {
        return authToken;
    }

    /**
     * The phone's description as URL parameters to append: "&os=android&osv=...&mb=...".
     */
    public static String getPhoneInfo() {
        return "&os=android&osv=" + AppMD5.encodeUrlParamsValue(Build.VERSION.RELEASE)
                + "&mb=" + AppMD5.encodeUrlParamsValue(Build.MODEL);
    }
}
