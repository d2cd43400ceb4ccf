// Stand-in for the TuSDK image SDK (not served by any registry): presents SDK screens over an activity (the stand-in
// screens are headless fragments added to it).
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {

    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void presentModalNavigationActivity(TuFragment fragment, boolean filpAction) {
        present(activity, fragment);
    }

    public static void present(Activity activity, TuFragment fragment) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "tusdk_" + fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
