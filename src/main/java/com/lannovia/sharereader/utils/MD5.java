/*
 * Hashes a string's default-charset bytes with MD5 and returns the 32-character uppercase hex
 * digest. If anything fails, including null input, it returns an empty string.
 */
package com.lannovia.sharereader.utils;

import java.security.MessageDigest;

public class MD5 {
  public static String encrypt(String encryptStr) {
    String AlgorithmName = "MD5";
    String resultString = "";
    try {
      MessageDigest md = MessageDigest.getInstance(AlgorithmName);
      md.update(encryptStr.getBytes());
      byte[] byteArray = md.digest();
      StringBuffer md5StrBuff = new StringBuffer("");
      for (int i = 0; i < byteArray.length; i++) {
        int v = byteArray[i];
        // Bytes are signed, so negative values are lifted into 0 to 255: -1 becomes 255, written
        // ff, and values below 16 get a leading zero.
        if (v < 0)
          v = 256 + v;
        if (v < 16)
          md5StrBuff.append("0");
        md5StrBuff.append(Integer.toHexString(v));
      }
      resultString = md5StrBuff.toString();
    } catch (Exception ex) {
    }
    resultString=resultString.toUpperCase();
    return resultString;
  }

  public static void main(String[] args) {

  }
}
