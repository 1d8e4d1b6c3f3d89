/*
 * Converts strings to and from Base64 over their UTF-8 bytes, using Android's Base64 with NO_WRAP
 * so the encoded text has no line breaks. A null input returns an empty string instead of
 * throwing.
 */
package com.lannovia.sharereader.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码与解码
 */

public class Base64Utils {

    public static String getBase64(String str) {
        if (str != null) {
            try {
                // For example, "ab" encodes to "YWI=".
                return new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getFromBase64(String str) {
        if (str != null) {
            try {
                return new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
