// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Holds the context the map SDK was started with.
 */
public class BMapManager {

    private static volatile Context context;

    static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * The context given to SDKInitializer.initialize, or null before it ran.
     */
    public static Context getContext() {
        return context;
    }
}
