/*
 * Casts both objects to NameValuePair and orders them by name with String.compareTo. Sorting is
 * therefore case-sensitive, and any other object type throws ClassCastException.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * Orders request parameters by name, as the signature of CathayPortalAuth needs.
 */
final class ParamNameComparator implements Comparator<Object> {

	@Override
	public int compare(Object left, Object right) {
		return ((NameValuePair) left).getName().compareTo(((NameValuePair) right).getName());
	}
}
