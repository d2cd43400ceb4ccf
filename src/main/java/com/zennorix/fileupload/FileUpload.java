/*
 * Uploads images one at a time through FileUploader and reports the resulting URLs to an
 * OnImageUploadListener. Before uploading, both entry points make sure SysConfig holds an upload
 * token, and fetch one through GRequest when it is empty. They then upload the head of the list,
 * remove it on success and recurse until the list is empty. URLs gather in the static
 * successImageUrlList, which is handed to the listener on success or failure and then cleared. A
 * failure with status 401 clears the stored token and restarts, which fetches a new token.
 */
package com.zennorix.fileupload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;
import com.zennorix.app.GRequest;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUpload {

    /**
     * Failure status treated as a bad token; it triggers a token refetch and retry instead of a
     * failure callback.
     */
    private static final int ERROR_CODE_IMAGE_TOKEN = 401;
    /**
     * Shared by every call: holds the URLs gathered so far in the current batch, in upload order,
     * and is emptied after each final success or failure callback.
     */
    private static final List<String> successImageUrlList = new ArrayList<>();

    /**
     * Wraps the single path in an ArrayList because the batch upload removes entries from its list
     * as it goes.
     */
    public static void upload(final Context context, String path, final OnImageUploadListener onImageUploadListener) {
        List<String> imagePathList = new ArrayList<String>();
        imagePathList.add(path);
        upload(context, imagePathList, onImageUploadListener);
    }

    /**
     * imagePathList must be mutable because each success removes its head; an empty list returns
     * without any listener callback. The token is re-read from SysConfig on every pass, so a token
     * cleared after a 401 leads to a fresh fetch here.
     */
    public static void upload(final Context context, final List<String> imagePathList, final OnImageUploadListener onImageUploadListener) {
        if (imagePathList.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(SysConfig.getImageUploadToken(context))) {
            getImageUploadToken(context, imagePathList, onImageUploadListener);
        } else {
            uploadImage(context, SysConfig.getImageUploadToken(context), imagePathList, onImageUploadListener);
        }
    }

    private static void uploadImage(final Context context, String token, final List<String> imagePathList, final OnImageUploadListener onImageUploadListener) {
        HashMap<String, String> params = new HashMap<>();
        //提供文件名
        params.put("key", "android" + System.currentTimeMillis() + ".png");

        // Only the first path is sent; the remaining paths wait until onSuccess recurses.
        FileUploader.upload(context, token, new File(imagePathList.get(0)), params,
                new FileUploaderListener() {

                    @Override
                    public void onSuccess(int status, JSONObject response) {
                        try {
                            // map the upload host to the public image host
                            String url = URLDecoder.decode(response.getString("url").replace("http://upload-test.example/", "http://images.example/"));
                            // The URL is recorded before its path is removed, so
                            // successImageUrlList.size() equals the number of finished images when
                            // the next upload starts.
                            successImageUrlList.add(url);
                            imagePathList.remove(0);
                            if (imagePathList.size() != 0) {
                                upload(context, imagePathList, onImageUploadListener);
                            } else {
                                if (onImageUploadListener != null) {
                                    onImageUploadListener.onImageUploadSuccess(successImageUrlList);
                                }
                                // Cleared right after the callback, and the listener gets this
                                // same list object, so a listener that keeps the URLs must copy
                                // them.
                                successImageUrlList.clear();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onProgress(int uploadedSize, int totalSize) {
                        super.onProgress(uploadedSize, totalSize);
                        // Converts bytes to a percentage: totalSize 5000 gives oneProgess 50, so
                        // 1250 bytes uploaded reports 25. For totalSize below 100, oneProgess is 0
                        // and 100 is reported instead of dividing by zero. The first argument
                        // counts images already finished.
                        int oneProgess = totalSize / 100;
                        int progress = oneProgess == 0 ? 100 : uploadedSize / oneProgess;
                        if (onImageUploadListener != null) {
                            onImageUploadListener.onImageUploadProgress(successImageUrlList.size(), progress, 100);
                        }
                    }

                    @Override
                    public void onFailure(OperationMessage error) {
                        // The failed path was not removed, so after the token is cleared the
                        // upload call fetches a new token and retries the same image; URLs already
                        // gathered stay in the list.
                        if (error.getStatus() == ERROR_CODE_IMAGE_TOKEN) {
                            SysConfig.setImageUploadToken(context, "");
                            upload(context, imagePathList, onImageUploadListener);
                        } else {
                            ToastUitl.showShort(context, "网络错误...");
                            if (onImageUploadListener != null) {
                                onImageUploadListener.onImageUploadFail(successImageUrlList);
                            }
                            successImageUrlList.clear();
                        }
                    }

                });
    }


    /**
     * Stores the fetched token before uploading so later batches reuse it. On error the listener
     * gets any URLs gathered earlier, which is not empty when a refetch after a 401 fails partway
     * through a batch.
     */
    private static void getImageUploadToken(final Context context, final List<String> imagePathList, final OnImageUploadListener onImageUploadListener) {
        GRequest.getImageUploadToken(context, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                SysConfig.setImageUploadToken(context, result.getData());
                uploadImage(context, result.getData(), imagePathList, onImageUploadListener);
            }

            @Override
            public void onError(String erroCode, String erroMsg) {
                if (onImageUploadListener != null) {
                    onImageUploadListener.onImageUploadFail(successImageUrlList);
                }
                successImageUrlList.clear();
            }
        });
    }


    /**
     * Same flow for Uris: returns silently on a null or empty list. After fetching a token it
     * recurses, so the second pass takes the upload branch.
     */
    public static void uploadUri(final Context context, final List<Uri> uriList, final OnImageUploadListener onImageUploadListener) {
        if (uriList == null || uriList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(SysConfig.getImageUploadToken(context))) {
            GRequest.getImageUploadToken(context, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    SysConfig.setImageUploadToken(context, result.getData());
                    uploadUri(context, uriList, onImageUploadListener);
                }

                @Override
                public void onError(String erroCode, String erroMsg) {
                    if (onImageUploadListener != null) {
                        onImageUploadListener.onImageUploadFail(successImageUrlList);
                    }
                    successImageUrlList.clear();
                }
            });
        } else {
            // Each call handles only the head Uri and recurses for the rest.
            final Uri uri = uriList.get(0);
            // http uris are already remote and are passed through unchanged
            if (uri.toString().startsWith("http")) {
                successImageUrlList.add(uri.toString());
                uriList.remove(0);
                if (!uriList.isEmpty()) {
                    uploadUri(context, uriList, onImageUploadListener);
                } else {
                    if (onImageUploadListener != null) {
                        onImageUploadListener.onImageUploadSuccess(successImageUrlList);
                    }
                    successImageUrlList.clear();
                }
                return;
            }

            // A local Uri is read as a file through uri.getPath(). Unlike uploadImage, no params
            // map is passed and the response URL is used without any host mapping.
            FileUploader.upload(context, SysConfig.getImageUploadToken(context), new File(uri.getPath()), null,
                    new FileUploaderListener() {

                        @Override
                        public void onSuccess(int status, JSONObject response) {
                            try {
                                String url = response.getString("url");
                                successImageUrlList.add(url);
                                uriList.remove(0);
                                if (!uriList.isEmpty()) {
                                    uploadUri(context, uriList, onImageUploadListener);
                                } else {
                                    if (onImageUploadListener != null) {
                                        onImageUploadListener.onImageUploadSuccess(successImageUrlList);
                                    }
                                    successImageUrlList.clear();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onProgress(int uploadedSize, int totalSize) {
                            super.onProgress(uploadedSize, totalSize);
                            int oneProgess = totalSize / 100;
                            int progress = oneProgess == 0 ? 100 : uploadedSize / oneProgess;
                            if (onImageUploadListener != null) {
                                onImageUploadListener.onImageUploadProgress(successImageUrlList.size(), progress, 100);
                            }
                        }

                        @Override
                        public void onFailure(OperationMessage error) {
                            // Same token handling as uploadImage: clear the token and retry the
                            // unremoved head Uri after a new token is fetched.
                            if (error.getStatus() == ERROR_CODE_IMAGE_TOKEN) {
                                SysConfig.setImageUploadToken(context, "");
                                uploadUri(context, uriList, onImageUploadListener);
                            } else {
                                if (onImageUploadListener != null) {
                                    onImageUploadListener.onImageUploadFail(successImageUrlList);
                                }
                                successImageUrlList.clear();
                            }
                        }

                    });
        }
    }

    /**
     * Lets a caller empty the shared list, for example before starting a new batch after an
     * earlier one ended without a final callback.
     */
    public static void clearSuccessImageUrlList() {
        successImageUrlList.clear();
    }

    /**
     * Both list callbacks receive the shared successImageUrlList, which is cleared as soon as the
     * callback returns.
     */
    public interface OnImageUploadListener {
        void onImageUploadSuccess(List<String> imageUrlList);

        void onImageUploadProgress(int successUploadImageCount, int progress, int max);

        void onImageUploadFail(List<String> imageUrlList);
    }
}
