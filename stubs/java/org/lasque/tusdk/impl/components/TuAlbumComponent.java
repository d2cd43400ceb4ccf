// Stand-in for the TuSDK image SDK (not served by any registry): the album (image picker). Shown over an activity, it
// asks the system picker for one image and hands it back to the delegate (lastFragment null). A cancelled pick
// reports nothing.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class TuAlbumComponent extends TuSdkComponent {

    private final Activity activity;
    private final TuSdkComponentDelegate delegate;

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void showComponent() {
        AlbumFragment fragment = new AlbumFragment();
        fragment.delegate = delegate;
        TuSdkHelperComponent.present(activity, fragment);
    }

    /** The headless picker screen. */
    public static class AlbumFragment extends TuFragment {
        TuSdkComponentDelegate delegate;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                pickImage();
            }
        }

        @Override
        protected void onImagePicked(TuSdkResult result) {
            dismissActivityWithAnim();
            if (delegate != null) {
                delegate.onComponentFinished(result, null, null);
            }
        }

        @Override
        protected void onImagePickFailed(Error error) {
            dismissActivityWithAnim();
            if (delegate != null) {
                delegate.onComponentFinished(null, error, null);
            }
        }
    }
}
