/*
 * A slide-up menu panel with five buttons that hands each tap to a LuckMeActivity attached through
 * setluckFirstActivity, so taps do nothing until one is attached. openClose() flips a boolean
 * state and plays a 200 ms slide in or slide out, and the slide out sets the view GONE when it
 * ends. After any tap the panel toggles again, so an open panel closes. The voice button records
 * through an InputVoice dialog, uploads the file with FileUpload2 behind a loading dialog, and
 * passes the uploaded URI plus a readable duration to the activity.
 */
package com.zennorix.ui.luck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.luck.fragment.InputFragment;
import com.zennorix.ui.luck.fragment.InputVoice;
import com.zennorix.utils.DateUtil;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.WheelDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalSetting extends LinearLayout implements View.OnClickListener {

    private View view;
    LinearLayout llItem;
    Button btPhotoBag;
    Button btSign;
    Button btTopic;
    Button btVoice;
    Button btFaceScore;


    /**
     * Logical open state: openClose() flips it before any animation starts and close() resets it
     * to false, so it can lead the on-screen state while an animation is running.
     */
    private boolean openClose = false;
    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHideAnimation;


    private LuckMeActivity luckFirstActivity;

    public PersonalSetting(Context context) {
        super(context);
        init();
    }

    public PersonalSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersonalSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated with a null root, so the layout's own root parameters are not applied; explicit
        // MATCH_PARENT parameters are set below before the view is added.
        view = inflate(getContext(), R.layout.activity_luck_personal_setting, null);
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        btPhotoBag = (Button) view.findViewById(R.id.bt_photo_bag);
        btPhotoBag.setOnClickListener(this);
        btSign = (Button) view.findViewById(R.id.bt_sign);
        btSign.setOnClickListener(this);
        btTopic = (Button) view.findViewById(R.id.bt_topic);
        btTopic.setOnClickListener(this);
        btVoice = (Button) view.findViewById(R.id.bt_voice);
        btVoice.setOnClickListener(this);
        btFaceScore = (Button) view.findViewById(R.id.bt_face_score);
        btFaceScore.setOnClickListener(this);

        initAnimation();
        // Created once and reused for every voice upload.
        loadingDialog = LoadingDialog.create(getContext(), "上传中...", false);

        addView(view);
    }

    private LoadingDialog loadingDialog;

    private void initAnimation() {
        // The Y offsets are fractions of the view's own height, so the show animation moves from
        // one full height below into place (1f to 0f) and the hide animation does the reverse.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 0f);
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        mShowAnimation.setDuration(200);
        mHideAnimation.setDuration(200);
        // Only the hide animation gets a listener, so the panel stays visible while it slides out
        // and becomes GONE only when the slide finishes.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Starting from false, the first call sets true, makes the view VISIBLE and then slides it in;
     * the second call sets false and slides it out, and the hide listener sets GONE. VISIBLE must
     * come before startAnimation, because a GONE view does not draw.
     */
    public void openClose() {
        openClose = !openClose;
        if (openClose) {
            setVisibility(VISIBLE);
            startAnimation(mShowAnimation);
        } else {
            startAnimation(mHideAnimation);
        }
    }

    /**
     * Must be called before taps have any effect, because onClick ignores every tap while this is
     * null.
     */
    public void setluckFirstActivity(LuckMeActivity luckFirstActivity) {
        this.luckFirstActivity = luckFirstActivity;
    }

    @Override
    public void onClick(View v) {
        if (luckFirstActivity != null) {
            switch (v.getId()) {
                case R.id.bt_photo_bag:
                    // Sets static fields on LuckMeActivity, the request code and a limit of 6
                    // photos, before opening the picker, so that state is shared by every
                    // LuckMeActivity.
                    LuckMeActivity.PHOTO_REQUEST_CODE = LuckMeActivity.PHOTO_PHOTO_BAG;
                    LuckMeActivity.mMaxPhotoCount = 6;
                    luckFirstActivity.choosePicture();
                    break;
                case R.id.bt_sign:
                    // The sign and topic buttons use the same InputFragment class with a different
                    // type, and both are shown under the same fragment tag.
                    InputFragment signFragment = new InputFragment();
                    signFragment.setType(InputFragment.SIGN_REQUEST_CODE);
                    signFragment.show(luckFirstActivity.getFragmentManager(), "inputFragment");
                    break;
                case R.id.bt_topic:
                    InputFragment topicFragment = new InputFragment();
                    topicFragment.setType(InputFragment.TOPIC_REQUEST_CODE);
                    topicFragment.show(luckFirstActivity.getFragmentManager(), "inputFragment");
                    break;
                case R.id.bt_voice:
                    InputVoice inputVoice = new InputVoice();
                    // When recording completes, the recorded file path and its length go straight
                    // to the upload.
                    inputVoice.setRecordListener(new InputVoice.OnRecordListener() {
                        @Override
                        public void onRecordComplete(String file, long length) {
                            uploadVoice(file, length);

                        }
                    });
                    inputVoice.show(luckFirstActivity.getFragmentManager(), "inputVoice");
                    break;

                case R.id.bt_face_score:
                    // The background blur is turned on while the score wheel is open; both the OK
                    // callback and the dismiss callback turn it off again.
                    luckFirstActivity.setSdvBackgroundBlurVisible(true);
                    WheelDialog.createWheelForScore(luckFirstActivity, luckFirstActivity.getFaceScore(), new WheelDialog.OnClickOkListenter() {
                        @Override
                        public void onClickOkBtn(String[] result) {
                            luckFirstActivity.setSdvBackgroundBlurVisible(false);
                            // Only the first wheel column is used; that string goes through
                            // getDtvScore().toLocation() before being handed to setPersonalWidget.
                            String face_score = result[0];
                            luckFirstActivity.setPersonalWidget(luckFirstActivity.getDtvScore().toLocation(face_score));

                        }
                    }, new WheelDialog.OnClickDismissListenter() {
                        @Override
                        public void onDismiss() {
                            luckFirstActivity.setSdvBackgroundBlurVisible(false);
                        }
                    }).show();
                    break;
            }

            // Runs after every tap once an activity is attached, including ids not handled by the
            // switch, so each tap toggles the panel.
            openClose();
        }
    }

    /**
     * Wraps the single recorded file in a one-element voice bean list and starts the upload with
     * the activity as context; the result reaches the activity only through the listener below.
     */
    private String uploadVoice(String file, final long length) {
        loadingDialog.show();
        List<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<GridViewImageAdapter.GridViewImageBean>();
        list.add(GridViewImageAdapter.generateVoiceBean(file));
        FileUpload2.start(luckFirstActivity, list, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> image) {
                // A null or empty result skips the widget update, but the loading dialog is still
                // dismissed.
                if (image != null && image.size() > 0) {
                    UploadImage uploadImage = image.valueAt(0);
                    if (uploadImage.getType() == GridViewImageAdapter.GridViewImageType.VOICE) {
                        // Only the first uploaded entry is read, and it is used only if its type
                        // is VOICE. The value is the URI, then ",,", then the duration formatted
                        // from length, in that order.
                        luckFirstActivity.setPersonalWidget(luckFirstActivity.getDpbVoice().toLocation(uploadImage.getUri().toString() + ",," + DateUtil.getFriendlyDuration2(length)));
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onProgress(int no, int bytesWritten, int totalSize) {
                loadingDialog.dismiss();
            }
        });

        return null;
    }

    /**
     * Hides the panel at once with no animation and resets the state, so the next openClose()
     * opens it again.
     */
    public void close() {
        openClose = false;
        setVisibility(GONE);
    }

}
