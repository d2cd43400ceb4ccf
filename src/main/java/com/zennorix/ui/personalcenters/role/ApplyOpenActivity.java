/*
 * Form for applying to open a role module. The module number and name come from the launching
 * intent's extras. The user fills in ID name, ID number, phone, address and a code, then picks one
 * photo by camera or album. CameraUtil returns the result through onActivityResult,
 * ImageDealThread processes it and posts to the handler, and FileUpload uploads it. The first
 * uploaded URL goes into imageUrlStr, and submitData sends it with the fields through
 * GRequest.roleApplicationOpen.
 */
package com.zennorix.ui.personalcenters.role;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;
import java.util.List;

public class ApplyOpenActivity extends GBaseActivity implements View.OnClickListener{

    private TextView headText;
    private ImageView leftArrow;
    private CameraUtil cameraUtil;
    private SingleChoseDialog identityDialog = null;
    /**
     * Null until an upload succeeds, so submitData refuses to send before then.
     */
    private String imageUrlStr;
    private TextView tv_module_tip;
    private String ModuleNumber;
    private String ModuleName;
    private EditText tv_id_name;
    private EditText tv_id_number;
    private EditText tv_phone_num;
    private EditText tv_role_addr;
    private EditText tv_role_code;
    /**
     * One dialog is shared by the upload and the submit steps, and updateTip switches its text
     * between them.
     */
    private LoadingDialog loadingDialog;
    private List<String> urlList = new ArrayList<>();
    private SimpleDraweeView im_head_photo;
    private ImageView addHeadViewPhoto;
    private LinearLayout addPhotto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_open);
        // initData must run first, since initViews writes ModuleName into tv_module_tip.
        initData();
        initViews();
    }

    private void initViews() {
        cameraUtil = new CameraUtil(getActivity());
        loadingDialog = LoadingDialog.create(getActivity(), "正在上传图片...", false);
        addHeadViewPhoto = (ImageView) findViewById(R.id.iv_role_add_photo);
        im_head_photo = ((SimpleDraweeView) findViewById(R.id.im_head_photo));
        headText = (TextView) findViewById(R.id.tv_title);
        tv_module_tip = (TextView) findViewById(R.id.tv_module_tip);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        addPhotto = (LinearLayout) findViewById(R.id.ly_add_iv);
        headText.setText(getResources().getString(R.string.role_apply_open));
        headText.setTextColor(Color.BLACK);
        tv_module_tip.setText(ModuleName);
        tv_id_name = ((EditText) findViewById(R.id.tv_id_name));
        tv_id_number = ((EditText) findViewById(R.id.tv_id_number));
        tv_phone_num = ((EditText) findViewById(R.id.tv_phone_num));
        tv_role_addr = ((EditText) findViewById(R.id.tv_role_addr));
        tv_role_code = ((EditText) findViewById(R.id.tv_role_code));
        findViewById(R.id.ly_make_sure_submit).setOnClickListener(this);
        addHeadViewPhoto.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        addPhotto.setOnClickListener(this);
    }

    private void initData() {
        // getExtras must not be null: starting this activity with no extras throws a
        // NullPointerException here.
        ModuleNumber = (String) getIntent().getExtras().get("ModuleNumber");
        ModuleName = (String) getIntent().getExtras().get("ModuleName");
        DLog.e("ModuleNumber+ModuleName", ModuleNumber+"+"+ModuleName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_role_add_photo: {
                String[] photoStr = {
                        "拍照",
                        "私房照选择",
                        "手机相册选择"
                };
                // Position 0 opens the camera. Positions 1 and 2 both open the album.
                SingleChoseDialog.create(getActivity(), photoStr, getResources().getColor(R.color.light_blue), new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // Called before either source opens, so all three choices share these
                        // settings.
                        cameraUtil.setCut(true, true);
                        if (position == 0) {
                            cameraUtil.openCamera();
                        }
                        if (position == 1) {
                            cameraUtil.openAlbum();
                        }
                        if (position == 2) {
                            cameraUtil.openAlbum();
                        }
                    }
                }).show();

                break;
            }
            case R.id.ly_make_sure_submit: {
                //申请开通
                submitData();
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }

            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to cameraUtil, which delivers the processed image path
        // to handler through ImageDealThread.
        cameraUtil.getImgPath(requestCode, resultCode, data, ImageDealThread.getImageDealThread(handler, 100));

    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread and
     * can touch views and the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ImageDealThread.MSG_DEAL_SUCCESS) {
                String imagePath = String.valueOf(msg.obj);
                // The upload starts before the local preview is decoded; decodeFile loads the file
                // at full size.
                uploadImage(imagePath);

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // The preview goes into addHeadViewPhoto, the same view the user tapped to pick a
                // photo.
                addHeadViewPhoto.setImageBitmap(bitmap);
            }
        }
    };

    private void uploadImage(String headImageUrl) {
        //上传图片
        loadingDialog.updateTip("正在上传图片...");
        loadingDialog.show();
        FileUpload.upload(getActivity(), headImageUrl, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> urlLists) {
                // Only the first URL is used. An empty success list would throw at get(0).
                urlList = urlLists;
                imageUrlStr = urlLists.get(0);
                loadingDialog.dismiss();
            }

            @Override
            public void onImageUploadFail(List<String> urlList) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }

            @Override
            public void onImageUploadProgress(int current, int progress, int total) {
                // Shows progress over total, e.g. 1/1 for this single image.
                loadingDialog.updateTip("正在上传图片:" + progress + "/" + total);
            }
        });
    }

    private void submitData() {
        // Name, ID number, uploaded image URL, phone and code are required, and TextUtils.isEmpty
        // also treats null as empty. The address is not checked and may be sent empty.
        if (TextUtils.isEmpty(tv_id_name.getText())||TextUtils.isEmpty(tv_id_number.getText())||
                TextUtils.isEmpty(imageUrlStr)||TextUtils.isEmpty(tv_phone_num.getText())||TextUtils.isEmpty(tv_role_code.getText())) {
                ToastUitl.showShort(getActivity(),"所填信息不能为空！");
        }else{
            loadingDialog.updateTip("正在提交数据...");
            loadingDialog.show();
            GRequest.roleApplicationOpen(getActivity(), "",
                    ModuleNumber, tv_id_number.getText().toString(), tv_phone_num.getText().toString(),
                    tv_role_addr.getText().toString(), imageUrlStr, tv_id_name.getText().toString(), tv_role_code.getText().toString(),
                    new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            loadingDialog.dismiss();
                            ToastUitl.showShort(getActivity(), result.getMsg());
                            // The form closes only on success. On error the dialog is dismissed
                            // and the entered data stays for another try.
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            loadingDialog.dismiss();
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }

    }
}
