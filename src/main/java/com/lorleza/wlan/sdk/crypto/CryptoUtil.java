/*
 * Gathers the SDK's crypto helpers. Every AES operation goes through the one private cipher
 * method, which uses the fixed CIPHER transformation. The key is one of three things: a fresh
 * random session key, a key that getKey derives with SHA-256 from the app key and a kind number,
 * or raw bytes. Text results travel as single-line Base64 through encodeToString, and the text
 * decrypt path Base64-decodes before it deciphers. The digest helpers hash UTF-8 text into
 * lowercase hex, which serves as file names and account names. getKey reads the SessionManager app
 * key on every call, so kind-keyed results change when that key changes.
 */
package com.lorleza.wlan.sdk.crypto;

import android.util.Base64;

import com.lorleza.wlan.sdk.async.SessionManager;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the SDK: AES for request bodies, replies and local files, Base64 transport
 * encoding, name hashing and the RSA keys of the portals.
 * The SDK's own hidden texts (byte arrays given to decode/decodeValue/decrypt(byte[])) stay
 * encoded: this build carries no decoder for them, so those calls answer null and the steps that
 * need them fail with their own result.
 */
public final class CryptoUtil {
	/**
	 * Encrypt and decrypt share this one transformation, so changing it makes earlier stored files
	 * and earlier messages unreadable.
	 */
	private static final String CIPHER = "AES/ECB/PKCS5Padding";
	private static final String KEY_ALGORITHM = "AES";

	/** Characters seeding the key derived by a {@link Decoder}. */
	static final char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/** Decoder of a stored text, keyed by three bytes of data. */
	interface Decoder {
		String decode(byte[] data, int start, int mid, int end) throws InvalidKeyException,
				NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
				NoSuchPaddingException;
	}

	private CryptoUtil() { }

	/* ---- hidden texts: kept encoded, never revealed ---- */

	/**
	 * Hidden text of the SDK.
	 * @return null: the hidden texts are not decoded in this build.
	 */
	public static String decode(byte[] data) {
		// Callers must expect null for any input, including a null array, which is never read.
		return null;
	}

	/** Hidden text of a portal; see {@link #decode(byte[])}. */
	public static String decodeValue(byte[] data) {
		return decode(data);
	}

	/** Hidden text of a portal; see {@link #decode(byte[])}. */
	public static String decrypt(byte[] data) {
		return decode(data);
	}

	/* ---- keys ---- */

	/**
	 * Fresh session key sent to the server in the negotiate request.
	 */
	public static SecretKey generateKey() throws NoSuchAlgorithmException {
		// Each call gives a new 128-bit AES key, so every negotiate request carries a different
		// key.
		KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
		generator.init(128);
		return generator.generateKey();
	}

	/**
	 * Fixed key of a kind: 7 for local files and AP lists, 11 for logs and portal data.
	 * It is derived from the application key (known to the server) and the kind.
	 */
	public static SecretKey getKey(int type) {
		// A null app key counts as empty text, so a key exists even before the session has one.
		String seed = SessionManager.getAppKey();
		// The seed text is the app key, a colon and the decimal kind; for kind 7 that is
		// "<appKey>:7".
		byte[] digest = digestBytes((seed == null ? "" : seed) + ":" + type, "SHA-256");
		byte[] raw = new byte[16];
		// Only the first 16 of the 32 SHA-256 bytes are kept, which makes an AES-128 key. The same
		// app key and kind always give the same key, and that is what lets stored data be read
		// back.
		System.arraycopy(digest, 0, raw, 0, raw.length);
		return new SecretKeySpec(raw, KEY_ALGORITHM);
	}

	/** Key bytes derived from a seed. */
	static byte[] deriveKey(byte[] seed) {
		// new String(seed) decodes with the platform default charset, and digestBytes then encodes
		// the text as UTF-8. The first 16 digest bytes become the key, as in getKey.
		byte[] digest = digestBytes(new String(seed), "SHA-256");
		byte[] raw = new byte[16];
		System.arraycopy(digest, 0, raw, 0, raw.length);
		return raw;
	}

	public static RSAPublicKey buildPublicKey(String modulus, String exponent)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Both texts are parsed as decimal integers by BigInteger; a non-numeric text throws
		// NumberFormatException rather than one of the declared exceptions.
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	public static RSAPrivateKey buildPrivateKey(String modulus, String exponent)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Uses the same decimal parsing as buildPublicKey; the exponent here is the private
		// exponent.
		RSAPrivateKeySpec spec = new RSAPrivateKeySpec(new BigInteger(modulus), new BigInteger(exponent));
		return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(spec);
	}

	/* ---- AES ---- */

	private static byte[] cipher(int mode, byte[] data, SecretKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// A new Cipher is made on every call, so no Cipher object is shared between the helpers or
		// between threads.
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, key);
		// doFinal adds the padding when encrypting and strips it when decrypting; a wrong key or
		// damaged input usually fails here with BadPaddingException.
		return cipher.doFinal(data);
	}

	/**
	 * Encrypt a request body; the answer is Base64 text put into the request JSON.
	 */
	public static String encrypt(byte[] data, SecretKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The Base64 has no line breaks, so it can sit in a JSON string as is.
		return encodeToString(cipher(Cipher.ENCRYPT_MODE, data, key));
	}

	/** Same as {@link #encrypt(byte[], SecretKey)}, for the negotiate body. */
	public static String encryptBody(byte[] data, SecretKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return encrypt(data, key);
	}

	/**
	 * Decrypt a reply body given as Base64 text.
	 */
	public static String decrypt(byte[] data, SecretKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The input is Base64 text in bytes, and the plaintext bytes become a String in the
		// platform default charset.
		return new String(cipher(Cipher.DECRYPT_MODE, decodeBytes(data), key));
	}

	/** Encrypt with the fixed key of a kind ({@link #getKey(int)}). */
	public static byte[] encrypt(byte[] data, int type) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Returns raw bytes, not Base64; decrypt(byte[], int) with the same kind reverses it.
		return cipher(Cipher.ENCRYPT_MODE, data, getKey(type));
	}

	/** Decrypt with the fixed key of a kind ({@link #getKey(int)}). */
	public static byte[] decrypt(byte[] data, int type) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return cipher(Cipher.DECRYPT_MODE, data, getKey(type));
	}

	/** Encrypt with raw key bytes. */
	static byte[] encrypt(byte[] data, byte[] key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException; deriveKey
		// gives 16.
		return cipher(Cipher.ENCRYPT_MODE, data, new SecretKeySpec(key, KEY_ALGORITHM));
	}

	/**
	 * Encrypt a portal message with the portal data key (kind 11), as Base64 text.
	 * @return the encrypted text, or null when it cannot be encrypted.
	 */
	public static String encrypt(String text) {
		try {
			// Any failure, including a null text, turns into a null result instead of an
			// exception.
			return encodeToString(encrypt(text.getBytes("UTF-8"), 11));
		} catch (Exception e) {
			return null;
		}
	}

	/* ---- encodings ---- */

	public static String encodeToString(byte[] data) {
		// NO_WRAP leaves out line breaks, so the result is a single line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String encodeBase64(byte[] data) {
		return encodeToString(data);
	}

	public static String encodeBytes(byte[] data) {
		return encodeToString(data);
	}

	public static byte[] decodeBytes(byte[] data) {
		// DEFAULT accepts text with or without line breaks, so it reads what encodeToString
		// writes. Malformed Base64 throws IllegalArgumentException.
		return Base64.decode(data, Base64.DEFAULT);
	}

	/** Field name made from a text (the account), as sent to the server. */
	public static String encodeString(String text) {
		// getBytes uses the default charset, and a null text gives an empty name instead of an
		// exception.
		return text == null ? "" : encodeToString(text.getBytes());
	}

	static String encodeChar(char c) {
		return String.valueOf(c);
	}

	/** Name of the field carrying the session key in the negotiate request. */
	public static String keyFieldName() {
		return "key";
	}

	/** Name of the field carrying the encrypted body in the negotiate request. */
	public static String dataFieldName() {
		return "data";
	}

	/** Name of the field used instead of the account before one is assigned. */
	public static String publicFieldName() {
		return "public";
	}

	/* ---- digests and names ---- */

	private static byte[] digestBytes(String text, String algorithm) {
		try {
			// Text is always hashed as UTF-8, so the result does not depend on the device charset.
			// An unknown algorithm name becomes IllegalStateException, so callers handle no
			// checked exception.
			return MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte gives two lowercase hex digits, high nibble first. The 0x0F mask removes
			// sign extension, so the byte -1 (0xFF) gives "ff".
			builder.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
		}
		return builder.toString();
	}

	/** Hex digest of a text with the named algorithm (e.g. MD5). */
	public static String digest(String text, String algorithm) {
		return toHex(digestBytes(text, algorithm));
	}

	/** MD5 hex of the text followed by the salt. */
	public static String hash(String text, String salt) {
		// A null salt counts as empty, so hash(t, null) equals digest(t, "MD5").
		return digest(text + (salt == null ? "" : salt), "MD5");
	}

	/** File name standing for a configuration name. */
	public static String obfuscateName(String name) {
		return digest(name, "MD5");
	}

	/** File name standing for a session file name. */
	public static String sessionFileName(String name) {
		return digest("session:" + name, "MD5");
	}
}
