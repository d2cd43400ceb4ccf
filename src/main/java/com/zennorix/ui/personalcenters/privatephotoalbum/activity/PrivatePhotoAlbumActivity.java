/*
 * Shows a user's photo album as a paged, pull-to-refresh grid and lets the owner upload, delete or
 * pick photos. Pages come from getOtherPhotoList with a cursor made of the last image's id and
 * time, and a password prompt retries the same request when the server asks for one. New photos
 * flow from PhotoUtil through FileUpload2 to addPhotoToLib. Every load, upload and delete,
 * including deletions broadcast from elsewhere, mutates albumImageList, then refreshes the adapter
 * and the count footer. onCreate must run getBundleData before initView, which needs the mode,
 * name and role, and initView before the first request, whose callbacks use the adapter and grid.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AlbumPictrueListBlock;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.NewImageJsonBean;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumAdapter2;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.GridViewWithHeaderAndFooter;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相册
 */
public class PrivatePhotoAlbumActivity extends GBaseActivity implements View.OnClickListener {

    private TextView tv_edit;
    private TextView tv_move;
    private PhotoUtil photoUtil;
    /**
     * List handed to the adapter in initView; every load, upload and delete changes it and then
     * calls notifyDataSetChanged, so it must stay the list the adapter displays.
     */
    private List<GImage> albumImageList = new ArrayList<>();
    /**
     * Reused for each upload batch; it is cleared at the start of every successful upload callback
     * before being refilled.
     */
    private List<NewImageJsonBean> imgJsonBeanList = new ArrayList<>();
    private AlbumAdapter2 albumAdapter;
    private PullToRefreshGridViewWithHeaderAndFooter gv_album;
    /**
     * String resource ids swapped into tv_edit as the grid enters or leaves edit mode.
     */
    private int editText = R.string.text16;
    private int cancelText = R.string.text17;
    private String mUserId = "";
    private String roleType;
    private String mGalleryCode;
    /**
     * True only when the launch mode is 2 or 4; it is passed to the adapter when it is built.
     */
    private Boolean isSelectMode = false;
    private TextView tv_image_count;
    /**
     * Sent with every list request; stays empty until the user types an answer or password into a
     * prompt, and then is kept for all later page loads.
     */
    private String password = "";
    private RelativeLayout rl_edit_album;
    private String mGalleryMode = "";
    private SingleChoseDialog selectPhotoDialog;
    private SingleChoseDialog delSureDialog;
    private String mGalleryName;
    private String albundleStr;
    private long galleryId;
    /**
     * Paging cursor: on pull-up it is overwritten with the id and time of the adapter's last
     * image.
     */
    private String lastImageId = "0";
    private String lastImageTime = "0";
    /**
     * "-1" marks a first load, which clears the list before adding results; pull-up switches it to
     * "0" so later pages are appended.
     */
    private String orientation = "-1";
    private int pageSize = 20;
    /**
     * Starts at -1 and goes up by one on each pull-up, so the first pull-up sends 0 and the next
     * sends 1.
     */
    private int pageNo = -1;
    private int mAlbumMode;

    /**
     * Opens the album with role "00", mode 1 and a fixed title; no galleryCode extra is set, so
     * getBundleData builds the three-item menu.
     */
    public static void startActionWithSecret(Context mContext, String mUserId) {
        Intent intent = new Intent(mContext, PrivatePhotoAlbumActivity.class);
        intent.putExtra("KEY_ID", mUserId);
        intent.putExtra("roleType", "00");
        intent.putExtra("KEY_TO_ALBUM_MODE", 1);
        intent.putExtra("KEY_NAME", "加密相册");
        mContext.startActivity(intent);
    }

    /**
     * Order matters: extras must be read before views and the adapter are built, and both must
     * exist before the first request's callbacks fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_photo_album);
        getBundleData();
        initView();
        getAlbumListData();

        // Only the delete action is registered, so a photo deleted on another screen is removed
        // from this grid by its id.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ALBUM_PICTURE_DELETE"});
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches this activity after it is
        // torn down.
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_ALBUM_MODE_UPDATE":
                    break;

                case "ACTION_ALBUM_PICTURE_DELETE":
                    // KEY_DATA may hold one id or a comma-joined list; updatePhotoUI splits on
                    // commas either way.
                    String photoId = intent.getStringExtra("KEY_DATA");
                    updatePhotoUI(photoId);
                    break;
            }
        }
    };

    /**
     * Reads the launch extras and builds the action menu. The menu's callbacks use photoUtil and
     * albumAdapter, which are created later in initView; this works because the menu is shown only
     * from a tv_edit click.
     */
    private void getBundleData() {
        mUserId = (String) getIntent().getExtras().get("KEY_ID");
        roleType = (String) getIntent().getExtras().get("roleType");
        mGalleryCode = getIntent().getStringExtra("galleryCode");
        mGalleryName = getIntent().getStringExtra("KEY_NAME");
        mGalleryMode = getIntent().getStringExtra("galleryMode");
        mAlbumMode = getIntent().getIntExtra("KEY_TO_ALBUM_MODE", 1);

        // Modes 2 and 4 make the grid a picker; mode 4 also hides the edit button in initView.
        if (mAlbumMode == 2 ||
                mAlbumMode == 4) {
            isSelectMode = true;
        }

        // 进入加密相册
        if (mGalleryCode != null && mGalleryCode.equals("00")) {
            // With galleryCode "00" the menu gains a leading item that opens the permission
            // screen, so every other option sits one position later than in the else branch.
            selectPhotoDialog = SingleChoseDialog.create(getActivity(), new String[]{
                    "加密相册", "拍照", "上传照片", "移动照片"
            }, null, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    switch (position) {
                        case 0:
                            AlbumImagePermissionActivity.startAction(PrivatePhotoAlbumActivity.this, mGalleryMode);
                            break;
                        case 1:
                            ToastUitl.showShort(getActivity(), "拍照");
                            photoUtil.openCamera();
                            break;
                        case 2:
                            ToastUitl.showShort(getActivity(), "上传照片");
                            photoUtil.openAlbum(9, true);
                            break;
                        case 3:
                            // Entering edit mode also turns tv_edit into the cancel label and
                            // shows the bottom bar holding the move and delete buttons.
                            albumAdapter.setIsEditMode(true);
                            tv_edit.setText(cancelText);
                            rl_edit_album.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        } else {
            selectPhotoDialog = SingleChoseDialog.create(getActivity(), new String[]{
                    "拍照", "上传照片", "移动照片"
            }, null, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    switch (position) {
                        case 0:
                            photoUtil.openCamera();
                            break;
                        case 1:
                            photoUtil.openAlbum(9, true);
                            break;
                        case 2:
                            albumAdapter.setIsEditMode(true);
                            tv_edit.setText(cancelText);
                            rl_edit_album.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 拉取网络获取的相册数据
     */
    private void getAlbumListData() {
        // Fetches one page using the cursor fields and the current password. Server error codes
        // choose the reaction: 0070107 only toasts; 0070108 parses data as a map and prompts with
        // its "question" value; 0070106 toasts and closes the screen. Any other code is ignored.
        GRequest.getOtherPhotoList(getActivity(), pageSize, pageNo, password, mUserId, roleType, lastImageId,
                lastImageTime, orientation, new GBaseRequest.OnGRequestListener() {
                    @Override
                    public void onError(GResult result) {
                        if (result.getCode().equals("0070107")) {
                            ToastUitl.showShort(PrivatePhotoAlbumActivity.this, result.getMsg());
                        } else if (result.getCode().equals("0070108")) {
                            Map<String, String> map = JSON.parseObject(result.getData(), Map.class);
                            ToastUitl.showShort(PrivatePhotoAlbumActivity.this, result.getMsg());
                            EditInfoDialog.create(getActivity(), "相册问题 :" + map.get("question")).show();
                            // The listener is set through a static setter after the dialog is
                            // created; whatever the user enters becomes the password and the same
                            // request is sent again with the unchanged cursor.
                            EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                                @Override
                                public void onClickItem(int id, String data) {
                                    password = data;
                                    getAlbumListData();
                                }
                            });

                        } else if (result.getCode().equals("0070106")) {
                            ToastUitl.showShort(PrivatePhotoAlbumActivity.this, result.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(GResult result) {
                        boolean flag = false;
                        // Data beginning with "[" is a photo list; anything else, including empty
                        // data, goes to the single-object branch, which only reacts when isLock is
                        // "1".
                        if (!TextUtils.isEmpty(result.getData())){
                            if (result.getData().startsWith("[")) {
                                flag=true;
                            }
                        }
                        if(flag){
                            List<AlbumPictrueListBlock> albumPictrueList = JSON.parseArray(result.getData(), AlbumPictrueListBlock.class);
                            // On the first load the list is cleared, so a retry after a password
                            // prompt replaces the rows instead of doubling them; on a pull-up with
                            // orientation "0" the rows are appended.
                            if (orientation.equals("-1")){
                                albumImageList.clear();
                            }
                            for (int i = 0; i < albumPictrueList.size(); i++) {
                                albumImageList.add(getGImage(albumPictrueList.get(i)));
                            }
                            albumAdapter.notifyDataSetChanged();
                        }else{
                            AlbumPictrueListBlock albumPictrueListBlock=JSON.parseObject(result.getData(),AlbumPictrueListBlock.class);
                            if (albumPictrueListBlock != null && "1".equals(albumPictrueListBlock.getIsLock())){
                                EditInfoDialog.create(getActivity(), "请输入密码").show();
                                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                                    @Override
                                    public void onClickItem(int id, String data) {
                                        password = data;
                                        getAlbumListData();
                                    }
                                });
                            }
                        }
                        // Runs after either branch so the pull-up spinner always stops on success
                        // and the footer shows the new total.
                        gv_album.onRefreshComplete();
                        updateTotalImageCount(albumImageList.size());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // A transport-level failure only stops the spinner; the cursor and pageNo
                        // keep the values the pull-up gave them.
                        gv_album.onRefreshComplete();
                    }
                });
    }

    /**
     * Copies the server block into the GImage the adapter shows; updateTime becomes the image time
     * that the next pull-up sends as lastImageTime.
     */
    private GImage getGImage(AlbumPictrueListBlock albumPictrueListBlock) {
        GImage gImage = new GImage();
        gImage.setImageUrl(albumPictrueListBlock.getPhotoUrl());
        gImage.setId(albumPictrueListBlock.getPhotoId());
        gImage.setW(albumPictrueListBlock.getPhotoWidth());
        gImage.setH(albumPictrueListBlock.getPhotoHigh());
        gImage.setTime(albumPictrueListBlock.getUpdateTime());
        return gImage;
    }

    private void initView() {
        // Cropping is off, and both single and multiple picks are routed to the same batch upload;
        // a single image is wrapped in a one-item list.
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setIsCrop(false);
        photoUtil.setOnDealImageListener(new OnDealImageListener() {
            @Override
            public void onDealSingleImageComplete(GImage gImg) {
                List<GImage> list = new ArrayList<>();
                list.add(gImg);
                uploadImageMutil(list);
            }

            @Override
            public void onDealMultiImageComplete(List<GImage> gImgList) {
                uploadImageMutil(gImgList);
            }
        });

        rl_edit_album = (RelativeLayout) findViewById(R.id.rl_edit_album);
        gv_album = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.gv_album);
        albumAdapter = new AlbumAdapter2(getActivity(), isSelectMode, mGalleryName, roleType);
        albumAdapter.setData(albumImageList);

        // The footer inflated here carries the "共N张" count text that updateTotalImageCount
        // rewrites.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.template_album_count, null, false);
        tv_image_count = (TextView) view.findViewById(R.id.tv_album_count);
        gv_album.getRefreshableView().addFooterView(view);
        gv_album.setAdapter(albumAdapter);

        // Only pulling from the end triggers a load, so the pull-down callback below is left
        // empty.
        gv_album.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        gv_album.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // The cursor is taken from the adapter's last image, so the next page starts after
                // the oldest photo currently shown.
                lastImageId = albumAdapter.getLastImage().getId();
                lastImageTime = String.valueOf(albumAdapter.getLastImage().getTime());
                pageNo++;
                orientation = "0";
                getAlbumListData();
                // Shows the refreshing state while the request runs; onRefreshComplete in the
                // callbacks clears it.
                gv_album.setRefreshing(true);
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mGalleryName);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_del).setOnClickListener(this);
        findViewById(R.id.tv_move).setOnClickListener(this);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        // A single red choice; confirming it runs deletePhoto on the current selection.
        delSureDialog = SingleChoseDialog.create(getActivity(), new String[]{
                "从相册中删除"
        }, Color.RED, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        deletePhoto();
                        break;
                }
            }
        });


        // The edit button, the only way into the upload, move and delete menu, stays visible only
        // when the album belongs to the signed-in user and the mode is not 4.
        if (!UserInfoUtil.isSelf(mUserId) || mAlbumMode == 4) {
            tv_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the header and edit-bar clicks to their actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Tapping edit while already editing acts as cancel: it leaves edit mode, restores
                // the label and hides the bottom bar.
                if (albumAdapter.isEditMode()) {
                    albumAdapter.setIsEditMode(false);
                    tv_edit.setText(editText);
                    rl_edit_album.setVisibility(View.GONE);
                } else {
                    selectPhotoDialog.show();
                }

                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_move: {
                List<GImage> checkedImgList = albumAdapter.getSelectedImageList();
                // 将选中的照片作为结果返回
                if (checkedImgList.size() != 0) {
                    Bundle bundle = new Bundle();
                    // The cast requires the adapter's selection to be an ArrayList of Parcelable
                    // GImages; the caller reads them under KEY_GIMAGE with result code 8193.
                    bundle.putParcelableArrayList("KEY_GIMAGE", (ArrayList<? extends Parcelable>) checkedImgList);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(8193, intent);
                    finish();
                } else {
                    ToastUitl.showShort(getActivity(), "您还没有选中任何图片...");
                }
            }
            break;
            case R.id.iv_del:
                delSureDialog.show();
                break;

        }
    }

    /**
     * 删除照片
     */
    private void deletePhoto() {
        // Builds a comma-joined id list from the current selection and sends it in one delete
        // request; with nothing selected it only shows a toast.
        List<GImage> checkedImgList = albumAdapter.getSelectedImageList();

        if (checkedImgList.size() != 0) {
            // The first id starts the string and the loop skips index 0, so ids 11 and 12 become
            // "11,12" with no leading comma.
            String delLastId = "" + checkedImgList.get(0).getId();
            // 将选中图片的id用逗号拼接
            for (int i = 0; i < checkedImgList.size(); i++) {
                if (i != 0) {
                    delLastId += "," + checkedImgList.get(i).getId();
                }
            }
            delImage(delLastId);
        } else {
            ToastUitl.showShort(getActivity(), "您还没有选中任何图片...");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so PhotoUtil can handle camera and gallery returns and then
        // call the listener set in initView.
        photoUtil.dealImage(requestCode, resultCode, data);
    }

    /**
     * 上传图片多张
     */
    private void uploadImageMutil(List<GImage> gImgList) {
        // The loading dialog opened here is closed in onFinish when inputs is null, or otherwise
        // by either submitData callback.
        showLoadingDialog("正在上传...", false);
        FileUpload2.start(getActivity(), GridViewImageAdapter.generateFileImageBeansWithGImage(gImgList), new FileUpload2.FileUploadListener() {
            @Override
            public void onProgress(int index, int progress, int max) {

            }

            @Override
            public void onFinish(SparseArray<UploadImage> inputs) {
                if (inputs == null) {
                    dismissLoadingDialog();
                } else {
                    imgJsonBeanList.clear();
                    for (int i = 0; i < inputs.size(); i++) {
                        UploadImage input = inputs.valueAt(i);
                        // Each uploaded file is converted back to a GImage and its id, size and
                        // url are copied into the bean the add request expects; photoPlace is
                        // always sent empty.
                        GImage gImage = input.convert();
                        NewImageJsonBean imgJsonBean = new NewImageJsonBean();
                        imgJsonBean.setId(gImage.getId());
                        imgJsonBean.setW(gImage.getW());
                        imgJsonBean.setH(gImage.getH());
                        imgJsonBean.setUrl(gImage.getUrl());
                        imgJsonBean.setPhotoPlace("");
                        imgJsonBeanList.add(imgJsonBean);
                    }
                    submitData(imgJsonBeanList);
                }
            }
        });
    }

    /**
     * 更新图片记数
     */
    private void updateTotalImageCount(int count) {
        // For example, a count of 20 shows "共20张".
        tv_image_count.setText("共" + count + "张");
    }

    /**
     * 将上传后的图片添加到相册
     */
    private void submitData(List<NewImageJsonBean> gImg) {
        // An empty batch sends an empty string instead of JSON. Each returned photo is inserted at
        // index 0, so a reply of A then B puts B first and A second at the top of the grid.
        GRequest.addPhotoToLib(getActivity(), roleType, gImg.size() == 0 ? "" : FastJsonUtil.bean2Json(gImg), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                List<AlbumPictrueListBlock> albumPictrueList = JSON.parseArray(result.getData(),
                        AlbumPictrueListBlock.class);
                for (int i = 0; i < albumPictrueList.size(); i++) {
                    albumImageList.add(0, getGImage(albumPictrueList.get(i)));
                }
                albumAdapter.notifyDataSetChanged();
                ToastUitl.showShort(getActivity(), "添加图片成功");
                updateTotalImageCount(albumImageList.size());

            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });

    }


    /**
     * 删除照片的请求
     */
    private void delImage(final String photoIds) {
        // A dialog local to this request; it is dismissed in both the success and error callbacks.
        final LoadingDialog loadingDialog = LoadingDialog.create(getActivity(), "删除中...", false);
        GRequest.deletePictureInLib(getActivity(), photoIds, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // On success the same comma-joined ids drive the local removal, so the grid
                // matches the server without reloading the page.
                updatePhotoUI(photoIds);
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
     * 刷新UI界面
     */
    private void updatePhotoUI(String photoIds) {
        // For each id only the first matching image is removed before moving to the next id; ids
        // not found in the list are ignored, and the count footer is refreshed afterwards.
        String[] getPhotoIds = photoIds.split(",");

        for (int i = 0; i < getPhotoIds.length; i++) {
            for (int j = 0; j < albumImageList.size(); j++) {
                if (getPhotoIds[i].equals(albumImageList.get(j).getId())) {
                    albumImageList.remove(j);
                    break;
                }
            }
        }
        albumAdapter.notifyDataSetChanged();
        updateTotalImageCount(albumImageList.size());
    }

}
