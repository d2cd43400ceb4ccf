/*
 * Screen for writing an article made of paragraphs, each with a subtitle, body text and a required
 * illustration picked from the camera, the private album or the gallery. Publishing first checks
 * the title and every paragraph, then runs a chain: it uploads the cover images passed in the
 * launch intent, then the paragraph illustrations, then sends the publish request, with each step
 * started from the previous upload's callback. Paragraph layouts and chosen images sit in two
 * parallel lists indexed by the paragraph number stored as each view's tag, and mTempIllustration
 * records which slot the next picked image fills.
 */
package com.zennorix.ui.article.expression.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.article.expression.bean.ContentData;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.article.expression.bean.ParagraphData;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.zennorix.widget.photopicker.utils.PhotoPickerIntent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends GBaseActivity implements View.OnClickListener {
    private static final int REQUEST_PICK_PICTURE = 100;
    private static final int REQUEST_PRIVATE_PHOTO_ALBUM = 101;
    private static final String INTENT_TO_WHO = "toWho";
    private static final String INTENT_COVER_LIST = "covers";
    private EditText et_title;//文章标题
    private CameraUtil cameraUtil;
    private LinearLayout ll_paragraph;//文章段落

    private String mToWho, mTitle;
    /**
     * Incremented once per appended paragraph, in step with the adds to
     * mParagraphContentLayoutList and mParagraphIllustrationList, so it equals their size and is
     * the tag given to the newest paragraph's views.
     */
    private int mParagraphCount = 0;//记录当前段落总数
    /**
     * Each entry's child 0 is the subtitle EditText and child 1 is a FrameLayout whose child 0 is
     * the body EditText and whose child 1 is shown only while the body is empty; next() reads the
     * fields through these positions.
     */
    private ArrayList<LinearLayout> mParagraphContentLayoutList = new ArrayList<>();
    private ArrayList<ParagraphData> mParagraphList;
    /**
     * One slot per paragraph, null until an image is chosen; next() refuses to continue while any
     * slot is still null.
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mParagraphIllustrationList = new ArrayList<>();
    /**
     * The illustration view last tapped. Every image callback writes into the slot named by its
     * tag, so it must be set before any picker opens.
     */
    private SimpleDraweeView mTempIllustration;//临时插图
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mCoverList;
    /**
     * Replaced by uploadImage2 with the uploaded cover results and read by requestPublish.
     */
    private List<UploadImage> mCoverImageUrlList = new ArrayList<>();
    private List<UploadImage> mIllustrationImageUrlList = new ArrayList<>();
    /**
     * Filled by next() with each paragraph's illustration in paragraph order; requestPublish later
     * matches upload results back to paragraphs by this order.
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mIllustrationList = new ArrayList<>();


    /**
     * The cover list may be absent or empty, in which case requestUploadOverView skips the cover
     * upload and goes straight to the illustrations.
     */
    public static void startAction(Context context, String toWho, ArrayList<GridViewImageAdapter.GridViewImageBean> coverList) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(INTENT_TO_WHO, toWho);
        intent.putExtra(INTENT_COVER_LIST, coverList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives GImage posts.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.expression_article_tittle);
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setTextColor(getResources().getColor(R.color.light_blue));
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setOnClickListener(this);
        et_title = (EditText) findViewById(R.id.et_title);
        findViewById(R.id.layout_paragraph_add).setOnClickListener(this);
        ll_paragraph = (LinearLayout) findViewById(R.id.layout_paragraph);
        //默认添加段落
        appendParagraphView();
        cameraUtil = new CameraUtil(this);
        // The publish broadcast sent in requestArticlePublish reaches this receiver, which
        // finishes the screen.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_ARTICLE_PUBLISH"});
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_ARTICLE_PUBLISH":
                    finish();
                    break;
            }
        }
    };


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
            case R.id.tv_right_title:
                next();
                break;
            case R.id.layout_paragraph_add:
                appendParagraphView();
                break;
        }
    }

    /**
     * 动态添加段落View
     */
    private void appendParagraphView() {
        View paragraphView = LayoutInflater.from(this).inflate(R.layout.template_paragraph_list_item, null);
        
        //插图
        SimpleDraweeView sdv_paragraph = (SimpleDraweeView) paragraphView.findViewById(R.id.sdv_paragraph);
        sdv_paragraph
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        mTempIllustration = (SimpleDraweeView) v;
                        showCamera();
                    }
                });
        // The image view, content layout, body field and label all get the same index, tying them
        // to their slots in the two lists; e.g. the third paragraph's views all carry 2.
        sdv_paragraph.setTag(mParagraphCount);

        //整个段落内容
        LinearLayout paragraphContent = (LinearLayout) paragraphView.findViewById(R.id.layout_paragraph_content);
        paragraphContent.setTag(mParagraphCount);
        //段落内容
        EditText et_content = (EditText) paragraphView.findViewById(R.id.et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Finds this paragraph's layout by the field's tag and toggles the second child of
                // its FrameLayout: visible while the body is empty, gone once it has text.
                FrameLayout fl_layout = (FrameLayout) mParagraphContentLayoutList.get((int) et_content.getTag()).getChildAt(1);
                fl_layout.getChildAt(1).setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        et_content.setTag(mParagraphCount);
        //第几段文章 title
        TextView tv_contentTag = (TextView) paragraphView.findViewById(R.id.tv_content_tag);
        tv_contentTag.setTag(mParagraphCount);

        // Both lists grow together so that index i in each refers to the same paragraph; the null
        // entry marks the illustration as not yet chosen.
        mParagraphContentLayoutList.add(paragraphContent);
        mParagraphIllustrationList.add(null);
        ll_paragraph.addView(paragraphView);
        mParagraphCount++;
    }


    /**
     * 由mParagraphContentLayoutList获取到段落的细节信息
     */
    private void next() {
        // On the first failed check a toast is shown and the method returns before any upload. The
        // title and subtitle are checked after trimming, but the body is checked untrimmed, so a
        // body of only spaces passes.
        mTitle = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(mTitle)) {
            ToastUitl.showShort(this, R.string.expression_title_no_empty_tips);
            return;
        }

        // Rebuilt on each tap from the current field contents, so edits made after an earlier
        // failed attempt are picked up.
        mParagraphList = new ArrayList<>();
        for (int i = 0; i < mParagraphContentLayoutList.size(); i++) {
            if (TextUtils.isEmpty(((EditText) mParagraphContentLayoutList.get(i).getChildAt(0)).getText().toString().trim())) {
                ToastUitl.showShort(this, "文章子标题不能为空");
                return;
            }

            if (TextUtils.isEmpty(((EditText) ((FrameLayout) mParagraphContentLayoutList.get(i).getChildAt(1)).getChildAt(0)).getText().toString())) {
                ToastUitl.showShort(this, "文章段落内容不能为空");
                return;
            }
            if (mParagraphIllustrationList.get(i) == null) {
                ToastUitl.showShort(this, "文章插图不能为空");
                return;
            }

            ParagraphData paragraphData = new ParagraphData();
            paragraphData.setSubTitle(((EditText) mParagraphContentLayoutList.get(i).getChildAt(0)).getText().toString());
            paragraphData.setParagraph(((EditText) ((FrameLayout) mParagraphContentLayoutList.get(i).getChildAt(1)).getChildAt(0)).getText().toString());
            paragraphData.setIllustration(mParagraphIllustrationList.get(i));
            mParagraphList.add(paragraphData);
        }

        //将插图加入插图列表,上传图片
        // Rebuilt on every tap, so a second tap does not upload the illustrations twice.
        mIllustrationList.clear();
        // Every collected paragraph has already passed the null illustration check, so this copies
        // all of their illustrations, in paragraph order.
        if (mParagraphList != null) {
            for (ParagraphData pd : mParagraphList) {
                if (pd.getIllustration() != null) {
                    mIllustrationList.add(pd.getIllustration());
                }
            }
        }
        // Recipient and cover list are read again from the launch intent on each attempt.
        mToWho = getIntent().getStringExtra(INTENT_TO_WHO);
        mCoverList = getIntent().getParcelableArrayListExtra(INTENT_COVER_LIST);
        requestUploadOverView();
        return;
    }


    public void showCamera() {
        String[] photoStr = new String[]{"拍照", "私房照选择", "手机相册选择"};
        // Dialog position 0 opens the camera, 1 the private album screen, and 2 a gallery picker
        // limited to one photo with no camera entry; cameraUtil.setCut(false, false) is applied
        // first whichever option is chosen.
        SingleChoseDialog.create(getActivity(), photoStr, getResources().getColor(R.color.black_40), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                cameraUtil.setCut(false, false);
                if (position == 0) {
                    cameraUtil.openCamera();
                }
                if (position == 1) {
                    SelectAlbumActivity.startActionWithChoice(ArticleActivity.this);
                }
                if (position == 2) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(ArticleActivity.this);
                    intent.setPhotoCount(1);
                    intent.setShowCamera(false);
                    startActivityForResult(intent, REQUEST_PICK_PICTURE);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results come back under REQUEST_PICK_PICTURE and private album results under
        // REQUEST_PRIVATE_PHOTO_ALBUM. Every other code goes to cameraUtil together with an
        // ImageDealThread bound to handler, which later receives the processed path.
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                if (resultCode == RESULT_OK) {
                    ArrayList<GridViewImageAdapter.GridViewImageBean> imageBeans = getPickPhoto(data);//选择相册的回调
                    // The list is empty when data is null, and then the slot and the image view
                    // are left unchanged.
                    if (!imageBeans.isEmpty()) {
                        mTempIllustration.setImageURI(imageBeans.get(0).getUri());
                        mParagraphIllustrationList.set((int) mTempIllustration.getTag(), imageBeans.get(0));
                    }
                }
                break;
            case REQUEST_PRIVATE_PHOTO_ALBUM:
                if (resultCode == RESULT_OK) {
                    getPrivateAlbumUrl(data);//获取私房相册图片url
                }
                break;
            default:
                cameraUtil.getImgPath(requestCode, resultCode, data, ImageDealThread.getImageDealThread(handler, 100));
                break;
        }
    }

    /**
     * 选择相册图片后处理
     *
     * @param data
     * @return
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
     * 处理私房相册返回url
     *
     * @param data
     */
    private void getPrivateAlbumUrl(Intent data) {
        // Only one album image is taken per call, and it fills the slot of the last tapped
        // illustration.
        ArrayList<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
        if (data != null) {
            GImage gImage = data.getParcelableExtra("KEY_ALBUM_GIMAGE");
            list.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
        if (!list.isEmpty()) {
            mTempIllustration.setImageURI(list.get(0).getUri());
            mParagraphIllustrationList.set((int) mTempIllustration.getTag(), list.get(0));
        }
    }

    /**
     * Created on the main thread as a field, so its messages run there. On MSG_DEAL_SUCCESS,
     * msg.obj is taken as the processed file path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == ImageDealThread.MSG_DEAL_SUCCESS) {
                String path = String.valueOf(msg.obj);
                GridViewImageAdapter.GridViewImageBean imageBean = GridViewImageAdapter.generateFileImageBean(path);
                if (imageBean.getUri() != null) {
                    mTempIllustration.setImageURI(imageBean.getUri());
                }
                // This controller replaces the plain URI load just above with a request resized to
                // 200 by 200, so the preview stays small; the bean itself still points at the full
                // file.
                mTempIllustration.setController(
                        Fresco.newDraweeControllerBuilder().setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(imageBean.getUri())
                                        .setResizeOptions(new ResizeOptions(200, 200)).build()).build()
                );

                mParagraphIllustrationList.set((int) mTempIllustration.getTag(), imageBean);
            }
        }
    };

    /**
     * 接收 私房照选择 返回url
     *
     * @param gImage
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            ArrayList<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
            list.add(GridViewImageAdapter.generateGImageBean(gImage));
            if (!list.isEmpty()) {
                mTempIllustration.setImageURI(list.get(0).getUri());
                mParagraphIllustrationList.set((int) mTempIllustration.getTag(), list.get(0));
            }
        }
    }

    /**
     * 上传图片
     * @param context
     * @param filePath
     * @param imageTag
     * @return
     */
    private boolean uploadImage2(Context context, List<GridViewImageAdapter.GridViewImageBean> filePath, final String imageTag) {
        showLoadingDialog("正在上传...", false);
        // Results are collected in SparseArray key order and replace the list named by imageTag.
        // Then "over" moves on to the illustration upload and "input" moves on to publishing. A
        // null result only closes the dialog, which leaves the chain stopped. The method always
        // returns false.
        FileUpload2.start(context, filePath, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> images) {
                dismissLoadingDialog();
                if (images != null) {
                    ArrayList<UploadImage> imageUrlList = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        UploadImage image = images.valueAt(i);
                        imageUrlList.add(image);
                    }
                    if (imageTag.equals("over")) {
                        mCoverImageUrlList.clear();
                        mCoverImageUrlList.addAll(imageUrlList);
                    } else if (imageTag.equals("input")) {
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

            @Override
            public void onProgress(int index, int bytesWritten, int totalSize) {

            }
        });
        return false;
    }


    private void requestUploadOverView() {
        // First link of the chain: covers are uploaded when present, and otherwise the chain moves
        // straight to the illustrations.
        if (mCoverList == null || mCoverList.isEmpty()) {
            requestUploadIllustrationView();
        } else {
            uploadImage2(this, mCoverList, "over");
        }
    }

    /**
     * 上传 插图
     */
    private void requestUploadIllustrationView() {

        // mIllustrationList is never null here, since it is created with the activity. When it is
        // empty, the chain goes directly to publishing.
        if (mIllustrationList == null || mIllustrationList.isEmpty()) {
            requestPublish();
        } else {
            uploadImage2(this, mIllustrationList, "input");
        }
    }


    /**
     * The first uploaded illustration is sent as iconographUrl and the first cover as coverImgUrl,
     * with an empty string when there is none; the full cover list goes as imgsJson.
     */
    private void requestPublish() {
        //封面
        ArrayList<ImgJsonBean> coverBeanList = null;
        ImgJsonBean coverBean = null;
        if (mCoverImageUrlList != null) {
            coverBeanList = new ArrayList<>();
            for (int i = 0; i < mCoverImageUrlList.size(); i++) {
                coverBeanList.add(mCoverImageUrlList.get(i).convertToImgJsonBean());
            }
            if (mCoverImageUrlList != null && !mCoverImageUrlList.isEmpty()) {
                coverBean = coverBeanList.get(0);
            }
        }
        //插图
        ArrayList<ImgJsonBean> inputBeanList = null;
        ImgJsonBean inputBean = null;
        if (mIllustrationImageUrlList != null) {
            inputBeanList = new ArrayList<>();
            for (int i = 0; i < mIllustrationImageUrlList.size(); i++) {
                inputBeanList.add(mIllustrationImageUrlList.get(i).convertToImgJsonBean());
            }
            if (mIllustrationImageUrlList != null && !mIllustrationImageUrlList.isEmpty()) {
                inputBean = inputBeanList.get(0);
            }
        }

        ArrayList<ContentData> contentBeanList = null;
        if (mParagraphList != null) {
            if (!mParagraphList.isEmpty()) {
                contentBeanList = new ArrayList<>();
                // j advances only for paragraphs that have an illustration, so upload results are
                // paired with illustrated paragraphs by position; e.g. with three illustrated
                // paragraphs, paragraph index 2 gets mIllustrationImageUrlList.get(2).
                int j = 0;
                for (int i = 0; i < mParagraphList.size(); i++) {
                    ContentData contentData = new ContentData();
                    contentData.setSubTitle(mParagraphList.get(i).getSubTitle());
                    contentData.setParagraph(mParagraphList.get(i).getParagraph());
                    //插图
                    if (mParagraphList.get(i).getIllustration() != null) {
                        if (!mIllustrationImageUrlList.isEmpty()) {
                            contentData.setImgJson(mIllustrationImageUrlList.get(j++).convertToImgJsonBean());
                        }
                    }
                    contentBeanList.add(contentData);
                }
            }
        }
        // The template type "03", the background color and the empty at-users, address, mobile
        // type and extra fields are fixed values here.
        requestArticlePublish(
                JSON.toJSONString(inputBean), "03", "#F3F3F3", coverBean == null ? "" : JSON.toJSONString(coverBean)
                , JSON.toJSONString(coverBeanList), mTitle, JSON.toJSONString(contentBeanList), mToWho, "", "", "", "");
    }

    /**
     * 提交文章发布请求
     */
    private void requestArticlePublish(String iconographUrl, String modelType, String backgroundColor, String coverImgUrl
            , String imgsJson, String title, String content, String toWho, String atUsersJson, String address, String mobileType, String ext) {
        showLoadingDialog("正在提交...", false);
        // On error the toast leaves the screen open, so the next tap on the right title runs the
        // whole chain again, uploads included.
        GRequest.articlePublishArticle(this, iconographUrl, "02", modelType, backgroundColor, coverImgUrl
                , imgsJson, title, content, toWho, atUsersJson, address, mobileType, ext, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        dismissLoadingDialog();
                        // The broadcast is sent before finish(), so every registered receiver for
                        // this action, including this screen's own, is notified.
                        sendLocalBroadcast("ACTION_ARTICLE_ARTICLE_PUBLISH");
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(ArticleActivity.this, message);
                    }
                });
    }
}
