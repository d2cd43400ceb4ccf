/*
 * Orders JSON-valued entries by their scoreKey integer, highest first, for the commerce ranking.
 */
package com.lorleza.wlan.sdk.async;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorleza.wlan.sdk.config.Constants;

final class ScoreComparator implements Comparator {
    private ScanResultTask task;

    /**
     * Subtracting a from b puts higher scores first; a JSONException, such as a missing score,
     * counts the pair as equal.
     */
    private static int compareByScore(Map.Entry<String, JSONObject> a, Map.Entry<String, JSONObject> b) {
        try {
            return b.getValue().getInt(Constants.scoreKey) - a.getValue().getInt(Constants.scoreKey);
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareByScore((Map.Entry) a, (Map.Entry) b);
    }
}
