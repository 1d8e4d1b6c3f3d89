/*
 * Caches one UserInfo in a static field and mirrors it to SpUtil as Gson JSON. getCurrentUser
 * loads it lazily once, setCurrentUser replaces both copies, and clearCurrentUser stores null,
 * which removes the saved entry.
 */
package com.lannovia.sharereader.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.utils.SpUtil;

/**
 * Holds the logged-in user. The user is kept in memory and saved as JSON in SpUtil, so it is still
 * there after a restart; null means nobody is logged in.
 */
public class CurrentUserManager {
    private static final String KEY_CURRENT_USER = "current_user";
    private static final Gson GSON = new Gson();

    private static UserInfo currentUser;
    /**
     * Tells "not read yet" apart from "read and empty", so a missing user is not looked up again
     * on every call.
     */
    private static boolean loaded;

    private CurrentUserManager() {
    }

    /**
     * The logged-in user, read from storage on first use; null when there is none.
     */
    public static synchronized UserInfo getCurrentUser() {
        if (!loaded) {
            currentUser = read();
            loaded = true;
        }
        return currentUser;
    }

    /**
     * Replaces the logged-in user and saves it. Callers that edit the object from getCurrentUser
     * call this again to save the change.
     */
    public static synchronized void setCurrentUser(UserInfo user) {
        currentUser = user;
        // Marks the cache as loaded, so later reads return this object rather than a fresh copy
        // parsed from storage.
        loaded = true;
        if (user == null) {
            SpUtil.remove(KEY_CURRENT_USER);
        } else {
            SpUtil.putString(KEY_CURRENT_USER, GSON.toJson(user));
        }
    }

    public static synchronized void clearCurrentUser() {
        setCurrentUser(null);
    }

    private static UserInfo read() {
        String json = SpUtil.getString(KEY_CURRENT_USER);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, UserInfo.class);
    }
}
