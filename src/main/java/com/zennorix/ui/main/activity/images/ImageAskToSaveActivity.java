/*
 * Shows a captured photo from a file path and offers retake, beautify or use, reporting the choice
 * to a callback supplied by the caller before the screen closes. startAction puts the path in the
 * intent and stores the callback in a static field before launching with a fade. onCreate reads
 * the path back and loads it with Glide. Because the callback is static, it belongs to whichever
 * caller last used startAction.
 */
package com.zennorix.ui.main.activity.images;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

import java.io.File;

public class ImageAskToSaveActivity extends GBaseActivity implements View.OnClickListener {

    private static String PHOTO_PATH = "PHOTO_PATH";
    /**
     * Static, so every onCreate overwrites it for all instances; it is read only within onCreate,
     * right after being set.
     */
    private static String photoPath = "";
    /**
     * Set by startAction before the activity starts; it stays set after finish until the next
     * startAction replaces it.
     */
    public static OnclickMenuListener onclickMenuListener;

    @Bind(R.id.sdv_photo)
    ImageView sdvPhoto;
    @Bind(R.id.tv_retake_photo)
    TextView tvRetakePhoto;
    @Bind(R.id.iv_beautify)
    ImageView ivBeautify;
    @Bind(R.id.tv_use)
    TextView tvUse;

    @Bind(R.id.rl_memu)
    RelativeLayout rlMemu;

    public static void startAction(Activity context, String imagePath, OnclickMenuListener onclickMenuListener) {
        Intent intent = new Intent(context, ImageAskToSaveActivity.class);
        intent.putExtra(PHOTO_PATH, imagePath);
        ImageAskToSaveActivity.onclickMenuListener = onclickMenuListener;
        context.startActivity(intent);
        // Called after startActivity so the fade applies to this launch.
        context.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautify_photo_tip);
        ButterKnife.bind(this);
        photoPath = getIntent().getStringExtra(PHOTO_PATH);
        // A null or empty path skips loading, leaving sdvPhoto with whatever the layout gives it.
        if (!TextUtils.isEmpty(photoPath)) {
            // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image
            // loads; the placeholder shows before either, and the error drawable if the file can't
            // be loaded.
            Glide.with(getActivity())
                    .load(new File(photoPath))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.ic_photo_black_48dp)
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .into(sdvPhoto);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing 0, 0 requests no animation for the closing transition.
        overridePendingTransition(0, 0);
    }


    @OnClick({R.id.tv_retake_photo, R.id.iv_beautify, R.id.tv_use})
    @Override
    public void onClick(View view) {
        // Each case calls the matching callback method and then finishes; with a null listener the
        // tap is ignored and the screen stays open.
        switch (view.getId()) {
            case R.id.tv_retake_photo:
                //取消
                if (onclickMenuListener != null) {
                    onclickMenuListener.onClickCancel();
                    finish();
                }
                break;
            case R.id.iv_beautify:
                if (onclickMenuListener != null) {
                    onclickMenuListener.onClickBeautify();
                    finish();
                }
                break;
            case R.id.tv_use:
                if (onclickMenuListener != null) {
                    onclickMenuListener.onClickUse();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller of startAction; one method is called per handled tap, just before
     * finish.
     */
    public interface OnclickMenuListener {
        void onClickCancel();

        void onClickBeautify();

        void onClickUse();

    }
}
