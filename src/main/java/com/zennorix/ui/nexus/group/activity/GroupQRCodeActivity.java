/*
 * Shows a group's avatar, its name and a QR code built from its id, and lets the user save or
 * share that code. onCreate first reads the intent extras, then finds the views, then fills them
 * in. The QR bitmap is encoded on a background thread and shown through runOnUiThread. The "more"
 * menu either writes the bitmap to the gallery or shares it. The path of the written image is kept
 * in mQrcodePath so that sharing can reuse a file that was already saved.
 */
package com.zennorix.ui.nexus.group.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.QRcodeUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.ShareDialog;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：群二维码
 */
public class GroupQRCodeActivity extends GBaseActivity implements View.OnClickListener{
    private SimpleDraweeView sdv_group_image;
    private ImageView iv_qrcode;
    private TextView tv_group_name;
    /**
     * These empty defaults are replaced in getIntentData, which runs before any code reads them.
     */
    private String groupName = "";
    private String groupId = "";
    private String groupImageUrl = "";

    /**
     * Set on the background thread in bindDataToUI, then read on the UI thread to display, save or
     * share the code.
     */
    private Bitmap qrcodeBitmap;

    /**
     * Set by either menu choice; the share choice only writes a new file while this is still
     * empty.
     */
    private String mQrcodePath;
    /**
     * Created on the first share with that moment's image path and reused for later shares.
     */
    private ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_group_qrcode);

        // The order matters: the extras and views must be ready before bindDataToUI uses them.
        getIntentData();
        initView();
        bindDataToUI();
    }

    private void getIntentData() {
        groupName = getIntent().getExtras().getString("KEY_NAME");
        groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
        groupImageUrl = getIntent().getExtras().getString("KEY_IMAGE_URL");
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("群二维码");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_more);
        iv_right.setOnClickListener(this);
        iv_right.setVisibility(View.VISIBLE);

        sdv_group_image = (SimpleDraweeView) findViewById(R.id.sdv_group_image);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
    }

    private void bindDataToUI() {
        tv_group_name.setText(groupName);
        // With no avatar URL, the launcher icon is shown in its place.
        if (TextUtils.isEmpty(groupImageUrl)) {
            sdv_group_image.setImageURI(FrescoUtil.uriRes(R.drawable.ic_launcher));
        } else {
            sdv_group_image.setImageURI(FrescoUtil.uriHttp(GImage.getNomalImageUrl(groupImageUrl)));

        }

        // Encoding runs off the main thread, and the result is posted back because views may only
        // be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The encoded text is the id with a "crowdId=" prefix, so id 42 gives
                // "crowdId=42".
                qrcodeBitmap = QRcodeUtil.createQRImage("crowdId=" + groupId);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_qrcode.setImageBitmap(qrcodeBitmap);
                    }
                });

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMore();
                break;
        }
    }

    private void showMore() {
        final List<String> lists = new ArrayList<>();
        lists.add("保存");
        lists.add("分享");
        // Item positions follow the list order: 0 saves to the gallery, 1 shares.
        SingleChoseDialog.create(this, lists.toArray(new String[lists.size()]),
                Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        mQrcodePath = BitmapUtil.saveImageToGallery(getActivity(), qrcodeBitmap);
                        ToastUitl.showShort(getActivity(), String.format("二维码已保存到%s", mQrcodePath));
                        break;
                    case 1:
                        // A path from an earlier save is reused, so sharing after saving does not
                        // write the image a second time.
                        if (TextUtils.isEmpty(mQrcodePath)){
                            mQrcodePath = BitmapUtil.saveImage(getActivity(), qrcodeBitmap);
                        }
                        share(mQrcodePath);
                        break;
                }
            }
        })
                .show();
    }

    private void share(String imagePath) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this, imagePath);
        }
        mShareDialog.show();
    }
}
