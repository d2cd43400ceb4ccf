/*
 * Lets the user compose a secret letter from text with emoji, up to nine pictures and an optional
 * voice clip (recorded or picked as music), plus an optional question and answer. Publishing first
 * uploads the picked images and any voice clip through FileUpload2. The uploaded results are then
 * split into one voice URL and a list of image maps and sent to a group endpoint or a room
 * endpoint, depending on whether a group id came in the launch intent. On success a SecretAddEvent
 * is posted on EventBus and the screen closes. EventBus registration in onCreate and
 * unregistration in onDestroy bound the GImage handler, and three local broadcasts also close the
 * screen.
 */
package com.zennorix.ui.secrectroom.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.SelectMusicActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.personalcenters.personaldetails.widget.PublishAdditionView;
import com.zennorix.ui.personalcenters.personaldetails.widget.RecordVoiceDialog;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelope;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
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
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:发布密信
 */
public class SecretAddActivity extends GBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnClickEmojiListener, OnDealImageListener
        , PublishAdditionView.OnAdditionListener {

    /**
     * Request code for the private album picker; its result is routed to getPrivateAlbumUrl in
     * onActivityResult.
     */
    public final static int REQUEST_PRIVATE_PHOTO_ALBUM = 101;
    public static final int REQUEST_PRIVATE_MUSIC = 110;
    /**
     * Used both as the request code and as the expected result code, so the question screen must
     * return this value rather than RESULT_OK for its answer to be read.
     */
    public static final int QUESTION_REQUEST_CODE = 120;
    /**
     * Extra keys under which the question screen returns the question and the answer text.
     */
    public static String QUESTION = "question";
    public static String ANSWER = "answer";
    private final static int IMAGE_COUNT_MAX_TALK = 9;
    private EmojiLayout el_emoji;
    private Button btn_red;
    private GridView gridView;
    private GridViewImageAdapter mAdapter;
    private EmojiconEditText et_talk;
    /**
     * Upper bound on grid files checked in onItemClick and used to size album picks;
     * switchActivityUI sets it back to nine.
     */
    private int mMaxPhotoCount = IMAGE_COUNT_MAX_TALK;
    private PhotoUtil photoUtil;
    private PublishAdditionView additionView;
    private ScrollView scrollView;
    private LinearLayout ll_tools;
    private ImageView iv_add;
    private int mActivityType;
    /**
     * When non-empty, publishing goes to the group endpoint; when empty, it goes to the room
     * endpoint instead.
     */
    private String groupId;
    /**
     * Both start empty, and ModelType becomes 2 only when a question and an answer have both been
     * set; otherwise it stays 1.
     */
    private String strQuestion = "";
    private String strAnswer = "";

    // 语音时长（毫秒）
    private long duration;
    private RedEnvelope redEnvelope;

    /**
     * EventBus calls this on the main thread for each posted GImage while the activity is
     * registered; null images are ignored, and any other image is appended to the grid.
     */
    public void onEventMainThread(GImage image) {
        if (image != null) {
            mAdapter.add(GridViewImageAdapter.generateGImageBean(image));
        }
    }

    private static final String INTENT_ACTIVITY_TYPE = "INTENT_ACTIVITY_TYPE";

    /**
     * Only the group id is put in the intent, so a screen started this way publishes through the
     * group endpoint whenever that id is non-empty.
     */
    public static void startAction(Context context, String groupId) {
        Intent intent = new Intent(context, SecretAddActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_talk2);
        // Registration must come before any GImage can be posted to this screen, and it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.tv_left_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left_title).setOnClickListener(this);
        groupId = getIntent().getStringExtra("KEY_GROUP_ID");

        // Camera and album results reach onActivityResult under request codes that are not handled
        // there, fall through to photoUtil.dealImage, and come back through the onDeal*Complete
        // callbacks.
        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("");
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setText(R.string.text29);
        tv_rightTitle.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touching the scroll area closes the keyboard; returning false leaves the event
        // unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.closeKeybord(et_talk, SecretAddActivity.this);
                return false;
            }
        });
        et_talk = (EmojiconEditText) findViewById(R.id.et_talk);
        // Touching the text field hides both the tools panel and the emoji panel, so only the
        // keyboard shows; returning false lets the field still take focus and place the cursor.
        et_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        additionView.initSecretRoom();
        additionView.setAdditionListener(this);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        btn_red = (Button) findViewById(R.id.btn_red);
        // The add button starts hidden, so the tools panel cannot be toggled from it unless it is
        // made visible.
        iv_add.setVisibility(View.GONE);
        iv_add.setOnClickListener(this);
        btn_red.setOnClickListener(this);
        ll_tools = (LinearLayout) findViewById(R.id.ll_tools);
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        el_emoji = (EmojiLayout) findViewById(R.id.el_emoji);
        el_emoji.setOnClickEmojiListener(this);
        switchActivityUI();
        // All three actions close this screen; the receiver is unregistered in onDestroy.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_TALK_PUBLISH", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK"});
    }

    /**
     * Both branches call finish, so publish completion and either red envelope action end the
     * compose screen the same way.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH")) {
                finish();
            } else if (intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL") || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering both listeners before super.onDestroy stops events and broadcasts from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoji:
                // 表情
                exchangeView(R.id.iv_emoji);
                break;
            case R.id.iv_add:
                exchangeView(R.id.iv_add);
                break;
            case R.id.tv_right_title:
                publish();
                break;
            case R.id.tv_left_title:
                // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏底部工具栏
     */
    private void switchActivityUI() {
        findViewById(R.id.rl_tools).setVisibility(View.GONE);
        mMaxPhotoCount = IMAGE_COUNT_MAX_TALK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code not listed here, including those PhotoUtil starts for camera and album,
        // is handed to photoUtil.dealImage.
        switch (requestCode) {
            case REQUEST_PRIVATE_PHOTO_ALBUM: //私房照
                if (resultCode == RESULT_OK) {
                    getPrivateAlbumUrl(data);
                }
                break;
            case REQUEST_PRIVATE_MUSIC:
                if (resultCode == RESULT_OK) {
                    String mFilePath = data.getStringExtra(SelectMusicActivity.FILE_URL);
                    // A missing duration reads as 0, and the music is applied only when a path is
                    // present and the duration is positive.
                    duration = data.getLongExtra(SelectMusicActivity.FILE_DURATION, 0);
                    DLog.d("durationlong", "" + duration);
                    if (mFilePath != null && duration > 0) {
                        additionView.setMusicVoice(mFilePath, duration);
                    }
                }
                break;
            case QUESTION_REQUEST_CODE:
                if (resultCode == QUESTION_REQUEST_CODE) {
                    strQuestion = data.getStringExtra(QUESTION);
                    strAnswer = data.getStringExtra(ANSWER);
                    additionView.setQuestion();

                }
                break;
            default:
                photoUtil.dealImage(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 获得私房照图片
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
     * Empty text blocks publishing with a toast; otherwise the grid items are copied and, if a
     * voice clip exists, a voice bean is appended as the last entry before upload.
     */
    private void publish() {
        String talk = et_talk.getText().toString();
        if (TextUtils.isEmpty(talk)) {
            ToastUitl.showShort(this, R.string.secret_add_empty_tips);
        } else {
            List<GridViewImageAdapter.GridViewImageBean> fileImageBeen = new ArrayList<>();
            fileImageBeen.addAll(mAdapter.getData());
            if (this.additionView != null && additionView.isAdditionVoice()) {
                fileImageBeen.add(GridViewImageAdapter.generateVoiceBean(additionView.getVoiceFilePath()));
            }
            DLog.d("图片或语音本地连接", fileImageBeen.toString());
            requestUploadImageOrVoice(talk, fileImageBeen);
        }
    }

    private void requestUploadImageOrVoice(final String talkContent, List<GridViewImageAdapter.GridViewImageBean> imageBeans) {
        // The dialog cannot be dismissed by the user while files upload, and onProgress updates it
        // per file with the byte count.
        showLoadingDialog("正在上传...", false);
        FileUpload2.start(getActivity(), imageBeans, new FileUpload2.FileUploadListener() {

            @Override
            public void onFinish(SparseArray<UploadImage> image) {
                dismissLoadingDialog();
                // The dialog is dismissed before publishing starts; requestPublishTalk2 opens its
                // own dialog only when the upload result is non-null.
                requestPublishTalk2(talkContent, image);
            }

            @Override
            public void onProgress(int no, int bytesWritten, int totalSize) {
                updateLoadingDialog(no, bytesWritten, totalSize);
            }
        });
    }

    private void requestPublishTalk2(String talkContent, SparseArray<UploadImage> imageUrlList) {
        // A null upload result publishes nothing, leaving the user on the screen with no dialog
        // showing.
        if (imageUrlList != null) {
            showLoadingDialog("正在提交...", false);
            String voiceUrl = "";
            List<Map<String, String>> itemImageUrl = new ArrayList<Map<String, String>>();
            for (int i = 0; i < imageUrlList.size(); i++) {
                UploadImage image = imageUrlList.valueAt(i);
                // Voice entries become "uri|seconds", and if several appeared the last one would
                // win; every other entry becomes a map in the image list.
                if (image.getType() == GridViewImageAdapter.GridViewImageType.VOICE) {
                    voiceUrl = image.getUri().toString() + "|" + (duration / 1000);
                } else {
                    itemImageUrl.add(image.convertToMap());
                }
            }
            // For example, question "color?" with answer "red" gives 2, while an empty answer
            // gives 1 even if a question is set.
            int ModelType;
            if (!TextUtils.isEmpty(strAnswer) && !TextUtils.isEmpty(strQuestion)) {
                ModelType = 2;
            } else {
                ModelType = 1;
            }
            if (!TextUtils.isEmpty(groupId)) {
                DLog.d("groupId", groupId);
                // An empty image list is sent as an empty string rather than a JSON array; the
                // model type is sent here as a string.
                GRequest.SecretCircleMsgAdd(getApplicationContext(), groupId, talkContent, itemImageUrl.size() == 0 ? "" : JSON.toJSONString(itemImageUrl), voiceUrl, ModelType + "", strQuestion, strAnswer, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        SecretDetail secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                        DLog.d("CrowDetailLists:", result.toString());
                        // Before the event is posted, the group result is filled with the
                        // logged-in user's head photo and display name from GCache.
                        secretDetail.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                        secretDetail.setNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                        EventBus.getDefault().post(new SecretAddEvent(1, 1, secretDetail));
                        ToastUitl.showShort(getActivity(), "信件发布成功！");
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // On failure the message is shown and the dialog closed, leaving the text
                        // and images in place so the user can retry.
                        ToastUitl.showShort(getActivity(), message);
                        dismissLoadingDialog();
                    }
                });
            } else {
                // The room endpoint takes the other user id from the SECRET_OTHER_USERID extra and
                // the model type as an int, and its result is posted without filling in the user
                // fields.
                GRequest.SecretRoomPublish(getApplicationContext(), talkContent, itemImageUrl.size() == 0 ? "" : JSON.toJSONString(itemImageUrl), getIntent().getStringExtra("SECRET_OTHER_USERID"), voiceUrl, ModelType, strQuestion, strAnswer, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        SecretDetail secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                        DLog.d("secretDetailLists:", secretDetail.toString());
                        EventBus.getDefault().post(new SecretAddEvent(1, 1, secretDetail));
                        ToastUitl.showShort(getActivity(), "密信发布成功！");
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (mAdapter.isClickAdd(position)) {
            int imageCount = mAdapter.getFileCount();
            if (imageCount >= mMaxPhotoCount) {
                ToastUitl.showShort(this, getString(R.string.format_pick_photo, String.valueOf(mMaxPhotoCount)));
            } else {
                choosePicture();
            }
        } else {
            BigImagePagerActivity.startAction(getActivity(), mAdapter.getGImageWithFileAndHttp(), position, v);
        }
    }

    private void choosePicture() {
        // The chooser offers two labels, and the click handler switches on the label at the
        // clicked position rather than on its index.
        final List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        final List<String> itemsCopy = new ArrayList<>(items);
        SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (itemsCopy.get(position)) {
                    case "拍照":
                        photoUtil.openCamera();
                        break;
                    case "私房照":
                        SelectAlbumActivity.startActionWithChoice(SecretAddActivity.this);
                        break;
                    case "相册":
                        // The album may return only the slots left, so with 3 files or URLs
                        // already in the grid it allows up to 9 - 3 = 6.
                        photoUtil.openAlbum(mMaxPhotoCount - mAdapter.getFileAndUrlCount());
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
        if (!mAdapter.isClickAdd(position)) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Removes the item at the position captured when the long
                                    // press began.
                                    mAdapter.remove(position);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        }
        return !mAdapter.isClickAdd(position);
    }

    @Override
    public void onEmojiClick(String name, int resDrawable) {
        EmojiLayout.input(et_talk, name);
    }

    @Override
    public void onEmojiDeleteClick(String name, int resDrawable) {
        EmojiLayout.backspace(et_talk);
    }

    /**
     * The soft keyboard is hidden first, and the panel change waits 100 ms on a background thread
     * so that it lands after the keyboard closes. The add button toggles the tools panel and hides
     * the emoji panel, and the emoji button does the reverse.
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
                                el_emoji.setVisibility(el_emoji.isShown() ? View.GONE : View.VISIBLE);
                            }
                            // The Handler is created inside the UI-thread runnable, so the scroll
                            // runs on the main thread after the visibility change has been laid
                            // out and reaches the new bottom.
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
    public void onDealSingleImageComplete(GImage gImage) {
        mAdapter.add(GridViewImageAdapter.generateFileImageBean(gImage.getImageUrl()));
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> gImages) {
        for (GImage gImage : gImages) {
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(gImage.getImageUrl()));
        }
    }

    @Override
    public void onVoiceClick(String voiceFilePath) {
        if (TextUtils.isEmpty(voiceFilePath)) {
            new RecordVoiceDialog(getActivity()).setRecordListener(new RecordVoiceDialog.OnRecordListener() {
                @Override
                public void onRecordComplete(String voiceFilePath) {
                    additionView.setVoice(voiceFilePath);
                    duration = additionView.getVoiceDuration();
                }
            }).show();
        } else {
            Player.play(getActivity(), FrescoUtil.uriFile(voiceFilePath), null);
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
        Intent intent = new Intent(getActivity(), SecretQustionActivity.class);
        startActivityForResult(intent, QUESTION_REQUEST_CODE);
    }

    @Override
    protected void onPause() {
        Player.stop();
        Player.release();
        super.onPause();
    }
}
