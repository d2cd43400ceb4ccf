/*
 * Composes a short text post with up to nine pictures and publishes it. The shared static
 * picStrPathList holds the chosen pictures, followed by the placeholder picStr while fewer than
 * nine are chosen. Tapping that last placeholder opens the camera, the album or the private photo
 * album, according to the "Choice" extra. Pictures arrive through onActivityResult, either as a
 * URL from the private album or as a path delivered to handler after processing. On completion,
 * private-life URLs are sent as they are, while local files are first uploaded by FileUpload and
 * their returned URLs are published; on failure, the list saved before submission is restored.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PublishTalkAddBlock;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.personalcenters.personaldetails.adapter.PictureAdapter;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumAdapter2;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;

import java.util.ArrayList;
import java.util.List;

public class PublishTalkActivity extends GBaseActivity implements View.OnClickListener {
    private EditText ed_talk;
    private GridView grid_view;
    private CameraUtil cameraUtil;
    private TextView headTittle;
    private String choiceStr;
    /**
     * Static and public, so it outlives any single instance; initData clears it on each creation
     * before the placeholder is added.
     */
    public static List<String> picStrPathList = new ArrayList<>();
    private PictureAdapter picAdapter;
    /**
     * Placeholder entry that acts as the add button; it is told apart from real pictures by text
     * equality.
     */
    private String picStr;
    /**
     * Copy of picStrPathList, placeholder included, taken at submission and used to restore the
     * grid when the upload or the publish fails.
     */
    private List<String> getPicStrPathList = new ArrayList<>();
    /**
     * Picture descriptors for the publish request, built from URLs either directly or after the
     * upload.
     */
    private List<ImgJsonBean> imgJsonBeanList = new ArrayList<>();
    /**
     * True for "PrivateLife": the entries are already network URLs and need no upload. The flag is
     * also passed to PictureAdapter.
     */
    private boolean isNetUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_talk);
        // initData runs before initView because initView uses picStr, choiceStr and isNetUrl.
        initData();
        initView();
    }

    private void initData() {
        picStrPathList.clear();
        picStr = getIntent().getStringExtra("defaultImage");//默认图片
        choiceStr = getIntent().getStringExtra("Choice");//相机、相册或私人生活

        // choiceStr must be present, since equals is called on it here and in the grid click
        // handler.
        if (choiceStr.equals("PrivateLife")) {
            isNetUrl = true;
        }
        DLog.e("picStr:" + picStr + "++" + choiceStr);
    }

    private void initView() {
        headTittle = (TextView) findViewById(R.id.tv_title);
        grid_view = (GridView) findViewById(R.id.grid_view);
        ed_talk = (EditText) findViewById(R.id.ed_talk);
        findViewById(R.id.tv_complete).setOnClickListener(this);//完成
        findViewById(R.id.iv_back).setOnClickListener(this);//返回
        headTittle.setText("说说");
        headTittle.setTextColor(Color.BLACK);

        cameraUtil = new CameraUtil(getActivity());
        cameraUtil.setCut(false, false);

        // The grid starts with only the placeholder.
        picStrPathList.add(picStr);
        picAdapter = new PictureAdapter(getActivity(), picStrPathList, isNetUrl);
        grid_view.setAdapter(picAdapter);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only a tap on a last item that is still the placeholder acts, so taps on real
                // pictures, and on a full grid of nine, are ignored.
                if (position == picStrPathList.size() - 1 && TextUtils.equals(picStrPathList.get(position), picStr)) {
                    if (choiceStr.equals("Camera")) {
                        cameraUtil.openCamera();
                    } else if (choiceStr.equals("Album")) {
                        cameraUtil.openAlbum();
                    }
                    if (choiceStr.equals("PrivateLife")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
                        bundle.putString("roleType", "01");
                        // This activity returns result code
                        // AlbumAdapter2.RESULT_PRIVATE_PHOTO_ALBUM, which onActivityResult routes
                        // to getPictrueUrl.
                        bundle.putInt("KEY_TO_ALBUM_MODE", 2);
                        gotoActivityForResult(PrivatePhotoAlbumActivity.class, bundle, 5);

                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_complete:
                upPicPathData();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by result code, not request code: the private album's result goes to
        // getPictrueUrl, and anything else is handed to cameraUtil along with an ImageDealThread
        // bound to handler.
        switch (resultCode) {
            case AlbumAdapter2.RESULT_PRIVATE_PHOTO_ALBUM:
                getPictrueUrl(data);
                break;
            default:
                cameraUtil.getImgPath(requestCode, resultCode, data, ImageDealThread.getImageDealThread(handler, 100));
                break;
        }
    }

    private void getPictrueUrl(Intent data) {
        String imagePath = data.getExtras().get("KEY_IMAGE_URL").toString();
        DLog.e("imagePath---->>>>", imagePath);
        // Replaces the trailing placeholder with the new picture and appends a new placeholder
        // only while fewer than nine entries exist; with eight pictures, [p1..p8, ph] becomes
        // [p1..p9] and the add button disappears.
        picStrPathList.remove(picStrPathList.size() - 1);
        picStrPathList.add(imagePath);
        if (picStrPathList.size() < 9) {
            picStrPathList.add(picStr);
        }
        picAdapter.notifyDataSetChanged();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same replace-and-append step as getPictrueUrl, for an image path delivered in
            // msg.obj.
            if (msg.what == ImageDealThread.MSG_DEAL_SUCCESS) {
                String imagePath = String.valueOf(msg.obj);
                picStrPathList.remove(picStrPathList.size() - 1);
                picStrPathList.add(imagePath);
                if (picStrPathList.size() < 9) {
                    picStrPathList.add(picStr);
                }
                picAdapter.notifyDataSetChanged();

            }
        }
    };

    //上传图片到Sev
    private void upPicPathData() {

        final String talkContent = ed_talk.getText().toString();
        if (TextUtils.isEmpty(talkContent)) {
            ToastUitl.showShort(this, "请填写说说内容");
        } else {
            showLoadingDialog("提交数据...", false);
            // The snapshot is taken before the placeholder is removed, so a failure can restore
            // the grid exactly.
            getPicStrPathList.addAll(picStrPathList);
            // Below nine pictures the last entry is the placeholder and is removed; at nine pictures
            // there is none. Example: [a, ph] becomes [a], and [ph] becomes [] (size 0).
            if (TextUtils.equals(picStrPathList.get(picStrPathList.size() - 1), picStr)) {
                picStrPathList.remove(picStrPathList.size() - 1);
            }

            // Network URLs are wrapped directly with id -1 and a fixed 400 by 600 size; local
            // files go to requestUploadImage, which publishes from its own callback.
            if (isNetUrl) {
                for (String strUrl : picStrPathList) {
                    ImgJsonBean imgJsonBean = new ImgJsonBean();
                    imgJsonBean.setId(-1L);
                    imgJsonBean.setW(400);
                    imgJsonBean.setH(600);
                    imgJsonBean.setUrl(strUrl);
                    imgJsonBeanList.add(imgJsonBean);
                }
            } else {
                requestUploadImage(talkContent, picStrPathList);
            }

            // Publishing here covers the URL case and the case with no pictures at all; with local
            // pictures, the publish waits for the upload callback.
            if (isNetUrl || picStrPathList.size() == 0) {
                requestPublishTalk(talkContent, imgJsonBeanList);
            }

        }
    }

    private void requestUploadImage(final String talkContent, List<String> picStrPathList) {
        FileUpload.upload(getActivity(), picStrPathList, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // Each uploaded URL becomes a descriptor with the same fixed values as on the URL
                // path, and the post is then published with them.
                for (String strUrl : imageUrlList) {
                    ImgJsonBean imgJsonBean = new ImgJsonBean();
                    imgJsonBean.setId(-1L);
                    imgJsonBean.setW(400);
                    imgJsonBean.setH(600);
                    imgJsonBean.setUrl(strUrl);
                    imgJsonBeanList.add(imgJsonBean);
                }
                requestPublishTalk(talkContent, imgJsonBeanList);
            }

            @Override
            public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {

            }

            @Override
            public void onImageUploadFail(List<String> filePathList) {
                // 恢复提交前的图片列表，以便重试
                PublishTalkActivity.picStrPathList.clear();
                PublishTalkActivity.picStrPathList.addAll(getPicStrPathList);
                picAdapter.notifyDataSetChanged();
                // The snapshot is cleared so that the next submission takes a fresh one.
                getPicStrPathList.clear();
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }
        });
    }

    //发布说说
    private void requestPublishTalk(String talkContent, List<ImgJsonBean> imgJsonBeanList) {

        // An empty picture list is sent as an empty string and a non-empty one as a JSON array
        // from FastJsonUtil; the remaining text arguments are single spaces.
        GRequest.articlePublishMood(getActivity(), talkContent, " ", imgJsonBeanList.size() == 0 ? "" : FastJsonUtil.bean2Json(imgJsonBeanList), " ", " ", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                PublishTalkAddBlock publishTalkAddBlock = JSON.parseObject(result.getData(), PublishTalkAddBlock.class);
                publishTalkAddBlock.getImgsJson();
                // A local broadcast announces the published post to any registered receivers.
                sendLocalBroadcast("ACTION_ARTICLE_TALK_PUBLISH");
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), "发布成功");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                // On error, the grid, the snapshot and the descriptor list are all reset, so
                // another tap on complete rebuilds them from the restored list.
                picStrPathList.clear();
                picStrPathList.addAll(getPicStrPathList);
                picAdapter.notifyDataSetChanged();
                getPicStrPathList.clear();
                PublishTalkActivity.this.imgJsonBeanList.clear();
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });

    }
}
