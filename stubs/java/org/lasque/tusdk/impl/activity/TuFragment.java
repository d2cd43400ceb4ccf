// Stand-in for the TuSDK image SDK (not served by any registry): base of the SDK screens. The stand-in screens are
// headless fragments added to the caller's activity; pickImage() asks the system picker for an image
// (ACTION_GET_CONTENT image/*) and hands the picked image back through onImagePicked.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import org.lasque.tusdk.core.TuSdkResult;

public class TuFragment extends Fragment {

    static final int REQUEST_PICK_IMAGE = 0x7053;

    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            onImagePickFailed(new Error("no image picker available", e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            onImagePickCancelled();
            return;
        }
        TuSdkResult result = TuSdkResult.fromUri(getActivity(), data.getData());
        if (result == null) {
            onImagePickFailed(new Error("picked image cannot be read: " + data.getData()));
        } else {
            onImagePicked(result);
        }
    }

    protected void onImagePicked(TuSdkResult result) {
    }

    protected void onImagePickCancelled() {
        dismissActivityWithAnim();
    }

    protected void onImagePickFailed(Error error) {
        dismissActivityWithAnim();
    }

    /** Hides the progress hub at once (the stand-in shows none). */
    public void hubDismissRightNow() {
    }

    /** Closes this screen. */
    public void dismissActivityWithAnim() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
