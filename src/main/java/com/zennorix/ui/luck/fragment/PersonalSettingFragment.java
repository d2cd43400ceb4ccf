/*
 * Shows a full-width dialog without a title that offers five actions on LuckMeActivity's personal
 * page: pick photo-bag pictures, enter a sign or a topic, record a voice clip, or choose a face
 * score. Each click opens the matching picker and then dismisses this dialog. Voice and face-score
 * results arrive later through callbacks that update the activity. The host must be a
 * LuckMeActivity, and setluckFirstActivity must be called before the voice or face-score actions
 * run, since their callbacks go through that field.
 */
package com.zennorix.ui.luck.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.WheelDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalSettingFragment extends DialogFragment implements View.OnClickListener{

    private LuckMeActivity luckFirstActivity;

    @Bind(R.id.ll_item)
    LinearLayout llItem;
    @Bind(R.id.bt_photo_bag)
    Button btPhotoBag;
    @Bind(R.id.bt_sign)
    Button btSign;
    @Bind(R.id.bt_topic)
    Button btTopic;
    @Bind(R.id.bt_voice)
    Button btVoice;
    @Bind(R.id.bt_face_score)
    Button btFaceScore;

    /**
     * Created in onCreateView and reused for every voice upload, shown while an upload runs.
     */
    private LoadingDialog loadingDialog;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated, so the dialog has no title
        // bar.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.activity_luck_personal_setting, container);
        // The @Bind fields stay null until the generated binder fills them here.
        ButterKnife.bind(this,view);
        loadingDialog = LoadingDialog.create(getActivity(),"上传中...",false);
        // Clears the default dialog background so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to the display's pixel width, e.g. 1080 on a screen 1080 pixels
        // wide. This runs after super.onStart, when the dialog's window is in place.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width= dm.widthPixels;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setWindowAnimations(R.style.SingleDialogWindowAnim);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so they do not outlive the destroyed view.
        ButterKnife.unbind(this);
    }

    public void setluckFirstActivity(LuckMeActivity luckFirstActivity) {
        this.luckFirstActivity = luckFirstActivity;
    }

    @OnClick({R.id.bt_photo_bag, R.id.bt_sign, R.id.bt_topic, R.id.bt_voice, R.id.bt_face_score})
    @Override
    public void onClick(View view) {
        // Every branch, and any id not listed, falls through to the dismiss call below.
        switch (view.getId()) {
            case R.id.bt_photo_bag:
                // Static fields shared with LuckMeActivity are set before choosePicture runs: the
                // photo-bag request code and a maximum count of 6.
                LuckMeActivity.PHOTO_REQUEST_CODE = LuckMeActivity.PHOTO_PHOTO_BAG;
                LuckMeActivity.mMaxPhotoCount = 6;
                ((LuckMeActivity)getActivity()).choosePicture();
                break;
            case R.id.bt_sign:
                // The sign and topic actions use the same InputFragment and tag and differ only in
                // the type code passed to setType.
                InputFragment inputFragment = new InputFragment();
                inputFragment.setType(InputFragment.SIGN_REQUEST_CODE);
                inputFragment.show(getFragmentManager(), "inputFragment");
                break;
            case R.id.bt_topic:
                InputFragment inputFragmentTopic = new InputFragment();
                inputFragmentTopic.setType(InputFragment.TOPIC_REQUEST_CODE);
                inputFragmentTopic.show(getFragmentManager(), "inputFragment");
                break;
            case R.id.bt_voice:
                InputVoice inputVoice = new InputVoice();

                // The recorder reports the file and its length in seconds, and the upload starts
                // from that callback after this dialog has already closed.
                inputVoice.setRecordListener(new InputVoice.OnRecordListener() {
                    @Override
                    public void onRecordComplete(String file, long mSeconds) {
                        uploadVoice(file, mSeconds);
                    }
                });
                inputVoice.show(getFragmentManager(), "inputVoice");
                break;
            case R.id.bt_face_score:
                // The background blur is on while the wheel is open and is turned off on both OK
                // and dismiss.
                luckFirstActivity.setSdvBackgroundBlurVisible(true);
                WheelDialog.createWheelForScore(getActivity(), luckFirstActivity.getFaceScore(),
                        new WheelDialog.OnClickOkListenter() {
                            @Override
                            public void onClickOkBtn(String[] rs_values) {
                                luckFirstActivity.setSdvBackgroundBlurVisible(false);
                                // Only the first wheel value is used, and DragScore.toLocation
                                // pairs it with the score widget's current position.
                                String face_score = rs_values[0];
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
        PersonalSettingFragment.this.dismiss();
    }


    /**
     * Uploads one voice file and, on success, hands the activity a location whose value joins the
     * uploaded URI and the length with ",,". For example, URI u and length 12 give "u,,12". The
     * return value is always null.
     */
    private String uploadVoice(String file, final long length) {
        loadingDialog.show();
        List<GridViewImageAdapter.GridViewImageBean> beans = new ArrayList<>();
        beans.add(GridViewImageAdapter.generateVoiceBean(file));
        FileUpload2.start(luckFirstActivity,beans, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> results) {
                // A null or empty result set skips the update but still dismisses the loading
                // dialog. Only the first result is read, and only if it is a voice item.
                if (results != null && results.size() > 0) {
                    UploadImage result = results.valueAt(0);
                    if (result.getType() == GridViewImageAdapter.GridViewImageType.VOICE) {
                        luckFirstActivity.setPersonalWidget(luckFirstActivity.getDpbVoice().toLocation(result.getUri().toString() + ",," + length));
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onProgress(int index, int progress, int max) {
                loadingDialog.dismiss();
            }

        }
        );
        return null;
    }

}
