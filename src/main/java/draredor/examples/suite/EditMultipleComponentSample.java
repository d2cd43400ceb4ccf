/*
 * Lets the user pick an image from the album, then opens the multi-image editor on it. After
 * editing, a listener given to showSample leads to a save prompt whose "use" action passes the
 * edited path on; its cancel and beautify actions do nothing. Without a listener the edited path
 * goes to a share screen. showSample stores the activity, listener and helper that the later
 * callbacks read.
 */
package draredor.examples.suite;

import android.app.Activity;

import com.zennorix.R;
import com.zennorix.ui.main.activity.images.ImageAskToSaveActivity;
import com.zennorix.ui.main.activity.images.ImageAskToShareActivity;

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

/**
 * 多图编辑组件使用示例
 *
 */
public class EditMultipleComponentSample extends SampleBase
{
    private Activity activity;
    private OnDealCompleteListener onCompleteListener;
    public EditMultipleComponentSample()
    {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_EditMultipleComponent);
    }

    @Override
    public void showSample(Activity activity, OnDealCompleteListener onCompleteListener)
    {
        // Returns before storing anything when no activity is given.
        if (activity == null) return;

        this.onCompleteListener = onCompleteListener;
        this.activity = activity;
        // componentHelper is rebuilt on each call, and openEditMultiple relies on it when the
        // album gives no previous fragment.
        componentHelper = new TuSdkHelperComponent(activity);

        // 开始执行图片选择组件
        TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate()
        { // 选择图片回调
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                // The album's result, error and fragment are forwarded so the editor can open from
                // the album's fragment.
                openEditMultiple(result, error, lastFragment);
            }
        }).showComponent();
    }


    /**
     * 打开多图编辑组件
     *
     * @param result 组件返回结果
     * @param error 可能发生的异常
     * @param lastFragment 之前打开的fragment
     */
    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment)
    {
        // Stops on an album error or when nothing was picked, so the editor never opens without an
        // image.
        if(result == null || error != null)
        {
            return;
        }

        //组件回调
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

                TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);

                // The prompt appears only when a listener exists, and the path it shows is the
                // edited image's, not the original pick.
                if(onCompleteListener != null)
                {
                    ImageAskToSaveActivity.startAction(activity, result.imageSqlInfo.path, new ImageAskToSaveActivity.OnclickMenuListener() {
                        // Cancel and beautify are no-ops here; only "use" reports back.
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickBeautify() {

                        }

                        @Override
                        public void onClickUse() {
                            if(onCompleteListener != null)
                            {
                                onCompleteListener.onComplete(result.imageSqlInfo.path);
                            }
                        }
                    });
                }
                else
                {
                    ImageAskToShareActivity.startAction(activity, result.imageSqlInfo.path);
                }
            }
        };

        TuEditMultipleComponent component;
        // With no previous fragment the editor starts from the helper's activity that showSample
        // set.
        if(lastFragment == null)
        {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        }
        else
        {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        // The editor receives the picked image, its album record and temp file, and dismisses
        // itself when done.
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }
}
