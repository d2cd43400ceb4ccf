/*
 * Starts the camera, the system picker or the system crop screen for a result. When the activity
 * forwards onActivityResult to getImgPath, the chosen image is resolved to a file path and handed
 * to an ImageDealThread. The camera and crop output paths are kept on the instance between launch
 * and result, so the same object must receive both. With cropping on, a picked or captured image
 * first goes to the crop screen, and only the crop result reaches the thread.
 */
package com.zennorix.utils.camerautil;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennorix.app.AppConfig;
import com.zennorix.utils.ToastUitl;

import java.io.File;

/**
 * 拍照 / 系统相册取图 / 裁剪。onActivityResult 中调用 getImgPath，得到的图片交给 ImageDealThread 处理，
 * 处理结果由其 Handler 收到（what=2，obj=图片路径）。
 * 请求码 12289 拍照、12290 相册、12291 裁剪，其他请求码不处理。
 */
public class CameraUtil {

    public static final int REQUEST_CODE_CAMERA = 0x3001;
    public static final int REQUEST_CODE_ALBUM = 0x3002;
    public static final int REQUEST_CODE_CUT = 0x3003;

    private Activity mActivity;
    private boolean mIsCut = false;
    private boolean mIsSquare = false;
    /**
     * Set by openCamera before launch, because getImgPath reads the camera result from this file
     * and not from the returned intent.
     */
    private String mCameraPath;
    /**
     * Set by startCut and read back when the crop result arrives.
     */
    private String mCutPath;

    public CameraUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @param isCut    取图后是否裁剪
     * @param isSquare 裁剪是否固定为1:1
     */
    public void setCut(boolean isCut, boolean isSquare) {
        this.mIsCut = isCut;
        this.mIsSquare = isSquare;
    }

    public void openCamera() {
        File dir = new File(AppConfig.IMAGE_PATH2);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp in the name gives each launch its own output file.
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

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 处理 onActivityResult 的结果：取得图片路径（需要时先裁剪），交给 dealThread 处理
     */
    public void getImgPath(int requestCode, int resultCode, Intent data, ImageDealThread dealThread) {
        // Cancelled or failed results are dropped without a toast or a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                path = mCameraPath;
                break;
            case REQUEST_CODE_ALBUM:
                // The picker returns a Uri in the intent data, which getPathFromUri turns into a
                // file path.
                path = data == null ? null : getPathFromUri(data.getData());
                break;
            case REQUEST_CODE_CUT:
                // The crop result goes straight to the thread and is never cropped again; if the
                // crop wrote no file, nothing happens.
                if (mCutPath != null && new File(mCutPath).exists() && dealThread != null) {
                    dealThread.deal(mCutPath);
                }
                return;
            default:
                return;
        }
        // Covers a picked item with no resolvable path and a camera that wrote no file.
        if (path == null || !new File(path).exists()) {
            ToastUitl.showShort(mActivity, "获取图片失败");
            return;
        }
        // startCut returns false when no activity handles the crop intent; the uncropped image is
        // then processed directly.
        if (mIsCut && startCut(path)) {
            return;
        }
        if (dealThread != null) {
            dealThread.deal(path);
        }
    }

    private boolean startCut(String path) {
        File dir = new File(AppConfig.IMAGE_PATH2);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "cut_" + System.currentTimeMillis() + ".jpg");
        mCutPath = out.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // Without the square flag, no aspect extras are sent.
        if (mIsSquare) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop is requested as a file at mCutPath
        // instead of a bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", "JPEG");
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return false;
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE_CUT);
        return true;
    }

    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; any other Uri is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // No row, a null cursor or a query exception all yield null, which getImgPath reports
            // as a failure.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
