/*
 * Orders carrier scan-result entries: a higher controller priority for the SSID key comes first,
 * and equal priorities fall back to the stronger signal level.
 */
package com.lorleza.wlan.sdk.async;

import android.net.wifi.ScanResult;

import java.util.Comparator;
import java.util.Map;

final class ApPriorityComparator implements Comparator {
    private ScanResultTask task;

    ApPriorityComparator(ScanResultTask scanResultTask) {
        this.task = scanResultTask;
    }

    /**
     * Returns b minus a, so higher values sort first; levels -50 and -70 give -70 - (-50) = -20,
     * which places the -50 entry ahead.
     */
    private int compareEntries(Map.Entry<String, ScanResult> a, Map.Entry<String, ScanResult> b) {
        int ma = this.task.receiver.controller.ssidPriority(a.getKey());
        int mb = this.task.receiver.controller.ssidPriority(b.getKey());
        if (ma != mb) {
            return mb - ma;
        }
        return b.getValue().level - a.getValue().level;
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareEntries((Map.Entry) a, (Map.Entry) b);
    }
}
