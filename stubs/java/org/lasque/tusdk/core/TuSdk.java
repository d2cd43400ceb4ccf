// Stand-in for the TuSDK image SDK (not served by any registry): SDK entry. The stand-in has no filters to load, so the
// filter manager is ready at once; the message hub shows its messages as toasts.
package org.lasque.tusdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class TuSdk {

    private static Context sContext;
    private static final MessageHub sMessageHub = new MessageHub();

    public static void init(Context context, String appKey) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static MessageHub messageHub() {
        return sMessageHub;
    }

    /** Reports the (always ready) filter manager to the delegate on the main thread. */
    public static void checkFilterManager(final FilterManager.FilterManagerDelegate delegate) {
        if (delegate == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onFilterManagerInited(FilterManager.shared());
            }
        });
    }

    /** Short status and result messages. */
    public static class MessageHub {
        private Toast status;

        public void setStatus(Context context, int resId) {
            if (status != null) {
                status.cancel();
            }
            status = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            status.show();
        }

        public void showSuccess(Context context, int resId) {
            if (status != null) {
                status.cancel();
                status = null;
            }
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
