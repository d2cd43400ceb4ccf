/*
 * Publishing screen for three post kinds (tiny tag, note, article), chosen by an int type from the
 * launch intent that indexes the parallel resource arrays for title, right-button text, type tip
 * and icon. Images enter the grid adapter from the launch intent, the photo picker result, the
 * private-album result, a GImage EventBus event, or the camera via CameraUtil and the Handler. For
 * notes and articles, next() hands the recipient and images to NoteActivity or ArticleActivity.
 * For tiny tags it runs a chain in which each step starts from the previous upload's callback:
 * cover upload, then illustration upload, then the publish request, whose success sends the local
 * broadcast that finishes this screen.
 */
package com.zennorix.ui.article.expression.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UnitUtil;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.zennorix.widget.photopicker.utils.PhotoPickerIntent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :发布分类页（小标签、笔记、文章）.
 */
public class CategoryActivity extends GBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * type
     */
    private final static String INTENT_TYPE = "tagType";
    /**
     * image
     */
    private final static String INTENT_LIST = "imgList";
    /**
     * 小标签
     */
    public static final int TYPE_TINY = 0;
    /**
     * 笔记
     */
    public static final int TYPE_NOTE = 1;
    /**
     * 文章
     */
    public static final int TYPE_ARTICLE = 2;


    private TextView tv_title;
    private TextView tv_titleRight;
    private GridView gridView;
    private EditText et_content; // 内容
    private EditText et_toWho; // 写给他人
    private TextView tv_articleTypeTag;
    private TextView tv_articleType;
    private ImageView iv_articleType;
    /**
     * Index into TITLES, NEXTS, TYPE_TIPS and TYPE_IMAGES, so it must be 0 to 2 or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    private int mType;
    /**
     * Captured in next() and read later by requestPublish, after the asynchronous uploads have
     * finished.
     */
    private String mContent;
    private String mToWho;

    // 拍照
    private static final int REQUEST_PICK_PICTURE = 100; //选择本地图册
    private static final int REQUEST_PRIVATE_PHOTO_ALBUM = 101;// 选择私房相册
    /**
     * Serves as the adapter's cell cap, the divisor for the cell width, and the base of the
     * picker's remaining-count limit.
     */
    private static final int PICK_PHOTO_COUNT_MAX = 5; // 选图最大值
    /**
     * Null until showCamera first runs, which is why the default branch of onActivityResult checks
     * it before use.
     */
    private CameraUtil cameraUtil;
    /**
     * Entry order matches TYPE_TINY, TYPE_NOTE, TYPE_ARTICLE, and the same holds for NEXTS,
     * TYPE_TIPS and TYPE_IMAGES.
     */
    private static final int[] TITLES = {R.string.article_publish_tiny, R.string.article_publish_note,
            R.string.article_publish_article};
    private static final int[] NEXTS = {R.string.preview, R.string.next, R.string.next};
    private static final int[] TYPE_TIPS = {R.string.nothing,
            R.string.article_publish_article_type_single, R.string.article_publish_article_type_multi};
    /**
     * The tiny entry is 0, and onCreate hides the icon view for that type.
     */
    private static final int[] TYPE_IMAGES = {0, R.mipmap.single_picture_icon, R.mipmap.more_picture_icon};


    /**
     * 图片保存
     */
    private GridViewImageAdapter mAdapter;
    /**
     * Both lists are cleared at the start of each tiny publish and filled from the upload
     * callbacks.
     */
    private List<UploadImage> mCoverImageUrlList = new ArrayList<>(); // 上传封面图集合----发布bean用
    private List<UploadImage> mIllustrationImageUrlList = new ArrayList<>(); // 上传插图图集合----发布bean用
    /**
     * 插图
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mIllustrationList = new ArrayList<>();

    /**
     * Called by EventBus on the main thread while registered, which is from onCreate to onDestroy;
     * it appends the received album image to the grid.
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            mAdapter.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
    }

    /**
     * The extra keys match the ones onCreate reads back, and imgList seeds the grid before the
     * user adds anything.
     */
    public static void startAction(Context context, int type, ArrayList<GridViewImageAdapter.GridViewImageBean> imgList) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putParcelableArrayListExtra(INTENT_LIST, imgList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_layout);

        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_titleRight = (TextView) findViewById(R.id.tv_right_title);
        tv_titleRight.setTextColor(getResources().getColor(R.color.light_blue));
        tv_titleRight.setVisibility(View.VISIBLE);
        tv_titleRight.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        et_content = (EditText) findViewById(R.id.et_content);
        et_toWho = (EditText) findViewById(R.id.et_to_who);
        tv_articleTypeTag = (TextView) findViewById(R.id.tv_article_type_tag);
        tv_articleType = (TextView) findViewById(R.id.tv_article_type);
        iv_articleType = (ImageView) findViewById(R.id.iv_article_type);

        List<GridViewImageAdapter.GridViewImageBean> tmpCoverList = new ArrayList<>();
        // 数据
        if (getIntent() != null) {
            // Falls back to TYPE_TINY when the launcher omitted the type.
            mType = getIntent().getIntExtra(INTENT_TYPE, TYPE_TINY);
            tmpCoverList = getIntent().getParcelableArrayListExtra(INTENT_LIST);
        }
        tv_title.setText(TITLES[mType]);
        tv_titleRight.setText(NEXTS[mType]);
        tv_articleType.setText(TYPE_TIPS[mType]);
        iv_articleType.setImageResource(TYPE_IMAGES[mType]);
        // The tiny type shows the content editor and hides the type tip, tag and icon; note and
        // article do the reverse.
        et_content.setVisibility(mType == TYPE_TINY ? View.VISIBLE : View.GONE);
        tv_articleType.setVisibility(mType == TYPE_TINY ? View.GONE : View.VISIBLE);
        tv_articleTypeTag.setVisibility(mType == TYPE_TINY ? View.GONE : View.VISIBLE);
        iv_articleType.setVisibility(mType == TYPE_TINY ? View.GONE : View.VISIBLE);

        // Fits five square cells across the screen after 17dp side margins and four 4dp gaps,
        // using integer division; for example, 1080px at density 3 gives (1080 - 102 - 48) / 5 =
        // 186px.
        int width = (AppConfig.SCREEN_WIDTH - UnitUtil.dp2px(this, 17) * 2 - UnitUtil.dp2px(this, 4) * (PICK_PHOTO_COUNT_MAX - 1)) / PICK_PHOTO_COUNT_MAX;
        mAdapter = new GridViewImageAdapter(this, GridViewImageAdapter.Model.ADD, PICK_PHOTO_COUNT_MAX, width, width);
        mAdapter.addAll(tmpCoverList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        // Lets a successful publish from any screen close this one; onDestroy unregisters it.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_ARTICLE_PUBLISH"});
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add cell opens the source chooser; taps on image cells do nothing.
        if (mAdapter.isClickAdd(position)) {
            int count = mAdapter.getFileCount();
            if (count >= PICK_PHOTO_COUNT_MAX) {
                ToastUitl.showShort(this, getString(R.string.format_pick_photo, String.valueOf(PICK_PHOTO_COUNT_MAX)));
            } else {
                showCamera();
            }
        }
    }

    /**
     * 显示弹出框选项
     */
    public void showCamera() {
        // A new CameraUtil is built on each call, and the dialog callback disables cropping before
        // any option runs.
        cameraUtil = new CameraUtil(this);
        String[] photoStr = {"拍照", "私房照选择", "手机相册选择"};
        SingleChoseDialog.create(this, photoStr, getResources().getColor(R.color.black_40), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                cameraUtil.setCut(false, false);
                // Positions follow photoStr: 0 camera, 1 private album, 2 phone gallery.
                if (position == 0) {
                    cameraUtil.openCamera();
                }
                if (position == 1) {
                    // The chosen private photo can come back through onActivityResult with
                    // REQUEST_PRIVATE_PHOTO_ALBUM or as a GImage event, and both handlers add it
                    // to the grid.
                    SelectAlbumActivity.startActionWithChoice(CategoryActivity.this);
                }
                if (position == 2) {
                    // 选择图片
                    PhotoPickerIntent intent = new PhotoPickerIntent(CategoryActivity.this);
                    // Asks only for the remaining slots; for example, with 2 images already in the
                    // grid the picker allows 3.
                    intent.setPhotoCount(PICK_PHOTO_COUNT_MAX - mAdapter.getFileAndUrlCount());
                    intent.setShowCamera(false);
                    startActivityForResult(intent, REQUEST_PICK_PICTURE);
                }
            }
        }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and album results are matched by their request codes, and any other code goes to
        // CameraUtil. CameraUtil processes the shot on an ImageDealThread, which reports the file
        // path back through handler.
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                if (resultCode == RESULT_OK) {
                    getPickPhoto(data);
                }
                break;
            case REQUEST_PRIVATE_PHOTO_ALBUM:// 选择私房相册
                if (resultCode == RESULT_OK) {
                    getPrivateAlbumUrl(data);
                }
                break;
            default:
                if (cameraUtil != null) {
                    cameraUtil.getImgPath(requestCode, resultCode, data, ImageDealThread.getImageDealThread(handler, REQUEST_PICK_PICTURE));
                }
                break;
        }
    }

    private void getPickPhoto(Intent data) {
        if (data != null) {
            // "SELECTED_PHOTOS" holds the picker's chosen file paths, which become file-backed
            // grid beans.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            mAdapter.addAll(GridViewImageAdapter.generateFileImageBeans(photos));
        }
    }

    /**
     * 私房相册返回数据
     *
     * @param data
     */
    private void getPrivateAlbumUrl(Intent data) {
        if (data != null) {
            // The album returns a single GImage under "KEY_ALBUM_GIMAGE".
            GImage gImage = data.getParcelableExtra("KEY_ALBUM_GIMAGE");
            mAdapter.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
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
        }
    }

    /**
     * 下一步
     */
    private void next() {
        // Both values are stored in fields because, for the tiny type, the upload chain finishes
        // asynchronously before requestPublish reads them.
        mContent = et_content.getText().toString().trim();
        mToWho = et_toWho.getText().toString().trim();
        // Content is required only for the tiny type, while a recipient is required for every
        // type; for example, a note with empty content and recipient "A" still goes on to
        // NoteActivity.
        if (mType == TYPE_TINY && TextUtils.isEmpty(mContent)) {
            ToastUitl.showShort(this, R.string.expression_content_no_empty_tips);
        } else if (TextUtils.isEmpty(mToWho)) {
            ToastUitl.showShort(this, R.string.expression_to_who_no_empty_tips);
        } else if (mType == TYPE_TINY) {
            // Only the tiny type publishes from this screen; notes and articles continue their
            // editing in the next activity.
            requestUploadOverView();
        } else if (mType == TYPE_NOTE) {
            NoteActivity.startAction(this, mToWho, mAdapter.getFileAndGImage());
        } else if (mType == TYPE_ARTICLE) {
            ArticleActivity.startAction(this, mToWho, mAdapter.getFileAndGImage());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Offers the delete dialog only on image cells, never on the add cell; its single item is
        // index 0, which removes the pressed position.
        if (!mAdapter.isClickAdd(position)) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    mAdapter.remove(position);
                                    break;
                            }
                        }
                    }).show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    private void requestUploadOverView() {
        //上传封面图
        mCoverImageUrlList.clear();
        mIllustrationImageUrlList.clear();
        // The grid images are uploaded as covers; with none, the chain skips directly to the
        // illustration step.
        List<GridViewImageAdapter.GridViewImageBean> coverList = mAdapter.getFileAndGImage();
        if (coverList == null || coverList.isEmpty()) {
            requestUploadIllustrationView();
        } else {
            uploadImage2(this, coverList, "over");
        }
    }

    /**
     * 上传图片
     *
     * @param filePath
     * @param imageTag 标记 "over" 为封面图, "input" 为插图
     * @return
     */
    private boolean uploadImage2(Context context, List<GridViewImageAdapter.GridViewImageBean> filePath, final String imageTag) {
        showLoadingDialog("正在上传...", false);
        FileUpload2.start(context, filePath, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> images) {
                dismissLoadingDialog();
                // When the upload yields null, the dialog closes and the chain stops, so nothing
                // is published and no message is shown.
                if (images != null) {
                    ArrayList<UploadImage> imageUrlList = new ArrayList<>();
                    // SparseArray.valueAt walks the entries in ascending key order, which fixes
                    // the order of the resulting URLs.
                    for (int i = 0; i < images.size(); i++) {
                        UploadImage image = images.valueAt(i);
                        imageUrlList.add(image);
                    }
                    if (imageTag.equals("over")) {
                        mCoverImageUrlList.addAll(imageUrlList);
                    } else if (imageTag.equals("input")) {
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

    /**
     * 上传插图
     */
    private void requestUploadIllustrationView() {
        // With no illustrations, publishing follows directly after the cover upload.
        if (mIllustrationList == null || mIllustrationList.isEmpty()) {
            requestPublish();
        } else {
            uploadImage2(this, mIllustrationList, "input");
        }
    }

    /**
     * 请求发布
     */
    private void requestPublish() {
        // coverBean stays null, so coverImgUrl is sent as "". The cover list is sent as imgsJson
        // instead: two uploaded covers become a JSON array of two ImgJsonBean objects, and no
        // covers become "[]".
        ImgJsonBean coverBean = null;
        ArrayList<ImgJsonBean> coverBeanList = null;
        if (mCoverImageUrlList != null) {
            coverBeanList = new ArrayList<>();
            for (int i = 0; i < mCoverImageUrlList.size(); i++) {
                coverBeanList.add(mCoverImageUrlList.get(i).convertToImgJsonBean());
            }
        }
        // For a recipient "A" the title becomes "写给：A".
        String title = "写给：" + mToWho;
        // Fixed values: modelType "01" and background "#F3B3B3"; the icon, at-users, address,
        // mobile type and ext fields are sent empty.
        requestArticlePublish("",
                "01",
                "#F3B3B3",
                coverBean == null ? "" : JSON.toJSONString(coverBean),
                JSON.toJSONString(coverBeanList),
                title,
                mContent,
                mToWho,
                "",
                "",
                "",
                "");
    }

    /**
     * 发布文章
     *
     * @param modelType
     * @param backgroundColor
     * @param coverImgUrl
     * @param title
     * @param content
     * @param toWho
     * @param atUsers
     * @param address
     * @param mobileType
     * @param ext
     */
    private void requestArticlePublish(String iconographUrl,
                                       String modelType,
                                       String backgroundColor,
                                       String coverImgUrl,
                                       String imgsJson,
                                       String title,
                                       String content,
                                       String toWho,
                                       String atUsers,
                                       String address,
                                       String mobileType,
                                       String ext) {
        showLoadingDialog("正在发布...", false);
        // The constant "02" is passed ahead of modelType for every publish made from this screen.
        GRequest.articlePublishArticle(this, iconographUrl, "02", modelType, backgroundColor, coverImgUrl, imgsJson, title, content, toWho, atUsers, address, mobileType, ext, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // ExpressionActivity and this screen both register for this action, so each of
                // them closes after publishing.
                sendLocalBroadcast("ACTION_ARTICLE_ARTICLE_PUBLISH");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                // On error, the screen stays open with its images, and pressing the right title
                // again clears the lists and re-uploads everything.
                ToastUitl.showShort(CategoryActivity.this, message);
            }
        });
    }


    /**
     * 成功发布后
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Closes this screen when any publish broadcast arrives, including one from NoteActivity
        // or ArticleActivity flows if they send the same action.
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 私房相册选择返回
     */
    private BroadcastReceiver mAlbumReceiver = new BroadcastReceiver() {
        // abortBroadcast stops lower-priority receivers of an ordered broadcast before this one
        // adds the album image to the grid.
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            getPrivateAlbumUrl(intent);
        }
    };

    /**
     * Created during construction on the main thread, so it runs there; a successful
     * image-processing message carries the saved file path in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ImageDealThread.MSG_DEAL_SUCCESS) {
                String path = String.valueOf(msg.obj);
                mAdapter.add(GridViewImageAdapter.generateFileImageBean(path));
            }
        }
    };
}
