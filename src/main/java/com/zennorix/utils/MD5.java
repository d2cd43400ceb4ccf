/*
 * Hashes a string with MD5 and returns the digest as lowercase hex text.
 */
package com.zennorix.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {

    /**
     * Index i holds the lowercase hex character for nibble value i.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 返回32位小写十六进制MD5，输入为null时返回null
     */
    public static String MD5Encode(String origin) {
        if (origin == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so results are the same on every platform default charset.
            byte[] digest = md.digest(origin.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two characters, high nibble first. The mask removes sign
                // extension, e.g. byte 0xAB (-85) gives "ab". The 16-byte digest yields 32
                // characters.
                out[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
