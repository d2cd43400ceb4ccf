/*
 * Builds the Baidu LocationClient options used for repeated location updates.
 */
package com.zennorix.utils;

import com.baidu.location.LocationClientOption;

/**
 * 百度定位参数
 */
public class LocationUtil {

    /**
     * 打开GPS，bd09ll 坐标，每3秒定位一次，需要地址信息
     */
    public static LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // GPS on, coordinates in "bd09ll", a request every 3000 ms, and address details included
        // in each result.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        return option;
    }
}
