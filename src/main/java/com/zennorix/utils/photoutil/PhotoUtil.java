/*
 * Launches the camera, the in-app PhotoPickerNineActivity or the system crop screen for a result.
 * Once the activity forwards onActivityResult to dealImage, the returned files become GImage
 * objects for the listener. Between launch and result the instance remembers the camera and crop
 * output paths and the last requested album count, so the same object must handle both. Single
 * images pass through dealSingle, which may divert them to cropping. The crop result re-enters
 * dealImage and is delivered without being cropped again.
 */
package com.zennorix.utils.photoutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennorix.app.AppConfig;
import com.zennorix.bean.GImage;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照 / 相册选图 / 裁剪。
 * 请求码：拍照 10001，相册 10002，裁剪 10003；在 onActivityResult 中把结果交给 dealImage，
 * 处理完的图片通过 OnDealImageListener 回调（url 为本地文件路径）。
 * openAlbum(1) 和拍照回调 onDealSingleImageComplete；openAlbum(n>1) 回调 onDealMultiImageComplete。
 * setIsCrop(true) 时单张图片先裁剪（可用 setCropAspect 指定比例）。
 */
public class PhotoUtil {

    public static final int REQUEST_CODE_CAMERA = 10001;
    public static final int REQUEST_CODE_ALBUM = 10002;
    public static final int REQUEST_CODE_CROP = 10003;

    private Activity mActivity;
    private OnDealImageListener mOnDealImageListener;
    private boolean mIsCrop = false;
    private int mAspectX = 1;
    private int mAspectY = 1;
    /**
     * Remembered from openAlbum; dealImage reads it to choose between the single and the list
     * callback.
     */
    private int mMaxCount = 1;
    /**
     * Set at launch and read when the result arrives, because the image is read from this file
     * rather than from the returned intent.
     */
    private String mCameraPath;
    /**
     * Set by startCrop and checked for an existing file before the crop result is delivered.
     */
    private String mCropPath;

    public PhotoUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnDealImageListener(OnDealImageListener listener) {
        this.mOnDealImageListener = listener;
    }

    public void setIsCrop(boolean isCrop) {
        this.mIsCrop = isCrop;
    }

    public void setCropAspect(int aspectX, int aspectY) {
        this.mAspectX = aspectX;
        this.mAspectY = aspectY;
    }

    /**
     * 拍照，照片写到 AppConfig.IMAGE_PATH2
     */
    public void openCamera() {
        File dir = new File(AppConfig.IMAGE_PATH2);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp in the name gives each launch its own file.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        mCameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUitl.showShort(mActivity, "无法打开相机");
        }
    }

    /**
     * 相册选图
     *
     * @param maxCount 最多选择张数
     */
    public void openAlbum(int maxCount) {
        openAlbum(maxCount, false);
    }

    /**
     * 相册选图
     *
     * @param maxCount        最多选择张数
     * @param showSelectedBar 是否在选图页显示已选图片栏
     */
    public void openAlbum(int maxCount, boolean showSelectedBar) {
        mMaxCount = maxCount;
        Intent intent = new Intent(mActivity, PhotoPickerNineActivity.class);
        intent.putExtra(PhotoPickerNineActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PhotoPickerNineActivity.KEY_NICE_GRIDVIEW_VISIBLE, showSelectedBar);
        mActivity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 处理拍照、选图、裁剪的结果；其他请求码和取消的结果不处理
     */
    public void dealImage(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // If the camera wrote no file, nothing is reported.
                if (mCameraPath != null && new File(mCameraPath).exists()) {
                    dealSingle(mCameraPath, true);
                }
                break;
            case REQUEST_CODE_ALBUM:
                // Selected paths come back as a string list; a missing or empty list ends handling
                // with no callback.
                ArrayList<String> paths = data == null ? null
                        : data.getStringArrayListExtra(PhotoPickerNineActivity.KEY_SELECTED_PHOTOS);
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                // With a count of one, only the first path is used and it may be cropped;
                // multi-selection never crops.
                if (mMaxCount <= 1) {
                    dealSingle(paths.get(0), true);
                } else if (mOnDealImageListener != null) {
                    List<GImage> images = new ArrayList<GImage>();
                    for (String path : paths) {
                        images.add(generateImage(path));
                    }
                    // All selected images are delivered together, in the order the picker returned
                    // them.
                    mOnDealImageListener.onDealMultiImageComplete(images);
                }
                break;
            case REQUEST_CODE_CROP:
                if (mCropPath != null && new File(mCropPath).exists()) {
                    // Passing false keeps the cropped image from being sent to the crop screen
                    // again.
                    dealSingle(mCropPath, false);
                }
                break;
            default:
                break;
        }
    }

    private void dealSingle(String path, boolean allowCrop) {
        // Falls through to delivering the original image when cropping is off or no crop activity
        // resolves.
        if (allowCrop && mIsCrop && startCrop(path)) {
            return;
        }
        if (mOnDealImageListener != null) {
            mOnDealImageListener.onDealSingleImageComplete(generateImage(path));
        }
    }

    /**
     * 系统裁剪，结果写到 AppConfig.IMAGE_PATH2；没有可用的裁剪程序时返回false
     */
    private boolean startCrop(String path) {
        File dir = new File(AppConfig.IMAGE_PATH2);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        mCropPath = out.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // Aspect extras are always sent here: 1:1 unless setCropAspect changed them.
        intent.putExtra("aspectX", mAspectX);
        intent.putExtra("aspectY", mAspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", "JPEG");
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return false;
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
        return true;
    }

    private GImage generateImage(String path) {
        GImage gImage = GImage.generateGImageWithFile(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so width and height are read without loading pixels; an
        // unreadable file leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        gImage.setW(options.outWidth);
        gImage.setH(options.outHeight);
        return gImage;
    }
}
