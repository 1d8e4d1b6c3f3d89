// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Starts the map SDK: it keeps the application context, which {@link BMapManager#getContext()}
 * hands out.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.setContext(context.getApplicationContext());
    }
}
