/*
 * Wraps one RSA public key read from an app asset. It encrypts outgoing text and decrypts data the
 * server produced with the matching private key. initPublicKey reads the whole asset, and
 * parsePublicKey accepts PEM, bare Base64 or DER. The instance methods split data into blocks
 * sized from the key's modulus, so inputs longer than one RSA block still work.
 */
package com.zennorix.secret;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密。公钥从 assets 读取：PEM（-----BEGIN PUBLIC KEY-----）或纯 Base64 的 X.509 公钥，
 * 也接受二进制 DER。
 * encrypt：用公钥加密，分段（每段 密钥字节数-11），返回 Base64；
 * decrypt / decrypt4StringByPublicKey：用公钥解密服务端以私钥加密的数据（分段，每段 密钥字节数）。
 */
public class RSAManager {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Set once at construction. Because the constructor is private and initPublicKey throws on any
     * failure, an instance only ever exists with a parsed key.
     */
    private final RSAPublicKey publicKey;

    private RSAManager(RSAPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * 读取 assets 中的公钥
     *
     * @throws IllegalStateException 公钥文件不存在或格式错误
     */
    public static RSAManager initPublicKey(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new RSAManager(parsePublicKey(out.toByteArray()));
        } catch (Exception e) {
            // A missing asset, unreadable data and a malformed key all become one unchecked
            // IllegalStateException with the cause attached.
            throw new IllegalStateException("cannot load RSA public key " + assetName, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] raw) throws Exception {
        byte[] der;
        // DER starts with a SEQUENCE tag; anything else is read as PEM or plain Base64 text.
        if (raw.length > 0 && raw[0] == 0x30) {
            der = raw;
        } else {
            StringBuilder sb = new StringBuilder();
            // Lines starting with "-----" are the PEM BEGIN and END markers and are dropped. The
            // remaining lines are trimmed and joined so the Base64 decoder sees one continuous
            // string.
            for (String line : new String(raw, UTF_8).split("\\r?\\n")) {
                if (!line.startsWith("-----")) {
                    sb.append(line.trim());
                }
            }
            der = Base64Util.decode(sb.toString());
        }
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(der));
    }

    private int keyBytes() {
        // Rounds the modulus bit length up to whole bytes. A 2048-bit key gives (2048+7)/8 = 256
        // bytes, and a 1023-bit modulus still gives 128.
        return (publicKey.getModulus().bitLength() + 7) / 8;
    }

    private byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is a separate doFinal call, and the outputs are simply concatenated. With
        // PKCS1 padding every encrypted block is keyBytes long, which is why decryption can cut
        // ciphertext at keyBytes boundaries. Empty input runs no call and yields an empty result.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        return out.toByteArray();
    }

    /**
     * 公钥加密，返回 Base64 密文。失败返回null
     */
    public String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding costs 11 bytes per block, so a 2048-bit key carries at most 256
            // - 11 = 245 plaintext bytes per block. A 600-byte text becomes three blocks (245, 245
            // and 110 bytes) and 768 ciphertext bytes.
            return Base64Util.encode(doFinalInBlocks(cipher, content.getBytes(UTF_8), keyBytes() - 11));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 公钥解密（data 为 Base64 解码后的密文），返回 UTF-8 明文。失败返回null
     */
    public String decrypt(byte[] data) {
        try {
            return decrypt4StringByPublicKey(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用公钥解密服务端用私钥加密的数据，返回 UTF-8 明文
     *
     * @throws Exception 密文或密钥不匹配
     */
    public String decrypt4StringByPublicKey(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // The text is decoded only after all blocks are joined, so a multi-byte UTF-8 character
        // split across two blocks still decodes correctly.
        return new String(doFinalInBlocks(cipher, data, keyBytes()), UTF_8);
    }
}
