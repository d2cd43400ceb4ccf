/*
 * Orders JSON-valued map entries from best to worst: a higher rankKey value comes first, and
 * scoreKey decides between equal ranks.
 */
package com.lorleza.wlan.sdk.async;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.config.Constants;

final class ApRankComparator implements Comparator {
    private DeviceInfo controller;

    /**
     * Any exception, such as a missing key or a non-integer value, returns 0, so the pair counts
     * as equal instead of stopping the sort.
     */
    private static int compareByQuality(Map.Entry<String, JSONObject> a, Map.Entry<String, JSONObject> b) {
        try {
            int rankA = a.getValue().getInt(Constants.rankKey);
            int rankB = b.getValue().getInt(Constants.rankKey);
            if (rankA != rankB) {
                return rankB - rankA;
            }
            return b.getValue().getInt(Constants.scoreKey) - a.getValue().getInt(Constants.scoreKey);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareByQuality((Map.Entry) a, (Map.Entry) b);
    }
}
