/*
 * Plain mutable holder for the merchant details attached to a commerce access point. Its fields
 * are public and start as null or 0.
 */
package com.lorleza.wlan.sdk.api;

/**
 * Merchant behind a commerce access point. mLocation is "lng,lat".
 */
public class MerchantInfo {
	public String mLocation;
	public String mScene;
	public int mSceneType;
	public String mMerchantName;
	public String mAddress;
	public String mCategory;
	public String mMerchantPhone;

	public MerchantInfo() {
	}
}
