/*
 * sha1Hex computes the SHA-1 of the string's bytes in the platform default charset and returns 40
 * uppercase hex digits, or an empty string if SHA-1 is unavailable.
 */
package com.fentalor.stock.utils;

import com.yx.basic.utils.log.AppLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String sha1Hex(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(content.getBytes());
            byte[] messageDigest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte b : messageDigest) {
                // Masking with 255 turns a negative byte into 0..255, and values below 16 get a
                // leading 0, so byte 10 becomes 0A after upper-casing.
                String shaHex = Integer.toHexString(b & 255);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            AppLog.exception("SHAUtil", e);
            return "";
        }
    }
}
