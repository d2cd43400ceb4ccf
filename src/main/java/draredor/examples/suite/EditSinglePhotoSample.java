/*
 * Opens the multi-image editor on an existing image file given by path and reports the edited
 * image's path to a listener. showEditSample is the entry that opens the editor; showSample only
 * records the activity, listener and helper. The editor callback reads the stored listener, so
 * nothing is reported when it is null.
 */
package draredor.examples.suite;

import android.app.Activity;

import com.zennorix.R;

import java.io.File;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

import draredor.SampleBase;
import draredor.SampleGroup;
import draredor.examples.inteface.OnDealCompleteListener;

public class EditSinglePhotoSample extends SampleBase {

    private Activity activity;
    private OnDealCompleteListener onCompleteListener;
    public EditSinglePhotoSample()
    {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_EditMultipleComponent);
    }

    @Override
    public void showSample(Activity activity, OnDealCompleteListener onCompleteListener)
    {
        if (activity == null) return;

        this.onCompleteListener = onCompleteListener;
        this.activity = activity;
        componentHelper = new TuSdkHelperComponent(activity);
    }

    /**
     * Opens nothing when the activity is null; a null path makes new File throw a
     * NullPointerException.
     */
    public void showEditSample(Activity activity, String path, OnDealCompleteListener onCompleteListener)
    {
        if (activity == null)
        {
            return;
        }

        this.onCompleteListener = onCompleteListener;
        this.activity = activity;

        componentHelper = new TuSdkHelperComponent(activity);
        File file = new File(path);
        // Only an existing file is handed to the editor; a missing file is skipped without notice.
        if(file.exists())
        {
            // 打开编辑组件
            openEditMultiple(file, null, null);
        }
    }

    /**
     * 打开多图编辑组件
     *
     * @param file 待编辑的图片文件
     * @param error 可能发生的异常
     * @param lastFragment 之前打开的fragment
     */
    private void openEditMultiple(File file, Error error, TuFragment lastFragment)
    {
        if(file == null || error != null)
        {
            return;
        }

        //组件回调
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

                TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);

                // There is no prompt or share fallback here: with a null listener the result is
                // only logged.
                if(onCompleteListener != null)
                {
                    onCompleteListener.onComplete(result.imageSqlInfo.path);
                }
            }
        };

        TuEditMultipleComponent component;
        // showEditSample passes a null lastFragment, so on that path the editor starts from
        // componentHelper's activity.
        if(lastFragment == null)
        {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        }
        else
        {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        // Only the temp file path is set, with no in-memory image or album record, so the file is
        // the editor's only input.
        component.setTempFilePath(file)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

}
