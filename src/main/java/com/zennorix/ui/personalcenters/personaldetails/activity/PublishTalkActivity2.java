/*
 * Composes and sends a post in one of three modes chosen by the launching intent: talk, face or
 * red envelope. The mode sets which widgets show, how many photos may be picked, what publish()
 * checks and which request goes out. Talk and face posts upload the grid images and any voice clip
 * through FileUpload2, then submit the uploaded URLs. Red envelope posts go through a payment
 * password dialog straight to the envelope request. Each successful send fires a local broadcast
 * that closes every open instance of this screen. Dragging the scroll view downward far enough
 * reveals a speech recognition view whose text is inserted at the cursor.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Order;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.alipay.AliPayCallBack;
import com.zennorix.ui.alipay.Alipay;
import com.zennorix.ui.article.widget.ArticleRecognizeView;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.nexus.chat.widget.chatlistview.ChatListViewFooter;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.personalcenters.personaldetails.widget.PublishAdditionView;
import com.zennorix.ui.personalcenters.personaldetails.widget.RecordVoiceDialog;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelope;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.emoji.EmojiLayout;
import com.zennorix.widget.emoji.OnClickEmojiListener;
import com.zennorix.widget.gridpasswordview.GridPasswordView;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发布说说Activity
 */
public class PublishTalkActivity2 extends GBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnClickEmojiListener, OnDealImageListener, PublishAdditionView.OnAdditionListener,
        ArticleRecognizeView.OnArticleRecognizeListener {
    /**
     * Intent extra keys read back in onCreate; the photo URL extra is optional.
     */
    private static final String INTENT_ACTIVITY_TYPE = "INTENT_ACTIVITY_TYPE";
    private static final String INTENT_PHOTO_URL = "INTENT_PHOTO_URL";
    /**
     * Request codes handled directly in onActivityResult; any other code goes to photoUtil.
     */
    public static final int REQUEST_PRIVATE_PHOTO_ALBUM = 101;
    public static final int REQUEST_PRIVATE_MUSIC = 110;
    /**
     * The mode value decides visible widgets, the photo cap, publish validation and the infoType
     * sent in requestPublishTalk2.
     */
    public static final int TYPE_TALK = 0;//说说类型
    public static final int TYPE_FACE = 1;//颜值类型
    public static final int TYPE_RED_ENVELOPE = 2;//红包类型
    /**
     * Photo caps for talk and face posts, applied in onItemClick and when opening the album.
     */
    private static final int IMAGE_COUNT_MAX_TALK = 9;
    private static final int IMAGE_COUNT_MAX_FACE = 6;
    private static final String[] TITLES = new String[]{"发布说说", "炫耀颜值", "红包"};
    private PhotoUtil photoUtil;
    private ImageView iv_add;
    private EmojiconEditText et_talk;
    private PublishAdditionView additionView;
    private GridViewImageAdapter mAdapter;
    private int mActivityType;
    /**
     * Starts at the talk cap; switchActivityUI changes it only for face mode, so red envelope mode
     * keeps 9.
     */
    private int mMaxPhotoCount = IMAGE_COUNT_MAX_TALK;
    private GridView gridView;
    private LinearLayout ll_tools;
    private EmojiLayout el_emoji;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent; hence
     * the TextUtils.isEmpty check there.
     */
    private String photoUrl = "";
    private ScrollView scrollView;
    private LinearLayout ll_content;
    private ChatListViewFooter scrollViewHeater;
    /**
     * Natural height of scrollViewHeater, measured once in onCreate before the header is
     * collapsed.
     */
    private int headerViewHeight;
    /**
     * Raw screen Y of the last down or up event; drag distance is measured from it.
     */
    private int mLastMotionY;
    private ArticleRecognizeView mRecognizeView;
    private Button btn_red;
    private RedEnvelope redEnvelope;

    public static void startAction(Context context, int activityType) {
        Intent intent = new Intent(context, PublishTalkActivity2.class);
        intent.putExtra(INTENT_ACTIVITY_TYPE, activityType);
        context.startActivity(intent);
    }

    /**
     * Same as startAction, but the given local file path is pre-added to the image grid.
     */
    public static void startActionWithPhoto(Context context, int activityType, String photoUrl) {
        Intent intent = new Intent(context, PublishTalkActivity2.class);
        intent.putExtra(INTENT_ACTIVITY_TYPE, activityType);
        intent.putExtra(INTENT_PHOTO_URL, photoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_talk2);
        // Registration lets onEventMainThread(GImage) receive posted images; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.tv_left_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left_title).setOnClickListener(this);
        // Without the extra the screen opens in talk mode.
        mActivityType = getIntent().getIntExtra(INTENT_ACTIVITY_TYPE, TYPE_TALK);
        photoUrl = getIntent().getStringExtra(INTENT_PHOTO_URL);
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setText("发送");
        tv_rightTitle.setTextColor(getResources().getColor(R.color.pl_poor_bg));
        tv_rightTitle.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollViewHeater = (ChatListViewFooter) findViewById(R.id.scrollViewHeater);
        // measure(0, 0) passes unspecified specs, so the header reports its natural height before
        // it is collapsed to zero.
        scrollViewHeater.measure(0, 0);
        headerViewHeight = scrollViewHeater.getMeasuredHeight();
        resetFooterHeight();
        // Every touch on the scroll view closes the keyboard. Downward drags grow the header and
        // may show the recognizer, and lifting the finger hides it again. Returning false leaves
        // normal scrolling intact.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                KeyboardUtil.closeKeybord(et_talk, PublishTalkActivity2.this);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag distance is damped by 1.2; a 120 px pull gives 100. Upward moves
                        // give negative values and are ignored.
                        int delatY = (int) ((event.getRawY() - mLastMotionY) / 1.2f);
                        if (delatY > 0) {
                            updateFooterHeight(delatY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mLastMotionY = (int) event.getRawY();
                        stopLoadMore();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        et_talk = (EmojiconEditText) findViewById(R.id.et_talk);
        // Touching the text field hides the tools and emoji panels. Returning false still lets the
        // field take focus and open the keyboard.
        et_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ll_tools.setVisibility(View.GONE);
                el_emoji.setVisibility(View.GONE);
                return false;
            }
        });
        gridView = (GridView) findViewById(R.id.gridView);
        redEnvelope = (RedEnvelope) findViewById(R.id.luckRed);
        mAdapter = new GridViewImageAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        additionView = (PublishAdditionView) findViewById(R.id.additionView);
        additionView.initPublish();
        additionView.setAdditionListener(this);
        mRecognizeView = (ArticleRecognizeView) findViewById(R.id.recognizeView);
        mRecognizeView.setOnArticleRecognizeListener(this);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        btn_red = (Button) findViewById(R.id.btn_red);
        iv_add.setOnClickListener(this);
        btn_red.setOnClickListener(this);
        ll_tools = (LinearLayout) findViewById(R.id.ll_tools);
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        el_emoji = (EmojiLayout) findViewById(R.id.el_emoji);
        el_emoji.setOnClickEmojiListener(this);
        // Must run after all views above are looked up, since it changes their visibility.
        switchActivityUI();
        // The actions sent on successful talk and red envelope publishing. Each one finishes this
        // instance, including an instance left behind when btn_red opened a new one.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_TALK_PUBLISH", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL",
                "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK"});
        if (!TextUtils.isEmpty(photoUrl) && mAdapter != null) {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(photoUrl));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * All three registered actions lead to finish(); the branches differ only in which actions
     * they test.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH")) {
                finish();
            } else if (intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL") ||
                    intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK")) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_emoji:
                exchangeView(R.id.iv_emoji);
                break;
            case R.id.iv_add:
                exchangeView(R.id.iv_add);
                break;
            case R.id.tv_right_title:
                publish();
                break;
            case R.id.btn_red:
                // Opens a new instance in red envelope mode on top of this one. This instance
                // stays open until a success broadcast closes it.
                startAction(this, TYPE_RED_ENVELOPE);
                break;
            case R.id.tv_left_title:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据Activity类型转换UI
     */
    private void switchActivityUI() {
        // Face mode hides the text field as INVISIBLE, so it keeps its space. Red envelope mode
        // swaps the grid and addition view for the envelope form.
        et_talk.setVisibility(mActivityType == TYPE_FACE ? View.INVISIBLE : View.VISIBLE);
        additionView.setVisibility(mActivityType == TYPE_RED_ENVELOPE ? View.GONE : View.VISIBLE);
        gridView.setVisibility(mActivityType == TYPE_RED_ENVELOPE ? View.GONE : View.VISIBLE);
        redEnvelope.setVisibility(mActivityType == TYPE_RED_ENVELOPE ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_tools).setVisibility(View.GONE);
        if (mActivityType == TYPE_TALK) {
            mMaxPhotoCount = IMAGE_COUNT_MAX_TALK;
        } else if (mActivityType == TYPE_FACE) {
            mMaxPhotoCount = IMAGE_COUNT_MAX_FACE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PRIVATE_PHOTO_ALBUM:
                if (resultCode == RESULT_OK) {
                    getPrivateAlbumUrl(data);
                }
                break;
            case REQUEST_PRIVATE_MUSIC:
                if (resultCode == RESULT_OK) {
                    String fileUrl = data.getStringExtra(SelectMusicActivity.FILE_URL);
                    long duration = data.getLongExtra(SelectMusicActivity.FILE_DURATION, 0);
                    DLog.d("durationlong", duration + "");
                    // A picked track is attached only when it has a path and a positive duration.
                    if (fileUrl != null && duration > 0) {
                        additionView.setMusicVoice(fileUrl, duration);
                    }
                }
                break;
            default:
                photoUtil.dealImage(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 获取私房照
     *
     * @param data
     */
    private void getPrivateAlbumUrl(Intent data) {
        if (data != null) {
            GImage gImage = data.getParcelableExtra("KEY_ALBUM_GIMAGE");
            mAdapter.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
    }

    /**
     * EventBus calls this on the main thread whenever a GImage is posted, so images picked
     * elsewhere show up in the grid.
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            mAdapter.add(GridViewImageAdapter.generateGImageBean(gImage));
        }
    }

    /**
     * 发布操作
     */
    private void publish() {
        String talk = et_talk.getText().toString();
        if (TextUtils.isEmpty(talk) && mActivityType != TYPE_RED_ENVELOPE && mActivityType != TYPE_FACE) {
            ToastUitl.showShort(this, R.string.article_publish_talk_empty_tips);
        } else if (mActivityType == TYPE_FACE && mAdapter.getFileAndUrlCount() == 0) {
            ToastUitl.showShort(this, "请添加图片");
        } else if (mActivityType == TYPE_RED_ENVELOPE) {
            if (redEnvelope.verify()) {
                payBalance(talk);
            }
        } else {
            // Copies the adapter list into a new list, so appending the voice bean leaves the grid
            // unchanged.
            List<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
            list.addAll(mAdapter.getData());
            if (additionView != null && additionView.isAdditionVoice()) {
                // The voice clip is uploaded with the images as one more bean at the end of the
                // list.
                list.add(GridViewImageAdapter.generateVoiceBean(additionView.getVoiceFilePath()));
            }
            //上传图片和语音后发布
            requestUploadImageOrVoice(talk, list);
        }
    }

    /**
     * 支付宝支付
     */
    private void payAlipay(String talk) {
        // Envelope type codes are "2" for normal and "1" for luck, with "3" as the bank type. For
        // normal, field2 goes as the per-envelope amount and field1 as the count; luck sends
        // field1 as the total and field2 as the count.
        if (redEnvelope.getRedEnvelopeType() == RedEnvelopeType.NORMAL) {
            requestPublishRedWithThird(talk, "2", redEnvelope.getField2(), redEnvelope.getField1(), "3");
        } else if (redEnvelope.getRedEnvelopeType() == RedEnvelopeType.LUCK) {
            requestPublishRedWithThird(talk, "1", redEnvelope.getField1(), redEnvelope.getField2(), "3");
        }
    }

    /**
     * 余额支付
     */
    private void payBalance(final String talk) {
        // Nothing is sent until the password reaches full length. Then the dialog closes and the
        // entered string goes in the slot named deviceDesc. If the envelope type is neither NORMAL
        // nor LUCK, the dialog just closes.
        final PaymentPasswordDialog dialog = new PaymentPasswordDialog(this);
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {
            }

            @Override
            public void onMaxLength(String s) {
                dialog.dismiss();
                if (redEnvelope.getRedEnvelopeType() == RedEnvelopeType.NORMAL) {
                    requestPublishNormalRed(talk, s, redEnvelope.getField2(), redEnvelope.getField1());
                } else if (redEnvelope.getRedEnvelopeType() == RedEnvelopeType.LUCK) {
                    requestPublishLuckRed(talk, s, redEnvelope.getField1(), redEnvelope.getField2());
                }
            }
        });
        dialog.show();
    }

    /**
     * 发布拼手气红包的接口
     *
     * @param content
     * @param deviceDesc
     * @param totalCoin
     * @param totalCout
     */
    private void requestPublishLuckRed(String content, String deviceDesc, String totalCoin, String totalCout) {
        showLoadingDialog("正在发布...", false);
        // Sends type code "1" with the total amount and count. On success the LUCK broadcast also
        // reaches this instance's receiver, and finish() is called directly as well.
        GRequest.redEnvelopeAddArticle(this, content, "1", totalCoin, totalCout,
                deviceDesc, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        dismissLoadingDialog();
                        sendLocalBroadcast("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK");
                        ToastUitl.showShort(PublishTalkActivity2.this, result.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(PublishTalkActivity2.this, message);
                    }
                });
    }

    /**
     * The normal envelope variant sends type code "2" with the per-envelope amount instead of a
     * total. It broadcasts the NORMAL action on success.
     */
    private void requestPublishNormalRed(String content, String deviceDesc, String singleCoin, String totalCout) {
        showLoadingDialog("正在发布...", false);
        GRequest.redEnvelopeAddArticle(this, content, "2", singleCoin, totalCout,
                deviceDesc, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        dismissLoadingDialog();
                        sendLocalBroadcast("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL");
                        ToastUitl.showShort(PublishTalkActivity2.this, result.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(PublishTalkActivity2.this, message);
                    }
                });
    }

    /**
     * 支付宝发布红包
     *
     * @param content
     * @param totalCoin
     * @param totalCount
     */
    private void requestPublishRedWithThird(String content, String redEnvelopeType, final String totalCoin,
                                            final String totalCount, String bankType) {
        showLoadingDialog("正在发布...", false);
        GRequest.redEnvelopeAddArticleWithThird(this, content, redEnvelopeType, totalCoin, totalCount, bankType,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        dismissLoadingDialog();
                        Order order = JSON.parseObject(result.getData(), Order.class);
                        String price = "0";
                        // The Alipay amount is computed here from the values passed in. A normal
                        // envelope pays the single amount times the count, so "2.5" and "4" give
                        // "10.0". A luck envelope pays the entered total as is. A value
                        // BigDecimal cannot parse throws NumberFormatException inside this
                        // callback.
                        if (redEnvelope.getRedEnvelopeType() == RedEnvelopeType.NORMAL) {
                            price = new BigDecimal(totalCoin).multiply(new BigDecimal(totalCount)).toPlainString();
                        } else if (redEnvelope.getRedEnvelopeType() == RedEnvelopeType.LUCK) {
                            price = totalCoin;
                        }
                        // The order's getLocalIp value is passed in the parameter named callBack.
                        alipay(order.getAccountGlideId(), order.getOrderTitle(), order.getOrderBody(), price, order.getLocalIp());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(PublishTalkActivity2.this, message);
                    }
                });
    }

    /**
     * Runs the Alipay payment. Success sends the NORMAL red envelope action for either envelope
     * type, and both that broadcast and finish() close the screen. A failed payment does nothing,
     * so the screen stays open.
     */
    private void alipay(String outTradeNo, String subject, String body, String price, String callBack) {
        new Alipay(this, outTradeNo, subject, body, price, callBack, new AliPayCallBack() {
            @Override
            public void onPaySuccess() {
                ToastUitl.showShort(PublishTalkActivity2.this, "支付成功");
                sendLocalBroadcast("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL");
                finish();
            }

            @Override
            public void onPayFail(String resultStatus, String resultInfo) {

            }
        }).pay();
    }

    /**
     * 上传文件
     */
    private void requestUploadImageOrVoice(final String talkContent, List<GridViewImageAdapter.GridViewImageBean> imageBeans) {
        // Progress of each file updates the loading dialog. When all are done the dialog is
        // dismissed, and requestPublishTalk2 opens a new one for the submit step.
        showLoadingDialog("正在上传...", true);
        FileUpload2.start(getActivity(), imageBeans, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> image) {
                dismissLoadingDialog();
                requestPublishTalk2(talkContent, image);
            }

            @Override
            public void onProgress(int no, int bytesWritten, int totalSize) {
                updateLoadingDialog(no, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 发布说说
     */
    private void requestPublishTalk2(String talkContent, SparseArray<UploadImage> imageUrlList) {
        // A null upload result submits nothing. The upload dialog is already gone, so the screen
        // just stays as it was.
        if (imageUrlList != null) {
            showLoadingDialog("正在提交...", false);
            String voiceUrl = "";
            List<Map<String, String>> maps = new ArrayList<>();
            // Splits the upload results. A VOICE entry becomes voiceUrl, and if there were several
            // the last one iterated wins. Every other entry becomes a map in a JSON array, sent as
            // an empty string when there are none.
            for (int i = 0; i < imageUrlList.size(); i++) {
                UploadImage image = imageUrlList.valueAt(i);
                if (image.getType() == GridViewImageAdapter.GridViewImageType.VOICE) {
                    voiceUrl = image.getUri().toString();
                } else {
                    maps.add(image.convertToMap());
                }
            }
            // Only talk and face modes reach here, since publish() sends red envelope posts
            // elsewhere. They map to "01" and "08".
            String infoType = "";
            if (mActivityType == TYPE_TALK) {
                infoType = "01";
            } else if (mActivityType == TYPE_FACE) {
                infoType = "08";
            }
            GRequest.articlePublishMood(getActivity(), infoType, talkContent, " ",
                    maps.size() == 0 ? "" : JSON.toJSONString(maps), " ", " ",
                    voiceUrl, Long.valueOf(additionView.getVoiceDurationSecond()), new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            // The broadcast closes any other open instance; finish() closes this
                            // one as well.
                            sendLocalBroadcast("ACTION_ARTICLE_TALK_PUBLISH");
                            ToastUitl.showShort(getActivity(), "发布成功");
                            dismissLoadingDialog();
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(), message);
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter.isClickAdd(position)) {
            int count = mAdapter.getFileCount();
            if (count >= mMaxPhotoCount) {
                ToastUitl.showShort(PublishTalkActivity2.this, getString(R.string.format_pick_photo, String.valueOf(mMaxPhotoCount)));
            } else {
                choosePicture();
            }
        } else {
            BigImagePagerActivity.startAction(getActivity(), mAdapter.getGImageWithFileAndHttp(), position, view);
        }
    }

    /**
     * Offers camera or gallery. The handler switches on the chosen label, looked up by index in a
     * copy of the list.
     */
    private void choosePicture() {
        List<String> items = new ArrayList<String>();
        items.add("拍照");
        items.add("从手机相册选择");
        final List<String> items2 = new ArrayList<>(items);
        SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int which) {
                switch (items2.get(which)) {
                    case "拍照":
                        photoUtil.openCamera();
                        break;
                    case "从手机相册选择":
                        // The gallery is limited to the remaining slots. Face mode (cap 6) with 2
                        // images already added allows up to 4 more.
                        photoUtil.openAlbum(mMaxPhotoCount - mAdapter.getFileAndUrlCount(), true);
                        break;
                    case "私房照":
                        SelectAlbumActivity.startActionWithChoice(PublishTalkActivity2.this);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!mAdapter.isClickAdd(position)) {
            new AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            mAdapter.remove(position);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        }
        return true;
    }

    @Override
    public void onEmojiClick(String emojiName, int emojiResId) {
        EmojiLayout.input(et_talk, emojiName);
    }

    @Override
    public void onEmojiDeleteClick(String emojiName, int emojiResId) {
        EmojiLayout.backspace(et_talk);
    }

    /**
     * Hides the soft keyboard, then waits 100 ms on a worker thread before toggling panels on the
     * UI thread. This keeps the panel from appearing while the keyboard is still up. iv_add
     * toggles the tools panel and closes emoji, and iv_emoji does the reverse.
     */
    private void exchangeView(final int id) {
        AppUtil.hideSoftInput(getActivity());
        new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                try {
                    sleep(100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (id == R.id.iv_add) {
                                el_emoji.setVisibility(View.GONE);
                                ll_tools.setVisibility(ll_tools.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            } else if (id == R.id.iv_emoji) {
                                ll_tools.setVisibility(View.GONE);
                                el_emoji.setVisibility(!el_emoji.isShown() ? View.VISIBLE : View.GONE);
                            }
                            // Posting the scroll lets the panel's visibility change lay out first,
                            // so fullScroll reaches the new bottom.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {
        for (GImage image : list) {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
        }
    }

    @Override
    public void onVoiceClick(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            new RecordVoiceDialog(getActivity()).setRecordListener(new RecordVoiceDialog.OnRecordListener() {
                @Override
                public void onRecordComplete(String filePath) {
                    additionView.setVoice(filePath);
                }
            }).show();
        } else {
            Player.play(getActivity(), FrescoUtil.uriFile(filePath), null);
        }
    }

    @Override
    public void onLocationClick() {
        ToastUitl.showShort(this, "location");
    }

    @Override
    public void onAtClick() {
        ToastUitl.showShort(this, "at");

    }

    @Override
    public void onQuestionClick() {
    }


    @Override
    protected void onPause() {
        Player.stop();
        Player.release();
        super.onPause();
    }

    /**
     * Grows the header on every downward move. Once the damped distance reaches
     * ChatListViewFooter.MAX_HEIGHT, the recognizer is shown; this repeats on each later move past
     * that point.
     */
    private void updateFooterHeight(float delatY) {
        int height = (int) delatY;
        if (height >= ChatListViewFooter.MAX_HEIGHT) {
            startLoadMore();
        }
        scrollViewHeater.updateLoadingHeight(height);
    }

    private void resetFooterHeight() {
        // Collapses the header fully; called once after measuring in onCreate.
        scrollViewHeater.setVisiableHeight(0);
    }

    //显示加载条
    private void startLoadMore() {
        DLog.d("show", "show");
        // Shows the recognizer; recognized text comes back through recognize().
        mRecognizeView.show();
    }

    //隐藏加载条
    public void stopLoadMore() {
        // Runs on every ACTION_UP, whether or not the recognizer was shown.
        scrollViewHeater.stopLoading();
        DLog.d("finish", "finish");
        mRecognizeView.hide();

    }

    /**
     * 语音识别结果插入到输入框
     */
    @Override
    public void recognize(String content) {
        // Empty results are ignored. Text goes in at the selection start without replacing any
        // selection. With "ab|c" and result "X", the field becomes "abXc".
        if (!TextUtils.isEmpty(content)) {
            //在光标出插入
            int index = et_talk.getSelectionStart();
            Editable edit = et_talk.getText();//获取edittext文本编辑内容
            edit.insert(index, content);//光标所在位置插入文字
        }
    }


}
