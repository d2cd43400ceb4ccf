/*
 * Thin helpers: a sleep that delegates to HttpStreamUtil and a regex lookup that returns one
 * captured value.
 */
package com.lorleza.wlan.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers of the session module.
 */
public final class CommonUtil {
	private CommonUtil() { }

	public static void sleep(long millis) {
		HttpStreamUtil.sleep(millis);
	}

	/**
	 * First group of the first match of regex in text (the whole match if it has no group).
	 * @return the match, or null when text is null or nothing matches.
	 */
	public static String findMatch(String text, String regex) {
		if (text == null) return null;
		// The pattern is compiled on every call; for example, findMatch("id=42;", "id=(\\d+)")
		// returns "42".
		Matcher matcher = Pattern.compile(regex).matcher(text);
		if (!matcher.find()) return null;
		return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
	}
}
