/*
 * Screen for finding friends. It renders the current user's own QR code, opens keyword search,
 * scans a code with the camera or decodes one from an album image, and lets the user save or share
 * the QR image. The QR bitmap is built off the UI thread and swapped in on completion, which also
 * hides the spinner. Camera scan results return with request code 1000; any other code goes to
 * PhotoUtil, and its single-image callback decodes the picked file.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.ui.barcode.activity.CaptureActivity;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.QRcodeUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.ShareDialog;

import java.util.List;

/**
 * 好友扩展页面
 */
public class NexusExpandActivity extends GBaseActivity implements View.OnClickListener, OnDealImageListener {
    private ImageView leftArrow, iv_qrcode;
    private TextView headText;
    private LinearLayout searchView, ll_bottom;
    private ProgressBar pb_loading;
    private PhotoUtil photoUtil;
    /**
     * Written by the background thread and read on the UI thread; it is null until generation
     * finishes and is recycled in onDestroy.
     */
    private Bitmap qrcodeBitmap;
    /**
     * Path of the saved QR image file; it is empty until the first share or save.
     */
    private String mQrcodePath;
    private ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_expand2);
        initView();
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText("添加朋友");
        headText.setTextColor(Color.BLACK);
        searchView = (LinearLayout) findViewById(R.id.ll_search);

        leftArrow.setOnClickListener(this);
        searchView.setOnClickListener(this);

        iv_qrcode = findViewById(R.id.iv_qrcode);
        // Sizes the QR view and the button row to half the screen width, for example 540 px each
        // on a 1080 px wide screen.
        iv_qrcode.setLayoutParams(new RelativeLayout.LayoutParams((int) (AppConfig.SCREEN_WIDTH * 0.5), (int) (AppConfig.SCREEN_WIDTH * 0.5)));
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom.setLayoutParams(new LinearLayout.LayoutParams((int) (AppConfig.SCREEN_WIDTH * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT));
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        findViewById(R.id.ll_search_by_camera).setOnClickListener(this);
        findViewById(R.id.ll_search_by_album).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Encodes "friendId=" plus the current user's id as a 700 × 700 bitmap.
                qrcodeBitmap = QRcodeUtil.createQRImage("friendId=" + UserInfoUtil.getUserId(), 700, 700);
                // Views may only be touched on the main thread, so the result is posted back to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_qrcode.setImageBitmap(qrcodeBitmap);
                        pb_loading.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_search://跳转到查找
                Bundle bundle = new Bundle();
                bundle.putString("KEY_SEARCH_KEYWORD", "");
                gotoActivity(SearchResultActivity.class, bundle);
                break;
            case R.id.ll_search_by_camera:
                startActivityForResult(new Intent(this, CaptureActivity.class), 1000);
                break;
            case R.id.ll_search_by_album:
                photoUtil.openAlbum(1);
                break;
            case R.id.btn_share:
                // Saves the bitmap to a file only when no path exists yet; later shares reuse that
                // path.
                if (TextUtils.isEmpty(mQrcodePath)) {
                    mQrcodePath = BitmapUtil.saveImage(this, qrcodeBitmap);
                }
                share(mQrcodePath);
                break;
            case R.id.btn_save:
                // Writes a fresh gallery copy on each press and points mQrcodePath at it.
                mQrcodePath = BitmapUtil.saveImageToGallery(this, qrcodeBitmap);
                ToastUitl.showShort(this, String.format("二维码已保存到%s", mQrcodePath));
                break;
        }
    }

    private void share(String imagePath) {
        // The dialog is built once with the path from the first call and is reused afterwards.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this, imagePath);
        }
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The scanner returns its decoded text under "result", which QRcodeUtil then
                    // acts on.
                    String content = data.getStringExtra("result");
                    DLog.v(NexusExpandActivity.class.getSimpleName(), content);
                    QRcodeUtil.handleResult(this, content);
                    break;
                default:
                    // Any other request code is passed to PhotoUtil for image handling.
                    photoUtil.dealImage(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR pixels; the null check covers leaving the screen before generation
        // finishes.
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
        }
    }

    @Override
    public void onDealSingleImageComplete(GImage gImage) {
        DLog.v("", FrescoUtil.uriFile(gImage.getImageUrl()).toString());
        QRcodeUtil.parseQRcodeUrl(this, FrescoUtil.uriFile(gImage.getImageUrl()));
    }

    /**
     * Multiple-image results are ignored on this screen.
     */
    @Override
    public void onDealMultiImageComplete(List<GImage> gImages) {

    }
}
