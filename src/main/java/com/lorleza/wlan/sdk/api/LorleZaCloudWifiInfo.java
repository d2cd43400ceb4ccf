/*
 * Plain data holder for one managed access point that query returns. Its public fields are filled
 * directly, with no checks.
 */
package com.lorleza.wlan.sdk.api;

/**
 * A managed access point listed by {@link WLANSDKManager#query}.
 * mWiFiType: 0 for an AP the SDK logs into with the app account, above 0 for a free portal AP.
 */
public class LorleZaCloudWifiInfo {
	public String mSsid;
	public String mBssid;
	public int mWiFiType;
	public int mSecurityType;
	public MerchantInfo mMerchantInfo;

	public LorleZaCloudWifiInfo() {
	}
}
