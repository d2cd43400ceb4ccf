/*
 * Shows and edits one role's profile: the role number and title come from the intent extras, and a
 * role-info request fills the nickname, description, open date, status and avatar. The nickname,
 * avatar, description and the role itself can each be changed or deleted. Role number "01" sends
 * nickname and avatar changes through updateUserBaseInfo and updates the cached user info, while
 * any other number goes through roleUplaodRoleInfo for that role. A new avatar from the camera or
 * phone album passes through PhotoUtil cropping, onDealSingleImageComplete and uploadImage before
 * the update request. A GImage event skips the upload and uses its URL directly.
 */
package com.zennorix.ui.personalcenters.role;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.RoleInfoBlock;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.personalcenters.personaldetails.activity.ProfileActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumAdapter2;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.DefaultItemView;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PrivateMediaActivity extends GBaseActivity implements View.OnClickListener, OnDealImageListener {
    private SimpleDraweeView sdv_head_photo;
    private TextView tv_descri_content, tv_regist_time;
    private SingleChoseDialog identityDialog = null;
    private PhotoUtil photoUtil;
    private DefaultItemView ly_login_name;
    private DefaultItemView ly_state;
    /**
     * Both come from the KEY_ROLE_NUMBER and KEY_ROLE extras; moduleNumber "01" routes nickname
     * and avatar changes to updateUserBaseInfo, any other value to roleUplaodRoleInfo for that
     * role.
     */
    private String moduleNumber, moduleName;
    /**
     * Row that deletes the role; initData hides it for "01" at once, and setDataToView resets its
     * visibility from the loaded status.
     */
    private RelativeLayout cenceleBtnLayout;
    /**
     * The activity's own dialog for the upload and the avatar and description requests; nickname
     * requests use the base-class showLoadingDialog and dismissLoadingDialog instead.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Pairs with register in onCreate, so EventBus stops delivering GImage events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_media);
        EventBus.getDefault().register(this);
        // Cropping is on and this activity is the listener, so a camera or album pick ends in
        // onDealSingleImageComplete once onActivityResult hands the result to dealImage.
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setIsCrop(true);
        photoUtil.setOnDealImageListener(this);
        // initView must run before initData, since initData hides cenceleBtnLayout and the request
        // reply writes into views found in initView.
        initView();
        initData();
    }


    private void initData() {
        // getExtras must be non-null and hold KEY_ROLE_NUMBER, as RoleActivity supplies; a null
        // moduleNumber would fail at the equals calls below.
        moduleNumber = (String) getIntent().getExtras().get("KEY_ROLE_NUMBER");
        moduleName = (String) getIntent().getExtras().get("KEY_ROLE");
        ((TextView) findViewById(R.id.tv_title)).setText(moduleName);
        // The role is loaded asynchronously; on error nothing is shown and the views keep their
        // layout defaults.
        GRequest.roleGetroleInfo(getActivity(), moduleNumber, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                RoleInfoBlock roleInfoBlock = JSON.parseObject(result.getData(), RoleInfoBlock.class);
                setDataToView(roleInfoBlock);
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        });
        // Runs right after the request is sent, before any reply arrives.
        if (moduleNumber.equals("01")) {
            cenceleBtnLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        loadingDialog = LoadingDialog.create(getActivity(), "请求中...", false);
        cenceleBtnLayout = (RelativeLayout) findViewById(R.id.ry_media_cancle_submit);
        sdv_head_photo = (SimpleDraweeView) findViewById(R.id.sdv_head_photo);
        tv_descri_content = (TextView) findViewById(R.id.tv_descri_content);
        tv_regist_time = (TextView) findViewById(R.id.tv_regist_time);
        ly_login_name = (DefaultItemView) findViewById(R.id.ly_login_name);
        ly_state = (DefaultItemView) findViewById(R.id.ly_state);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ry_descri_media).setOnClickListener(this);
        cenceleBtnLayout.setOnClickListener(this);
        ly_login_name.setOnClickListener(this);
        sdv_head_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.sdv_head_photo://修改头像
                // Item positions follow this array: 0 opens the camera, 1 starts the private album
                // picker, 2 opens the phone album.
                String[] photoStr = new String[]{"拍照", "私房照选择", "手机相册选择"};
                identityDialog.create(getActivity(), photoStr, getResources().getColor(R.color.black),
                        new SingleChoseDialog.Action() {
                            @Override
                            public void onClickItem(int position) {
                                if (position == 0) {
                                    photoUtil.openCamera();
                                }
                                if (position == 1) {
                                    SelectAlbumActivity.startActionWithChoice(PrivateMediaActivity.this);
                                }
                                if (position == 2) {
                                    photoUtil.openAlbum(1);
                                }
                            }
                        }).show();
                break;
            case R.id.ly_login_name://修改昵称
                // The dialog starts with the current nickname; the listener set below receives the
                // edited text.
                EditInfoDialog.create(getActivity(), 1).show(ly_login_name.getContentText(), 6);
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int id, String str) {
                        ((DefaultItemView) findViewById(R.id.ly_login_name)).setContentText(str);
                        // Role "01" goes through updatePrivateLifeNikeName, which refuses empty
                        // text; other roles send the text with no such check.
                        if (moduleNumber.equals("01")) {
                            updatePrivateLifeNikeName(str);
                        } else {
                            updateUserNikeName(str);
                        }
                    }
                });
                break;
            case R.id.ry_descri_media:
                Bundle roleBundle = new Bundle();
                // ProfileActivity gets this activity's name and the current description;
                // onActivityResult reads the new text from the "Profile" extra when the result
                // code is 3.
                roleBundle.putString("KEY_ROLE", "PrivateMediaActivity");
                roleBundle.putString("KEY_CONTENT", tv_descri_content.getText().toString());
                gotoActivityForResult(ProfileActivity.class, roleBundle, 3);
                break;
            case R.id.ry_media_cancle_submit:
                // finish runs right after the delete request is sent, without waiting for its
                // reply; the toasts come from the request callbacks.
                deleteRole();
                finish();
                break;
        }
    }

    private void setDataToView(RoleInfoBlock roleInfoBlock) {
        tv_descri_content.setText(roleInfoBlock.getDescription());
        ly_login_name.setContentText(roleInfoBlock.getNickName());
        tv_regist_time.setText(DateUtil.getStringByFormat(roleInfoBlock.getOpenDate(), DateUtil.dateFormatYMD));
        // Status "2" shows the certified label and the delete row unless the role is "01"; "1"
        // (under review) and "0" (not reviewed) hide the row; any other value shows the rejected
        // label and the row, even for "01".
        String status = roleInfoBlock.getStatus();//认证状态
        if (status.equals("2")) {
            ly_state.setContentText("已认证");
            if (roleInfoBlock.getModuleNumber().equals("01")) {
                cenceleBtnLayout.setVisibility(View.GONE);
            } else {
                cenceleBtnLayout.setVisibility(View.VISIBLE);
            }
        } else if (status.equals("1")) {
            ly_state.setContentText("审核中");
            cenceleBtnLayout.setVisibility(View.GONE);

        } else if (status.equals("0")) {
            ly_state.setContentText("未审核");
            cenceleBtnLayout.setVisibility(View.GONE);
        } else {
            ly_state.setContentText("拒绝");
            cenceleBtnLayout.setVisibility(View.VISIBLE);
        }
        sdv_head_photo.setImageURI(FrescoUtil.uriHttpAvatarNormal(roleInfoBlock.getHeadPhoto()));// 头像
    }

    /**
     * 删除角色
     */
    private void deleteRole() {
        GRequest.roleDeleterole(getActivity(), moduleNumber, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), "删除成功");
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }


    /**
     * 上传图片
     */
    private void uploadImage(String headImageUrl) {
        // Shown here and dismissed in the upload callbacks.
        loadingDialog.updateTip("正在上传图片...");
        loadingDialog.show();
        FileUpload.upload(getActivity(), headImageUrl, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // Only the first URL is used, since a single path was uploaded.
                if (moduleNumber.equals("01")) {
                    updatePrivateLifeHeadImage(imageUrlList.get(0));
                } else {
                    updateUserHeadImg(imageUrlList.get(0));
                }
                // Dismissed as soon as the update request is sent; the update callbacks dismiss it
                // again when the reply arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }

            @Override
            public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {
                // Shows raw counts, e.g. 512 of 2048 bytes gives the tip text followed by
                // "512/2048".
                loadingDialog.updateTip("正在上传图片:" + bytesWritten + "/" + totalSize);
            }
        });
    }

    /********************************************
     * 私房生活昵称
     **********************/
    private void updatePrivateLifeNikeName(final String nikeName) {
        // Empty or null text is refused with a toast and no request is sent.
        if (TextUtils.isEmpty(nikeName)) {
            ToastUitl.showShort(getActivity(), "新的昵称不能为空...");
        } else {
            showLoadingDialog("请求中...", false);
            GRequest.updateUserBaseInfo(getActivity(), "nickName", nikeName, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                    // The name is written to both the user info and the role "01" entry, and the
                    // object is stored back in GCache before the broadcast, so a receiver reading
                    // GCache sees the new name.
                    userLoginInfo.getUserInfo().setNickName(nikeName);
                    userLoginInfo.getTargetRole("01").setNickName(nikeName);
                    GCache.setUserLoginInfo(userLoginInfo);
                    sendLocalBroadcast("ACTION_IDENTITY_NICK_NAME_UPDATE");
                }

                @Override
                public void onError(String errorCode, String message) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }

    /**
     * 修改私房生活头像
     */
    private void updatePrivateLifeHeadImage(final String uploadImageUrl) {
        // Sends the uploaded URL as the account's headPhoto field; on success it caches the URL,
        // broadcasts, and redraws the avatar from the URL passed through
        // getTagterWidthAndHeightImageUrl with 200 and 200.
        GRequest.updateUserBaseInfo(getActivity(), "headPhoto", uploadImageUrl, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                GCache.setPrivateLifeHeadPhoto(uploadImageUrl);
                sendLocalBroadcast("ACTION_IDENTITY_AVATAR_UPDATE");
                sdv_head_photo.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(uploadImageUrl, 200, 200)));
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    /***************************************其他角色*******************************************/
    /**
     * 角色头像
     */
    private void updateUserHeadImg(final String uploadImageUrl) {
        // Only the head-photo argument carries a value; the description, nickname and last
        // arguments are empty strings, and moduleNumber selects the role.
        GRequest.roleUplaodRoleInfo(getActivity(), "", moduleNumber, "", uploadImageUrl, "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                GCache.setOtherRoleHeadPhoto(uploadImageUrl, moduleNumber);
                sendLocalBroadcast("ACTION_IDENTITY_AVATAR_UPDATE");
                sdv_head_photo.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(uploadImageUrl, 200, 200)));
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 角色昵称
     */
    private void updateUserNikeName(final String str) {
        showLoadingDialog("请求中...", false);
        // Same request as the avatar update with only the nickname argument filled; after success
        // the cached role entry for moduleNumber takes the new name before the broadcast.
        GRequest.roleUplaodRoleInfo(getActivity(), "", moduleNumber, str, "", "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getTargetRole(moduleNumber).setNickName(str);
                GCache.setUserLoginInfo(userLoginInfo);
                sendLocalBroadcast("ACTION_IDENTITY_NICK_NAME_UPDATE");
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 角色介绍
     */
    private void updateUserDescri(String str) {
        // Only the description argument is filled, and the cache is left unchanged.
        GRequest.roleUplaodRoleInfo(getActivity(), str, moduleNumber, "", "", "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), result.getMsg());
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code.
        switch (resultCode) {
            case 3://角色描述
                // data must be non-null and carry the "Profile" extra; the text is shown first and
                // then sent to the server.
                tv_descri_content.setText(data.getExtras().get("Profile").toString());
                updateUserDescri(tv_descri_content.getText().toString());
                break;
            case AlbumAdapter2.RESULT_PRIVATE_PHOTO_ALBUM:
                // Nothing is done for this result code here.
                break;
            default:
                // Camera, album and crop results go to PhotoUtil, which calls back
                // onDealSingleImageComplete with the processed image.
                photoUtil.dealImage(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        // The local image is uploaded first, and the returned URL then drives the avatar update.
        uploadImage(image.getImageUrl());
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {

    }

    /**
     * EventBus calls this on the main thread for each posted GImage; its URL goes straight to the
     * avatar update with no upload step, and a null event is ignored.
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            if (moduleNumber.equals("01")) {
                updatePrivateLifeHeadImage(gImage.getImageUrl());
            } else {
                updateUserHeadImg(gImage.getImageUrl());
            }
        }
    }
}
