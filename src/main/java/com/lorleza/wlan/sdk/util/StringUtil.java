/*
 * Static helpers: some forward to HttpStreamUtil, and the others cut byte arrays and strings into
 * fixed-size pieces or format bytes as hex.
 */
package com.lorleza.wlan.sdk.util;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Text and block helpers of the portal clients.
 */
public final class StringUtil {
	private StringUtil() { }

	public static String readStream(InputStream in) {
		return HttpStreamUtil.readStream(in);
	}

	public static boolean isValidJson(String text) {
		return HttpStreamUtil.isValidJson(text);
	}

	public static JSONObject parseJsonObject(String text) {
		return HttpStreamUtil.parseJson(text);
	}

	public static String buildQuery(List<NameValuePair> params) {
		return HttpStreamUtil.buildQuery(params);
	}

	/**
	 * Copy of data of the given length (cut or zero padded).
	 */
	public static byte[] padBytes(byte[] data, int length) {
		// A negative length throws NegativeArraySizeException; a length longer than data leaves
		// trailing zero bytes.
		byte[] out = new byte[length];
		System.arraycopy(data, 0, out, 0, Math.min(length, data.length));
		return out;
	}

	/**
	 * Split data into blocks of blockSize bytes (the last one may be shorter).
	 */
	public static byte[][] splitBlocks(byte[] data, int blockSize) {
		// Ceiling division: 10 bytes with blockSize 4 gives 3 blocks of 4, 4 and 2 bytes. Empty
		// data gives no blocks, and a blockSize of 0 throws ArithmeticException.
		int count = (data.length + blockSize - 1) / blockSize;
		byte[][] blocks = new byte[count][];
		for (int i = 0; i < count; i++) {
			int start = i * blockSize;
			// subArray copies the whole tail from start, and padBytes then cuts it to the block
			// length, so each step copies all the remaining bytes.
			blocks[i] = padBytes(subArray(data, start), Math.min(blockSize, data.length - start));
		}
		return blocks;
	}

	private static byte[] subArray(byte[] data, int start) {
		byte[] out = new byte[data.length - start];
		System.arraycopy(data, start, out, 0, out.length);
		return out;
	}

	/**
	 * Split text into pieces of at most length characters.
	 */
	public static String[] splitString(String text, int length) {
		// Uses the same ceiling count: "abcdefg" with length 3 gives "abc", "def" and "g".
		int count = (text.length() + length - 1) / length;
		String[] pieces = new String[count];
		for (int i = 0; i < count; i++) {
			pieces[i] = text.substring(i * length, Math.min(text.length(), (i + 1) * length));
		}
		return pieces;
	}

	/**
	 * Upper-case hex text of the bytes.
	 */
	public static String bytesToString(byte[] data) {
		StringBuilder builder = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The mask after the shift removes sign extension, so a negative byte still yields one
			// digit per nibble; for example, bytes 0x0A and 0xFF give "0AFF".
			builder.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)))
					.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
		}
		return builder.toString();
	}
}
