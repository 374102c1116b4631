/*
 * Turns bytes into lowercase hex and computes the MD5 hash of CP1252-encoded text.
 */
package com.esri.adf.web.metadata.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
  public static String hex(byte[] data) {
    StringBuffer buff = new StringBuffer();

    for (int i = 0; i < data.length; i++) {
      // OR-ing with 0x100 forces three hex digits, and dropping the first keeps two, so byte 0x0a
      // becomes "0a" rather than "a".
      buff.append(java.lang.Integer.toHexString(data[i] & 0x0ff | 0x100).substring(1, 3));
    }

    return buff.toString();
  }

  public static String md5(String text) {
    String ret = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] data = text.getBytes("CP1252");
      byte[] digest = md5.digest(data);

      ret = hex(digest);
    } catch (NoSuchAlgorithmException e) {
    } catch (UnsupportedEncodingException e) {
    }
    // Null is returned if MD5 or the CP1252 charset is unavailable.
    return ret;
  }
}
