/*
 * Decoder that builds a key from three bytes of its input and returns the constructor's key string
 * encrypted with that key and Base64-encoded.
 */
package com.lorleza.wlan.sdk.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

final class StringDecryptor implements CryptoUtil.Decoder{
	private final String key;

	StringDecryptor(String key){
		this.key=key;
	}

	
	@Override
	public final String decode(byte[] data, int start, int mid, int end)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The bytes at start, mid and end are summed and reduced modulo ALPHABET.length to pick
		// one entry. For example, 3+4+5=12 with 10 entries selects index 2, and that entry's
		// encoded form feeds deriveKey.
		String aKey = CryptoUtil.encodeChar(CryptoUtil.ALPHABET[(data[start] + data[mid] + data[end]) % CryptoUtil.ALPHABET.length]);
		return CryptoUtil.encodeBase64(CryptoUtil.encrypt(key.getBytes(), CryptoUtil.deriveKey(aKey.getBytes())));
	}
	
	
}
