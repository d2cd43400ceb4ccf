// Stand-in for the TuSDK image SDK (not served by any registry): debug log with String.format arguments.
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {

    public static void d(String format, Object... args) {
        try {
            Log.d("TuSdk", args == null || args.length == 0 ? format : String.format(format, args));
        } catch (java.util.IllegalFormatException e) {
            Log.d("TuSdk", format);
        }
    }
}
