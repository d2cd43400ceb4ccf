/*
 * Lets a user write a review for the item named by the KEY_MODUAL_ID and KEY_MODUAL_TYPE extras,
 * and attach up to nine images picked through PhotoUtil into a grid adapter. When no file images
 * are attached, submitting sends the text directly with comment type "1". Otherwise it first
 * uploads the adapter's images through FileUpload2, then sends the text plus a JSON array of the
 * uploaded URIs with type "2". On success the returned data is parsed into a Comment, posted on
 * the default EventBus, and the screen closes. On error a toast shows the server message and the
 * user can retry.
 */
package com.zennorix.ui.main.activity.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.main.bean.Comment;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishCommentActivity extends GBaseActivity implements OnDealImageListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Upper bound on grid images; choosePicture asks the picker only for the remainder, e.g. 3
     * already shown leaves room for 6.
     */
    private static final int PICKPHOTO_COUNT_MAX = 9;
    private static final String TAG = "PublishCommentActivity";
    private PhotoUtil photoUtil;
    private GridViewForScrollview gridView;
    private GridViewImageAdapter mAdapter;

    private String modualId;
    private String modualType;

    private Button btn_back;
    private EditText etComment;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);

        initViews();
    }

    private void initViews() {
        etComment = (EditText) findViewById(R.id.et_comment);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        gridView = (GridViewForScrollview) findViewById(R.id.gridView);

        mAdapter = new GridViewImageAdapter(this);

        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);

        // The launching intent must carry extras. Both values are stored once here and sent with
        // every publish request.
        Bundle bundle = getIntent().getExtras();
        modualId = bundle.getString("KEY_MODUAL_ID");
        modualType = bundle.getString("KEY_MODUAL_TYPE");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishComment();
            }
        });
    }

    /**
     * Empty text stops at a toast. With no file images, the publish dialog is shown here and the
     * text goes straight out. Otherwise uploadImageAndPublish shows its own upload dialog, which
     * stays up through the following publish request.
     */
    private void publishComment() {
        final String content = etComment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUitl.showShort(getActivity(), "请填写评价内容");
        } else if (mAdapter.getFileCount() == 0) {
            showLoadingDialog(R.string.loading_publish, false);

            publishContentComment(content);

        } else {
            uploadImageAndPublish(content);
        }
    }

    private void uploadImageAndPublish(final String content) {
        showLoadingDialog(R.string.loading_upload_image, false);
        // onFinish chains directly into the two-argument publishComment. The loading dialog is
        // dismissed only in that request's onSuccess or onError, not here.
        FileUpload2.start(getActivity(), mAdapter.getData(), new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> image) {
                String photo = toJson(image);

                publishComment(content, photo);

            }

            @Override
            public void onProgress(int index, int bytesWritten, int totalSize) {

            }
        });

    }

    /**
     * @param image
     * @return 返回json STRING
     */
    private String toJson(SparseArray<UploadImage> image) {
        // A null or empty upload result gives a null photo, which is the same value the text-only
        // path sends, though the type stays "2".
        if (image == null || image.size() == 0) {
            return null;
        }
        int size = image.size();
        List<String> list = new ArrayList<String>();
        // valueAt walks the SparseArray in ascending key order. For example, keys 0 and 2 give the
        // two-element array ["uri0","uri2"].
        for (int i = 0; i < size; i++) {
            list.add(image.valueAt(i).getUri().toString());
        }

        return JSON.toJSONString(list);
    }

    private void publishContentComment(String content) {
        // "1" marks a text-only comment; the overload below uses "2" for one with images.
        String commentType = "1";

        publishComment(commentType, content, null);
    }

    private void publishComment(String content, String photo) {
        String commentType = "2";

        publishComment(commentType, content, photo);
    }

    private void publishComment(String commentType, String content, String photo) {
        // Shared by both submit paths; modualType and modualId come from the launching intent.
        GRequest.publishComment(modualType, modualId, commentType, content, photo, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();

                String data = result.getData();
                // A blank data field still closes the screen, but posts nothing, so subscribers
                // receive no new Comment.
                if (!TextUtils.isEmpty(data)) {
                    Comment comment = JSON.parseObject(data, Comment.class);
                    EventBus.getDefault().post(comment);
                }

                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void choosePicture() {
        // Subtracts both files and URL images already in the adapter, so the picker can never push
        // the grid past nine.
        chooseMutilPicture(photoUtil, PICKPHOTO_COUNT_MAX - mAdapter.getFileAndUrlCount());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add cell opens the picker. This limit check counts files only, while
        // choosePicture subtracts files and URLs.
        if (mAdapter.isClickAdd(position)) {
            int count = mAdapter.getFileCount();
            if (count >= PICKPHOTO_COUNT_MAX) {
                String text = getString(R.string.format_pick_photo);
                ToastUitl.showShort(getActivity(), String.format(text, String.valueOf(PICKPHOTO_COUNT_MAX)));
            } else
                choosePicture();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!mAdapter.isClickAdd(position)) {
            // The menu has a single entry, so which 0 is delete; position is captured from the
            // long-pressed cell.
            new AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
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

        // Returning false leaves the event unconsumed; onItemClick ignores non-add cells, so
        // nothing else happens.
        return false;
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        // Each processed image is added as a file entry, which makes it part of getFileCount and
        // of the upload.
        mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {
        for (GImage image : list) {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to dealImage with photoUtil, whose listener was set to this activity
        // in initViews, so picked images come back through the two callbacks above.
        dealImage(photoUtil, requestCode, resultCode, data);
    }

}
