/*
 * Entry screen for publishing: each of the three rows records a post type in mTagType and opens
 * the same image-source chooser. Whichever source returns first (picker result, private-album
 * result, GImage event, or camera via the Handler) launches CategoryActivity with that type and
 * the returned image list. mTagType is the state shared between the click and these asynchronous
 * returns. A publish-success local broadcast closes this screen as well.
 */
package com.zennorix.ui.article.expression.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.zennorix.widget.photopicker.utils.PhotoPickerIntent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @Description :发布首页
 */
public class ExpressionActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * 头部
     */
    private TextView headText;
    private ImageView leftArrow;
    /**
     * Passed to the picker in full, because no images have been chosen yet on this screen.
     */
    private static final int PICKPHOTO_COUNT_MAX = 5; // 选图最大值
    /**
     * 拍照
     */
    private CameraUtil cameraUtil;
    // 拍照
    private static final int REQUEST_PICK_PICTURE = 100; //选择本地图册
    private static final int REQUEST_PRIVATE_PHOTO_ALBUM = 101;// 选择私房相册
    /**
     * Set by a row click before the chooser opens and read when an image comes back; it starts at
     * 0, which is TYPE_TINY.
     */
    private int mTagType;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression);
        EventBus.getDefault().register(this);
        // Built once here, unlike CategoryActivity, so onActivityResult can use it without a null
        // check.
        cameraUtil = new CameraUtil(this);///拍照工具类
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.expression_tittle));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        findViewById(R.id.ry_daily).setOnClickListener(this);
        findViewById(R.id.ry_note_talk).setOnClickListener(this);
        findViewById(R.id.ry_article).setOnClickListener(this);

        // Registered so that this screen closes after a publish succeeds further along the flow.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_ARTICLE_PUBLISH"});
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each row sets the type first, because the image that comes back later is forwarded
            // with whatever mTagType holds at that moment.
            case R.id.ry_daily://小标签
                mTagType = CategoryActivity.TYPE_TINY;
                showCamera();
                break;
            case R.id.ry_note_talk://笔记
                mTagType = CategoryActivity.TYPE_NOTE;
                showCamera();
                break;
            case R.id.ry_article://文章
                mTagType = CategoryActivity.TYPE_ARTICLE;
                showCamera();
                break;
        }

    }


    /**
     * 显示弹出框选项
     */
    public void showCamera() {
        String[] photoStr = {"拍照", "私房照选择", "手机相册选择"};
        SingleChoseDialog.create(getActivity(), photoStr, getResources().getColor(R.color.black_40), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // Positions follow photoStr: 0 camera, 1 private album, 2 phone gallery; cropping
                // is disabled for all three.
                cameraUtil.setCut(false, false);
                if (position == 0) {
                    cameraUtil.openCamera();
                } else if (position == 1) {
                    SelectAlbumActivity.startActionWithChoice(ExpressionActivity.this);
                } else if (position == 2) {
                    // 选择图片
                    PhotoPickerIntent intent = new PhotoPickerIntent(ExpressionActivity.this);
                    intent.setPhotoCount(PICKPHOTO_COUNT_MAX);
                    intent.setShowCamera(false);
                    startActivityForResult(intent, REQUEST_PICK_PICTURE);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_PICTURE://选择图片
                if (resultCode == RESULT_OK) {
                    // Turns the picker's paths into file beans and opens the publishing screen
                    // with the chosen type.
                    CategoryActivity.startAction(this, mTagType, getPickPhoto(data));
                }
                break;
            case REQUEST_PRIVATE_PHOTO_ALBUM:// 选择私房相册
                if (resultCode == RESULT_OK) {
                    CategoryActivity.startAction(this, mTagType, getPrivateAlbumUrl(data));
                }
                break;
            default:
                // Any other request code is treated as a camera result; the processed path arrives
                // in handler, which launches CategoryActivity.
                cameraUtil.getImgPath(requestCode, resultCode, data,ImageDealThread.getImageDealThread(handler,REQUEST_PICK_PICTURE));
                break;
        }
    }

    private ArrayList<GridViewImageAdapter.GridViewImageBean> getPickPhoto(Intent data) {
        ArrayList<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            list.addAll(GridViewImageAdapter.generateFileImageBeans(photos));
        }

        // Returns an empty list when data is null, so CategoryActivity still opens, with an empty
        // grid.
        return list;
    }

    /**
     * 私房相册返回数据
     *
     * @param data
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> getPrivateAlbumUrl(Intent data) {
        ArrayList<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
        if (data != null) {
            GImage gImage = data.getParcelableExtra("KEY_ALBUM_GIMAGE");
            // Wraps the single album image in a one-element list for CategoryActivity.
            list.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
        return list;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the publish action closes this screen.
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_ARTICLE_PUBLISH":// 发布文章、笔记
                    finish();
                    break;
            }
        }
    };

    /**
     * An album image delivered by EventBus opens CategoryActivity with just that image;
     * CategoryActivity, if already registered, receives the same event too.
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            ArrayList<GridViewImageAdapter.GridViewImageBean> imageList = new ArrayList<>();
            imageList.add(GridViewImageAdapter.generateGImageBean(gImage));
            CategoryActivity.startAction(this, mTagType, imageList);
        }
    }

    /**
     * 拍照加载图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ImageDealThread.MSG_DEAL_SUCCESS) {
                String imagePath = String.valueOf(msg.obj);
                ArrayList<GridViewImageAdapter.GridViewImageBean> imageList = new ArrayList<>();
                imageList.add(GridViewImageAdapter.generateFileImageBean(imagePath));
                CategoryActivity.startAction(ExpressionActivity.this, mTagType, imageList);
            }
        }
    };
}
