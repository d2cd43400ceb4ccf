/*
 * Wraps commons-codec Base64 to turn bytes into a Base64 string and back, converting between
 * string and bytes as UTF-8.
 */
package com.zennorix.secret;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

	public static String encode(byte[] binaryData) {
		String value = null;
		try {
			value = new String(Base64.encodeBase64(binaryData), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return value;
	}

	public static byte[] decode(String base64String) {
		byte[] kb = null;
		try {
			kb = Base64.decodeBase64(base64String.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return kb;
	}

}
