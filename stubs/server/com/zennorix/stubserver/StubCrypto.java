// Plain stand-in (test side): the server half of the app's request crypto, for the loopback stand-in servers.
// RSA: the private halves in stubs/server/keys/<asset>.private.pem (PKCS#8, PEM) match the public assets the app
// opens (X.509 SubjectPublicKeyInfo: Base64 text in public_key.key, PEM in the *.pem assets). The client encrypts with
// the public key in blocks of (keyBytes - 11) and decrypts with the public key what the server encrypted with the
// private key, in blocks of keyBytes; RSA/ECB/PKCS1Padding both ways. AES: AES/ECB/PKCS5Padding, key = the UTF-8
// bytes of the key string, ciphertext travels as Base64 text (as com.zennorix.secret.AESManager).
package com.zennorix.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubCrypto {

    public static final String API_KEY = "public_key.key";
    public static final String IM_KEY = "im_rsa_public_key.pem";
    public static final String GMALL_KEY = "RSA_GMALL_PUBLIC_KEY.pem";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/ECB/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Map<String, PrivateKey> KEYS = new HashMap<String, PrivateKey>();

    private StubCrypto() {
    }

    /** Folder of the private keys: system property stubserver.keys, else stubs/server/keys found from the working dir up. */
    public static File keysDir() {
        String prop = System.getProperty("stubserver.keys");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File k = new File(dir, "stubs/server/keys");
            if (k.isDirectory()) {
                return k;
            }
            File k2 = new File(dir, "main/stubs/server/keys");
            if (k2.isDirectory()) {
                return k2;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/keys not found (set -Dstubserver.keys)");
    }

    /** The private half of the key pair whose public half is the app asset of that name. */
    public static synchronized PrivateKey privateKey(String assetName) {
        PrivateKey key = KEYS.get(assetName);
        if (key == null) {
            try {
                String pem = new String(Files.readAllBytes(new File(keysDir(), assetName + ".private.pem").toPath()), UTF_8);
                StringBuilder b64 = new StringBuilder();
                for (String line : pem.split("\\r?\\n")) {
                    if (!line.startsWith("-----")) {
                        b64.append(line.trim());
                    }
                }
                key = KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64.toString())));
                KEYS.put(assetName, key);
            } catch (Exception e) {
                throw new IllegalStateException("cannot load private key for " + assetName, e);
            }
        }
        return key;
    }

    public static byte[] decodeBase64(String text) {
        return Base64.getMimeDecoder().decode(text == null ? "" : text.trim());
    }

    public static String encodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static int keyBytes(PrivateKey key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] blocks(Cipher cipher, byte[] data, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += size) {
            out.write(cipher.doFinal(data, off, Math.min(size, data.length - off)));
        }
        return out.toByteArray();
    }

    /** Decrypts Base64 text that the client encrypted with the public half of assetName; null if it does not decrypt. */
    public static String rsaDecrypt(String assetName, String base64) {
        PrivateKey key = privateKey(assetName);
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(blocks(cipher, decodeBase64(base64), keyBytes(key)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts with the private half of assetName (the client reads it with decrypt4StringByPublicKey); Base64 text. */
    public static String rsaEncryptPrivate(String assetName, String text) {
        try {
            PrivateKey key = privateKey(assetName);
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return encodeBase64(blocks(cipher, text.getBytes(UTF_8), keyBytes(key) - 11));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES encrypt with the UTF-8 bytes of key; Base64 text. */
    public static String aesEncrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return encodeBase64(cipher.doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES decrypt of Base64 text; null if it does not decrypt with key. */
    public static String aesDecrypt(String base64, String key) {
        if (base64 == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return new String(cipher.doFinal(decodeBase64(base64)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Random letters and digits (AES keys: 16 of them). */
    public static String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    /** Daemon threads named prefix-N, for the stand-in servers. */
    public static ThreadFactory daemonThreads(final String prefix) {
        final AtomicInteger n = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + "-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }
}
