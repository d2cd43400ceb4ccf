/*
 * Publishes a voice note paired with a cover image passed in as the "image" extra. The user holds
 * a button to record, handled in onTouch, and recordVoiceSuccess stores the resulting path and
 * duration. Tapping the duration label plays the clip back. The publish action checks that both
 * files exist, then uploads them together in a fixed order. It calls GRequest.articlePublishVoice
 * with the two returned URLs, and loadingDialog spans the whole upload-and-publish sequence.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PublishTalkAddBlock;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.personalcenters.circlefriends.widget.VoiceRecord;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishVoiceActivity extends GBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView btn_pressed, tv_duration;
    private ImageView iv_photo;
    /**
     * mDuration holds the recorder's time count as text, exactly as shown in tv_duration and sent
     * to the server.
     */
    private String mImagePath, mVoicePath, mDuration;
    /**
     * One recorder serves every press; onTouch calls initRecord after each gesture so the next
     * press starts fresh.
     */
    private VoiceRecord mVoiceRecord;
    /**
     * Created lazily on first playback and then reused.
     */
    private MediaPlayer mMediaPlayer;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);

        loadingDialog = LoadingDialog.create(getActivity(), "提交数据...", true);
        if (getIntent() != null) {
            mImagePath = getIntent().getStringExtra("image");
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text31);
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setText(R.string.text29);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setOnClickListener(this);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_duration = (TextView) findViewById(R.id.tv_voice_duration);
        btn_pressed = (TextView) findViewById(R.id.btn_voice_pressed);
        btn_pressed.setOnTouchListener(this);

        iv_photo.setOnClickListener(this);
        tv_duration.setOnClickListener(this);

        mVoiceRecord = new VoiceRecord();

        // The cover comes only from the launching intent; this screen never changes it.
        iv_photo.setImageURI(FrescoUtil.uriHttp(mImagePath));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                upVoicePathData();
                break;
            case R.id.tv_voice_duration:
                playVoice();
                break;
        }
    }


    private void playVoice() {
        if (!TextUtils.isEmpty(mVoicePath)) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns the reused player to its idle state, which is required before
            // setDataSource can be called again for a replay.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(mVoicePath);
                // prepare runs synchronously, so the clip is ready when start is called on the
                // next line.
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();
        }
    }


    private void publishVoice(String coverImgUrl, String voiceUrl) {
        ImgJsonBean imgJsonBean = new ImgJsonBean();
        // The cover metadata is fixed: id -1 and a 200 by 300 size whatever the real image is;
        // only the URL varies.
        imgJsonBean.setId(-1L);
        imgJsonBean.setW(200);
        imgJsonBean.setH(300);
        imgJsonBean.setUrl(coverImgUrl);
        // The bean is serialised to JSON and sent as the image argument, alongside the voice URL
        // and duration text.
        GRequest.articlePublishVoice(this, voiceUrl, String.valueOf(mDuration), FastJsonUtil.bean2Json(imgJsonBean), "", "", "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                PublishTalkAddBlock publishTalkAddBlock = JSON.parseObject(result.getData(), PublishTalkAddBlock.class);
                String imgsJson = publishTalkAddBlock.getImgsJson();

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

    private void upVoicePathData() {
        // The image check runs before the voice check, so with both missing the user is asked for
        // the photo first.
        if (TextUtils.isEmpty(mImagePath)) {
            ToastUitl.showShort(this, "请先拍照...");
            return;
        }
        if (TextUtils.isEmpty(mVoicePath)) {
            ToastUitl.showShort(this, "请先录音...");
            return;
        }

        loadingDialog.show();
        // Upload order matters: index 0 is the image and index 1 is the voice, and the success
        // callback relies on that.
        List<String> filePaths = new ArrayList<>();
        filePaths.add(mImagePath);
        filePaths.add(mVoicePath);
        FileUpload.upload(this, filePaths, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // The size check alone implies a non-empty list; anything other than exactly two
                // URLs skips publishing.
                if (!imageUrlList.isEmpty() && imageUrlList.size() == 2) {
                    publishVoice(imageUrlList.get(0), imageUrlList.get(1));
                }
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传失败...");
            }

            @Override
            public void onImageUploadProgress(int size, int total, int progress) {

            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN declines the gesture, so no later UP or CANCEL
            // arrives for it and nothing is recorded.
            if (!AppUtil.isSDCard()) {
                Toast.makeText(this, R.string.voice_need_sd_card, Toast.LENGTH_SHORT).show();
                return false;
            }
            // The finish listener covers a recording that ends inside VoiceRecord and reports its
            // path and count the same way a normal release does.
            mVoiceRecord.record(new VoiceRecord.OnRecordFinishListener() {
                @Override
                public void onRecordFinish() {
                    recordVoiceSuccess(mVoiceRecord.getRecordPath(), String.valueOf(mVoiceRecord.getTimeCount()));
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A negative y means the finger was released above the button's top edge, which
            // discards the recording.
            if (event.getY() < 0) {
                mVoiceRecord.deleteRecordFile();
                mVoiceRecord.stop();
            } else {
                // Only recordings longer than 1000 in the recorder's time count are kept, e.g.
                // 1000 exactly is deleted with the too-short toast.
                if (mVoiceRecord.getTimeCount() > 1 * 1000) {
                    mVoiceRecord.stop();
                    recordVoiceSuccess(mVoiceRecord.getRecordPath(), String.valueOf(mVoiceRecord.getTimeCount()));
                } else {
                    mVoiceRecord.deleteRecordFile();
                    mVoiceRecord.stop();
                    Toast.makeText(this, R.string.voice_no_enough_time, Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after every release, kept or discarded, to prepare the recorder for the next
            // press.
            mVoiceRecord.initRecord();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture is treated like a discard: the file is deleted and the recorder
            // reset.
            mVoiceRecord.deleteRecordFile();
            mVoiceRecord.stop();
            mVoiceRecord.initRecord();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Consuming every event keeps the following MOVE and UP events of the gesture coming to
        // this listener.
        return true;
    }

    private void recordVoiceSuccess(String voicePath, String duration) {
        // The label shows the raw count text and doubles as the playback button.
        tv_duration.setText(duration);
        mVoicePath = voicePath;
        mDuration = duration;
    }
}
