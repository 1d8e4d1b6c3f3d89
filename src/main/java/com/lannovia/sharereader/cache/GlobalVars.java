package com.lannovia.sharereader.cache;

import android.content.Context;

/**
 * Process-wide values set up once by MyApplication.init(): the application context.
 */
public class GlobalVars {
    private static Context appContext;

    private GlobalVars() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
