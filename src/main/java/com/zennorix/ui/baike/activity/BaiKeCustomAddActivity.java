/*
 * Lets the user compose one custom entry that is text, a set of photos, a voice recording or a web
 * link with a cover image, then hands the result to the rest of the app as an EventBus post. The
 * radio group sets TYPE while the bound click handler swaps which input panel is shown. Picked
 * images come back through PhotoUtil callbacks and land either in the grid adapter or in the cover
 * views, chosen by REQUEST_CODE. On finish, text is posted at once; the other kinds are uploaded
 * first with FileUpload2, and a bean built from the returned URLs is posted before the screen
 * closes.
 */
package com.zennorix.ui.baike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.baike.bean.BaiKe;
import com.zennorix.ui.baike.bean.BaiKeMedia;
import com.zennorix.ui.baike.bean.BaiKeMediaInfo;
import com.zennorix.ui.baike.bean.BaiKePhoto;
import com.zennorix.ui.baike.bean.BaiKePhotoInfo;
import com.zennorix.ui.baike.widget.BaikeVoice;
import com.zennorix.ui.baike.widget.InputView;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own image-result listener for PhotoUtil and as both item listeners of the photo
 * grid; onClick serves the views bound by the ButterKnife binder.
 */
public class BaiKeCustomAddActivity extends GBaseActivity implements OnDealImageListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Upper bound on grid photos, copied into mMaxPhotoCount, which both the add-tile check and
     * the album limit use.
     */
    private final static int IMAGE_COUNT_MAX_TALK = 9;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content_type)
    TextView contentType;
    /**
     * Not a ButterKnife field: it is looked up by hand in onCreate, so the binder's unbind does
     * not clear it.
     */
    private LinearLayout llMedia;
    @Bind(R.id.rg_choose)
    RadioGroup rg_choose;
    @Bind(R.id.rb_text)
    RadioButton rbText;
    @Bind(R.id.rb_photo)
    RadioButton rbPhoto;
    @Bind(R.id.rb_voice)
    RadioButton rbVoice;
    @Bind(R.id.rb_website)
    RadioButton rbWebsite;
    @Bind(R.id.itv_personal_product)
    ItemTitleView itvPersonalProduct;
    @Bind(R.id.et_input_info)
    InputView etInputInfo;

    @Bind(R.id.gridView)
    GridViewForScrollview gridView;

    @Bind(R.id.sl_srollView)
    ScrollView slSrollView;

    @Bind(R.id.tv_cancel)
    TextView tvCancel;

    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.rr_operation)
    RelativeLayout rrOperation;
    @Bind(R.id.et_title)
    EditText etTitle;

    @Bind(R.id.ll_item)
    RelativeLayout llItem;

    /**
     * Holds picked local files and EventBus-delivered images for the grid; it is created in
     * initView, so every callback that uses it relies on onCreate having run.
     */
    private GridViewImageAdapter mAdapter;
    private PhotoUtil photoUtil; //拍照工具

    private int mMaxPhotoCount = IMAGE_COUNT_MAX_TALK;
    /**
     * Which picker flow is open: REUQEST_MEDIA_CODE for the link cover, REUQEST_PHOTO_CODE for the
     * grid. It starts at 0, the cover value, and is overwritten each time a picker is opened.
     */
    private int REQUEST_CODE = 0;
    private int REUQEST_MEDIA_CODE = 0;
    private int REUQEST_PHOTO_CODE = 1;
    /**
     * Only used as an upload save code; no picker sets REQUEST_CODE to this value.
     */
    private int REUQEST_VOICE_CODE = 2;
    @Bind(R.id.et_website_show)
    TextView etWebsiteShow;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.adv_background)
    SimpleDraweeView advBackground;
    @Bind(R.id.iv_add)
    SimpleDraweeView ivAdd;
    @Bind(R.id.iv_content)
    EditText ivContent;
    @Bind(R.id.et_website)
    EditText etWebsite;
    @Bind(R.id.bv_voice)
    BaikeVoice bvVoice;

    /**
     * Local path of the chosen cover image; it stays empty until a cover is picked, and it is the
     * file the link branch of saveData uploads.
     */
    private String medialUrl = "";
    /**
     * Written only by the radio group's checked-change listener and copied into the type of every
     * saved bean.
     */
    private int TYPE = 1;//1 text 2 photo 3 voice 4 medial
    /**
     * Never changed here, so every saved bean gets isBase 0.
     */
    private int ISBASE = 0;

    /**
     * Starts the screen with no extras; everything it saves comes from user input.
     */
    public static void startAcition(Context context) {
        Intent intent = new Intent(context, BaiKeCustomAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_custom);
        // Registered so onEventMainThread receives GImage posts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        llMedia = (LinearLayout) findViewById(R.id.ll_media);
        // Neither label is referenced again in this class, so both stay hidden.
        tvAdd.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        // Must run after ButterKnife.bind, because initView uses the bound views straight away.
        initView();
    }

    /**
     * EventBus calls this on the main thread for each GImage posted while the screen is
     * registered. A null is ignored; otherwise the image joins the grid as a GImage bean, unlike
     * picker results, which go in as file beans.
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            mAdapter.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
    }

    private void initView() {
        etInputInfo.showOrEdit(false);
        // Only records which kind to save; the visible panel is switched separately in onClick,
        // which the same radio buttons also trigger.
        rg_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_text:
                        TYPE = 1;
                        break;
                    case R.id.rb_photo:
                        TYPE = 2;
                        break;
                    case R.id.rb_voice:
                        TYPE = 3;
                        break;
                    case R.id.rb_website:
                        TYPE = 4;
                        break;
                    default:
                        break;
                }


            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the title field into the header item after every edit, including an edit
                // that clears it.
                itvPersonalProduct.setTitle(etTitle.getText().toString());

            }
        });

        mAdapter = new GridViewImageAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the cover flow and turns cropping on, so the single-image callback routes
                // the result to the cover views and choosePicture limits the album to one image.
                REQUEST_CODE = REUQEST_MEDIA_CODE;
                photoUtil.setIsCrop(true);
                choosePicture();

            }
        });
    }

    @OnClick({R.id.rb_text, R.id.rb_photo, R.id.rb_voice, R.id.rb_website, R.id.tv_cancel, R.id.tv_finish})
    @Override
    public void onClick(View v) {
        // Cancel closes without saving and finish runs saveData. Each radio case leaves exactly
        // one of the text input, photo grid, link area and voice recorder visible.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_finish:
                saveData();
                break;
            case R.id.rb_text:
                etInputInfo.setVisibility(View.VISIBLE);
                // Text mode gives the input at least 4 lines; the voice and link cases reset it to
                // 1 while hiding it, and the photo case leaves the line count as it was.
                etInputInfo.setMinLine(4);
                gridView.setVisibility(View.GONE);
                llMedia.setVisibility(View.GONE);
                bvVoice.setVisibility(View.GONE);
                break;
            case R.id.rb_photo:
                etInputInfo.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                llMedia.setVisibility(View.GONE);
                bvVoice.setVisibility(View.GONE);
                break;
            case R.id.rb_voice:
                etInputInfo.setVisibility(View.GONE);
                etInputInfo.setMinLine(1);
                gridView.setVisibility(View.GONE);
                llMedia.setVisibility(View.GONE);
                bvVoice.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_website:
                etInputInfo.setMinLine(1);
                etInputInfo.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                llMedia.setVisibility(View.VISIBLE);
                bvVoice.setVisibility(View.GONE);
                break;

        }

    }


    /**
     * Offers camera or album in a single-choice dialog; what follows depends on REQUEST_CODE set
     * by the caller.
     */
    private void choosePicture() {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");

        // The callback switches on the chosen label, so these labels and the case strings below
        // must match exactly.
        final List<String> items2 = new ArrayList<>(items);
        SingleChoseDialog.create(this,
                items.toArray(new String[items.size()]),
                Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        switch (items2.get(position)) {
                            case "拍照":
                                photoUtil.openCamera();
                                break;
                            case "相册":
                                if (REQUEST_CODE == REUQEST_MEDIA_CODE) {
                                    // The cover flow takes one image, while the grid flow allows
                                    // only the remaining slots: with 3 entries counted by
                                    // getFileAndUrlCount the album may return up to 9 - 3 = 6. The
                                    // camera path passes no count.
                                    photoUtil.openAlbum(1);
                                } else {
                                    photoUtil.openAlbum(mMaxPhotoCount - mAdapter.getFileAndUrlCount());
                                }

                                break;
                        }

                    }
                }

        )

                .

                        show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to PhotoUtil, which reports picked images back through the
        // listener registered in initView.
        photoUtil.dealImage(requestCode, resultCode, data);
    }

    //长按删除本地相册
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // A long press on a real entry, not the add tile, offers a one-item delete menu. Returning
        // true consumes the press in both cases, so no ordinary item click follows it.
        if (!this.mAdapter.isClickAdd(position)) {

            new AlertDialog.Builder(this)
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // position is the one captured when the long press happened,
                                    // not re-read when the menu item is chosen.
                                    BaiKeCustomAddActivity.this.mAdapter.remove(position);
                                    break;
                                default:
                                    break;
                            }

                        }
                    })
                    .show();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add tile refuses with a toast naming the limit once getFileCount reaches
        // mMaxPhotoCount (9); otherwise it opens the picker in grid mode without cropping. The
        // album limit in choosePicture is computed from getFileAndUrlCount, a separate count.
        if (this.mAdapter.isClickAdd(position)) {
            //加号
            int count = this.mAdapter.getFileCount();
            if (count >= this.mMaxPhotoCount) {
                ToastUitl.showShort(this, getString(R.string.format_pick_photo, String.valueOf(this.mMaxPhotoCount)));
            } else {
                REQUEST_CODE = REUQEST_PHOTO_CODE;
                photoUtil.setIsCrop(false);
                this.choosePicture();
            }
        } else {
            //放大
            BigImagePagerActivity.startAction(getActivity(), mAdapter.getGImageWithFileAndHttp(), position, view);
        }

    }


    @Override
    public void onDealSingleImageComplete(GImage image) {
        // Routing depends on REQUEST_CODE from the last picker opened: the cover flow fills the
        // thumbnail and the blurred background, and any other flow adds a file entry to the grid.
        if (REQUEST_CODE == REUQEST_MEDIA_CODE) {
            // Kept for saveData's link branch, which uploads this path as the cover.
            medialUrl = image.getImageUrl();
            // The thumbnail is shown from the local file; the background is decoded at 600x300 and
            // blurred with radius 10.
            ivAdd.setImageURI(FrescoUtil.uriFile(image.getImageUrl()));
            advBackground.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriFile(image.getImageUrl()))
                            .setResizeOptions(new ResizeOptions(600, 300))
                            .setPostprocessor(new BaseRepeatedPostProcessor() {

                                @Override
                                public void process(Bitmap bitmap) {
                                    FglassUtil.doBlur(bitmap, 10, true);
                                }

                                @Override
                                public String getName() {
                                    return null;
                                }
                            }).build())
                    .build());
        } else {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));

        }
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {
        // Multi-select results always go to the grid whatever REQUEST_CODE is; entries are added
        // in list order.
        for (GImage image : list) {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no GImage event reaches an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void saveData() {
        // Only warns: the save continues with an empty title, and only the text branch checks the
        // title again.
        checkTitleValid();
        switch (TYPE) {
            case 1:
                // Text needs no upload, so the bean is posted and the screen closed at once; an
                // empty body or empty title just shows a toast and keeps the screen open.
                if (!TextUtils.isEmpty(etInputInfo.getInputText()) && !TextUtils.isEmpty(etTitle.getText())) {
                    BaiKe baiKe = new BaiKe();
                    baiKe.setValue(etInputInfo.getInputText());
                    baiKe.setIsBase(ISBASE);
                    baiKe.setType(TYPE);
                    baiKe.setTitle(etTitle.getText().toString());
                    EventBus.getDefault().post(baiKe);
                    ToastUitl.showShort(getApplicationContext(), "添加成功！");
                    finish();
                } else {
                    ToastUitl.showShort(getApplicationContext(), "内容不能为空！");
                }

                break;
            case 2:
                // Uploads every file and GImage entry in the grid; with none, a toast is shown and
                // nothing is sent.
                if (mAdapter.getFileAndGImage().size() > 0) {
                    requestUploadImageOrVoice(REUQEST_PHOTO_CODE, this.mAdapter.getFileAndGImage());
                } else {
                    ToastUitl.showShort(getApplicationContext(), "请至少选择一张图片");
                }
                break;
            case 3:
                if (TextUtils.isEmpty(bvVoice.getFilePath())) {
                    ToastUitl.showShort(getApplicationContext(), "音频不能为空");
                } else {
                    // The recorded file is wrapped as a single voice bean so it can share the
                    // upload path with images.
                    List<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<GridViewImageAdapter.GridViewImageBean>();
                    list.add(GridViewImageAdapter.generateVoiceBean(bvVoice.getFilePath()));
                    requestUploadImageOrVoice(REUQEST_VOICE_CODE, list);
                }

                break;
            case 4:
                // Link mode needs both the URL and its title text, and the URL must also pass
                // StrUtil.isUrl before the cover at medialUrl is uploaded.
                if (TextUtils.isEmpty(etWebsite.getText().toString())||TextUtils.isEmpty(ivContent.getText().toString())) {
                    ToastUitl.showShort(getApplicationContext(), "请先填写内容");

                } else if(!StrUtil.isUrl(etWebsite.getText().toString())) {
                    ToastUitl.showShort(getApplicationContext(), "请输入有效的媒体链接");
                }else {
                    List<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<GridViewImageAdapter.GridViewImageBean>();
                    list.add(GridViewImageAdapter.generateFileImageBean(medialUrl));
                    requestUploadImageOrVoice(REUQEST_MEDIA_CODE, list);
                }

                break;

        }
    }

    /**
     * Shows a loading dialog and uploads the list. In onFinish it builds the bean matching
     * SAVE_CODE from the returned URLs and posts it, then toasts and closes the screen. SAVE_CODE
     * reuses the request-code constants for photo, media or voice.
     */
    private void requestUploadImageOrVoice(final int SAVE_CODE, List<GridViewImageAdapter.GridViewImageBean> list) {
        this.showLoadingDialog("正在上传...", false);
        FileUpload2.start(getActivity(), list, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> imageUrlList) {
                // Dismissed first so the dialog is gone before the activity finishes below.
                BaiKeCustomAddActivity.this.dismissLoadingDialog();
                if (SAVE_CODE == REUQEST_PHOTO_CODE) {
                    BaiKePhotoInfo baiKePhotoInfo = new BaiKePhotoInfo();
                    baiKePhotoInfo.setIsBase(ISBASE);
                    baiKePhotoInfo.setType(TYPE);
                    baiKePhotoInfo.setTitle(etTitle.getText().toString());
                    List<BaiKePhoto> baiKePhotoList = new ArrayList<BaiKePhoto>();
                    // SparseArray.get looks up by key, not by index, so this reads keys 0 through
                    // size-1 and adds one BaiKePhoto per entry in that key order.
                    for (int i = 0; i < imageUrlList.size(); i++) {
                        BaiKePhoto baiKePhoto = new BaiKePhoto();
                        baiKePhoto.setUrl(imageUrlList.get(i).getUri().toString());
                        baiKePhotoList.add(baiKePhoto);
                    }
                    baiKePhotoInfo.setValue(baiKePhotoList);
                    EventBus.getDefault().post(baiKePhotoInfo);

                } else if (SAVE_CODE == REUQEST_MEDIA_CODE) {
                    BaiKeMediaInfo baiKeMediaInfo = new BaiKeMediaInfo();
                    baiKeMediaInfo.setIsBase(ISBASE);
                    baiKeMediaInfo.setType(TYPE);
                    baiKeMediaInfo.setTitle(etTitle.getText().toString());
                    List<BaiKeMedia> baiKeMediaList = new ArrayList<BaiKeMedia>();
                    BaiKeMedia baiKeMedia = new BaiKeMedia();
                    // valueAt reads by index, so this takes the first entry of the result, the one
                    // uploaded cover image.
                    baiKeMedia.setImgUrl(imageUrlList.valueAt(0).getUri().toString());
                    // The link URL and its title are read from the text fields as they are when
                    // the upload finishes.
                    baiKeMedia.setUrl(etWebsite.getText().toString());
                    baiKeMedia.setTitle(ivContent.getText().toString());
                    baiKeMediaList.add(baiKeMedia);
                    baiKeMediaInfo.setValue(baiKeMediaList);
                    EventBus.getDefault().post(baiKeMediaInfo);
                } else if (SAVE_CODE == REUQEST_VOICE_CODE) {
                    com.zennorix.ui.baike.bean.BaikeVoice baikeVoice = new com.zennorix.ui.baike.bean.BaikeVoice();
                    // Stored as one string, the uploaded URL and the recorder's length joined by a
                    // bar; a length of 12 gives the URL followed by "|12".
                    baikeVoice.setValue(imageUrlList.valueAt(0).getUri().toString() + "|" + bvVoice.getLength());
                    baikeVoice.setIsBase(ISBASE);
                    baikeVoice.setType(TYPE);
                    baikeVoice.setTitle(etTitle.getText().toString());
                    EventBus.getDefault().post(baikeVoice);
                }
                // The toast and finish run after every branch, even when SAVE_CODE matches none of
                // the three.
                ToastUitl.showShort(getApplicationContext(), "添加成功！");

                finish();
            }

            @Override
            public void onProgress(int no, int bytesWritten, int totalSize) {
                // Passes upload progress straight to the loading dialog shown at the start.
                BaiKeCustomAddActivity.this.updateLoadingDialog(no, bytesWritten, totalSize);
            }
        });

    }

    /**
     * Shows a toast only and returns nothing, so the caller cannot tell whether the title was
     * empty.
     */
    private void checkTitleValid() {
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUitl.showShort(getApplicationContext(), "标题不能为空！");
        }
    }
}
