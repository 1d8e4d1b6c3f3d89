/*
 * Static helpers that read and write SharedPreferences through the application context, either in
 * the private default file "app_share" or, for overloads that take filePath, in the named file.
 * Each write opens an editor, sets or removes one key or clears the file, and commits
 * synchronously. Reads fall back to fixed defaults when a key is absent: -1 for int and long, ""
 * for String, and the caller's value for boolean.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannovia.sharereader.global.MyApplication;

public class SpUtil {
    /*保持到配置文件*/
    private final static String SHARED_PATH = "app_share";


    /**
     * The file is looked up on each call, so MyApplication.getContext() must already be available.
     */
    public static SharedPreferences getDefaultSharedPreferences() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);

        return sharedPreferences;
    }


    public static void putInt(String ketStr, int data) {

        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putInt(ketStr, data);
        // commit writes synchronously, so the value is stored when this returns, but the calling
        // thread blocks until then.
        edit.commit();
    }

    //获取int值
    public static int getInt(String keyStr) {
        // The default of -1 cannot be told apart from a stored -1.
        return getDefaultSharedPreferences().getInt(keyStr, -1);
    }

    //设置String值
    public static void putString(String keyStr, String data) {

        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putString(keyStr, data);
        edit.commit();
    }

    //获取String值
    public static String getString(String keyStr) {

        // The default of "" cannot be told apart from a stored empty string.
        return getDefaultSharedPreferences().getString(keyStr, "");
    }


    public static void putBoolean(String keyStr, boolean data) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putBoolean(keyStr, data);
        edit.commit();
    }

    /**
     * filePath is passed to getSharedPreferences as a file name, so these values live apart from
     * "app_share" and are not affected by the no-argument clearData.
     */
    public static void putBoolean(String filePath, String keyStr, boolean data) {
        SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences(filePath, Context.MODE_PRIVATE).edit();
        edit.putBoolean(keyStr, data);
        edit.commit();
    }

    //获取boolean值
    public static boolean getBoolean(String filePath, String keyStr, boolean value) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(filePath, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(keyStr, value);
    }

    /**
     * Reads from the default file and returns the caller's value when the key is missing.
     */
    public static boolean getBoolean(String keyStr, boolean value) {
        return getDefaultSharedPreferences().getBoolean(keyStr, value);
    }

    public static void putLong(String ketStr, long data) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putLong(ketStr, data);
        edit.commit();
    }

    //获取long
    public static long getLong(String keyStr) {
        // As with getInt, -1 is returned both for a missing key and for a stored -1.
        return getDefaultSharedPreferences().getLong(keyStr, -1);
    }


    /**
     * Writes to the named file, so only getString(filePath, keyStr) with the same file name reads
     * it back.
     */
    public static void putString(String filePath, String keyStr, String data) {

        SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences(filePath, Context.MODE_PRIVATE).edit();
        edit.putString(keyStr, data);
        edit.commit();
    }

    //获取String值
    public static String getString(String filePath, String keyStr) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(filePath, Context.MODE_PRIVATE);
        return sharedPreferences.getString(keyStr, "");
    }


    //清除sp
    public static void clearData(String filePath) {
        // Removes every key in the named file only; "app_share" is left as it is.
        SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences(filePath, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    public static void clearData() {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Removes one key from the default file; a key that is not present has no effect.
     */
    public static void remove(String key) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.remove(key);
        edit.commit();
    }

}
