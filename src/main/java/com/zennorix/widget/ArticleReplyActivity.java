/*
 * Shows a reply composer for an article or community item, taking the target ids and recipient
 * details from the launching intent. The user can type text with emoji, or speak into a cloud
 * speech recognizer whose text is appended to the input. The user can also attach a photo, camera
 * shot, voice clip, video or music file; attachments are uploaded first and the resulting URI is
 * posted as the reply with an empty text body. The emoji grid, feature grid, recognition animation
 * and voice recorder share one bottom container, and a global layout listener measures the soft
 * keyboard so that container can take its height. The modelType field picks between two comment
 * endpoints; on success the new comment is broadcast locally and posted on EventBus before the
 * activity finishes.
 */
package com.zennorix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aispeech.AIError;
import com.aispeech.AIResult;
import com.aispeech.common.AIConstant;
import com.aispeech.common.JSONResultParser;
import com.aispeech.export.engines.AICloudASREngine;
import com.aispeech.export.listeners.AIASRListener;
import com.aispeech.speech.SpeechReadyInfo;
import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.main.event.WorldCommentEvent;
import com.zennorix.ui.personalcenters.personaldetails.activity.SelectMusicActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.VoiceRecordView;
import com.zennorix.ui.world.widget.ArticleExpandFeatureLayout;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UnitUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.emoji.Emoji;
import com.zennorix.widget.emoji.EmojiLayout;
import com.zennorix.widget.emoji.OnClickEmojiListener;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticleReplyActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Result codes for the music picker and video capture; onActivityResult returns early for
     * music, but video results and every other code still reach photoUtil.dealImage.
     */
    private static final int REQUEST_CODE_MUSIC = 110;
    private static final int REQUEST_CODE_VIDEO = 111;

    /**
     * Minimum upward drag on tv_recognition, in pixels, that starts speech recognition; the same
     * threshold decides on release whether the activity finishes.
     */
    private static final int SCROLL_DISTANCE = 200;

    /**
     * Handles album and camera picking; its results flow from onActivityResult through dealImage
     * to the listener set in onCreate.
     */
    private PhotoUtil photoUtil;

    private RelativeLayout layout_bottom;
    private TextView tv_recognition;
    private EmojiconEditText et_content;
    private ImageView iv_emoji;
    private ImageView iv_expand;
    private Button btn_send;
    private ImageView iv_record;
    private EmojiLayout layout_emoji;
    private ArticleExpandFeatureLayout layout_expand;
    private VoiceRecordView voiceRecordView;

    /**
     * Output file URI for video capture, set just before the camera is launched and read back when
     * REQUEST_CODE_VIDEO returns OK.
     */
    private Uri mVideoUri;
    /**
     * Comment type code sent with each request: "5" for photo or camera, "2" for voice, "4" for
     * video and "3" for music, as assigned by the feature listeners. It keeps the value of the
     * last feature tapped and stays null until one is tapped.
     */
    private String mCommentType;

    /**
     * Read from the launch intent; mToUserNickName and mToUserHeadPhoto are only copied into the
     * returned CommentData and are not passed to either request.
     */
    private String mInfoId, mParentId, mToUserNickName, mToUserHeadPhoto;

    /**
     * Launches with attachments enabled, since KEY_SEND_FILE is not set and onCreate defaults it
     * to true. KEY_MODEL_TYPE is not set either, so replies go through requestArticleComment.
     */
    public static void startAction(Context context, String infoId, String parentId, String toUserNickName, String toUserHeadPhoto) {
        Intent intent = new Intent(context, ArticleReplyActivity.class);
        intent.putExtra("KEY_ID", infoId);
        intent.putExtra("KEY_PARENT_ID", parentId);
        intent.putExtra("KEY_NICK_NAME", toUserNickName);
        intent.putExtra("KEY_HEAD_PHOTO", toUserHeadPhoto);
        context.startActivity(intent);
    }

    /**
     * 跳转
     */
    public static void startActionComm(Context context, String infoId, String parentId, String toUserNickName, String toUserHeadPhoto,
                                       boolean sendFile) {
        // Same extras as startAction plus KEY_SEND_FILE; passing false hides the attachment
        // button.
        Intent intent = new Intent(context, ArticleReplyActivity.class);
        intent.putExtra("KEY_ID", infoId);
        intent.putExtra("KEY_PARENT_ID", parentId);
        intent.putExtra("KEY_NICK_NAME", toUserNickName);
        intent.putExtra("KEY_HEAD_PHOTO", toUserHeadPhoto);
        intent.putExtra("KEY_SEND_FILE", sendFile);
        context.startActivity(intent);
    }

    /**
     * Reads the launch extras, wires every listener, then starts the speech engine. layout_bottom
     * and layout_expand are assigned after the et_content click listener is created, which works
     * because that listener only runs on a later tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_reply);
        mInfoId = getIntent().getStringExtra("KEY_ID");
        mParentId = getIntent().getStringExtra("KEY_PARENT_ID");
        mToUserNickName = getIntent().getStringExtra("KEY_NICK_NAME");
        mToUserHeadPhoto = getIntent().getStringExtra("KEY_HEAD_PHOTO");
        // An absent extra yields null, and TextUtils.isEmpty treats null like an empty string, so
        // such launches use the article endpoint.
        modelType = getIntent().getStringExtra("KEY_MODEL_TYPE");
        // Defaults to true when the extra is missing.
        sendFile = getIntent().getBooleanExtra("KEY_SEND_FILE", true);
        //照片工具
        photoUtil = new PhotoUtil(this);
        // Only single-image results are uploaded; the multi-image callback does nothing.
        photoUtil.setOnDealImageListener(new OnDealImageListener() {
            @Override
            public void onDealSingleImageComplete(GImage bean) {
                //单张图片处理完成
                requestUploadFile(GridViewImageAdapter.generateFileImageBeanWithGImage(bean), 0);
            }

            @Override
            public void onDealMultiImageComplete(List<GImage> list) {
                //多张图片处理完成
            }
        });

        // Forces the window to fill the screen in both directions, whatever size the theme gives
        // it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        tv_recognition = (TextView) findViewById(R.id.tv_recognition);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        if (!sendFile) {
            iv_expand.setVisibility(View.GONE);
        }
        et_content = (EmojiconEditText) findViewById(R.id.et_content);
        // Tapping the input shows the bottom container, which the keyboard sizing relies on, and
        // hides the emoji and feature panels.
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_bottom.setVisibility(View.VISIBLE);
                layout_emoji.setVisibility(View.GONE);
                layout_expand.setVisibility(View.GONE);
            }
        });
        iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
        btn_send = (Button) findViewById(R.id.btn_send);
        layout_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        layout_expand = (ArticleExpandFeatureLayout) findViewById(R.id.layout_expand);
        iv_record = (ImageView) findViewById(R.id.iv_record);


        // Each feature sets mCommentType before starting its picker, so the upload that follows is
        // tagged with the matching type.
        layout_expand.setOnClickFeatureListener(new ArticleExpandFeatureLayout.SimpleFeatureListener() {
            @Override
            public void onClickPhoto() {
                super.onClickPhoto();
                mCommentType = "5";
                photoUtil.openAlbum(1);
            }

            @Override
            public void onClickCamrea() {
                super.onClickCamrea();
                mCommentType = "5";
                photoUtil.openCamera();
            }

            @Override
            public void onClickVoice() {
                super.onClickVoice();
                mCommentType = "2";
                showVoiceRecord(true);
            }

            @Override
            public void onClickVideo() {
                super.onClickVideo();
                mCommentType = "4";
                mVideoUri = FrescoUtil.uriFile(FileUtil.generateVideoFileName());
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The size limit is in bytes: 8 × 1024 × 1024 = 8,388,608, or 8 MiB. The duration
                // limit is in seconds, so clips stop at one minute, and the camera app writes to
                // mVideoUri.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 8L * 1024 * 1024);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri);
                startActivityForResult(intent, REQUEST_CODE_VIDEO);
            }

            @Override
            public void onClickMusic() {
                super.onClickMusic();
                mCommentType = "3";
                startActivityForResult(new Intent(getActivity(), SelectMusicActivity.class), REQUEST_CODE_MUSIC);
            }

        });

        layout_emoji = (EmojiLayout) findViewById(R.id.layout_emoji);
        // Deletion from the emoji panel is not handled here; only insertions reach et_content.
        layout_emoji.setOnClickEmojiListener(new OnClickEmojiListener() {
            @Override
            public void onEmojiClick(String emojiUnicode, int emojiRes) {
                insertEmoji(emojiUnicode);
            }

            @Override
            public void onEmojiDeleteClick(String emojiUnicode, int emojiRes) {

            }
        });

        voiceRecordView = (VoiceRecordView) findViewById(R.id.voiceRecordView);
        // The recording's length in seconds is passed along with the file to requestUploadFile.
        voiceRecordView.setRecordListener(new VoiceRecordView.OnRecordListener() {
            @Override
            public void onRecordComplete(String fileUrl, int second) {
                requestUploadFile(GridViewImageAdapter.generateVoiceBean(fileUrl), second);
            }
        });

        // A tap on the prompt closes the keyboard; the touch listener below also drives
        // recognition from the same view.
        tv_recognition.setOnClickListener(this);
        // Press-and-drag gesture on the prompt. Dragging more than SCROLL_DISTANCE pixels upward
        // starts recognition. Releasing after such a drag only closes the bottom area, while any
        // other release closes the activity.
        tv_recognition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mTouchY keeps the ACTION_DOWN position so MOVE and UP can measure the drag from
                // the original press.
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchX = x;
                        mTouchY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // SCROLL_DISTANCE is compared as a distance in pixels here. For example, a
                        // press at y=500 dragged to y=250 is 250 px up, which is more than 200, so
                        // recognition starts.
                        if (mTouchY - y > SCROLL_DISTANCE) {
                            // ACTION_MOVE fires many times per drag; showRecognition sets
                            // mIsRecogniting so the engine is started only once per gesture.
                            if (!mIsRecogniting) {
                                showRecognition(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Reset so the next press can start recognition again; closeBottomAll also
                        // stops the engine and clears the buffered text. Example: a press at y=500
                        // released at y=600 gives 500 − 600 = −100, which is not above 200, so
                        // finish() runs.
                        mIsRecogniting = false;
                        closeBottomAll();
                        if (mTouchY - y > SCROLL_DISTANCE) {
                            closeBottomAll();
                        } else {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false passes the event on to the view's own handling. Because
                // setOnClickListener made the view clickable, it keeps receiving MOVE and UP and
                // the click listener can still fire.
                return false;
            }
        });
        iv_emoji.setOnClickListener(this);
        iv_expand.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Runs on every layout pass, including when the window is resized as the keyboard opens or
        // closes.
        ViewTreeObserver viewTreeObserver = tv_recognition.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getKeyboardHeight();
            }
        });

        initSpeechEngine();
    }

    /**
     * Music results return before photoUtil sees them; video and all other request codes fall
     * through to photoUtil.dealImage, which handles album and camera picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_MUSIC:
                if (resultCode == Activity.RESULT_OK) {
                    String url = data.getStringExtra(SelectMusicActivity.FILE_URL);
                    DLog.v(ArticleReplyActivity.class.getSimpleName(), url);
                    // Duration defaults to −1 when the picker omits it, and it is narrowed to int
                    // for the upload call.
                    long duration = data.getLongExtra(SelectMusicActivity.FILE_DURATION, -1);
                    if (!TextUtils.isEmpty(url)) {
                        requestUploadFile(GridViewImageAdapter.generateVoiceBean(url), (int) duration);
                    }
                }
                return;
            case REQUEST_CODE_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    // mVideoUri.getPath() gives the local file path the camera wrote to.
                    requestUploadFile(GridViewImageAdapter.generateVideoBean(mVideoUri.getPath()), 0);
                } else {
                    DLog.v(ArticleReplyActivity.class.getSimpleName(), String.valueOf(data));
                }
                break;
        }
        photoUtil.dealImage(requestCode, resultCode, data);
    }

    /**
     * Touch and keyboard tracking state. mVisibleHeight is the last measured visible window height
     * (0 means not yet measured), mSoftKeyboardHeight is the last keyboard height seen, and
     * mIsFirst stays true until the keyboard has opened and closed once.
     */
    private float mTouchX, mTouchY;
    private boolean mIsHideKeyboard = false;
    private boolean mIsFirst = true;
    private int mVisibleHeight = 0;
    private int mSoftKeyboardHeight = 0;
    private boolean mIsRecogniting = false;


    /**
     * The recognizer and a buffer of recognized text; onResults appends to the buffer and
     * stopSpeech empties it.
     */
    private AICloudASREngine aiCloudASREngine;
    private StringBuilder aiCloudASREngineRecSb = new StringBuilder();


    /**
     * Listener given to the engine at init; only onInit and onResults act, by logging the init
     * code and by collecting recognized text.
     */
    private class AIASRListenerImpl implements AIASRListener {

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(AIError aiError) {

        }

        @Override
        public void onInit(int i) {
            // Zero is logged as success; any other code is logged as a failure with that code.
            if (i == 0) {
                DLog.e(TAG, "初始化成功!");
            } else {
                DLog.e(TAG, "初始化失败!code:" + i);
            }
        }

        @Override
        public void onResults(AIResult aiResult) {
            // Only JSON results are parsed and other result types are ignored. A non-empty rec
            // string is both buffered and inserted into et_content through EmojiLayout.input.
            if (aiResult.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                Log.i(TAG, aiResult.getResultObject().toString());
                JSONResultParser jsonResultParser = new JSONResultParser((String) aiResult.getResultObject());
                String rec = jsonResultParser.getRec();
                String var = jsonResultParser.getVar();
                Log.i(TAG, "rec:" + rec + ", var:" + var);
                if (!TextUtils.isEmpty(rec)) {
                    aiCloudASREngineRecSb.append(rec);
                    //将识别到的话，添加到发送框内
                    EmojiLayout.input(et_content, rec);
                }
            }
        }

        @Override
        public void onReadyForSpeech(SpeechReadyInfo speechReadyInfo) {

        }

        @Override
        public void onRmsChanged(float v) {

        }
    }

    /**
     * Runs once from onCreate; startSpeech and stopSpeech assume aiCloudASREngine has been
     * assigned here. init receives this activity as context and a new AIASRListenerImpl.
     */
    private void initSpeechEngine() {
        //获取引擎实例
        aiCloudASREngine = AICloudASREngine.getInstance();
        //设置识别模式
        aiCloudASREngine.setRTMode(2);
        //设置最长录音时长
        aiCloudASREngine.setMaxSpeechTimeS(0);
        //关闭静音检测
        aiCloudASREngine.setVadEnable(false);
        //开启音量反馈
        aiCloudASREngine.setVolEnable(true);
        aiCloudASREngine.setUseTxtPost(true);
        //设置授权信息
        aiCloudASREngine.init(getActivity(), new AIASRListenerImpl(), "YOUR_SPEECH_APP_KEY", "YOUR_SPEECH_SECRET_KEY");
    }

    /**
     * Switches the prompt to the recognizing text and starts capture; results arrive through
     * AIASRListenerImpl.onResults.
     */
    public void startSpeech() {
        tv_recognition.setText(R.string.publish_tips_recognition_start);
        aiCloudASREngine.start();
    }


    /**
     * Restores the idle prompt, cancels the engine and empties the buffer so the next session
     * starts fresh. Text already inserted into et_content stays.
     */
    public void stopSpeech() {
        tv_recognition.setText(R.string.publish_tips_recognition);
        aiCloudASREngine.cancel();
        //清空识别结果
        aiCloudASREngineRecSb.delete(0, aiCloudASREngineRecSb.length());
    }

    /**
     * Infers the keyboard from changes in the visible display frame height. The first call stores
     * a baseline; after that, a drop in height means the keyboard opened and a rise means it
     * closed. Example: with a baseline of 1920 and the keyboard opening to 1200,
     * mSoftKeyboardHeight becomes 720.
     */
    private void getKeyboardHeight() {
        Rect r = new Rect();

        tv_recognition.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();

        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
        } else {
            if (mVisibleHeight != visibleHeight) {
                DLog.v(ArticleReplyActivity.class.getSimpleName(), "键盘高度change:" + (mVisibleHeight - visibleHeight));
                if ((mVisibleHeight - visibleHeight) > 0) {
                    DLog.v(ArticleReplyActivity.class.getSimpleName(), "键盘弹出");
                    // Resize mode while the keyboard is up, and pan mode once it is gone.
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    ViewGroup.LayoutParams lp = layout_bottom.getLayoutParams();
                    mSoftKeyboardHeight = mVisibleHeight - visibleHeight;
                    // On the first opening, the prompt is padded by half the visible height (600
                    // for a 1200 px frame) and the bottom container is kept at 12 dp. Later
                    // openings size the container to the measured keyboard height.
                    if (mIsFirst) {
                        tv_recognition.setPadding(0, visibleHeight / 2, 0, 0);
                        lp.height = UnitUtil.dp2px(this, 12);
                    } else {
                        lp.height = mSoftKeyboardHeight;
                    }
                    layout_bottom.setLayoutParams(lp);
                } else {
                    DLog.v(ArticleReplyActivity.class.getSimpleName(), "键盘收起");
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    // On the first close, the container takes the keyboard height measured at the
                    // first opening, the padding is removed and mIsFirst is cleared, so panels
                    // from then on fill the space the keyboard used.
                    if (mIsFirst) {
                        ViewGroup.LayoutParams lp = layout_bottom.getLayoutParams();
                        lp.height = mSoftKeyboardHeight;
                        layout_bottom.setLayoutParams(lp);
                        mIsFirst = false;
                        tv_recognition.setPadding(0, 0, 0, 0);
                    }
                    // The container stays when the emoji or feature panel is showing in place of
                    // the keyboard; otherwise it is hidden.
                    if (layout_emoji.getVisibility() != View.VISIBLE && layout_expand.getVisibility() != View.VISIBLE) {
                        layout_bottom.setVisibility(View.GONE);
                    }
                }
                // The baseline moves so the next comparison is against this state. For example,
                // after opening to 1200, closing back to 1920 gives 1200 − 1920 = −720 and takes
                // the close branch.
                mVisibleHeight = visibleHeight;
            }
        }
    }

    /**
     * Send publishes the typed text; the other buttons toggle panels or close the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recognition:
                KeyboardUtil.closeKeybord(et_content, ArticleReplyActivity.this);
                break;
            case R.id.iv_expand:
                toggleExpand();
                break;
            case R.id.iv_emoji:
                toggleEmoji();
                break;
            case R.id.btn_send:
                sendReply();
                break;
        }
    }

    /**
     * Inserts at the selection start; if text is selected, it is kept and the emoji goes in front
     * of it.
     */
    public void insertEmoji(String emojiUnicode) {
        int index = et_content.getSelectionStart();
        Editable editable = et_content.getText();
        editable.insert(index, Emoji.parseString(this, emojiUnicode));
    }

    /**
     * Stops recognition, closes the keyboard and hides the whole bottom container, leaving each
     * panel's own visibility as it was.
     */
    private void closeBottomAll() {
        stopSpeech();
        KeyboardUtil.closeKeybord(et_content, ArticleReplyActivity.this);
        layout_bottom.setVisibility(View.GONE);
    }

    /**
     * Toggles read the panel's current visibility, so tapping while a panel is visible hides it
     * along with the container.
     */
    private void toggleEmoji() {
        showEmoji(layout_emoji.getVisibility() != View.VISIBLE);
    }

    private void toggleExpand() {
        showExpand(layout_expand.getVisibility() != View.VISIBLE);
    }

    private void toggleRecord() {
        showRecognition(iv_record.getVisibility() != View.VISIBLE);
    }

    /**
     * Each show method makes its own view visible, hides the other three and closes the keyboard.
     * After any of them, at most one of the emoji, feature, recognition and voice-record views is
     * visible.
     */
    private void showEmoji(boolean isShow) {
        layout_emoji.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_bottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_expand.setVisibility(View.GONE);
        iv_record.setVisibility(View.GONE);
        voiceRecordView.setVisibility(View.GONE);
        KeyboardUtil.closeKeybord(et_content, ArticleReplyActivity.this);
    }

    private void showExpand(boolean isShow) {
        layout_expand.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_bottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_emoji.setVisibility(View.GONE);
        iv_record.setVisibility(View.GONE);
        voiceRecordView.setVisibility(View.GONE);
        KeyboardUtil.closeKeybord(et_content, ArticleReplyActivity.this);
    }

    /**
     * mIsRecogniting is set to true and the animation is started whatever isShow is. iv_record's
     * drawable must be an AnimationDrawable or the cast throws. isShow then picks between
     * startSpeech and stopSpeech.
     */
    private void showRecognition(boolean isShow) {
        mIsRecogniting = true;
        AnimationDrawable d = (AnimationDrawable) iv_record.getDrawable();
        d.start();
        layout_bottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        iv_record.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_emoji.setVisibility(View.GONE);
        layout_expand.setVisibility(View.GONE);
        voiceRecordView.setVisibility(View.GONE);
        KeyboardUtil.closeKeybord(et_content, ArticleReplyActivity.this);
        if (isShow) {
            startSpeech();
        } else {
            stopSpeech();
        }
    }

    /**
     * Shows VoiceRecordView, whose completion callback set in onCreate uploads the recording.
     */
    private void showVoiceRecord(boolean isShow) {
        layout_bottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        voiceRecordView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_emoji.setVisibility(View.GONE);
        layout_expand.setVisibility(View.GONE);
        iv_record.setVisibility(View.GONE);
        KeyboardUtil.closeKeybord(et_content, ArticleReplyActivity.this);

    }

    private void sendReply() {
        publishComment();
    }


    private String modelType = "";
    private boolean sendFile = true;


    /**
     * A null bean does nothing. Otherwise the method shows a loading dialog and uploads the single
     * file. When FileUpload2 finishes, it passes the uploaded entries and the duration to
     * publishComment; progress updates are ignored.
     */
    private void requestUploadFile(GridViewImageAdapter.GridViewImageBean bean, final int duration) {
        if (bean != null) {
            showLoadingDialog(R.string.loading_submit, false);
            List<GridViewImageAdapter.GridViewImageBean> fileBeans = new ArrayList<>();
            fileBeans.add(bean);
            FileUpload2.start(this, fileBeans, new FileUpload2.FileUploadListener() {
                @Override
                public void onProgress(int currentAmount, int totalAmount, int count) {

                }

                @Override
                public void onFinish(SparseArray<UploadImage> uploadImageArray) {
                    dismissLoadingDialog();
                    publishComment(uploadImageArray, duration);
                }
            });
        }
    }


    /**
     * Null or empty upload results publish nothing and show no message. The loop overwrites uriStr
     * on each pass, so the URI of the last entry in SparseArray order is sent. The text body is
     * sent empty, and duration only reaches the log.
     */
    private void publishComment(SparseArray<UploadImage> array, int duration) {
        DLog.v(ArticleReplyActivity.class.getSimpleName(), "duration:" + duration);
        if (array != null && array.size() != 0) {
            String uriStr = "";
            for (int i = 0; i < array.size(); i++) {
                UploadImage uploadImage = array.valueAt(i);
                uriStr = uploadImage.getUri().toString();
            }
            if (TextUtils.isEmpty(modelType)) {
                requestArticleComment("", uriStr);
            } else {
                requestCommComment("", uriStr);
            }
        }
    }

    /**
     * 发布评论
     */
    private void publishComment() {
        // Sends typed text only; an empty field shows a toast and sends nothing. Text of only
        // spaces is not empty to TextUtils.isEmpty and is sent.
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUitl.showShort(this, R.string.article_comment_empty);
        } else {
            if (TextUtils.isEmpty(modelType)) {
                requestArticleComment(content, "");
            } else {
                requestCommComment(content, "");
            }
        }
    }

    /**
     * 接口
     */
    private void requestArticleComment(String content, String replyFiles) {
        // Posts to the article endpoint with the type code and any uploaded URI. On success, the
        // returned comment is announced by a local broadcast and an EventBus WorldCommentEvent,
        // and the activity finishes. On error, the message is shown in a toast and the activity
        // stays open, so the user can send again.
        showLoadingDialog(R.string.loading_request, false);
        GRequest.articleCommentAdd(this, "01", mInfoId, content, mParentId,
                "", mCommentType, replyFiles, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        dismissLoadingDialog();
                        // The result data is parsed as CommentData, and its sender and recipient
                        // fields are set locally before it is handed to listeners.
                        CommentData commentData = JSON.parseObject(result.getData(), CommentData.class);
                        commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                        commentData.setFromUserHeadPhoto(UserInfoUtil.getPrivateLifeHeadPhoto());
                        commentData.setToUserNickname(mToUserNickName);
                        commentData.setToUserHeadPhoto(mToUserHeadPhoto);
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ARTICLE_INFO_ID", mInfoId);
                        bundle.putParcelable("KEY_ARTICLE_COMMENT", commentData);
                        sendLocalBroadcast("ACTION_ARTICLE_COMMENT_ADD", bundle);


                        EventBus.getDefault().post(new WorldCommentEvent(mInfoId, commentData));
                        finish();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(getActivity(), errMsg);
                    }
                });
    }

    /**
     * Community variant with a different argument order. It also shows the server message in a
     * toast on success, then builds and announces the comment the same way as
     * requestArticleComment.
     */
    private void requestCommComment(String content, String replyFiles) {
        showLoadingDialog(R.string.loading_request, false);
        GRequest.CommCommentAdd(this, "03", mCommentType, mInfoId, content, replyFiles, mParentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                CommentData commentData = JSON.parseObject(result.getData(), CommentData.class);
                commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                commentData.setFromUserHeadPhoto(UserInfoUtil.getPrivateLifeHeadPhoto());
                commentData.setToUserNickname(mToUserNickName);
                commentData.setToUserHeadPhoto(mToUserHeadPhoto);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ARTICLE_INFO_ID", mInfoId);
                bundle.putParcelable("KEY_ARTICLE_COMMENT", commentData);
                sendLocalBroadcast("ACTION_ARTICLE_COMMENT_ADD", bundle);
                EventBus.getDefault().post(new WorldCommentEvent(mInfoId, commentData));

                finish();

            }

            @Override
            public void onError(String errCode, String errMsg) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), errMsg);
            }
        });
    }
}
