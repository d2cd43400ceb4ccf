/*
 * Uploads a batch of selected media items and reports the collected result URLs through
 * FileUploadListener once every item has been counted as done. start resets the static state, then
 * fetches an upload token, then hands each list position to upload. upload either records a result
 * directly or sends the file to requestFileUpload, with images first passing through
 * CompressAsyncTask. Per-file retries, token refreshes and completion all go through the shared
 * static counters. Since all of this state is static and start clears it, it belongs to one batch
 * at a time.
 */
package com.zennorix.fileupload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;
import com.zennorix.app.GRequest;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter.GridViewImageBean;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter.GridViewImageType;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传类
 */
public class FileUpload2
{
    /**
     * 获取token错误码
     */
    private static final int ERROR_CODE_IMAGE_TOKEN = 401;
    /**
     * 获取token重试次数
     */
    private final static int MAX_TOKEN_REPLAY = 3;

    /**
     * 上传token
     */
    private static final String UPLOAD_TOKEN = "YOUR_UPLOAD_TOKEN";

    /**
     * 记录重发的次数
     */
    private static final int index_token = -1;
    /**
     * Retry counts keyed by list position, plus key index_token (-1) for token fetches; positions
     * start at 0, so the two never collide.
     */
    private static SparseIntArray mReplayList;
    /**
     * A counter is retried while it is below this value, so 0, 1 and 2 each allow another try:
     * three retries, four attempts in all.
     */
    private static final int maxReplay = 3;
    /**
     * 需要上传的文件列表
     */
    private static List<GridViewImageBean> mUploadFileList;
    /**
     * 上传结果
     * int: 文件的位置
     * UploadImage: 上传完成的文件url
     */
    private static SparseArray<UploadImage> mUploadResultList;
    /**
     * 是否压缩图片
     */
    private static boolean mIsCompress = false;

    /**
     * 上传索引
     */
    private static AtomicInteger mAtomicInteger;

    /**
     * 上一次生成文件名使用的时间
     */
    private static long mLastKeyTime = 0;

    /**
     * Returns a strictly increasing millisecond value even when two calls land in the same
     * millisecond. At clock 1000 the first call returns 1000 and the next returns 1001, so upload
     * keys stay unique.
     */
    private static synchronized long nextKeyTime(){
        mLastKeyTime = Math.max(System.currentTimeMillis(), mLastKeyTime + 1);
        return mLastKeyTime;
    }

    /**
     * Reuses existing containers, emptying them instead of reallocating, so each batch starts with
     * no retries, no results and a zero completion count.
     */
    private static void initialize(List<GridViewImageBean> uploadFileList, boolean isCompress){
        if (mReplayList == null){
            mReplayList = new SparseIntArray();
        }else {
            mReplayList.clear();
        }
        if(mUploadResultList == null){
            mUploadResultList = new SparseArray<UploadImage>();
        }else{
            mUploadResultList.clear();
        }
        if (mAtomicInteger == null){
            mAtomicInteger = new AtomicInteger();
        }else {
            // The completion test compares this counter with the list size, so it must start at 0
            // for each batch.
            mAtomicInteger.set(0);
        }
        mUploadFileList = uploadFileList;
        mIsCompress = isCompress;
    }

    /**
     * 文件上传接口
     * @param context
     * @param uploadFileList
     * @param listener
     */
    public static void start(Context context, List<GridViewImageBean> uploadFileList, FileUploadListener listener){
        start(context, uploadFileList, listener, true);
    }

    /**
     * 文件上传接口
     * @param context
     * @param uploadFileList
     * @param listener
     */
    public static void start(Context context, List<GridViewImageBean> uploadFileList, FileUploadListener listener, boolean isCompress){
        // With a null or empty list nothing is started and the listener is never called.
        if(uploadFileList == null || uploadFileList.isEmpty()){
            return;
        }
        for(GridViewImageBean bean : uploadFileList){
            DLog.v("image upload", bean.getUri().toString());
        }
        initialize(uploadFileList, isCompress);
        // Uploads are dispatched only from the token callback, so no file is sent before a token
        // has been stored.
        getImageUploadToken(context, listener);
    }

    /**
     * 获取上传token
     * @param context
     * @param listener
     */
    private static void getImageUploadToken(final Context context, final FileUploadListener listener){
        GRequest.getImageUploadToken(context, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The token is kept in SysConfig, where requestFileUpload reads it for every file.
                SysConfig.setImageUploadToken(context, result.getData());
                // Every position is dispatched at once; uploads run concurrently and may finish in
                // any order.
                for (int i = 0; i < mUploadFileList.size(); i++){
                    upload(context, i, listener);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // Token fetch retries share the single key -1.
                int replay = mReplayList.get(index_token, 0);
                if(replay < maxReplay){
                    mReplayList.put(index_token, ++replay);
                    getImageUploadToken(context, listener);
                }else{
                    // No upload has begun at this point, so onFinish receives the result array
                    // that initialize emptied.
                    listener.onFinish(mUploadResultList);
                }
            }
        });
    }

    /**
     * 重新获取token后上传指定位置的文件
     */
    private static void refreshTokenAndUpload(final Context context, final int position, final FileUploadListener listener){
        // Called after an upload is rejected with a 401 status; on success it retries only the
        // given position.
        GRequest.getImageUploadToken(context, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                SysConfig.setImageUploadToken(context, result.getData());
                upload(context, position, listener);
            }

            @Override
            public void onError(String s, String s1) {
                // Uses the same -1 key as the initial fetch, so all refreshes in a batch share one
                // retry budget.
                int replay = mReplayList.get(index_token, 0);
                if(replay < maxReplay){
                    mReplayList.put(index_token, ++replay);
                    refreshTokenAndUpload(context, position, listener);
                }else if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                    listener.onFinish(mUploadResultList);
                }
            }
        });
    }

    /**
     * 上传指定位置的文件
     * @param index
     * @param listener
     */
    private static void upload(Context context, int index, FileUploadListener listener){
        if (mUploadFileList == null || mUploadFileList.isEmpty())
            return;
        // index must be a valid position in mUploadFileList.
        GridViewImageBean bean = mUploadFileList.get(index);

        // Every branch either counts the item as done now or leads to a path that counts it later,
        // so the counter reaches the list size exactly once.
        if(bean.type == GridViewImageType.GIMAGE){
            //如果是公共图片，则不需要上传，直接返回图片信息
            UploadImage uploadImage = UploadImage.getInstanceGImage(bean.gImage);
            mUploadResultList.put(index, uploadImage);
            DLog.e("upload parameter gimage", "index: " + mAtomicInteger.get() + ", size: " + mUploadFileList.size());
            if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                listener.onFinish(mUploadResultList);
            }
        }else if(bean.type == GridViewImageType.DRAWABLE){
            DLog.e("upload parameter drawable", "index: " + mAtomicInteger.get() + ", size: " + mUploadFileList.size());
            if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                listener.onFinish(mUploadResultList);
            }
        }else if(bean.type == GridViewImageType.URL){
            DLog.e("upload parameter url", "index: " + mAtomicInteger.get() + ", size: " + mUploadFileList.size());
            if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                listener.onFinish(mUploadResultList);
            }
        }else{
            File tmpFile = new File(bean.path);
            if (!tmpFile.exists()){
                // A missing file is announced with a toast, counted as done and skipped.
                ToastUitl.showShort(context, "文件" + tmpFile.getAbsolutePath() + "不存在， 跳过此上传");
                if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                    listener.onFinish(mUploadResultList);
                }
                return;
            }
            if(bean.type == GridViewImageType.VOICE){
                requestFileUpload(context, index, listener, bean.path, GridViewImageType.VOICE);
            }else if(bean.type == GridViewImageType.VIDEO){
                requestFileUpload(context, index, listener, bean.path, GridViewImageType.VIDEO);
            }else{
                // Only images go through compression; voice and video are uploaded from the
                // original path.
                new CompressAsyncTask(context, index, listener).execute(bean.path);
            }
        }
    }

    /**
     * Compresses off the main thread, then starts the upload from onPostExecute on the main
     * thread.
     */
    static class CompressAsyncTask extends AsyncTask<String, Void, String>{
        Context context;
        FileUploadListener listener;
        int position;
        public CompressAsyncTask(Context context, int index, FileUploadListener listener){
            this.context = context;
            this.position = index;
            this.listener = listener;
        }
        @Override
        protected String doInBackground(String... strings) {
            // When compression is on, the upload uses the path that BitmapUtil.compress returns,
            // and onSuccess deletes that file afterwards.
            return (mIsCompress ? BitmapUtil.compress(strings[0]) : strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            requestFileUpload(context, position, listener, s, GridViewImageType.IMAGE_FILE);
        }
    }

    /**
     * 上传文件到服务器
     * @param position
     * @param listener
     */
    private static void requestFileUpload(final Context context, final int position, final FileUploadListener listener, final String filePath, final GridViewImageType type){
        // An empty path, for example from compression, counts the item as done without a result.
        if (TextUtils.isEmpty(filePath)) {
            if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                listener.onFinish(mUploadResultList);
            }
            return;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                listener.onFinish(mUploadResultList);
            }
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        final int imgWidth;
        final int imgHeight;
        if (type == GridViewImageType.VOICE){
            // Keys take the form "android" + millis + extension; a call at 1000 gives
            // android1000.amr.
            params.put("key", "android" + nextKeyTime() + ".amr");
            imgWidth = 0;
            imgHeight = 0;
        }else if(type == GridViewImageType.VIDEO){
            params.put("key", "android" + nextKeyTime() + ".mp4");
            imgWidth = 0;
            imgHeight = 0;
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded to read the dimensions, without loading pixels; on a
            // decode failure the out fields hold -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options); // 只读取图片尺寸
            imgWidth = options.outWidth;
            imgHeight = options.outHeight;
            // Image keys always use the .png extension, whatever the source format.
            params.put("key", "android" + nextKeyTime() + ".png");
        }

        FileUploader.upload(context, SysConfig.getImageUploadToken(context), file, params, new FileUploaderListener(){
            @Override
            public void onSuccess(int status, JSONObject jsonObject) {
                try {
                    //删除压缩的文件
                    if(mIsCompress && type != GridViewImageType.VOICE && type != GridViewImageType.VIDEO){
                        FileUtil.delete(filePath);
                    }
                    //上传成功，获取上传文件的URL
                    String url = jsonObject.getString("url");
                    DLog.v(FileUpload2.class.getSimpleName(), "上传成功:" + url);
                    // Rewrites the upload host prefix of the returned URL to the image host
                    // prefix.
                    url = url.replace("http://upload-bucket.example/", "http://images.example/");
                    //解码URL
                    url = URLDecoder.decode(url);

                    UploadImage image = UploadImage.getInstanceHttp(url, imgWidth, imgHeight, type);
                    // Results are keyed by list position, so they line up with the input even when
                    // uploads finish out of order.
                    mUploadResultList.put(position, image);

                    //上传完成，回调监听
                    DLog.e("upload parameter upload s", "index: " + mAtomicInteger.get() + ", size: " + mUploadFileList.size());
                    // getAndIncrement()+1 gives the number of finished items including this one.
                    // With 3 files the third completion reads 2, and 2+1 == 3 fires onFinish.
                    if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                        listener.onFinish(mUploadResultList);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(OperationMessage operationMessage) {
                DLog.v(FileUpload2.class.getSimpleName(), "服务器出错...Error Code:" + operationMessage.getStatus());
                //如果我token错误，获取一下token
                if (operationMessage.getStatus() == ERROR_CODE_IMAGE_TOKEN){
                    SysConfig.setImageUploadToken(context, "");
                    refreshTokenAndUpload(context, position, listener);
                }else{
                    ToastUitl.showShort(context, "服务器出错...Error Code:" + operationMessage.getStatus());
                    //服务器出错，重试一下
                    int replay = mReplayList.get(position, 0);
                    if (replay < maxReplay){
                        //将重试数加1
                        mReplayList.put(position, ++replay);
                        // upload compresses again from bean.path, so the previous compressed copy
                        // is deleted before a new one is made.
                        if(mIsCompress && type != GridViewImageType.VOICE && type != GridViewImageType.VIDEO){
                            FileUtil.delete(filePath);
                        }
                        upload(context, position, listener);
                    }else {
                        //如果重传了 3次仍然失败，跳过此文件
                        UploadImage.getInstanceFile(filePath, imgWidth, imgHeight);
                        DLog.e("upload parameter upload f", "index: " + mAtomicInteger.get() + ", size: " + mUploadFileList.size());
                        // When retries are used up, the file counts as done with no entry in the
                        // result array.
                        if(mAtomicInteger.getAndIncrement() + 1 == mUploadFileList.size() && listener != null){
                            listener.onFinish(mUploadResultList);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (listener != null){
                    // Progress is reported with the list position so the caller can tell the
                    // concurrent uploads apart.
                    listener.onProgress(position, bytesWritten, totalSize);
                }
            }
        });
    }

    /**
     * onFinish is called once per batch, after every item has been counted as done; onProgress may
     * arrive from several positions in any order.
     */
    public interface FileUploadListener{
        /**
         * 上传进度监听
         * @param position
         * @param bytesWritten
         * @param totalSize
         */
        void onProgress(int position, int bytesWritten, int totalSize);

        /**
         * 上传结束，返回上传结果
         * @param uploadResultList
         */
        void onFinish(SparseArray<UploadImage> uploadResultList);
    }
}
