/*
 * Shows a role page with a cover image, a header image, a title and a subtitle for the user passed
 * in, and lets the logged-in user replace the cover or header when the page is their own. A tap on
 * either image records the target in mTag and opens a chooser with three sources. Camera and
 * phone-album picks come back through onCameraCallBack to PhotoUtil, which has this fragment
 * registered as its listener, so they reach onDealSingleImageComplete. From there uploadImage
 * sends the file, and updateRoleImg saves the returned URL on the server and in GCache.
 * Private-album picks skip the upload and go straight to updateRoleImg with the URL from
 * KEY_IMAGE_URL.
 */
package com.zennorix.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.Role;
import com.zennorix.bean.UserInfoData;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;

import java.util.List;

/**
 * The lint suppression is needed because of the two-argument constructor. Role and user data are
 * kept in onSaveInstanceState and read back in onCreateView, so an instance the system recreates
 * through the no-argument constructor shows the same role and user.
 */
@SuppressLint("ValidFragment")
public class WeMediaFragment extends GBaseFragment implements View.OnClickListener, OnDealImageListener {
    /**
     * Role shown on the page: its cover fills sdvCover, and its module number is sent with every
     * image update.
     */
    private Role weMediaRole;
    /**
     * Owner of the page; its user id decides own-page versus other-page mode in initView and is
     * passed as KEY_ID to WeMediaActivity2.
     */
    private UserInfoData userInfoData;
    private SimpleDraweeView sdvCover;
    /**
     * Like photoUtil and uploadImageDialog, this is set only when the page belongs to the
     * logged-in user, so these fields stay null on another user's page.
     */
    private SimpleDraweeView sdvHeader;
    private PhotoUtil photoUtil;
    private LoadingDialog uploadImageDialog;
    private TextView tv_title;
    private TextView tv_subTitle;
    // 0: cover image is being changed, otherwise the header image
    private int mTag = 0;

    public WeMediaFragment() {
    }

    public WeMediaFragment(Role weMediaRole, UserInfoData userData) {
        this.weMediaRole = weMediaRole;
        this.userInfoData = userData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            weMediaRole = savedInstanceState.getParcelable("KEY_ROLE");
            userInfoData = savedInstanceState.getParcelable("KEY_DATA");
        }
        View contentView = inflater.inflate(R.layout.fragment_wemedia, container, false);
        // The enter button is wired in both modes; only the image taps are limited to the page
        // owner.
        contentView.findViewById(R.id.tv_enter).setOnClickListener(this);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_ROLE", weMediaRole);
        outState.putParcelable("KEY_DATA", userInfoData);
    }

    private void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        sdvCover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        // The cover is requested at half the screen size in each direction, e.g. 540×960 on a
        // 1080×1920 screen.
        sdvCover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(weMediaRole.getCover(),
                AppConfig.SCREEN_WIDTH / 2, AppConfig.SCREEN_HEIGHT / 2)));
        UserInfoData userInfo = GCache.getUserLoginInfo().getUserInfo();
        // Another user's page shows the ll_tools bar and leaves both images read-only; on the
        // logged-in user's own page both images become tappable for replacement.
        if (!userInfo.getUserId().equals(userInfoData.getUserId())) {
            view.findViewById(R.id.ll_tools).setVisibility(View.VISIBLE);
        } else {
            sdvHeader = (SimpleDraweeView) view.findViewById(R.id.sdv_header);
            photoUtil = new PhotoUtil(getActivity());
            photoUtil.setOnDealImageListener(this);
            uploadImageDialog = LoadingDialog.create(getActivity(), "正在上传图片...", false);
            sdvCover.setOnClickListener(this);
            sdvHeader.setOnClickListener(this);
            sdvHeader.setImageURI(FrescoUtil.uriHttpAvatarNormalSelf("02"));
        }
        setContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_header:
                mTag = 1;
                // Header picks are cropped and cover picks are not; the flag is set before the
                // chooser opens, so it applies to whichever source is picked.
                photoUtil.setIsCrop(true);
                showChooseItem();
                break;
            case R.id.sdv_cover:
                mTag = 0;
                photoUtil.setIsCrop(false);
                showChooseItem();
                break;
            case R.id.tv_enter:
                Bundle wemideaBundle = new Bundle();
                // Passes the page owner's id, not the logged-in user's.
                wemideaBundle.putString("KEY_ID", userInfoData.getUserId());
                gotoActivity(WeMediaActivity2.class, wemideaBundle);
                break;
            default:
                break;
        }
    }

    private void showChooseItem() {
        String[] photoStr = new String[]{"拍照", "私房照选择", "手机相册选择"};
        SingleChoseDialog.create(getActivity(), photoStr, getResources().getColor(R.color.black), new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // Positions follow the order of photoStr: 0 opens the camera, 1 the
                        // private album and 2 the phone album.
                        if (position == 0) {
                            photoUtil.openCamera();
                        }
                        if (position == 1) {
                            Bundle bundle = new Bundle();
                            // The private album is opened for the logged-in user, with roleType
                            // "02" and mode 2.
                            bundle.putString("KEY_ID",
                                    GCache.getUserLoginInfo().getUserInfo().getUserId());
                            bundle.putString("roleType", "02");
                            bundle.putInt("KEY_TO_ALBUM_MODE", 2);
                            Intent intent = new Intent(getActivity(), PrivatePhotoAlbumActivity.class);
                            intent.putExtras(bundle);
                            // Started from the host activity rather than the fragment, so the
                            // result arrives at the activity under REQUEST_CODE_WEMEDIA_SFZ;
                            // onCameraCallBack is the method here that handles that code.
                            getActivity().startActivityForResult(intent, PerviewPersonalIndexFragment.REQUEST_CODE_WEMEDIA_SFZ);
                        }
                        if (position == 2) {
                            photoUtil.openAlbum(1);
                        }
                    }
                }
        ).show();
    }

    /**
     * Sends the new image URL as either cover or header and leaves the other argument empty; e.g.
     * with mTag 1, header is the URL and cover is "". localImageUrl is the picked file path, or
     * empty when the image came from the private album, and it only decides whether the result is
     * shown from disk or from the server.
     */
    private void updateRoleImg(final String localImageUrl, final String uploadImageUrl) {
        String cover = "";
        String header = "";
        if (mTag == 0) {
            cover = uploadImageUrl;
        } else {
            header = uploadImageUrl;
        }
        GRequest.roleUplaodRoleInfo(getActivity(), "",
                weMediaRole.getModuleNumber(), "", header, cover, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // mTag is read again when the response arrives, not when the request was
                        // sent.
                        if (mTag == 0) {
                            // For a cover change, the cached login info's role "02" cover is
                            // updated and the object is written back so that later GCache reads
                            // see the new cover.
                            GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                            Role targetRole = userLoginInfo.getTargetRole("02");
                            targetRole.setCover(uploadImageUrl);
                            GCache.setUserLoginInfo(userLoginInfo);
                            // With no local file (the private-album path), the uploaded URL is
                            // loaded at half-screen size. Otherwise the local file is shown
                            // directly, decoded down to half-screen size and rotated by its
                            // orientation data.
                            if (TextUtils.isEmpty(localImageUrl)) {
                                sdvCover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(uploadImageUrl,
                                        AppConfig.SCREEN_WIDTH / 2, AppConfig.SCREEN_HEIGHT / 2)));
                            } else {
                                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + localImageUrl))
                                        .setAutoRotateEnabled(true)
                                        .setLocalThumbnailPreviewsEnabled(true)
                                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                        .setProgressiveRenderingEnabled(false)
                                        .setResizeOptions(new ResizeOptions(AppConfig.SCREEN_WIDTH / 2, AppConfig.SCREEN_HEIGHT / 2))
                                        .build();
                                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .build();
                                sdvCover.setController(controller);
                            }
                        } else {
                            // For a header change, the new head photo is stored for role "02" and
                            // ACTION_IDENTITY_AVATAR_UPDATE is broadcast locally so that
                            // registered receivers in the app can refresh.
                            GCache.setOtherRoleHeadPhoto(uploadImageUrl, "02");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ACTION_IDENTITY_AVATAR_UPDATE"));
                            // A remote header is requested at 100×100, while a remote cover is
                            // requested at half-screen size.
                            if (TextUtils.isEmpty(localImageUrl)) {
                                if (mTag == 0)
                                    sdvCover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(uploadImageUrl,
                                            AppConfig.SCREEN_WIDTH / 2, AppConfig.SCREEN_HEIGHT / 2)));
                                else
                                    sdvHeader.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(uploadImageUrl,
                                            100, 100)));
                            } else {
                                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + localImageUrl))
                                        .setAutoRotateEnabled(true)
                                        .setLocalThumbnailPreviewsEnabled(true)
                                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                        .setProgressiveRenderingEnabled(false)
                                        .setResizeOptions(new ResizeOptions(AppConfig.SCREEN_WIDTH / 2, AppConfig.SCREEN_HEIGHT / 2))
                                        .build();
                                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .build();
                                if (mTag == 0) {
                                    sdvCover.setController(controller);
                                } else {
                                    sdvHeader.setController(controller);
                                }
                            }
                        }
                        // The dialog is closed here on success and in onError on failure.
                        uploadImageDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Shows the server's message for a failed update.
                        ToastUitl.showShort(getActivity(), message);
                        uploadImageDialog.dismiss();
                    }
                });
    }

    private void uploadImage(final String imageUrl) {
        // The dialog is shown before the upload starts; each path closes it, either in the failure
        // callback or after updateRoleImg's request finishes.
        uploadImageDialog.show();
        FileUpload.upload(getActivity(), imageUrl, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // Only one file is sent, so the first returned URL is the new image; the local
                // path is passed along so the result can be shown from disk.
                updateRoleImg(imageUrl, imageUrlList.get(0));
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                uploadImageDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }

            @Override
            public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {
                // E.g. 2048 of 8192 bytes written appends "2048/8192" to the tip.
                uploadImageDialog.updateTip("正在上传图片:" + bytesWritten + "/" + totalSize);
            }
        });
    }

    /**
     * For the private-album code, the URL is read from the KEY_IMAGE_URL extra and the role is
     * updated directly, with no upload, and a null data intent is ignored. Any other code is
     * handed to PhotoUtil, with the result code always passed as RESULT_OK.
     */
    public void onCameraCallBack(int requestCode, Intent data) {
        switch (requestCode) {
            case PerviewPersonalIndexFragment.REQUEST_CODE_WEMEDIA_SFZ:
                if (data != null) {
                    updateRoleImg("", data.getExtras().get("KEY_IMAGE_URL").toString());
                }
                break;
            default:
                photoUtil.dealImage(requestCode, Activity.RESULT_OK, data);
                break;
        }
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        // A processed single image goes to upload, and its path is also kept as the local display
        // source.
        uploadImage(image.getImageUrl());
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {

    }

    /**
     * Reloads the header from the cached role "02" avatar; it needs sdvHeader, which is only set
     * on the owner's own page.
     */
    public void refreshAvatar() {
        sdvHeader.setImageURI(FrescoUtil.uriHttpAvatarNormalSelf("02"));
    }

    public void refreshNickName() {
        setContent();
    }

    /**
     * Title and subtitle come from the cached role "02" and are read fresh on each call, which
     * lets refreshNickName reuse this method.
     */
    private void setContent() {
        tv_subTitle.setText(GCache.getUserLoginInfo().getTargetRole("02").getDescription());
        tv_title.setText(GCache.getUserLoginInfo().getTargetRole("02").getNickName());
    }
}
