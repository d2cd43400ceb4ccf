// Stand-in for the TuSDK image SDK (not served by any registry): camera support check. The stand-in camera hands back
// a picked image instead of using camera hardware, so it is always supported and no alert is shown.
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;

public class CameraHelper {

    /** @return true when there is no camera (after showing an alert); the stand-in always returns false. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        return false;
    }
}
