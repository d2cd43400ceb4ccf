/*
 * Symmetric AES helpers. encrypt turns UTF-8 text into Base64 ciphertext, and decrypt turns raw
 * ciphertext bytes back into UTF-8 text. Every failure is logged and returned as null rather than
 * thrown.
 */
package com.zennorix.secret;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding）。密文以 Base64 字符串传输：encrypt 返回 Base64，
 * decrypt 接收已 Base64 解码的字节。
 */
public class AESManager {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 加密，key 按 UTF-8 取字节。失败返回null
     */
    public static String encrypt(String content, String key) {
        if (key == null) {
            return null;
        }
        // The UTF-8 bytes of the string become the AES key directly, so they must have a valid AES
        // key length such as 16 bytes. Any other length makes init throw, and the call returns
        // null.
        return encrypt(content, key.getBytes(UTF_8));
    }

    /**
     * 加密，返回 Base64 密文。失败返回null
     */
    public static String encrypt(String content, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
            // A null content throws inside the try, so it is also reported as null.
            return Base64Util.encode(cipher.doFinal(content.getBytes(UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密（data 为 Base64 解码后的密文），返回 UTF-8 明文。失败返回null
     */
    public static String decrypt(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key is encoded as UTF-8, as in encrypt(String, String). A wrong key or damaged
            // data normally fails the padding check in doFinal, and the call returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
            return new String(cipher.doFinal(data), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
