/*
 * Lets the user submit a report about an article: they enter text, optionally attach up to nine
 * photos, and tap save. startAction packs the target user and article into extras, which
 * getIntentData reads back after ButterKnife has bound the views. On save with photos, FileUpload2
 * uploads them first, and its callback builds the attachment list (article first, then one entry
 * per image) before calling report. Without photos, report is called at once with just the article
 * attachment. PhotoUtil returns camera or album results through the OnDealImageListener callbacks,
 * which add them to the grid adapter.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.nexus.chat.bean.Attachs;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleReportActivity extends GBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnDealImageListener {
    /**
     * Value stored under KEY_MODE by startAction; user and article extras are read, and the
     * article attachment is built, only when module equals it.
     */
    public static final String MODULE_ARTICLE = "文章";

    @Bind(R.id.tv_left_title)
    TextView tvLeftTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right_title)
    TextView tvRightTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.et_report)
    EditText etReport;
    @Bind(R.id.gridView)
    GridViewForScrollview gridView;
    @Bind(R.id.bt_save)
    Button btSave;
    private GridViewImageAdapter mAdapter;
    /**
     * Cap on grid photos: onItemClick refuses to open the picker at this count, and the album is
     * opened with only the remaining slots.
     */
    private int mMaxPhotoCount = 9;
    private PhotoUtil photoUtil;
    private String module = "";
    private String userId = "";
    private String userNick = "";
    private String crowId = "";
    private String crowName = "";
    private String articleId = "";
    private String articleUrl = "";
    /**
     * Rebuilt on each save: cleared, article attachment added first, image attachments after, then
     * serialized with fastjson for report.
     */
    private List<Attachs> attachsList = new ArrayList<>();

    /**
     * The extra keys written here must match the ones getIntentData reads.
     */
    public static void startAction(Context context, String toUserId, String toUserNick, String articleId, String articleUrl) {
        Intent intent = new Intent(context, ArticleReportActivity.class);
        intent.putExtra("KEY_MODE", MODULE_ARTICLE);
        intent.putExtra("KEY_ID", toUserId);
        intent.putExtra("KEY_NAME", toUserNick);
        intent.putExtra("KEY_ARTICLE_INFO_ID", articleId);
        intent.putExtra("KEY_URL", articleUrl);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_report);
        // Must run before tvTitle or any other @Bind field is used, since they stay null until
        // bound.
        ButterKnife.bind(this);
        tvTitle.setText("举报");
        initView();
        getIntentData();
    }

    private void initView() {
        mAdapter = new GridViewImageAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
    }

    private void getIntentData() {
        // Expects the extras set by startAction; only when KEY_MODE equals MODULE_ARTICLE are the
        // user and article values read, otherwise they keep their empty defaults.
        Bundle bundle = getIntent().getExtras();
        module = bundle.getString("KEY_MODE");
        if (module.equals(MODULE_ARTICLE)) {
            userId = bundle.getString("KEY_ID");
            userNick = bundle.getString("KEY_NAME");
            articleId = bundle.getString("KEY_ARTICLE_INFO_ID");
            articleUrl = bundle.getString("KEY_URL");
        }
    }

    /**
     * The generated binder also forwards iv_back and bt_save clicks here, so both ids are handled
     * in this one switch.
     */
    @OnClick({R.id.iv_back, R.id.bt_save})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_save:
                if (checkValid()) {
                    // Works on a new list holding the adapter's current items, so the upload gets
                    // the grid contents as they were at tap time.
                    List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeans = new ArrayList<>();
                    gridViewImageBeans.addAll(mAdapter.getData());
                    // With photos, the loading dialog and the report call happen inside
                    // requestUploadImage once the upload finishes; otherwise the report goes out
                    // immediately.
                    if (gridViewImageBeans != null && gridViewImageBeans.size() > 0) {
                        requestUploadImage(gridViewImageBeans);
                    } else {
                        showLoadingDialog("请稍后...", true);
                        attachsList.clear();
                        if (MODULE_ARTICLE.equals(module)) {
                            attachsList.add(generateArticleAttach());
                        }
                        // attachsList is empty only when module is not MODULE_ARTICLE, and then an
                        // empty string is passed instead of a JSON array.
                        report("", "", etReport.getText().toString(), module, userId, userNick, crowId, crowName,
                                attachsList.isEmpty() ? "" : JSON.toJSONString(attachsList));
                    }
                }
                break;
        }
    }

    private void choosePicture() {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从手机相册选择");
        // The anonymous Action needs a final list to read; the switch maps the chosen position
        // back to its label to decide between camera and album.
        final List<String> items2 = new ArrayList<>(items);
        SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (items2.get(position)) {
                    case "拍照":
                        photoUtil.openCamera();
                        break;
                    case "从手机相册选择":
                        // With mMaxPhotoCount 9 and getFileAndUrlCount returning 3, the album is
                        // opened allowing 6 more picks.
                        photoUtil.openAlbum(mMaxPhotoCount - mAdapter.getFileAndUrlCount(), true);
                        break;
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is passed to PhotoUtil, which reports picked images through the onDeal
        // callbacks below.
        photoUtil.dealImage(requestCode, resultCode, data);
    }

    /**
     * The article attachment uses articleId as its name, articleUrl as its url and "article" as
     * its type.
     */
    private Attachs generateArticleAttach() {
        Attachs attachs = new Attachs();
        attachs.setAttachName(articleId);
        attachs.setAttachType("article");
        attachs.setUrl(articleUrl);
        return attachs;
    }

    private void requestUploadImage(List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeans) {
        attachsList.clear();
        if (MODULE_ARTICLE.equals(module)) {
            attachsList.add(generateArticleAttach());
        }
        showLoadingDialog("正在上传...", true);
        FileUpload2.start(getActivity(), gridViewImageBeans, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> image) {
                // Reads image.get(i) for keys 0 to size-1 and names them 图片1, 图片2 and so on in
                // that order; two uploads give 图片1 and 图片2 after the article entry.
                for (int i = 0; i < image.size(); i++) {
                    Attachs temp = new Attachs();
                    temp.setAttachName("图片" + (i + 1));
                    temp.setAttachType("img");
                    temp.setUrl(image.get(i).getUri().toString());
                    attachsList.add(temp);
                }
                // This path always serializes attachsList, even when it holds only image entries.
                report("", "", etReport.getText().toString(), module, userId, userNick, crowId, crowName, JSON.toJSONString(attachsList));
            }

            @Override
            public void onProgress(int totalCount, int completedCount, int numbers) {
                // Feeds upload progress to the loading dialog opened just before
                // FileUpload2.start.
                updateLoadingDialog(totalCount, completedCount, numbers);
            }
        });
    }

    private boolean checkValid() {
        // TextUtils.isEmpty only rejects null or zero-length text, so input made only of spaces
        // passes.
        if (TextUtils.isEmpty(etReport.getText())) {
            ToastUitl.showShort(getApplicationContext(), "举报内容不能为空");
            return false;
        }
        return true;
    }

    private void report(String smallVideoId, String chatRecordId, String content, String module, String userId, String userNick, String crowId, String crowName, String attachs) {
        // The access token is read from GCache at send time; the two leading empty arguments fill
        // smallVideoId and chatRecordId.
        GRequest.userReport(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), smallVideoId,
                chatRecordId, content, module, userId, userNick, crowId, crowName, attachs,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Shows the server's message and closes the screen; the loading dialog is
                        // dismissed right after finish().
                        ToastUitl.showShort(getActivity(), result.getMsg());
                        finish();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On failure the screen stays open with the entered text and grid intact,
                        // so the user can tap save again.
                        dismissLoadingDialog();
                        ToastUitl.showShort(getActivity(), errorMsg);
                    }
                });

    }

    @Override
    public void onDealSingleImageComplete(GImage gImage) {
        // Each image returned by PhotoUtil becomes a file bean built from its getImageUrl value
        // and is appended to the grid.
        mAdapter.add(GridViewImageAdapter.generateFileImageBean(gImage.getImageUrl()));
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> images) {
        for (GImage gImage : images) {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(gImage.getImageUrl()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isClickAdd decides whether the tapped cell is the add slot; any other cell opens the
        // pager at that position over all file and http images.
        if (mAdapter.isClickAdd(position)) {
            int count = mAdapter.getFileCount();
            if (count >= mMaxPhotoCount) {
                ToastUitl.showShort(this, getString(R.string.format_pick_photo, String.valueOf(mMaxPhotoCount)));
            } else {
                choosePicture();
            }
        } else {
            BigImagePagerActivity.startAction(getActivity(), mAdapter.getGImageWithFileAndHttp(), position, view);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
