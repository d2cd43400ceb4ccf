// Stand-in for the Baidu map SDK (not served by any registry): result of an address-to-point lookup (never asked
// by the app, so the stand-in GeoCoder never produces one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
