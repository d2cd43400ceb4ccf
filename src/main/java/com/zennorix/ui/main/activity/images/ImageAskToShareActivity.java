/*
 * Shows a photo from a file path and lets the user save, send it to a post composer, cancel, or
 * discard it and shoot again. startAction passes the path as an intent extra, and onCreate reads
 * it into the instance field photoPath and displays it through Fresco. Every button ends by
 * finishing the screen. The continue button and the first back-key press delete the file at
 * photoPath before closing, while save shows only a short success toast and cancel leaves the file
 * in place.
 */
package com.zennorix.ui.main.activity.images;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;

import draredor.examples.suite.CameraComponentSample;

public class ImageAskToShareActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that both startAction and onCreate use for the path.
     */
    private static String PHOTO_PATH = "PHOTO_PATH";
    /**
     * Per instance, so each screen reads the path it was started with.
     */
    private String photoPath = "";

    @Bind(R.id.sdv_photo)
    SimpleDraweeView sdvPhoto;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_continue)
    TextView tvContinue;

    public static void startAction(Activity context, String imagePath) {
        Intent intent = new Intent(context, ImageAskToShareActivity.class);
        intent.putExtra(PHOTO_PATH, imagePath);
        context.startActivity(intent);
        // Follows startActivity so the fade applies to this launch.
        context.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_share);
        ButterKnife.bind(this);
        photoPath = getIntent().getStringExtra(PHOTO_PATH);
        if (!TextUtils.isEmpty(photoPath)) {
            // SimpleDraweeView takes a Uri, so the path goes through FrescoUtil first; the step is
            // skipped when the path is null or empty.
            sdvPhoto.setImageURI(FrescoUtil.getUriWithHttpOrFile(photoPath));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }


    @OnClick({R.id.tv_cancel, R.id.btn_save, R.id.btn_send, R.id.tv_continue})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_save:
                ToastUitl.showShort(getApplicationContext(), "保存成功");
                finish();
                break;
            case R.id.btn_send:
                // Hands the same path to the composer with the TYPE_TALK type; the file is not
                // deleted on this path.
                PublishTalkActivity2.startActionWithPhoto(getActivity(), PublishTalkActivity2.TYPE_TALK, photoPath);
                finish();
                break;
            // Deletes the photo before opening the camera. This screen is then finished, so it
            // does not stay underneath.
            case R.id.tv_continue:
                FileUtil.deleteFileWithPath(photoPath);
                CameraComponentSample sample = new CameraComponentSample();
                sample.showSample(getActivity(), null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back event, with repeat count 0, deletes the photo and finishes;
            // returning true consumes it so the default back handling does not also run. Other
            // keys and repeats of a held back key go to super.
            FileUtil.deleteFileWithPath(photoPath);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
