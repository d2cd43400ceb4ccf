/*
 * Runs the user's personal profile screen. onCreate binds the layout, registers for album updates
 * on EventBus, loads the profile with getInfo, starts a location request and reports the position
 * to the server. Picked photos go from PhotoUtil through onActivityResult to the onDeal callbacks,
 * are uploaded by FileUpload2 and are then saved either as the cover photo or as the photo bag.
 * The five draggable widgets are saved with setPersonalWidget and deleted after a long-press
 * confirmation. luckRootData holds the screen's profile state, and the find button proceeds only
 * once a cover is set and a location is known.
 */
package com.zennorix.ui.luck.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.luck.bean.Albums;
import com.zennorix.ui.luck.bean.Location;
import com.zennorix.ui.luck.bean.LuckRootData;
import com.zennorix.ui.luck.fragment.BasicInfoDialogFragment;
import com.zennorix.ui.luck.widget.DragPhotoBag;
import com.zennorix.ui.luck.widget.DragScore;
import com.zennorix.ui.luck.widget.DragText;
import com.zennorix.ui.luck.widget.DragVoice;
import com.zennorix.ui.luck.widget.LuckSettingDialog;
import com.zennorix.ui.luck.widget.PersonalSetting;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantFateActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.LocationUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class LuckMeActivity extends GBaseActivity implements LuckSettingDialog.IControlDialogListener,
        View.OnClickListener, OnDealImageListener, View.OnLongClickListener {
    /**
     * Static, so shared by every instance. Both background entry points in onClick set it before
     * the picker opens, and onDealSingleImageComplete reads it later to choose the upload branch.
     */
    public static int PHOTO_REQUEST_CODE = 0;
    /**
     * These are the two branch selectors checked in requestUploadImageOrVoice's onFinish. Any
     * other value uploads the images but saves nothing.
     */
    public static int PHOTO_BACKGROUND = 0, PHOTO_PHOTO_BAG = 1;
    /**
     * The upper bound handed to photoUtil.openAlbum. It starts at 6, but both background entry
     * points lower it to 1, and because it is static it stays 1 for later album picks.
     */
    public static int mMaxPhotoCount = 6;
    /**
     * Starts as an empty object so reads made before getInfo returns have something to work on.
     * getInfo's success replaces it outright with the parsed server data, and setLuckRootData can
     * also replace it.
     */
    private LuckRootData luckRootData = new LuckRootData();
    @Bind(R.id.sdv_background)
    SimpleDraweeView sdvBackground;
    /**
     * Holds the photo bag images as GImage with width and height. getInfo or a finished photo bag
     * upload rebuilds it, and it is passed to dpbPhotoBag when the album position is saved.
     */
    private List<GImage> GImageLists;
    @Bind(R.id.dtv_sign)
    DragText dtvSign;
    @Bind(R.id.dtv_topic)
    DragText dtvTopic;
    @Bind(R.id.dpb_photoBag)
    DragPhotoBag dpbPhotoBag;
    @Bind(R.id.dtv_score)
    DragScore dtvScore;
    @Bind(R.id.rl_header)
    RelativeLayout rlHeader;
    @Bind(R.id.dpb_voice)
    DragVoice dpbVoice;
    /**
     * Becomes true once setBlurBackground shows a non-empty cover. beginToMakeFriend refuses to
     * proceed while it is false.
     */
    private boolean isSettingBackGround = false;
    /**
     * Both coordinates stay 0.0 until the first location reading arrives. beginToMakeFriend treats
     * exactly 0.0 for both, together with isLocation false, as having no location yet.
     */
    private double mLon = 0.0;
    private double mLat = 0.0;
    /**
     * Set after any successful position update, even one sent with the initial 0.0 coordinates.
     */
    private boolean isLocation;

    @Bind(R.id.id_whole)
    RelativeLayout idWhole;

    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.luckset_dialog)
    LuckSettingDialog lucksetDialog;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.personalStting)
    PersonalSetting personalStting;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_photo)
    ImageView ivPhoto;


    @Bind(R.id.rl_take_photo)
    RelativeLayout rlTakePhoto;

    @Bind(R.id.iv_find)
    ImageView iv_find;

    @Bind(R.id.rl_peronalization)
    RelativeLayout rlPeronalization;

    @Bind(R.id.tv_me)
    TextView tvMe;

    /**
     * A new client replaces this one on each startLocation call, and the listener stops it after
     * its first reading.
     */
    private LocationClient mLocationClient;
    private PhotoUtil photoUtil;
    /**
     * The pending find-button view. onClick stores it before calling beginToMakeFriend, and
     * LUCKUpdatePosition's success retries that call while the field is still non-null.
     */
    private View view;

    /**
     * Opens this screen from the given context with a plain explicit intent and no extras.
     */
    private void startAction(Context context) {
        Intent intent = new Intent(context, LuckMeActivity.class);
        context.startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread when an ArrayList of Albums is posted. A non-empty
     * list replaces the albums in luckRootData's luck info; an empty list leaves them as they
     * were.
     */
    public void onEventMainThread(ArrayList<Albums> albumsArrayList) {
        DLog.d("图片包信息改变了：", albumsArrayList.toString());
        if (albumsArrayList != null && albumsArrayList.size() > 0) {
            luckRootData.getLuckInfo().setAlbums(albumsArrayList);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_first);
        EventBus.getDefault().register(this);
        // setContentView must come before this call, because binding looks up each field's view in
        // the inflated layout and fails on a missing id.
        ButterKnife.bind(this);
        // PhotoUtil reports processed picks back through this activity's onDealSingleImageComplete
        // and onDealMultiImageComplete. Cropping is switched off.
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
        photoUtil.setIsCrop(false);
        // All three calls start asynchronous work and each shows a loading dialog. The location
        // reading arrives through mLocationListener, so unless it has already come, the first
        // LUCKUpdatePosition sends 0.0, 0.0 and the listener later sends the real coordinates.
        getInfo();
        startLocation();
        LUCKUpdatePosition();
    }

    @Override
    @OnClick({R.id.rl_take_photo, R.id.iv_back, R.id.sdv_background, R.id.iv_find, R.id.rl_setting})
    public void onClick(View v) {
        // Dispatches all five click ids bound to this method, by view id.
        switch (v.getId()) {
            // The take-photo prompt and the cover image itself both pick a single cover. The
            // request code is set to background and the album limit to 1 before the picker opens.
            case R.id.rl_take_photo:
                PHOTO_REQUEST_CODE = PHOTO_BACKGROUND;
                mMaxPhotoCount = 1;
                choosePicture();
                break;
            case R.id.iv_back:
                checkChanged();
                break;
            case R.id.sdv_background:
                PHOTO_REQUEST_CODE = PHOTO_BACKGROUND;
                mMaxPhotoCount = 1;
                choosePicture();
                break;
            case R.id.iv_find:
                // Recording the view first lets a position update that finishes later resume this
                // tap if beginToMakeFriend had to start locating.
                view = iv_find;
                beginToMakeFriend(iv_find);
                break;
            case R.id.rl_setting:
                // The settings dialog gets this activity and listener each time it opens, and
                // toggles against ivSetting. The personal settings panel is closed so the two are
                // not open together.
                lucksetDialog.setLuckFirstActivity(this);
                lucksetDialog.setControlListener(this);
                lucksetDialog.openClose(ivSetting);
                personalStting.close();
                break;
            default:
                break;
        }
    }

    @Override
    @OnLongClick({R.id.dtv_sign, R.id.dtv_topic, R.id.dtv_score, R.id.dpb_voice, R.id.dpb_photoBag})
    public boolean onLongClick(View v) {
        // Each widget maps to the item key sent to the server: sign, topic, mark for the score,
        // voice, and album for the photo bag. deleteTip routes album to its own endpoint.
        switch (v.getId()) {
            case R.id.dtv_sign:
                deleteTip("是否将个性化模块个性签名删除", "sign");
                break;
            case R.id.dtv_topic:
                deleteTip("是否将个性化模块喜欢话题删除", "topic");
                break;
            case R.id.dtv_score:
                deleteTip("是否将个性化模块颜值删除", "mark");
                break;
            case R.id.dpb_voice:
                deleteTip("是否将个性化模块语音标签删除", "voice");
                break;
            case R.id.dpb_photoBag:
                deleteTip("是否将个性化模块照片包删除", "album");
                break;
            default:
                break;
        }
        // Returns false for every id, so Android sees each long press as not consumed.
        return false;
    }

    /**
     * Only the confirm button deletes; cancelling or dismissing the dialog leaves the widget in
     * place. flag selects deletPhotoBatWidget for album and deletePersonalWidget with that key for
     * anything else.
     */
    private void deleteTip(String tips, final String flag) {
        new AlertDialog.Builder(getActivity()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("album".equals(flag)) {
                    deletPhotoBatWidget();
                } else {
                    deletePersonalWidget(flag);
                }
            }
        }).setNegativeButton("取消", null).setMessage(tips).setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is passed to photoUtil.dealImage after
        // the base class has seen it.
        photoUtil.dealImage(requestCode, resultCode, data);
    }

    /**
     * Offers camera or album through SingleChoseDialog. The chosen position indexes items2, a copy
     * of the labels, and the switch matches on the label: position 0 opens the camera and position
     * 1 opens the album limited to mMaxPhotoCount.
     */
    public void choosePicture() {
        final List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        final List<String> items2 = new ArrayList<>(items);
        SingleChoseDialog singleChoseDialog = SingleChoseDialog.create(this, items.toArray(new String[items.size()]),
                Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        switch (items2.get(position)) {
                            case "拍照":
                                photoUtil.openCamera();
                                break;
                            case "相册":
                                photoUtil.openAlbum(mMaxPhotoCount);
                                break;
                            default:
                                break;
                        }
                    }
                });
        singleChoseDialog.show();
    }

    /**
     * The parameter shadows the static field of the same name, so the branch uses the code fixed
     * when the upload began. The loading dialog is closed when the upload finishes and updated
     * with per-file progress while it runs.
     */
    private void requestUploadImageOrVoice(final int PHOTO_REQUEST_CODE, List<GridViewImageAdapter.GridViewImageBean>
            imageBeans) {
        showLoadingDialog("正在上传...", false);
        FileUpload2.start(getActivity(), imageBeans, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> imageUrlList) {
                dismissLoadingDialog();
                if (PHOTO_REQUEST_CODE == PHOTO_PHOTO_BAG) {
                    GImageLists = new ArrayList<>();
                    ArrayList<Albums> albumsList = new ArrayList<>();
                    // SparseArray.get looks up by key, so the loop reads the uploads keyed 0 to
                    // size minus 1. Each result becomes both a GImage for the widget and an Albums
                    // entry for the server. The order number is a 1-based string, so the third
                    // image gets 3.
                    for (int i = 0; i < imageUrlList.size(); i++) {
                        GImage gImage = new GImage();
                        gImage.setImageUrl(imageUrlList.get(i).getUri().toString());
                        gImage.setH(imageUrlList.get(i).getHeight());
                        gImage.setW(imageUrlList.get(i).getWidth());
                        GImageLists.add(gImage);

                        Albums albums = new Albums();
                        albums.setImgUrl(imageUrlList.get(i).getUri().toString());
                        albums.setHeight(String.valueOf(imageUrlList.get(i).getHeight()));
                        albums.setWidth(String.valueOf(imageUrlList.get(i).getWidth()));
                        albums.setOrderNumber(i + 1 + "");
                        albumsList.add(albums);
                    }

                    setPhotBag(GImageLists, albumsList);
                } else if (PHOTO_REQUEST_CODE == PHOTO_BACKGROUND) {
                    // Only the first upload becomes the cover. A null or empty result saves
                    // nothing, although the loading dialog has already closed.
                    if (imageUrlList != null && imageUrlList.size() > 0) {
                        setBackground(imageUrlList.get(0).getUri().toString());
                    }
                }

            }

            @Override
            public void onProgress(int no, int bytesWritten, int totalSize) {
                updateLoadingDialog(no, bytesWritten, totalSize);
            }
        });
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        // Handles a camera pick or a single album pick. The image is uploaded under whatever the
        // static PHOTO_REQUEST_CODE holds at this moment.
        List<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
        list.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
        requestUploadImageOrVoice(PHOTO_REQUEST_CODE, list);
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {
        // Several album picks always go to the photo bag, whatever PHOTO_REQUEST_CODE holds.
        List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
        for (GImage image : list) {
            gridViewImageBeanList.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
        }
        requestUploadImageOrVoice(PHOTO_PHOTO_BAG, gridViewImageBeanList);
    }


    @Override
    public void onClickBasInfo() {
        // Passing true hides idWhole before the basic info fragment opens. The fragment gets this
        // activity, and the personal settings panel is closed.
        setSdvBackgroundBlurVisible(true);
        BasicInfoDialogFragment basicInfoDialogFragment = new BasicInfoDialogFragment();
        basicInfoDialogFragment.setLuckFirstActivity(this);
        basicInfoDialogFragment.show(getFragmentManager(), "BasicInfoDialogFragment");
        personalStting.close();
    }

    @Override
    public void onClickPersonalInfo(View view) {
        personalStting.setluckFirstActivity(this);
        personalStting.openClose();
    }

    @Override
    public void onCloseDialog() {
        // Closing the settings dialog passes false to each widget's setNoScroll and then saves all
        // five widget positions.
        setArrowScroll(false);
    }

    public void setVoiceUrl(Location location) {
        dpbVoice.setVoiceUrl(location);
    }

    public void setFaceScore(Location location) {
        dtvScore.setScroeText(location);
    }

    public String getFaceScore() {
        return dtvScore.getScroeText();
    }

    public void setSign(Location location) {
        // Sign and topic share DragText and differ only in the action string passed with the
        // location.
        dtvSign.setDragText(location, "ACTION_LUCK_SIGN");
    }

    public void setTopic(Location location) {
        dtvTopic.setDragText(location, "ACTION_LUCK_TOPIC");
    }


    /**
     * 显示模糊背景
     */
    public void setSdvBackgroundBlurVisible(boolean isSee) {
        // true hides the main content container idWhole and false shows it. The blur view itself
        // is not changed here.
        idWhole.setVisibility(isSee ? View.GONE : View.VISIBLE);
    }


    /**
     * 设置模糊背景
     */
    private void setBlurBackground(final String url) {
        // An empty or null url changes nothing. Otherwise the take-photo prompt is hidden and the
        // sharp image loads from the url that GImage.getTagterImageUrl builds from this one.
        if (!TextUtils.isEmpty(url)) {
            isSettingBackGround = true;
            rlTakePhoto.setVisibility(View.GONE);
            sdvBackground.setVisibility(View.VISIBLE);
            sdvBackground.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(url, 1000)));

            // The blur view loads the original url through its own Fresco request. The image is
            // decoded at a reduced size through ResizeOptions and blurred in place by
            // FglassUtil.doBlur before it is displayed.
            sdvBackgroundBlur.setController(Fresco.newDraweeControllerBuilder().setImageRequest
                    (ImageRequestBuilder.newBuilderWithSource(FrescoUtil.getUriWithHttpOrFile(url)).
                            setResizeOptions(new ResizeOptions(640, 480)).setPostprocessor(new
                            BaseRepeatedPostProcessor() {
                                        @Override
                                        public void process(Bitmap bitmap) {
                                            FglassUtil.doBlur(bitmap, 16, true);
                                        }

                                        @Override
                                        public String getName() {
                                            return null;
                                        }
                                    }
                            ).build()
                    ).build());
        }

    }

    @Bind(R.id.sdv_background_blur)
    SimpleDraweeView sdvBackgroundBlur;

    /**
     * 设置背景图片
     */
    private void setBackground(final String coverPhoto) {
        // Saves the cover on the server first and shows it only on success. On error the old
        // background stays and only the loading dialog closes.
        showLoadingDialog("正在保存...", false);
        GRequest.LuckSetCoverPhoto(getActivity(), coverPhoto, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The screen's data keeps the new cover too: beginToMakeFriend checks it and hands it on.
                luckRootData.setCoverPhoto(coverPhoto);
                setBlurBackground(coverPhoto);
                isSettingBackGround = true;
                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg) {
                dismissLoadingDialog();
            }

        });

    }

    /**
     * 设置照片包
     */
    private void setPhotBag(final List<GImage> lists, final ArrayList<Albums> albumsList) {
        showLoadingDialog("正在保存...", false);
        // Sends the albums as a JSON array through fastjson. On success the local albums are
        // replaced and the photo bag widget is redrawn with the new images, keeping its current
        // position from toLocation.
        GRequest.LuckAddAlbumBag(getActivity(), JSON.toJSONString(albumsList), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                luckRootData.getLuckInfo().setAlbums(albumsList);
                dpbPhotoBag.setData(LuckMeActivity.this, luckRootData.getCoverPhoto(), luckRootData.getLuckInfo(),
                        lists, dpbPhotoBag.toLocation());
                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg) {
                dismissLoadingDialog();

            }

        });

    }

    /**
     * 保存个性化小模块的位置和内容
     */
    public void setPersonalWidget(final Location location) {
        // A null location is skipped without showing a dialog. setArrowScroll calls this five
        // times in a row, so several saves can be in flight at once, each closing the dialog on
        // its own response.
        if (location != null) {
            showLoadingDialog("正在保存...", false);
            GRequest.LuckSetUpateItem(getActivity(), location.getLocation(), location.getFlag(), location.getValue(),
                    new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            dismissLoadingDialog();
                            // The matching widget takes the location only after the server accepts
                            // it. album redraws the photo bag with GImageLists, and an unknown
                            // flag only closes the dialog.
                            switch (location.getFlag()) {
                                case "mark":
                                    setFaceScore(location);
                                    break;
                                case "topic":
                                    setTopic(location);
                                    break;
                                case "voice":
                                    setVoiceUrl(location);
                                    break;
                                case "sign":
                                    setSign(location);
                                    break;
                                case "album":
                                    dpbPhotoBag.setData(LuckMeActivity.this, luckRootData.getCoverPhoto(),
                                            luckRootData.getLuckInfo(), GImageLists, location);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                            dismissLoadingDialog();
                        }
                    });
        }
    }


    /**
     * 删除个性化小模块
     */
    public void deletePersonalWidget(final String item) {
        // Local data and the widget are cleared only after the server confirms; on error both stay
        // as they were. The album case clears the same state as deletPhotoBatWidget.
        showLoadingDialog("正在删除...", false);
        GRequest.LuckDeleteItem(getActivity(), item, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult s) {
                dismissLoadingDialog();
                switch (item) {
                    case "mark":
                        luckRootData.getLuckInfo().setMark(null);
                        dtvScore.setVisibility(View.GONE);
                        break;
                    case "topic":
                        luckRootData.getLuckInfo().setTopic(null);
                        dtvTopic.setVisibility(View.GONE);
                        break;
                    case "voice":
                        luckRootData.getLuckInfo().setVoice(null);
                        dpbVoice.setVisibility(View.GONE);
                        break;
                    case "sign":
                        luckRootData.getLuckInfo().setSign(null);
                        dtvSign.setVisibility(View.GONE);
                        break;
                    case "album":
                        luckRootData.getLuckInfo().setAlbums(null);
                        dpbPhotoBag.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String s, String s1) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 删除照片包
     */
    public void deletPhotoBatWidget() {
        showLoadingDialog("正在删除...", false);
        // The photo bag has its own delete request, which takes no item key. Success clears the
        // local albums and hides the widget.
        GRequest.LuckDeleteAlubmBag(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult s) {
                dismissLoadingDialog();
                luckRootData.getLuckInfo().setAlbums(null);
                dpbPhotoBag.setVisibility(View.GONE);
            }

            @Override
            public void onError(String s, String s1) {
                dismissLoadingDialog();
            }
        });
    }

    private void getInfo() {
        // Loads the profile and replaces luckRootData with the parsed data. With no cover, only
        // the take-photo prompt is shown and the widgets are left unfilled.
        showLoadingDialog("请稍后...", true);
        GRequest.LuckOnlineCount(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                DLog.d("yuanfenresult", result.toString());
                luckRootData = JSON.parseObject(result.getData(), LuckRootData.class);
                if (TextUtils.isEmpty(luckRootData.getCoverPhoto())) {
                    rlTakePhoto.setVisibility(View.VISIBLE);
                    sdvBackgroundBlur.setVisibility(View.GONE);
                    sdvBackground.setVisibility(View.GONE);
                } else {
                    // The cover url is cached under the user id followed by isSettingBackGround,
                    // so user 42 stores it under 42isSettingBackGround.
                    SPUtil.saveString(getActivity(), GCache.getUserLoginInfo().getUserInfo().getUserId() +
                            "isSettingBackGround", luckRootData.getCoverPhoto());
                    setBlurBackground(luckRootData.getCoverPhoto());
                    setFaceScore(luckRootData.getLuckInfo().getMark());
                    setSign(luckRootData.getLuckInfo().getSign());
                    setTopic(luckRootData.getLuckInfo().getTopic());
                    setVoiceUrl(luckRootData.getLuckInfo().getVoice());

                    // Width and height arrive as strings. If any of them fails to parse, the loop
                    // stops, the photo bag widget is not filled and only a stack trace is printed.
                    // Images before the bad entry stay in GImageLists.
                    try {
                        GImageLists = new ArrayList<>();
                        for (int i = 0; i < luckRootData.getLuckInfo().getAlbums
                                ().size(); i++) {
                            GImage gImage = new GImage();
                            gImage.setImageUrl(luckRootData.getLuckInfo().getAlbums().get(i).getImgUrl());
                            gImage.setH(Integer.parseInt(luckRootData.getLuckInfo().getAlbums().get(i).getHeight()));
                            gImage.setW(Integer.parseInt(luckRootData.getLuckInfo().getAlbums().get(i).getWidth()));
                            GImageLists.add(gImage);
                        }
                        dpbPhotoBag.setData(LuckMeActivity.this, luckRootData.getCoverPhoto(), luckRootData.getLuckInfo
                                (), GImageLists, luckRootData.getLuckInfo().getAlbum());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                DLog.d("yuanfenresult", "erroe");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 开启定位操作
     */
    private void startLocation() {
        // Each call builds and starts a new client with LocationUtil's options. The listener
        // closes the loading dialog shown here once a reading arrives.
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(LocationUtil.createLocationOption());
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
        showLoadingDialog("正在定位...", false);
    }

    /**
     * Takes the first reading, stops the client so no more arrive for this start, and reports the
     * position.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            mLon = bdLocation.getLongitude(); // 经度
            mLat = bdLocation.getLatitude(); // 纬度
            mLocationClient.stop();
            dismissLoadingDialog();
            LUCKUpdatePosition();
        }
    };

    private void LUCKUpdatePosition() {
        showLoadingDialog("正在更新位置信息，请稍后...", true);
        // Latitude is sent before longitude, each as Java's double-to-string text, so an unset
        // coordinate is sent as 0.0.
        GRequest.LUCKUpdatePosition(getActivity(), mLat + "", mLon + "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                isLocation = true;
                // view is cleared once beginToMakeFriend gets past its location check, so a later
                // update re-runs it only while a tap is still waiting for a location.
                if (view != null) {
                    beginToMakeFriend(view);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                dismissLoadingDialog();
            }


        });

    }

    public LuckRootData getLuckRootData() {
        return luckRootData;
    }

    /**
     * Replaces the shared profile object that later saves and beginToMakeFriend read.
     */
    public void setLuckRootData(LuckRootData luckRootData) {
        this.luckRootData = luckRootData;
    }

    public void setArrowScroll(boolean arrow) {
        // Passes the flag to every widget's setNoScroll. With false it also saves all five
        // positions, one request each. Topic and sign pass their item key to getLocation; the
        // other three widgets call it with no argument.
        dtvScore.setNoScroll(arrow);
        dpbPhotoBag.setNoScroll(arrow);
        dtvTopic.setNoScroll(arrow);
        dtvSign.setNoScroll(arrow);
        dpbVoice.setNoScroll(arrow);
        if (!arrow) {
            setPersonalWidget(dtvScore.getLocation());
            setPersonalWidget(dtvTopic.getLocation("topic"));
            setPersonalWidget(dtvSign.getLocation("sign"));
            setPersonalWidget(dpbVoice.getLocation());
            setPersonalWidget(dpbPhotoBag.getLocation());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the default bus from holding a reference to this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the first back press is taken over and reported as handled. Repeats from a held
        // button and every other key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkChanged();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void checkChanged() {
        // If no widget reports a change, the screen closes at once. Otherwise Save opens the
        // settings dialog instead of closing, Cancel closes without saving, and tapping outside
        // dismisses the prompt and stays.
        if (!dtvScore.isChanged() && !dtvTopic.isChanged() && !dtvSign.isChanged() && !dpbVoice.isChanged() && !dpbPhotoBag.isChanged()) {
            finish();
        } else {
            new AlertDialog.Builder(getActivity()).setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lucksetDialog.openClose(ivSetting);
                    personalStting.close();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setTitle("提示").setMessage("资料修改尚未保存，是否保存").setCancelable(true).show();
        }
    }


    public DragText getDtvSign() {
        return dtvSign;
    }

    public DragText getDtvTopic() {
        return dtvTopic;
    }

    public DragScore getDtvScore() {
        return dtvScore;
    }

    public DragVoice getDpbVoice() {
        return dpbVoice;
    }

    public DragPhotoBag getDpbPhotoBag() {
        return dpbPhotoBag;
    }

    private void beginToMakeFriend(View view) {
        //缔缘
        if (luckRootData == null || TextUtils.isEmpty(luckRootData.getCoverPhoto()) || !isSettingBackGround) {
            ToastUitl.showShort(getApplicationContext(), "请先设置缘分背景图片");
            return;
        }

        // Both coordinates at exactly 0 with no successful update counts as no location. Locating
        // starts again, and the view stored by onClick stays pending for LUCKUpdatePosition to
        // retry.
        if (mLat == 0 && mLon == 0 && !isLocation) {
            startLocation();
            return;
        }
        // Clearing the pending view here stops a later position update from repeating this
        // navigation.
        this.view = null;
        if (null == view)
            return;
        //动画
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Spins the view once about its centre over 150 ms. The next screen opens only when the
        // spin ends, carrying the cover url under backGround.
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Bundle bundle = new Bundle();
                bundle.putString("backGround", luckRootData.getCoverPhoto());
                gotoActivity(NexusAssistantFateActivity.class, bundle);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
