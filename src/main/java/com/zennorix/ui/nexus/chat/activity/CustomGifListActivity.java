/*
 * Shows the user's saved custom emoji in a four-column grid and lets them add one from the album
 * or delete several at once. getData fills the adapter from the server on create. Tapping the add
 * cell opens the album through PhotoUtil, whose result comes back through onActivityResult to
 * onDealSingleImageComplete, which uploads the file and then registers its address with the
 * server. The right title turns on select mode, checked items update the delete button label, and
 * deleteSelectList sends one delete request per item, counting replies in pendingDeleteCount. A
 * successful add and a finished delete batch each post a refresh event on EventBus.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GifCustom;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.nexus.chat.adapter.GifListAdapter;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.zennorix.widget.photopicker.event.OnPhotoClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：已添加的表情列表
 */
public class CustomGifListActivity extends GBaseActivity implements View.OnClickListener, OnPhotoClickListener, OnDealImageListener, GifListAdapter.OnItemCheckListener {

    @Bind(R.id.tv_right_title)
    TextView tvRightTitle;
    @Bind(R.id.tv_left_title)
    TextView tvLeftTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.grlv_list)
    RecyclerView rcv;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.bt_delete)
    Button btDelete;
    @Bind(R.id.rl_delete)
    RelativeLayout rlDelete;

    private GifListAdapter adapter;
    /**
     * Holds the list from the last getData reply; adds and deletes go straight to the adapter and
     * do not update it.
     */
    private List<GifCustom> customPhotos = new ArrayList<>();
    /**
     * Number of delete requests still waiting for a reply; set by deleteSelectList and lowered by
     * onDeleteReplied.
     */
    private int pendingDeleteCount;
    private PhotoUtil photoUtil;

    /**
     * Starts the screen with no extras, since everything it shows comes from the server.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, CustomGifListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_photo_list);
        ButterKnife.bind(this);
        // initView must run before getData, because the request callback writes to the adapter
        // that initView creates.
        initView();
        getData();
    }

    private void initView() {
        tvLeftTitle.setVisibility(View.VISIBLE);
        tvLeftTitle.setText(getString(R.string.cancel));
        ivBack.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("已添加的表情");
        ivRight.setVisibility(View.GONE);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setText("整理");
        rlDelete.setVisibility(View.GONE);
        btDelete.setText("删除");

        adapter = new GifListAdapter(getActivity());
        adapter.setOnPhotoClickListener(this);
        adapter.setOnItemCheckListener(this);
        // Four columns scrolled vertically; the gap strategy lets items move between columns to
        // close gaps, such as those left after removals.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rcv.setLayoutManager(layoutManager);
        rcv.setAdapter(adapter);
        rcv.setItemAnimator(new DefaultItemAnimator());
        // PhotoUtil launches the album from this activity and reports the chosen image back
        // through onDealSingleImageComplete.
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);

    }

    private void getData() {
        GRequest.getEmoji(new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // A null or empty parse leaves the adapter untouched, and onError does nothing, so
                // on failure the grid simply stays empty.
                customPhotos = JSON.parseArray(result.getData(), GifCustom.class);
                if (customPhotos != null && customPhotos.size() > 0) {
                    adapter.addData(customPhotos);
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });

    }

    @OnClick({R.id.bt_delete, R.id.tv_right_title, R.id.tv_left_title})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_delete:
                deleteSelectList();
                break;
            case R.id.tv_right_title:
                adapter.showSelect(true);
                rlDelete.setVisibility(View.VISIBLE);
                // The total counts every loaded item, not the checked ones; with 12 emoji loaded
                // it shows 12.
                tvTotal.setText("共" + adapter.getData().size() + "个");
                break;
            case R.id.tv_left_title:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v, int position, boolean showCamera) {
        // The add cell sits just past the data, so with 5 emoji only position 5 opens the album,
        // and only while the adapter shows that cell; openAlbum(1) asks for one image.
        if (position == adapter.getData().size() && adapter.isShowAdd()) {
            photoUtil.openAlbum(1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to PhotoUtil, which matches the request code itself.
        photoUtil.dealImage(requestCode, resultCode, data);
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        List<GridViewImageAdapter.GridViewImageBean> imageBeans = new ArrayList<>();
        // The local file path of the chosen image is wrapped as a single upload item.
        imageBeans.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
        requestUploadImage(imageBeans);
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {

    }

    private void requestUploadImage(List<GridViewImageAdapter.GridViewImageBean> imageBeans) {
        // The dialog stays up through both the upload and the add request, and is dismissed in
        // either reply of the add request.
        showLoadingDialog("正在上传...", true);
        FileUpload2.start(getActivity(), imageBeans, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(final SparseArray<UploadImage> image) {
                if (image != null) {
                    // Only the first uploaded file is used; its URI is sent to the server as the
                    // emoji address.
                    GRequest.emojiAdd(image.get(0).getUri().toString(), new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            if (adapter != null) {
                                // The new item gets an empty id and the URI for both image fields;
                                // it is appended locally without reloading from the server.
                                adapter.add(GifCustom.getInstance("", image.get(0).getUri().toString(), image.get(0).getUri().toString()));
                            }
                            dismissLoadingDialog();
                            EventBus.getDefault().post("ACTION_CUSTOM_GIF_REFRESH");
                        }

                        @Override
                        public void onError(String errorCode, String message) {

                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onProgress(int no, int bytesWritten, int totalSize) {
                // Upload progress for each file is passed straight to the loading dialog.
                updateLoadingDialog(no, bytesWritten, totalSize);
            }
        });
    }

    private void deleteSelectList() {
        // The selection is copied once before the loop. Every deletion is an asynchronous request with
        // its own callback.
        List<GifCustom> selected = new ArrayList<>(adapter.getSelectedGifCustoms());
        // Each reply, success or failure, lowers this once. For example, 3 selected sets it to 3,
        // and the third reply ends select mode. With nothing selected no request goes out, and
        // select mode stays on.
        pendingDeleteCount = selected.size();
        for (int i = 0; i < selected.size(); i++) {
            deleteEmoji(i, selected.get(i));
        }
    }

    private void deleteEmoji(final int position, final GifCustom gifCustom) {
        GRequest.emojiDelete(gifCustom.getId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                if (adapter != null) {
                    // The item leaves the grid only after the server confirms its deletion.
                    adapter.remove(gifCustom);
                }
                // Select mode ends, and the refresh event goes out, only once every deletion
                // request has replied.
                onDeleteReplied();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Failures still count as replies so the batch can finish; the failed item stays
                // in the grid.
                onDeleteReplied();
            }
        });
    }

    private void onDeleteReplied() {
        pendingDeleteCount--;
        if (pendingDeleteCount == 0) {
            // Leaves select mode and hides the delete bar before the refresh event goes out.
            adapter.showSelect(false);
            rlDelete.setVisibility(View.GONE);
            EventBus.getDefault().post("ACTION_CUSTOM_GIF_REFRESH");
        }
    }

    @Override
    public void onItemCheck(ArrayList<GifCustom> gifCustoms, int selectCount) {
        // The delete label carries the checked count reported by the adapter; with 2 items checked
        // it shows 2.
        btDelete.setText("删除(" + selectCount + ")");
    }
}
