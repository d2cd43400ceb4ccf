/*
 * Opens the camera with filters and face detection turned on, then sends each captured photo down
 * one of two paths. If showSample was given a listener, a save prompt opens for the captured file.
 * In that prompt, "use" hands the path to the listener and closes the camera, while "beautify"
 * opens the multi-image editor. Without a listener the editor opens at once, and its output goes
 * to a share screen. The activity and listener stored by showSample are read later by these
 * callbacks, so showSample must run before any capture arrives.
 */
package draredor.examples.suite;

import android.app.Activity;

import com.zennorix.R;
import com.zennorix.ui.main.activity.images.ImageAskToSaveActivity;
import com.zennorix.ui.main.activity.images.ImageAskToShareActivity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

import draredor.SampleBase;
import draredor.SampleGroup;
import draredor.examples.inteface.OnDealCompleteListener;

/**
 * Camera 组件使用示例
 *
 */
public class CameraComponentSample extends SampleBase implements TuCameraFragment.TuCameraFragmentDelegate
{

    /**
     * Host activity kept from showSample; the capture and editor callbacks use it to start
     * follow-up screens.
     */
    private Activity activity;
    /**
     * Null selects the edit-then-share path; non-null selects the save prompt path.
     */
    private OnDealCompleteListener onCompleteListener;

    public CameraComponentSample()
    {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_CameraComponent);
    }

    @Override
    public void showSample(Activity activity, OnDealCompleteListener onCompleteListener)
    {
        // Nothing is stored or opened without a host activity, so any earlier activity and
        // listener stay as they were.
        if (activity == null) return;

        this.activity = activity;
        this.onCompleteListener = onCompleteListener;
        // Stops here when the helper reports true, after the activity and listener are already
        // stored.
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;


        TuCameraOption cameraOption = new TuCameraOption();

        // 是否保存到临时文件
        cameraOption.setSaveToTemp(true);
        // 是否保存到系统相册
        cameraOption.setSaveToAlbum(true);
        // 是否启用滤镜
        cameraOption.setEnableFilters(true);
        // 默认是否显示滤镜视图
        cameraOption.setShowFilterDefault(true);
        // 是否启用颜色调节设置功能
        cameraOption.setEnableFilterConfig(false);
        // 是否保存上一次选择的滤镜
        cameraOption.setSaveLastFilter(true);
        // 如果没有保存滤镜，是否自动选择默认滤镜
        cameraOption.setAutoSelectGroupDefaultFilter(true);
        // 是否启用滤镜历史
        cameraOption.setEnableFiltersHistory(true);
        // 是否启用在线滤镜
        cameraOption.setEnableOnlineFilter(true);
        // 滤镜视图是否显示字幕
        cameraOption.setDisplayFiltersSubtitles(true);
        // 是否启用长按拍照
        cameraOption.setEnableLongTouchCapture(true);
        // 是否启用人脸检测
        cameraOption.enableFaceDetection = true;

        TuCameraFragment cameraFragment = cameraOption.fragment();

        // The delegate is set before the fragment is presented, so the first capture already
        // reaches this class.
        cameraFragment.setDelegate(this);
        // componentHelper, an inherited field, is replaced on each call, and openEditMultiple uses
        // it when it has no previous fragment.
        componentHelper = new TuSdkHelperComponent(activity);
        componentHelper.presentModalNavigationActivity(cameraFragment, true);
    }

    /**
     * 组件完成后回调
     *
     * @param fragment 当前视图控制器
     * @param result 相机组件返回的结果
     */
    @Override
    public void onTuCameraFragmentCaptured(final TuCameraFragment fragment, final TuSdkResult result)
    {
        // 立即取消HUD
        fragment.hubDismissRightNow();

        // The listener decides the flow: with one, the user chooses what to do with the photo;
        // without one, editing starts at once.
        if(onCompleteListener != null)
        {
            // The prompt gets the path of the captured temp file, and the callbacks below capture
            // fragment and result, so they act on this exact capture.
            ImageAskToSaveActivity.startAction(activity, result.imageFile.toString(), new ImageAskToSaveActivity.OnclickMenuListener() {
                @Override
                public void onClickCancel() {
                    fragment.hubDismissRightNow();
                }

                @Override
                public void onClickBeautify() {
                    // Opens the editor on top of the camera fragment with the same capture result.
                    openEditMultiple(result, null, fragment);
                }

                @Override
                public void onClickUse() {
                    if(onCompleteListener != null)
                    {
                        // Passes the temp file path rather than an edited path, since this branch
                        // skips the editor, then closes the camera.
                        onCompleteListener.onComplete(result.imageFile.toString());
                    }
                    fragment.dismissActivityWithAnim();
                }
            });
        }
        else
        {
            // 打开多图编辑组件
            openEditMultiple(result, null, fragment);
        }

        TLog.d("onTuCameraFragmentCaptured: %s", result);
    }

    /**
     * 组件异步完成后回调
     *
     * @param fragment 当前视图控制器
     * @param result 相机组件返回结果
     * @return 始终返回 false
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result)
    {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
        return false;
    }

    /**
     * 按下相册快捷按钮回调
     *
     * @param fragment 当前视图控制器
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment)
    {
    }

    /**
     * 组件异常回调
     *
     * @param fragment 当前视图控制器
     * @param result 相机组件返回结果
     * @param error 相机组件可能发生的异常
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error)
    {
        // Errors are only logged; no screen is closed and no listener is called.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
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
        // Both callers pass a null error, so only a missing result stops the editor from opening.
        if(result == null || error != null)
        {
            return;
        }

        //组件回调
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

                TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
                // The editor's saved path from imageSqlInfo, not the camera temp file, goes to the
                // listener when one was given, otherwise to a share screen.
                if(onCompleteListener != null)
                {
                    onCompleteListener.onComplete(result.imageSqlInfo.path);
                }
                else
                {
                    ImageAskToShareActivity.startAction(activity, result.imageSqlInfo.path);
                }
            }
        };

        TuEditMultipleComponent component;
        // Without a previous fragment the editor starts from the helper's activity, which needs
        // showSample to have set componentHelper; otherwise it opens from that fragment.
        if(lastFragment == null)
        {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        }
        else
        {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        // The editor gets the capture's in-memory image, album record and temp file, and closes
        // itself once finished.
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }
}
