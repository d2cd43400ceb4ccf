// Stand-in for the Umeng update SDK (not served by any registry): there is no update server here, so the
// check does nothing (no update is offered).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
