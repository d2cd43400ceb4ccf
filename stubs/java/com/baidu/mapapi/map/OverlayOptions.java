// Stand-in for the Baidu map SDK (not served by any registry): what is added to the map by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
