// Stand-in for the TuSDK image SDK (not served by any registry): the camera screen. There is no camera: when shown it
// asks the system picker for an image and hands it back as the capture (async callback first; when that
// returns false, onTuCameraFragmentCaptured). A cancelled pick closes the screen; an unreadable one is
// reported through onComponentError.
package org.lasque.tusdk.impl.components.camera;

import android.os.Bundle;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            pickImage();
        }
    }

    @Override
    protected void onImagePicked(TuSdkResult result) {
        if (delegate == null) {
            dismissActivityWithAnim();
            return;
        }
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }

    @Override
    protected void onImagePickFailed(Error error) {
        if (delegate != null) {
            delegate.onComponentError(this, null, error);
        }
        super.onImagePickFailed(error);
    }
}
