/*
 * Lets the user record a short video and publish it. onCreate opens RecordVideoActivity straight
 * away, and onActivityResult stores the returned path and duration and shows a preview frame.
 * Tapping the title-bar action uploads the file with FileUpload. The first returned URL is then
 * sent to GRequest.articlePublishVideo. The shared loadingDialog is shown before the upload and
 * dismissed on upload failure, on publish success or on publish error.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PublishTalkAddBlock;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.common.RecordVideoActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.List;

public class PublishVideoActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the recording result in onActivityResult to the launch in onCreate.
     */
    private static final int REQUEST_VIDEO = 100;
    private ImageView iv_video;
    /**
     * Both fields stay unset until a recording comes back; mDuration keeps 0 if the extra is
     * absent.
     */
    private String mVideoPath;
    private int mDuration;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("发布小视频");
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setText(R.string.text29);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setOnClickListener(this);

        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_video.setOnClickListener(this);

        // Created once here and reused, so every show in upVideoPathData is paired with a dismiss
        // in one of the callbacks.
        loadingDialog = LoadingDialog.create(getActivity(), "提交数据...", true);

        // Recording starts as soon as the screen opens, so the user lands in the recorder first
        // and sees this screen only after returning.
        gotoActivityForResult(RecordVideoActivity.class, null, REQUEST_VIDEO);
    }

    @TargetApi(10)
    private void showVideo(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();// 创建MediaMetadataRetriever对象
        media.setDataSource(path);
        // The no-argument getFrameAtTime lets the retriever pick a representative frame, which
        // serves as the thumbnail.
        Bitmap bitmap = media.getFrameAtTime();
        iv_video.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                upVideoPathData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled recording or an empty result leaves any earlier path and duration untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        mVideoPath = data.getStringExtra("path");
        mDuration = data.getIntExtra("duration", 0);

        // An empty or missing path skips the preview, so setDataSource is never handed an empty
        // string.
        if (!TextUtils.isEmpty(mVideoPath)) {
            showVideo(mVideoPath);
        }
    }



    private void publishVideo(String videoUrl) {
        // Integer division truncates the duration, e.g. 15500 becomes "15"; the empty strings fill
        // the request's remaining optional parameters.
        GRequest.articlePublishVideo(this, videoUrl, String.valueOf(mDuration/1000), "", "", "", "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                PublishTalkAddBlock publishTalkAddBlock = JSON.parseObject(result.getData(), PublishTalkAddBlock.class);
                String imgsJson = publishTalkAddBlock.getImgsJson();

                // Dismissing before finish() keeps the dialog from outliving the activity's
                // window.
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "发布成功");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }

    private void upVideoPathData(){
        loadingDialog.show();
        FileUpload.upload(this, mVideoPath, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // Only the first URL is used because a single path was uploaded.
                if (!imageUrlList.isEmpty()) {
                    publishVideo(imageUrlList.get(0));
                }
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传视频失败...");
            }

            @Override
            public void onImageUploadProgress(int size, int total, int progress) {
            }
        });
    }
}
