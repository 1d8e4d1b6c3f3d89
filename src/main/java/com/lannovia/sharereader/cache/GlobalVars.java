/*
 * Empty holder with a private constructor and an init that does nothing, so it keeps no state.
 */
package com.lannovia.sharereader.cache;

import android.content.Context;

/**
 * Called once by MyApplication.init(); the app keeps no process-wide values here.
 */
public class GlobalVars {

    private GlobalVars() {
    }

    public static void init(Context context) {
    }
}
