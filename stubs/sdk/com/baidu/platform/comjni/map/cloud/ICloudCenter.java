// Stand-in for part of the Baidu map SDK cloud search (com.baidu.platform.comjni.map.cloud), which is not
// served; pairs with the project's own class a in this package.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * The cloud search centre: one listener and three kinds of request, each sent as a full URL.
 * A request method answers whether the request was sent.
 */
public interface ICloudCenter {

    /** Sets the listener that hears every answer. */
    void a(CloudListener listener);

    /** Sends a cloud search. */
    boolean a(String requestUrl);

    /** Sends a cloud detail search. */
    boolean b(String requestUrl);

    /** Sends a cloud reverse geocode. */
    boolean c(String requestUrl);
}
