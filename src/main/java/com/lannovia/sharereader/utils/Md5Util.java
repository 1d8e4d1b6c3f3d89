/*
 * Returns the MD5 digest of a string's default-charset bytes as 32 lowercase hex characters. If
 * MD5 is unavailable it returns the input unchanged, and null input throws.
 */
package com.lannovia.sharereader.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String encode(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(str.getBytes());

            StringBuffer buffer = new StringBuffer();

            for (byte b : result) {
                // Masking drops sign extension, so byte -16 gives 240, hex f0. Single-digit
                // results such as a get a leading zero.
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                if (hex.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(hex);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return str;
        }
    }
}
