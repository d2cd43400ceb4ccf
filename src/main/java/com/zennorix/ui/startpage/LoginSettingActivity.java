/*
 * Lets a newly logged-in user choose a profile photo and finish setup. Tapping the photo row opens
 * a full-width bottom dialog whose camera, album and cancel handlers go through PhotoUtil with
 * cropping on. onActivityResult hands results to PhotoUtil, which calls back
 * onDealSingleImageComplete. That callback saves a resized copy as a temporary PNG, records its
 * path in uploadFilePath, and previews it both sharp and blurred. The complete button uploads that
 * file, stores the returned URL as the "headPhoto" field, refreshes the cached user data and opens
 * ContentActivity; onDestroy deletes the temporary file.
 */
package com.zennorix.ui.startpage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.LoadingDialog;

import java.util.List;

/**
 * 登录完善信息页面
 */
public class LoginSettingActivity extends GBaseActivity implements View.OnClickListener, OnDealImageListener {
    TextView tv_setting_head_portrait, tv_user_name;
    Button bt_complete;
    PhotoUtil photoUtil;
    /**
     * Created anew on each foundPersonageImage call. photograph, album and cancelDialog dismiss
     * it, so they rely on the dialog having been shown first.
     */
    Dialog dialogShow;
    SimpleDraweeView sdv_header, sdv_blur;
    private LoadingDialog loadingDialog;
    /**
     * Empty until a photo is picked, then holds the local temp PNG path.
     */
    private String uploadFilePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting_layout);
        initView();
    }


    /**
     * Fills the user name from the cached login info only when that info exists. PhotoUtil is set
     * to crop and to report back to this activity through OnDealImageListener.
     */
    private void initView() {
        loadingDialog = LoadingDialog.create(getActivity(), "正在上传图片...", false);
        sdv_blur = (SimpleDraweeView) findViewById(R.id.sdv_blur);
        tv_setting_head_portrait = (TextView) findViewById(R.id.tv_setting_head_portrait);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        findViewById(R.id.ll_user_picture).setOnClickListener(this);
        if (GCache.getUserLoginInfo() != null) {
            tv_user_name.setText(GCache.getUserLoginInfo().getUserInfo().getNickName());
        }
        bt_complete = (Button) findViewById(R.id.bt_complete);
        bt_complete.setOnClickListener(this);
        sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setIsCrop(true);
        photoUtil.setOnDealImageListener(this);
    }

    /**
     * 个人信息头像
     */
    public void foundPersonageImage() {
        // Builds a fresh dialog on each call and shows it before adjusting its window. The window
        // is then anchored to the bottom and stretched to the display width, for example 1080 px
        // on a 1080-pixel-wide screen.
        View inflate = View.inflate(LoginSettingActivity.this, R.layout.template_dialog_layout, null);
        dialogShow = new Dialog(LoginSettingActivity.this, R.style.dialog_show_style);
        dialogShow.setContentView(inflate);
        dialogShow.setCanceledOnTouchOutside(true);
        dialogShow.show();
        Window dialogWindow = dialogShow.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
        dialogWindow.setWindowAnimations(R.style.my_style);//设置动画
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();// 获取屏幕宽、高用
        int width = d.getWidth();
        WindowManager.LayoutParams lp = dialogShow.getWindow().getAttributes();
        lp.width = width;
        dialogShow.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the temporary PNG written by onDealSingleImageComplete once the screen goes
        // away.
        FileUtil.delete(uploadFilePath);
    }

    //完成按钮点击事件
    public void completeLogin() {
        // Uploads whatever uploadFilePath holds; the complete button stays hidden until an
        // activity result or a processed image reveals it.
        uploadImage();
    }

    /**
     * Runs only after a successful upload, and from then on it dismisses the loading dialog on
     * both success and error.
     */
    private void updateUserHeadImg(final String uploadImageUrl) {
        String field = "headPhoto";
        GRequest.updateUserBaseInfo(this, field, uploadImageUrl, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), "头像设置成功...");

                //重新赋值缓存中的数据
                GCache.setAllRoleHeadPhoto(uploadImageUrl);
                NexusCache.getInstance().setAllRoleHeadPhoto(uploadImageUrl);
                // The same URL is written into every cached copy: all role head photos in GCache
                // and NexusCache, the login info's user record (which is stored back), and the
                // "01" role entry for this user's id. Later screens therefore read the new photo
                // whichever cache they use.
                GUserLoginInfo gUserLoginInfo = GCache.getUserLoginInfo();
                gUserLoginInfo.getUserInfo().setHeadPhoto(uploadImageUrl);
                GCache.setUserLoginInfo(gUserLoginInfo);

                GUser gUser = NexusCache.getInstance().getTargetRoleUserById("01", GCache.getUserLoginInfo().getUserInfo().getUserId());
                gUser.setHeadPhoto(uploadImageUrl);
                NexusCache.getInstance().updateTargetRoleUser("01", gUser);

                // Setup ends here: ContentActivity opens and this screen finishes before the
                // loading dialog is dismissed.
                gotoActivity(ContentActivity.class);
                finish();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 上传图片
     *
     */
    private void uploadImage() {
        // The loading dialog stays up across both requests. An upload failure dismisses it here,
        // and updateUserHeadImg dismisses it after the profile update.
        loadingDialog.show();
        FileUpload.upload(getActivity(), uploadFilePath, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // Only one file path is sent, so the first URL is taken as the head photo.
                updateUserHeadImg(imageUrlList.get(0));
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }

            @Override
            public void onImageUploadProgress(int index, int currentUploadSize, int countUploadSize) {
                // Replaces the tip with the current and total counts reported by FileUpload.
                loadingDialog.updateTip("正在上传图片:" + currentUploadSize + "/" + countUploadSize);
            }
        });
    }

    /**
     * These take a View so they can serve as click handlers, and each one closes the bottom dialog
     * first.
     */
    public void photograph(View v) {
        dialogShow.dismiss();
        photoUtil.openCamera();
    }

    public void album(View v) {
        dialogShow.dismiss();
        photoUtil.openAlbum(1);
    }

    public void cancelDialog(View v) {
        dialogShow.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned data reveals the complete button right away, before PhotoUtil has processed
        // it. dealImage then receives every result, including ones with null data.
        if (data != null) {
            tv_setting_head_portrait.setVisibility(View.GONE);
            bt_complete.setVisibility(View.VISIBLE);
        }


        photoUtil.dealImage(requestCode, resultCode, data);
    }

    @Override
    public void onDealSingleImageComplete(GImage uploadImage) {
        // Each pick gets a name from the current time in milliseconds, so picks made at different
        // milliseconds write different files. Only the latest path is kept for upload and
        // deletion.
        String tempServerFilePath = "temp_" + System.currentTimeMillis() + ".png";
        Bitmap bitmap = BitmapUtil.decodeFile(uploadImage.getImageUrl(), 500);
        BitmapUtil.saveBitmap(tempServerFilePath, bitmap);
        // saveBitmap is given only the file name, while the path used for preview, upload and
        // deletion is built by prefixing AppConfig.IMAGE_PATH2.
        uploadFilePath = AppConfig.IMAGE_PATH2 + tempServerFilePath;
        tv_setting_head_portrait.setVisibility(View.GONE);
        bt_complete.setVisibility(View.VISIBLE);
        sdv_header.setImageURI(FrescoUtil.uriFile(uploadFilePath));
        // 背景使用模糊后的头像
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriFile(uploadFilePath))
                .setResizeOptions(new ResizeOptions(500, 500))
                .setPostprocessor(new BaseRepeatedPostProcessor() {
                    // Fresco runs this on the decoded copy, limited to 500 by 500 by the resize
                    // options. The blur writes into that bitmap in place, so only sdv_blur shows
                    // it and sdv_header keeps the sharp image.
                    @Override
                    public void process(Bitmap bitmap) {
                        FglassUtil.doBlur(bitmap, 10, true);
                    }

                    @Override
                    public String getName() {
                        return null;
                    }
                })
                .build();
        sdv_blur.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).build());
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {

    }

    @Override
    public void onClick(View v) {
        // Only the photo row and the complete button are routed here; the dialog's buttons use
        // their own handlers.
        switch (v.getId()) {
            case R.id.ll_user_picture:
                foundPersonageImage();
                break;

            case R.id.bt_complete:
                completeLogin();
                break;

        }
    }
}
