package com.lorleza.wlan.sdk.crypto;

/**
 * Hashed names of stored keys.
 */
public final class HashUtil {
	private HashUtil() { }

	public static String generateHash(String name) {
		return CryptoUtil.obfuscateName(name);
	}
}
