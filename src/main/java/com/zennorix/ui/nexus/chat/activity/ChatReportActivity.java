/*
 * Collects and submits a user report about a group chat, an article or a user. The `startAction`
 * overloads put the target's ids and names into the intent, and `getIntentData` copies them into
 * fields according to the module. The user toggles seven reason checkboxes, which enable the
 * submit button, and can open child screens to pick images and enter a description;
 * `onActivityResult` stores those results. On submit, `uploadImageList` builds the attachment
 * list, uploads any images first and then calls `report`, which sends everything with the cached
 * access token and closes the screen on success.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.nexus.chat.bean.Attachs;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatReportActivity extends GBaseActivity implements View.OnClickListener {
    public static final String MODULE_USER = "用户";
    public static final String MODULE_GROUP_CHAT = "群聊";
    public static final String MODULE_ARTICLE = "文章";

    /**
     * Request codes that let `onActivityResult` tell the image-picker result from the description
     * result.
     */
    private static final int REQUEST_SELECT_REPORT_IMAGE = 11111;
    private static final int REQUEST_SELECT_REPORT_DESC = 22222;
    private TextView tv_condition_1;
    private TextView tv_condition_2;
    private TextView tv_condition_3;
    private TextView tv_condition_4;
    private TextView tv_condition_5;
    private TextView tv_condition_6;
    private TextView tv_condition_7;
    private SimpleDraweeView sdv_image;
    private TextView tv_desc;
    private ImageView iv_condition_1;
    private ImageView iv_condition_2;
    private ImageView iv_condition_3;
    private ImageView iv_condition_4;
    private ImageView iv_condition_5;
    private ImageView iv_condition_6;
    private ImageView iv_condition_7;

    private Button btn_submit;
    private LinearLayout ll_select_image;
    private LinearLayout ll_input_desc;


    /**
     * One flag per reason; index i lines up with the i-th entry of `conditionTextViewArr` and with
     * tag i on the i-th check icon.
     */
    private boolean[] conditionArr = new boolean[]{false, false, false, false, false, false, false};

    private List<TextView> conditionTextViewArr = new ArrayList<>();
    private LoadingDialog loadingDialog;

    private List<GImage> uploadImageList = new ArrayList<>();
    /**
     * 举报模块
     */
    private String module = "";
    /**
     * 对方的信息，用户Id
     */
    private String userId = "";
    /**
     * 对方信息，用户昵称
     */
    private String userNick = "";
    /**
     * 群Id
     */
    private String crowId = "";
    /**
     * 群名
     */
    private String crowName = "";
    /**
     * 文章Id
     */
    private String articleId = "";
    /**
     * 文章Url
     */
    private String articleUrl = "";

    /**
     * Shared by all seven check icons; the icon's integer tag picks which flag to flip.
     */
    private View.OnClickListener onClickConditionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            conditionArr[index] = !conditionArr[index];
            if (conditionArr[index]) {
                ((ImageView) v).setImageResource(R.mipmap.yuan_check_gou);
            } else {
                ((ImageView) v).setImageResource(R.mipmap.yuan_check);
            }
            // Submit is enabled only while at least one flag is set. For example, with only flag 2
            // on, tapping icon 3 again clears every flag and disables the button.
            boolean haveSelected = false;
            for (boolean bool : conditionArr) {
                if (bool) {
                    haveSelected = bool;
                    break;
                }
            }
            btn_submit.setEnabled(haveSelected);
        }
    };
    /**
     * Reused for each submit; `uploadImageList` clears it first, so a retry does not repeat
     * earlier attachments.
     */
    private List<Attachs> attachsList = new ArrayList<>();

    /**
     * 举报文章
     */
    public static void startAction(Context context, String userId, String userNick, String articleId, String articleUrl) {
        Intent it = new Intent(context, ChatReportActivity.class);
        it.putExtra("KEY_MODE", MODULE_ARTICLE);
        // In article mode, `KEY_ID` and `KEY_NAME` carry the author's id and nickname;
        // `getIntentData` reads them back under these exact keys.
        it.putExtra("KEY_ID", userId);
        it.putExtra("KEY_NAME", userNick);
        it.putExtra("KEY_ARTICLE_INFO_ID", articleId);
        it.putExtra("KEY_URL", articleUrl);
        context.startActivity(it);
    }

    /**
     * 举报群
     */
    public static void startAction(Context context, String crowId, String crowName) {
        Intent it = new Intent(context, ChatReportActivity.class);
        it.putExtra("KEY_MODE", MODULE_GROUP_CHAT);
        it.putExtra("KEY_ID", crowId);
        it.putExtra("KEY_NAME", crowName);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_report);
        initView();
        getIntentData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Callers must set `KEY_MODE`; both `startAction` overloads do. Fields that the chosen
        // branch does not set stay "" and are sent as empty strings.
        module = bundle.getString("KEY_MODE");
        if (module.equals(MODULE_GROUP_CHAT)) {
            crowId = bundle.getString("KEY_ID");
            crowName = bundle.getString("KEY_NAME");
        } else if (module.equals(MODULE_USER)) {
            userId = bundle.getString("KEY_ID");
            userNick = bundle.getString("KEY_NAME");
        } else if (module.equals(MODULE_ARTICLE)) {
            userId = bundle.getString("KEY_ID");
            userNick = bundle.getString("KEY_NAME");
            articleId = bundle.getString("KEY_ARTICLE_INFO_ID");
            articleUrl = bundle.getString("KEY_URL");
        }
    }

    private void initView() {
        // Created once and shown or dismissed around each submit.
        loadingDialog = LoadingDialog.create(getActivity(), "正在上传举报内容", false);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("举报");

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        sdv_image = (SimpleDraweeView) findViewById(R.id.sdv_image);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        tv_condition_1 = (TextView) findViewById(R.id.tv_condition_1);
        tv_condition_2 = (TextView) findViewById(R.id.tv_condition_2);
        tv_condition_3 = (TextView) findViewById(R.id.tv_condition_3);
        tv_condition_4 = (TextView) findViewById(R.id.tv_condition_4);
        tv_condition_5 = (TextView) findViewById(R.id.tv_condition_5);
        tv_condition_6 = (TextView) findViewById(R.id.tv_condition_6);
        tv_condition_7 = (TextView) findViewById(R.id.tv_condition_7);

        conditionTextViewArr.add(tv_condition_1);
        conditionTextViewArr.add(tv_condition_2);
        conditionTextViewArr.add(tv_condition_3);
        conditionTextViewArr.add(tv_condition_4);
        conditionTextViewArr.add(tv_condition_5);
        conditionTextViewArr.add(tv_condition_6);
        conditionTextViewArr.add(tv_condition_7);

        iv_condition_1 = (ImageView) findViewById(R.id.iv_condition_1);
        // Tags 0–6 are the indexes that `onClickConditionListener` uses into `conditionArr`.
        iv_condition_1.setTag(0);
        iv_condition_1.setOnClickListener(onClickConditionListener);
        iv_condition_2 = (ImageView) findViewById(R.id.iv_condition_2);
        iv_condition_2.setTag(1);
        iv_condition_2.setOnClickListener(onClickConditionListener);
        iv_condition_3 = (ImageView) findViewById(R.id.iv_condition_3);
        iv_condition_3.setTag(2);
        iv_condition_3.setOnClickListener(onClickConditionListener);
        iv_condition_4 = (ImageView) findViewById(R.id.iv_condition_4);
        iv_condition_4.setTag(3);
        iv_condition_4.setOnClickListener(onClickConditionListener);
        iv_condition_5 = (ImageView) findViewById(R.id.iv_condition_5);
        iv_condition_5.setTag(4);
        iv_condition_5.setOnClickListener(onClickConditionListener);
        iv_condition_6 = (ImageView) findViewById(R.id.iv_condition_6);
        iv_condition_6.setTag(5);
        iv_condition_6.setOnClickListener(onClickConditionListener);
        iv_condition_7 = (ImageView) findViewById(R.id.iv_condition_7);
        iv_condition_7.setTag(6);
        iv_condition_7.setOnClickListener(onClickConditionListener);

        ll_select_image = (LinearLayout) findViewById(R.id.ll_select_image);
        ll_select_image.setOnClickListener(this);
        ll_input_desc = (LinearLayout) findViewById(R.id.ll_input_desc);
        ll_input_desc.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            // 选择举报图片
            case R.id.ll_select_image:
                // Results come back in `onActivityResult` under the matching request code.
                gotoActivityForResult(SelectReportImageActivity.class, null, REQUEST_SELECT_REPORT_IMAGE);
                break;
            // 输入举报描述
            case R.id.ll_input_desc:
                gotoActivityForResult(InputReportDestActivity.class, null, REQUEST_SELECT_REPORT_DESC);
                break;
            // 提交
            case R.id.btn_submit:
                // Submit is enabled only when at least one reason is selected, so a report always
                // carries some reason text.
                uploadImageList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESULT_OK` is handled, so cancelling a child screen keeps the previously chosen
        // images and description.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_SELECT_REPORT_IMAGE:// 选择举报图片
                    // Replaces the whole selection. Only the first image is previewed, decoded at
                    // 50×50; an empty selection leaves the previous preview on screen.
                    uploadImageList = bundle.getParcelableArrayList("KEY_GIMAGE");

                    if (uploadImageList.size() > 0) {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(FrescoUtil.uriFile(uploadImageList.get(0).getImageUrl()))
                                // 如果图片的方向是正确的则设为 false。
                                // 如果图片的方向需要改变以正确显示，则需要设为true。
                                .setAutoRotateEnabled(true)
                                // 请求本地缩略图
                                .setLocalThumbnailPreviewsEnabled(true)
                                // 请求本地图像文件
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                // 渐进式解码器
                                .setProgressiveRenderingEnabled(false)
                                .setResizeOptions(new ResizeOptions(50, 50))
                                .build();

                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .build();
                        sdv_image.setController(controller);
                    }
                    break;
                case REQUEST_SELECT_REPORT_DESC:// 选择举报描述
                    // The text shown here is read back at submit time and sent as the report
                    // title.
                    tv_desc.setText(bundle.getString("KEY_CONTENT"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Describes the reported article as an attachment, using its id as the name and its URL.
     */
    private Attachs generateArticleAttach() {
        Attachs attachs = new Attachs();
        attachs.setAttachName(articleId);
        attachs.setAttachType("article");
        attachs.setUrl(articleUrl);
        return attachs;
    }

    /**
     * 上传图片
     */
    private void uploadImageList() {
        attachsList.clear();
        // For articles, the article attachment is always first, and uploaded images follow it.
        if (MODULE_ARTICLE.equals(module)) {
            attachsList.add(generateArticleAttach());
        }
        // With no images, the report is sent at once; otherwise it waits for all uploads to
        // finish.
        if (uploadImageList.size() == 0) {
            loadingDialog.show();
            // Arguments: empty openid, the description as title, the joined reasons as content,
            // then the module as type, followed by the target fields and the JSON-encoded
            // attachments.
            report("", tv_desc.getText().toString(), getReportContent(), module, userId, userNick, crowId, crowName, JSON.toJSONString(attachsList));
        } else {
            loadingDialog.show();
            List<String> imageList = new ArrayList<>();

            for (GImage image : uploadImageList) {
                imageList.add(image.getImageUrl());
            }
            FileUpload.upload(getActivity(), imageList, new FileUpload.OnImageUploadListener() {
                @Override
                public void onImageUploadSuccess(List<String> imageUrlList) {

                    for (int i = 0; i < imageUrlList.size(); i++) {
                        Attachs attachs = new Attachs();
                        // Image attachments are numbered from 1: two uploaded URLs give names
                        // ending in 1 and 2, in the order of `imageUrlList`.
                        attachs.setAttachName("图片" + (i + 1));
                        attachs.setAttachType("img");
                        attachs.setUrl(imageUrlList.get(i));
                        attachsList.add(attachs);
                    }
                    report("", tv_desc.getText().toString(), getReportContent(), module, userId, userNick, crowId, crowName, JSON.toJSONString(attachsList));
                }

                @Override
                public void onImageUploadFail(List<String> imageUrlList) {
                    // On upload failure, only the dialog is closed; no report is sent and the
                    // screen stays open for another try.
                    loadingDialog.dismiss();
                }

                @Override
                public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {

                }
            });

        }
    }

    /**
     * 拼接所选举报条件，以逗号分隔
     */
    private String getReportContent() {
        // Joins the labels of the selected reasons with commas: flags 0 and 2 set, with labels A
        // and C, give "A,C". No flags set give "".
        String reportContent = "";
        for (int i = 0; i < conditionArr.length; i++) {
            if (conditionArr[i]) {
                if (!TextUtils.isEmpty(reportContent)) {
                    reportContent = reportContent + ",";
                }
                reportContent = reportContent + conditionTextViewArr.get(i).getText().toString();
            }
        }
        return reportContent;
    }

    /**
     * 用户举报
     */
    private void report(String openid, String title, String content, String type, final String reportUserId, final String reportUserName, String crowdId, String crowdName, String attachs) {
        // The token comes from the cached login info. `reportUserId`/`reportUserName` stay "" in
        // group mode, where the crowd fields are filled instead.
        GRequest.userReport(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                openid, title, content, type, reportUserId,
                reportUserName, crowdId, crowdName, attachs, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Shows the server's message, then closes the report screen.
                        ToastUitl.showShort(getActivity(), result.getMsg());
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // On error, the dialog is dismissed and the screen stays open, so the user
                        // can submit again.
                        loadingDialog.dismiss();
                        ToastUitl.showShort(getActivity(), message);
                    }
                });
    }
}
