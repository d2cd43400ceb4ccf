// Stand-in for the TuSDK image SDK (not served by any registry): the multi-step photo editor. The stand-in has no
// editing tools: it "saves" the given image unchanged (the temp file as it is, or the bitmap written to a cache
// file) and reports it to the delegate on the main thread, with imageSqlInfo.path naming the saved file.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuEditMultipleComponent extends TuSdkComponent {

    private final Activity activity;
    private final TuFragment lastFragment;
    private final TuSdkComponentDelegate delegate;
    private Bitmap image;
    private TuSdkResult.ImageSqlInfo imageSqlInfo;
    private File tempFile;
    private boolean autoDismissWhenCompleted;

    public TuEditMultipleComponent(Activity activity, TuFragment lastFragment, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.lastFragment = lastFragment;
        this.delegate = delegate;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(TuSdkResult.ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFile) {
        this.tempFile = tempFile;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    @Override
    public void showComponent() {
        TuSdkResult result = null;
        Error error = null;
        if (tempFile != null && tempFile.exists()) {
            result = TuSdkResult.fromFile(tempFile);
        } else if (imageSqlInfo != null && imageSqlInfo.path != null && new File(imageSqlInfo.path).exists()) {
            result = TuSdkResult.fromFile(new File(imageSqlInfo.path));
        } else if (image != null && activity != null) {
            File file = TuSdkResult.newImageFile(activity, ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 95, out);
                result = TuSdkResult.fromFile(file);
            } catch (IOException e) {
                error = new Error("cannot save image", e);
            }
        } else {
            error = new Error("no image to edit");
        }
        final TuSdkResult r = result;
        final Error err = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onComponentFinished(r, err, lastFragment);
                }
            }
        });
    }
}
