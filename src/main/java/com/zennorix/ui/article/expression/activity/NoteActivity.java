/*
 * Collects a one-paragraph note (title, body text, one required illustration and an optional store
 * or product link) and publishes it as an article. The illustration can come from the camera
 * (processed on a worker thread and returned through the handler), the phone gallery, the private
 * album, or any GImage posted on the EventBus. Each of these sources replaces mParagraphUri and
 * its preview. Tapping the preview button validates the input and then runs three asynchronous
 * steps in order: cover upload, illustration upload, publish. Each later step starts from the
 * previous upload's finish callback, and empty steps are skipped. A successful publish broadcasts
 * a local action that this screen also listens for, so this screen and any other listener close.
 */
package com.zennorix.ui.article.expression.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GmallJsonExt;
import com.zennorix.bean.GmallProduct;
import com.zennorix.bean.GmallProductList;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.article.expression.bean.ContentData;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.article.expression.bean.ParagraphData;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.zennorix.widget.photopicker.utils.PhotoPickerIntent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: NoteActivity
 * @Package com.zennorix.ui.article.expression.activity
 * @Description: 一段阐述
 */

public class NoteActivity extends GBaseActivity implements View.OnClickListener{

    /**
     * Extra keys written by startAction and read back in next(), not in onCreate, so both values
     * are re-read on every preview tap.
     */
    private final static String INTENT_TO_WHO = "toWho";
    private final static String INTENT_COVER_LIST = "covers";

    //从本地相册中选择图片
    private static final int REQUEST_PICK_PICTURE = 100;
    /**
     * Any request code not matched by name in onActivityResult falls to its default branch and is
     * handed to CameraUtil, so these codes must stay distinct from the ones CameraUtil starts
     * activities with.
     */
    private static final int REQUEST_PRIVATE_PHOTO_ALBUM = 101;
    private static final int REQUEST_GET_GMALL_PRODUCT = 102;

    private EditText et_tittle;
    private EditText et_content;

    private SimpleDraweeView sdv_illustration;

    /**
     * Server results of the last cover and illustration uploads. Each list is cleared and refilled
     * in the upload callback and then read by requestPublish.
     */
    private List<UploadImage> mCoverImageUrlList = new ArrayList<UploadImage>();
    private List<UploadImage> mIllustrationImageUrlList = new ArrayList<UploadImage>();
    /**
     * Covers come from the launching intent. Illustrations are rebuilt from mParagraphList on each
     * preview tap and hold at most one item, because next() creates only one paragraph.
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mCoverList;
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mIllustrationList = new ArrayList<GridViewImageAdapter.GridViewImageBean>();
    private ArrayList<ParagraphData> mParagraphList;
    /**
     * The chosen illustration. It is null until some source returns an image, and next() refuses
     * to continue while it is null.
     */
    private GridViewImageAdapter.GridViewImageBean mParagraphUri = null;

    private CameraUtil cameraUtil;
    private TextView tv_contentTag;

    private String mTitle;
    private String mContent;
    private String mToWho;

    private SimpleDraweeView sdv_product;
    private LinearLayout ll_add_product;
    /**
     * Stays null unless a store or product is picked through showGmall, and is passed unchanged as
     * the ext field when publishing.
     */
    private String mExt;

    /**
     * 设置想谁分享，即公开还是私密  文章封面图
     * @param context
     * @param toWho
     */
    public static void startAction(Context context, String toWho, ArrayList<GridViewImageAdapter.GridViewImageBean> coverList){
        Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtra(INTENT_TO_WHO, toWho);
        intent.putExtra(INTENT_COVER_LIST, coverList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        // Needed for onEventMainThread to receive GImage events; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.expression_note_tittle);
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setTextColor(getResources().getColor(R.color.light_blue));
        tv_rightTitle.setText(R.string.preview);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setOnClickListener(this);

        et_tittle = (EditText) findViewById(R.id.et_note_title);
        et_content = (EditText) findViewById(R.id.et_note_content);
        sdv_illustration = (SimpleDraweeView) findViewById(R.id.sdv_illustration);
        sdv_illustration.setOnClickListener(this);

        sdv_product = (SimpleDraweeView)findViewById(R.id.sdv_product);
        ll_add_product = (LinearLayout) findViewById(R.id.ll_add_product);
        ll_add_product.setOnClickListener(this);

        cameraUtil = new CameraUtil(this);

        tv_contentTag = (TextView) findViewById(R.id.tv_content_tag);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the placeholder tag only while the body is empty, so it works as a hint
                // over the content field.
                tv_contentTag.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Hiding the entry when there is no gmall config also means showGmall, which is reachable
        // only from this view, can call getGmallConfig() without a null check.
        ll_add_product.setVisibility(GCache.getUserLoginInfo().getGmallConfig() == null ? View.GONE : View.VISIBLE);

        // This is the same action this screen broadcasts after a successful publish; see
        // mReceiver.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_ARTICLE_PUBLISH"});
    }

    @Override
    protected void onDestroy() {
        // Both registrations are removed before super so that a destroyed screen gets no further
        // broadcasts or events.
        unregisterLocalReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                // The preview button does not open a preview here; next() validates the input and
                // runs the whole upload and publish chain.
                next();
                break;
            case R.id.sdv_illustration:
                showCamera();
                break;
            case R.id.ll_add_product:
                showGmall();
                break;
        }
    }

    /**
     * 预览
     */
    public void next(){
        // The title is trimmed before its empty check, so spaces alone are rejected. The body is
        // not trimmed, so its check only rejects zero length and its spacing is published as
        // typed.
        mTitle = et_tittle.getText().toString().trim();
        mContent = et_content.getText().toString();

        if (TextUtils.isEmpty(mTitle)) {
            ToastUitl.showShort(this, R.string.expression_title_no_empty_tips );
            return;
        }

        if (TextUtils.isEmpty(mContent)) {
            ToastUitl.showShort(this, R.string.expression_content_no_empty_tips );
            return;
        }

        if (mParagraphUri == null) {
            ToastUitl.showShort(this, "笔记插图不能为空");
            return;
        }

        // Exactly one paragraph is built, with an empty subtitle, the whole body text and the
        // chosen illustration.
        mParagraphList = new ArrayList<>();
        ParagraphData paragraphData = new ParagraphData();
        paragraphData.setSubTitle("");
        paragraphData.setParagraph(mContent);
        paragraphData.setIllustration(mParagraphUri);
        mParagraphList.add(paragraphData);

        mToWho = getIntent().getStringExtra(INTENT_TO_WHO);
        mCoverList = getIntent().getParcelableArrayListExtra(INTENT_COVER_LIST);

        // Rebuilt on every tap, so a second tap does not upload the illustrations twice.
        mIllustrationList.clear();
        if (mParagraphList != null) {
            for (ParagraphData pd : mParagraphList) {
                if (pd.getIllustration() != null) {
                    mIllustrationList.add(pd.getIllustration());
                }
            }
        }

        // Starts the chain: covers, then illustrations, then publish.
        requestUploadOverView();
    }

    private void showGmall(){
        String[] photoStr = {"添加店铺", "添加商品"};
        SingleChoseDialog.create(getActivity(),photoStr, getResources().getColor(R.color.black_40), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // Store choice: previews the user's own avatar and sets the store ext without
                // opening another screen.
                if(position == 0){
                    sdv_product.setImageURI(FrescoUtil.uriHttpAvatarNormalSelf());
                    mExt = GmallJsonExt.instanceStore();
                }else if(position == 1){
                    // The {userId} placeholder is replaced by the gmall id, so with id 42 a
                    // template ending "/{userId}" becomes one ending "/42".
                    String url = GCache.getUserLoginInfo().getGmallConfig().getGmall_addGoods()
                            .replace("{userId}", String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId()));
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_URL", url);
                    gotoActivityForResult(AddGmallProductActivity.class, bundle, REQUEST_GET_GMALL_PRODUCT);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is dropped before any branch, so the camera path in the default
        // branch never sees it either.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                if (resultCode == Activity.RESULT_OK) {//选择图片
                    ArrayList<GridViewImageAdapter.GridViewImageBean> imageBeans = getPickPhoto(data);
                    // Only the first picked photo is used, matching the picker's limit of one.
                    if (!imageBeans.isEmpty()) {
                        mParagraphUri = imageBeans.get(0);
                        sdv_illustration.setImageURI(mParagraphUri.getUri());
                    }
                }
                break;
            case REQUEST_PRIVATE_PHOTO_ALBUM://选择私密相册
                if(resultCode == Activity.RESULT_OK){
                    getPrivateAlbumUrl(data);
                }
                break;
            case REQUEST_GET_GMALL_PRODUCT:
                // Only the first product in the returned list is used. Its picture is loaded
                // through GImage with both size arguments 100, and the ext is replaced by that
                // product.
                String strJson = data.getExtras().getString("KEY_DATA");
                GmallProductList gmallProductList = JSON.parseObject(strJson, GmallProductList.class);
                if(gmallProductList.getDatas() != null && !gmallProductList.getDatas().isEmpty()){
                    GmallProduct product = gmallProductList.getDatas().get(0);
                    sdv_product.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(product.getProductPicture(), 100, 100)));
                    mExt = GmallJsonExt.instanceProduct(product);
                }
                break;
            default:
                // The camera result is processed by ImageDealThread, which reports back through
                // handler below with the image path.
                cameraUtil.getImgPath(requestCode, resultCode, data, ImageDealThread.getImageDealThread(handler, 100));
                break;
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper and may touch
     * the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ImageDealThread.MSG_DEAL_SUCCESS:
                    String path = String.valueOf(msg.obj);
                    // The path from ImageDealThread becomes a file-based image bean that replaces
                    // any earlier illustration.
                    mParagraphUri = GridViewImageAdapter.generateFileImageBean(path);
                    sdv_illustration.setImageURI(mParagraphUri.getUri());

                    break;
            }
        }
    };

    public void showCamera() {
        String[] photoStr = {"拍照","私房照选择","手机相册选择"};
        SingleChoseDialog.create(getActivity(),photoStr, getResources().getColor(R.color.black_40), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                cameraUtil.setCut(false, false);
                // Position 0 opens the camera, whose result arrives in onActivityResult's default
                // branch. Position 1 opens the private album picker, and position 2 opens the
                // gallery picker.
                if(position == 0){
                    cameraUtil.openCamera();
                }
                if(position == 1){
                    SelectAlbumActivity.startActionWithChoice(NoteActivity.this);
                }
                if(position == 2){
                    PhotoPickerIntent intent = new PhotoPickerIntent(NoteActivity.this);
                    // The gallery picker allows one photo and hides its own camera button; the
                    // result comes back under REQUEST_PICK_PICTURE and is read in getPickPhoto.
                    intent.setPhotoCount(1);
                    intent.setShowCamera(false);
                    startActivityForResult(intent, REQUEST_PICK_PICTURE);
                }
            }
        }).show();
    }

    /**
     * Turns uploaded images into ImgJsonBean JSON and sends the publish request. With two covers
     * and one illustration uploaded, coverImgUrl is the first cover's JSON and imgsJson is a JSON
     * array of both covers. iconographUrl and the single content entry's imgJson both carry the
     * illustration.
     */
    private void requestPublish( ){
        ImgJsonBean coverBean = null;
        ImgJsonBean inputBean = null;
        ArrayList<ImgJsonBean> coverBeanList = null;
        ArrayList<ImgJsonBean> inputBeanList = new ArrayList<>();
        ArrayList<ContentData> contentBeanList = null;

        if (mCoverImageUrlList != null) {
            coverBeanList = new ArrayList<>();
            for (int i = 0; i < mCoverImageUrlList.size(); i++) {
                coverBeanList.add(mCoverImageUrlList.get(i).convertToImgJsonBean());
            }

            // With no uploaded covers, coverBean stays null and an empty string is sent, while
            // coverBeanList still serializes as an empty array.
            if (mCoverImageUrlList != null && !mCoverImageUrlList.isEmpty()) {
                coverBean = coverBeanList.get(0);
            }
        }

        if (mIllustrationImageUrlList != null) {
            for (int i = 0; i < mIllustrationImageUrlList.size(); i++) {
                inputBeanList.add(mIllustrationImageUrlList.get(i).convertToImgJsonBean());
            }

            if (mIllustrationImageUrlList != null && !mIllustrationImageUrlList.isEmpty()) {
                inputBean = inputBeanList.get(0);
            }
        }

        // mParagraphList is set by next() before the chain starts. Only its first paragraph is
        // sent, paired with the first uploaded illustration.
        if (mParagraphList != null && !mParagraphList.isEmpty()) {
            contentBeanList = new ArrayList<>();
            ContentData contentData = new ContentData();
            contentData.setParagraph(mParagraphList.get(0).getParagraph());
            contentData.setImgJson(inputBean);
            contentBeanList.add(contentData);
        }

        // The argument order must match requestArticlePublish's parameters; the three empty
        // strings fill the at-users, address and mobile-type fields.
        requestArticlePublish(JSON.toJSONString(inputBean),
                "02",
                "#F3F3F3",
                coverBean == null ? "" : JSON.toJSONString(coverBean),
                JSON.toJSONString(coverBeanList),
                mTitle,
                JSON.toJSONString(contentBeanList), mToWho, "", "", "", mExt);
    }

    /**
     * Returns an empty list when the picker returned no intent, which the caller treats as no
     * selection.
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> getPickPhoto(Intent data) {
        ArrayList<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            list.addAll(GridViewImageAdapter.generateFileImageBeans(photos));
        }
        return list;
    }

    /**
     * 获取选择私密相册的URL
     * @param data
     */
    private void getPrivateAlbumUrl(Intent data){
        ArrayList<GridViewImageAdapter.GridViewImageBean>  list = new ArrayList<>();
        if(data != null){
            // The private album returns a single GImage under this key, and it replaces the
            // current illustration.
            GImage gImage = data.getParcelableExtra("KEY_ALBUM_GIMAGE");
            list.add(GridViewImageAdapter.generateGImageBean(gImage));
            if (!list.isEmpty()) {
                mParagraphUri = list.get(0);
                sdv_illustration.setImageURI(mParagraphUri.getUri());
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each GImage posted while the screen is
     * registered, so any such post replaces the current illustration and its preview.
     */
    public void onEventMainThread(GImage gImage) {
        if(gImage != null) {
            ArrayList<GridViewImageAdapter.GridViewImageBean>  list = new ArrayList<>();
            list.add(GridViewImageAdapter.generateGImageBean(gImage));
            if (!list.isEmpty()) {
                mParagraphUri = list.get(0);
                sdv_illustration.setImageURI(mParagraphUri.getUri());
            }
        }
    }

    /**
     * Uploads the given images and, when they finish, stores the results by tag and moves the
     * chain forward. "over" stores covers and then uploads illustrations. "input" stores
     * illustrations and then publishes. Any other tag stores nothing and stops. If the callback
     * gets null images, the dialog closes and nothing further is sent.
     */
    private boolean uploadImage2(Context context, List<GridViewImageAdapter.GridViewImageBean> filePath, final String imageTag) {
        showLoadingDialog("正在上传...", false);

        FileUpload2.start(context, filePath, new FileUpload2.FileUploadListener() {

            @Override
            public void onProgress(int index, int bytesWritten, int totalSize) {

            }

            @Override
            public void onFinish(SparseArray<UploadImage> images) {
                dismissLoadingDialog();
                if (images != null) {
                    ArrayList<UploadImage> imageUrlList = new ArrayList<>();
                    // SparseArray.valueAt walks entries in ascending key order, so the list
                    // follows key order.
                    for (int i = 0; i < images.size(); i++) {
                        UploadImage image = images.valueAt(i);
                        imageUrlList.add(image);
                    }
                    if(imageTag.equals("over")){
                        mCoverImageUrlList.clear();
                        mCoverImageUrlList.addAll(imageUrlList);
                    } else if(imageTag.equals("input")){
                        mIllustrationImageUrlList.clear();
                        mIllustrationImageUrlList.addAll(imageUrlList);
                    }

                    switch (imageTag) {
                        case "over":
                            requestUploadIllustrationView();
                            break;
                        case "input":
                            requestPublish();
                            break;
                    }
                }
            }
        });

        return false;
    }

    /**
     * The first step of the chain uploads covers when there are any; otherwise it goes straight to
     * the illustration upload.
     */
    private void requestUploadOverView() {
        if (mCoverList != null && !mCoverList.isEmpty()) {
            uploadImage2(this, mCoverList, "over");
        } else {
            requestUploadIllustrationView();
        }
    }

    /**
     * The second step uploads the illustration when one was collected; otherwise it publishes
     * directly.
     */
    private void requestUploadIllustrationView() {
        if (mIllustrationList != null && !mIllustrationList.isEmpty()) {
            uploadImage2(this, mIllustrationList, "input");
        } else {
            requestPublish();
        }
    }

    /**
     * 发布文章
     * @param iconographUrl
     * @param modelType
     * @param backgroundColor
     * @param coverImgUrl
     * @param imgsJson
     * @param title
     * @param content
     * @param toWho
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param ext
     */
    private void requestArticlePublish(String iconographUrl, String modelType, String backgroundColor,
                                             String coverImgUrl, String imgsJson, String title, String content, String toWho,
                                             String atUsersJson, String address, String mobileType, String ext){
        showLoadingDialog("正在发布...", false);

        // On success the local broadcast is sent before finish, so every listener, this screen's
        // own mReceiver included, learns of the new article.
        GRequest.articlePublishArticle(this, iconographUrl, "02", modelType, backgroundColor,coverImgUrl, imgsJson,
                title, content, toWho, atUsersJson, address, mobileType, ext, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        dismissLoadingDialog();
                        sendLocalBroadcast("ACTION_ARTICLE_ARTICLE_PUBLISH");
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(NoteActivity.this, message);
                    }
                });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any screen still open that registered for this action closes once an article is
            // published.
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_ARTICLE_PUBLISH":
                    finish();
                    break;
            }
        }
    };

}
