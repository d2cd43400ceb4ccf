/*
 * Runs a one-to-one chat screen where a side list of recent contacts for one role picks the
 * conversation shown, and each conversation lives in its own SingleChatFragment that is created
 * hidden on first use and kept in singleChatFragmentList. onCreate must read the intent before
 * building views, because the contact list it fills goes to the adapter, and the adapter's
 * selected contact drives the title, the first fragment shown and every outgoing message. Outgoing
 * content from the input bar, emoji panel, recorder, photo picker and result screens, and incoming
 * content from the chat and business broadcasts, all go through sendMessageToUI. sendMessageToUI
 * finds the contact by role and id and pushes the message into that contact's fragment.
 * Separately, the secret-room status of the target user is requested, kept in secretStatus and
 * mSecretInfo, and used to show an unread badge counted from the local notify database.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zennorix.app.GConstant;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GifCustom;
import com.zennorix.bean.GmallProduct;
import com.zennorix.bean.GmallProductList;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.notification.GNotification;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.article.expression.activity.AddGmallProductActivity;
import com.zennorix.ui.nexus.chat.adapter.ChatContactListAdapter;
import com.zennorix.ui.nexus.chat.bean.ArticleMessage;
import com.zennorix.ui.nexus.chat.bean.GifCustomFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GifFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GmallProductMessage;
import com.zennorix.ui.nexus.chat.bean.ImageMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.ui.nexus.chat.bean.TipMessage;
import com.zennorix.ui.nexus.chat.bean.VisitingCardMessage;
import com.zennorix.ui.nexus.chat.bean.VoiceMessage;
import com.zennorix.ui.nexus.chat.event.ChatBroadcast;
import com.zennorix.ui.nexus.chat.event.ChatBusinessBroadcast;
import com.zennorix.ui.nexus.chat.fragment.SingleChatFragment;
import com.zennorix.ui.nexus.chat.util.Player;
import com.zennorix.ui.nexus.chat.viewholder.ImageViewHolder;
import com.zennorix.ui.nexus.chat.widget.ChatContactControlWindow;
import com.zennorix.ui.nexus.chat.widget.ChatExpandFeatureLayout;
import com.zennorix.ui.nexus.chat.widget.ChatInputBar;
import com.zennorix.ui.nexus.chat.widget.RecorderDialog;
import com.zennorix.ui.nexus.chat.widget.face.GifFace;
import com.zennorix.ui.nexus.chat.widget.face.fragment.FaceFragment;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.ui.nexus.redpacket.PublishSingleChatRedPacketActivity;
import com.zennorix.ui.secrectroom.activity.SecretListActivity;
import com.zennorix.ui.secrectroom.bean.SecretInfo;
import com.zennorix.ui.secrectroom.secretevent.SecretStatusChangeEvent;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.emoji.Emoji;
import com.zennorix.widget.swipe.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天Activity
 */
public class SingleChatActivity extends GBaseActivity implements View.OnClickListener, 
		ChatInputBar.OnChatBarEventListener, ChatExpandFeatureLayout.OnClickFeatureListener,
        FaceFragment.OnClickFaceListener, ChatBroadcast.OnReceiveChatDataListener, OnDealImageListener,
        ChatBusinessBroadcast.OnReceiveChatBusinessListener {
    /**
     * Request code for the product picker screen; onActivityResult matches it and decodes the
     * returned product list into a product message.
     */
    private static final int REQUEST_GET_GMALL_PRODUCT = 4644;
    /**
     * Log tag shared by every DLog and Log call in this class, including the inner listener and
     * receivers.
     */
    private String TAG = "SingleChatActivity20150822";
    /**
     * Shows the selected contact's display name, refreshed on every row click, and opens the chat
     * settings screen when tapped.
     */
    private TextView tv_title;
    //创建Fragment列表
    private List<SingleChatFragment> singleChatFragmentList = new ArrayList<>();
    //聊天列表
    private List<GUser> chatContactList = new ArrayList<>();
    //当前聊天列表角色
    private String mDestUserRole = "01";
    //当前聊天对象ID
    private String mDestUserId = "";
    // 聊天入场模式：1：某个联系人聊天（根据联系人Id更新角色列表），2：根据传入的联系人信息更新列表
    private int mMode = 0;
    /**
     * Toggled against mExpandFeatureLayout by clickEmoji and clickExpend; each of those hides the
     * other panel first, so at most one panel is open after either call.
     */
    private LinearLayout mExpandExpressionLayout;   // 展开表情Layout
    private ChatExpandFeatureLayout mExpandFeatureLayout;   // 展开功能Layout
    private FaceFragment mExpressionFragment;   // 表情Fragment
    /**
     * Text typed by the user and text from speech recognition both end up here; the bar reports
     * send, record and panel events back to this activity through OnChatBarEventListener.
     */
    private ChatInputBar mChatInputBar; // 聊天输入框
    private ListView lvRecentChat; // 最近联系人列表
    private PhotoUtil photoUtil;    // 拍照工具类
    /**
     * Receives chatContactList in initView; the code below edits chatContactList and then calls
     * notifyDataSetChanged, and reads the current conversation from getSelectContact everywhere.
     */
    private ChatContactListAdapter chatContactListAdapter;  // 最近联系人列表Adapter
    /**
     * Local receiver that opens the image pager for the selected conversation; registered in
     * initBroadcast and unregistered in onDestroy.
     */
    private GotoChatListBroadcast gotoChatListBroadcast;
    private TextView iv_chat_detail;
    /** 发送人头像*/
    private String sendHeadImageUrl = "";
    /** 发送人名称*/
    private String sendName = "";
    private ChatContactControlWindow chatContactControlWindow;  // 最近联系人Item操作弹出框
    /**
     * Recording view whose completion callback, set in initView, builds and sends a VoiceMessage;
     * the input bar's start, end and cancel events drive it.
     */
    private RecorderDialog recorderDialog;
    /**
     * Shared recognizer instance configured in initSpeechEngine and destroyed in onDestroy; its
     * JSON results are appended to the input bar.
     */
    private AICloudASREngine aiCloudASREngine;
    /**
     * Accumulates the recognized text of the current input; cleared when speech is cancelled and
     * after each text message is sent.
     */
    private StringBuilder aiCloudASREngineRecSb = new StringBuilder();
    /**
     * Registered in initBroadcast with this activity as the listener for onReceiveChatData;
     * unregistered in onDestroy.
     */
    private ChatBroadcast chatBroadcast;
    /**
     * Registered in initBroadcast with this activity as the listener for onReceiveBusiness;
     * unregistered in onDestroy.
     */
    private ChatBusinessBroadcast chatBusinessBroadcast;
    //发布聊天红包
    private static final int REQUEST_PUBLISH_REDPACKET = 10999;

    /**
     * Root view inflated in onCreate and kept after setContentView.
     */
    private View contentView;

    /**
     * Badge with the unread secret message count; asyncUpdateSecretMessage shows it only for a
     * count above zero.
     */
    private TextView viewSecretRedPoint; // 红点
    /**
     * Created on the first asyncUpdateSecretMessage call and reused for later counts.
     */
    private NexusNotifyCenterDBHelper mSecretMessageHelper;

    /**
     * EventBus delivery of plain string codes on the main thread; any of the four secret
     * notification codes recounts the unread badge, while empty or other codes are ignored.
     */
    @Override
    public void onEventMainThread(String CODE) {
        if (!TextUtils.isEmpty(CODE)) {
            switch (CODE) {
                case "ACTION_NOTIFY_SECRET_CLEAR":
                case "ACTION_NOTIFY_SECRET_MESSAGE":
                case "ACTION_NOTIFY_SECRET_COMMENT":
                case "ACTION_NOTIFY_SECRET_MOOD":
                    asyncUpdateSecretMessage();
                    break;
            }
        }
    }

    /**
     * @param context        上下文
     * @param destUserId     目标用户ID
     * @param destUserRole   目标用户角色
     * @param destUserNickName 目标用户昵称
     * @param destUserAvatar 目标用户头像
     */
    public static void startAction(Context context, String destUserId, String destUserNickName, String destUserAvatar, String destUserRole) {
        // Mode 2 passes the name and avatar so getIntentData can build the contact row from the
        // extras, without needing the user to be in the recent-chat cache.
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("KEY_SINGLE_ENTER_MODE", 2);
        intent.putExtra("KEY_ID", destUserId);
        intent.putExtra("KEY_NAME", destUserNickName);
        intent.putExtra("KEY_HEAD_PHOTO", destUserAvatar);
        intent.putExtra("KEY_ROLE", destUserRole);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String destUserId, String destUserRole) {
        // Mode 1 passes only id and role; getIntentData then looks the contact up in the cached
        // recent list of that role, so a row is preselected only when the id is already present
        // there.
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("KEY_SINGLE_ENTER_MODE", 1);
        intent.putExtra("KEY_ID", destUserId);
        intent.putExtra("KEY_ROLE", destUserRole);
        context.startActivity(intent);
    }

    /**
     * 来自某个群
     *
     * @param context
     * @param userId
     * @param userNickName
     * @param userAvatar
     * @param role
     * @param groupId
     */
    public static void startAction(Context context, String userId, String userNickName, String userAvatar, String role, String groupId) {
        // Same extras as the mode 2 variant that takes a nickname and avatar, plus the group id
        // under KEY_GROUP_ID.
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("KEY_SINGLE_ENTER_MODE", 2);
        intent.putExtra("KEY_ID", userId);
        intent.putExtra("KEY_NAME", userNickName);
        intent.putExtra("KEY_HEAD_PHOTO", userAvatar);
        intent.putExtra("KEY_ROLE", role);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    /**
     * Order matters: getIntentData fills chatContactList, initView hands that list to the adapter
     * and reads the selected contact for the title, and only then can showTargetFragment create
     * and show the first fragment. The share flags are checked in priority order, so at most one
     * of recommend, album image or forwarded article runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        contentView = getLayoutInflater().inflate(R.layout.activity_single_chat_20150822, null);
        setContentView(contentView);

        // Registration must precede any posted event; it serves both onEventMainThread overloads
        // and is paired with unregister at the end of onDestroy.
        EventBus.getDefault().register(this);
        // 获取数据
        getIntentData();
        // 初始化
        initView();
        // 初始化广播
        initBroadcast();
        // 显示目标的Fragment
        showTargetFragment(chatContactListAdapter.getSelectContact());
        // 是否推荐用户
        if (FriendSetingActivity.isRecommend) {
            recommendUserToOther();
            //分享图片
        } else if (GConstant.isSendImageToOther) {
            sendAlbumImageToOther();
        }else if(GConstant.isIsTransmitArticle){
            // The forwarded article comes from the KEY_DATA extra of this activity's own intent
            // and is pushed without a confirmation dialog.
            forwardArticleToUser();
        }
        // The engine is set up after the views exist, because its results are written into
        // mChatInputBar.
        initSpeechEngine();
        //请求密信信息
        requestSecretInfo(false);
    }

    /**
     * 初始化语音识别引擎
     */
    private void initSpeechEngine() {
        // Settings are applied to the shared instance before init, so they are in place when
        // AIASRListenerImpl is registered with the key and secret.
        aiCloudASREngine = AICloudASREngine.getInstance();
        //设置识别模式
        aiCloudASREngine.setRTMode(2);
        //控制语音最大时长
        aiCloudASREngine.setMaxSpeechTimeS(0);
        //关闭前端点检测vad
        aiCloudASREngine.setVadEnable(false);
        //开启回调音量
        aiCloudASREngine.setVolEnable(true);
        //使用文本后处理
        aiCloudASREngine.setUseTxtPost(true);
        // 参数1：Context
        // 参数2：AIASRListener 语音识别回调接口
        // 参数3：appKey 创建应用后生成
        // 参数4：appSecret 创建应用后生成
        aiCloudASREngine.init(getActivity(), new AIASRListenerImpl(), "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    /**
     * 开始语音识别
     */
    public void startSpeech() {
        // Recognized text does not come back from this call; it arrives asynchronously through
        // AIASRListenerImpl.onResults.
        aiCloudASREngine.start();
    }

    /**
     * 取消语音识别
     */
    public void cancelSpeech() {
        // After cancelling, the buffer is emptied so the next input starts clean; text already
        // added to the input bar is left there.
        aiCloudASREngine.cancel();
        aiCloudASREngineRecSb.delete(0, aiCloudASREngineRecSb.length());
    }

    /**
     * Receives recognizer callbacks; only errors and JSON results change the UI, and the speech
     * start, end, volume and ready callbacks do nothing.
     */
    private class AIASRListenerImpl implements AIASRListener {

        @Override
        public void onBeginningOfSpeech() {
            // 检测到说话开始
        }

        @Override
        public void onEndOfSpeech() {
            // 检测到说话结束
        }

        /**
         * Any recognizer error is shown to the user as the network-abnormal toast, whatever the
         * error code.
         */
        @Override
        public void onError(AIError aiError) {
            // 识别返回的错误code
            ToastUitl.showShort(getActivity(), R.string.tips_network_abnormal);
        }

        /**
         * Only JSON results are handled and other result types are dropped; each non-empty rec
         * string is both stored and appended to the input bar, so successive results build up in
         * the text field.
         */
        @Override
        public void onResults(AIResult results) {
            // 语音识别返回的结果
            if (results.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                Log.i(TAG, results.getResultObject().toString());
                // 检测到说话结束后结果的Json解析,需要用到com.aispeech.common.JSONResultParser
                JSONResultParser parser = new JSONResultParser((String) results.getResultObject());
                String rec = parser.getRec();
                String var = parser.getVar();
                Log.i(TAG, "rec:" + rec + ", var:" + var);
                // Empty recognition text is skipped so nothing blank is appended.
                if (!TextUtils.isEmpty(rec)) {
                    aiCloudASREngineRecSb.append(rec);
                    mChatInputBar.addText(rec);
                }

            }
        }

        @Override
        public void onInit(int status) {
            // Status 0 is logged as success; any other value is logged together with its code.
            if (status == 0) {
                DLog.e(TAG, "初始化成功!");
            } else {
                DLog.e(TAG, "初始化失败!code:" + status);
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 回调音频的音量大小
        }

        @Override
        public void onReadyForSpeech(SpeechReadyInfo info){
        }
    }

    /**
     * Each time the screen comes forward it removes the new-message notification. If the settings
     * screen set its static clear flag, the selected conversation is cleared and the flag reset,
     * so the clear happens once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 取消密友通知栏
        GNotification.cancel(getActivity(), GNotification.ID_HAVE_NEW_MESSAGE);
        // 清除当前聊天记录
        if (SingleChatSetingActivity.isClearChatHistory) {
            getTargetFragment(chatContactListAdapter.getSelectContact()).clearChatMsg();
            SingleChatSetingActivity.isClearChatHistory = false;
        }
    }

    /**
     * Stops voice playback and zeroes the cached unread count for the selected contact, using that
     * contact's own role, so messages seen while open do not count as unread in the recent list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Player.stop();
        // 清除正在聊天未读消息数
        NexusCache.getInstance().clearTargetRecentChatNoReadMsgCount(chatContactListAdapter.getSelectContact().getUserId(), chatContactListAdapter.getSelectContact().getRole());
    }

    /**
     * Base-class hook used wherever helpers here need an Activity or Context.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 发送相册图片
     */
    private void sendAlbumImageToOther() {
        // Asks before sending the image held in GConstant.sendImage; confirming builds an
        // ImageMessage for the selected contact, and cancelling resets the recommend flag and
        // closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("发送图片到当前聊天?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 待发送图片不为空
                if (GConstant.sendImage != null) {
                    ImageMessage msg = new ImageMessage();
                    msg.setIsFromMe(true);
                    msg.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                    msg.setReceiverId(chatContactListAdapter.getSelectContact().getUserId());
                    // The same URL is stored as content and as the local path; the image pager
                    // prefers the local path for own messages.
                    msg.setContent(GConstant.sendImage.getImageUrl());
                    msg.setLocalImageUrl(GConstant.sendImage.getImageUrl());
                    msg.setWidth(GConstant.sendImage.getW());
                    msg.setHeight(GConstant.sendImage.getH());
                    msg.setTime(System.currentTimeMillis());
                    msg.setContactId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                    msg.setContactHeadPhoto(sendHeadImageUrl);
                    msg.setNickName(sendName);
                    msg.setRole(mDestUserRole);
                    msg.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
                    // isReceive is false, so sendMessageToUI routes the message by its receiver
                    // id, the selected contact.
                    sendMessageToUI(msg, mDestUserRole, false);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FriendSetingActivity.isRecommend = false;
                finish();
            }
        });
        builder.create().show();

    }

    /**
     * Looks up the recommended user in role "01" by the id in FriendSetingActivity.recommendUserId
     * and asks before sending a visiting card; both buttons reset the recommend flag so the prompt
     * is not offered again.
     */
    private void recommendUserToOther() {
        // 获取被推荐的用户
        final GUser guser = NexusCache.getInstance().getTargetRoleUserById("01", FriendSetingActivity.recommendUserId);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The prompt shows the remark name, while the card itself carries the display name, id and
        // avatar.
        builder.setMessage("推荐" + guser.getRemarkName() + "到当前聊天?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FriendSetingActivity.isRecommend = false;
                // 推荐用户
                VisitingCardMessage.VisitingCardData visitingCardData = VisitingCardMessage.getVisitingCardData(guser.getDiaplayName(), guser.getUserId(), guser.getHeadPhoto());
                // generate receives the current user as sender, the selected contact as receiver
                // and true as its last argument; sendMessageToUI then routes by that receiver.
                VisitingCardMessage msg = VisitingCardMessage.generate(UserInfoUtil.getUserId(), sendName, sendHeadImageUrl, chatContactListAdapter.getSelectContact().getUserId(), visitingCardData, mDestUserRole, true);
                // 发送消息到界面
                sendMessageToUI(msg, mDestUserRole, false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FriendSetingActivity.isRecommend = false;
            }
        });
        builder.create().show();
    }

    private void forwardArticleToUser() {
        // The cast assumes the extra was stored as an ArticleMessage parcelable by whoever started
        // this screen with the transmit flag set.
        ArticleMessage message = (ArticleMessage) getIntent().getParcelableExtra("KEY_DATA");
        // 发送消息到界面
        sendMessageToUI(message, mDestUserRole, false);
    }

    @Override
    protected void gotoActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * The bundle is copied into the intent only when present, so callers may pass null.
     */
    @Override
    protected void gotoActivity(Class<? extends Activity> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Result-returning variant; the answer returns through onActivityResult keyed by requestCode,
     * e.g. REQUEST_PUBLISH_REDPACKET.
     */
    @Override
    protected void gotoActivityForResult(Class<? extends Activity> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 页面传入数据初始化
     */
    private void getIntentData() {
        // 获取传入数据
        Bundle bundle = getIntent().getExtras();
        // 聊天入场模式
        mMode = bundle.getInt("KEY_SINGLE_ENTER_MODE");
        // 获取传入角色
        mDestUserRole = bundle.getString("KEY_ROLE");
        // Mode and role are set before either branch because getRecentContact reads mDestUserRole
        // to choose which cached list to copy; a mode other than 1 or 2 leaves chatContactList
        // empty.
        DLog.e(TAG, mDestUserRole);
        // 1.根据信息，获取当前角色联系人列表，在自动选择当前联系人
        if (mMode == 1) {
            // 获取传入ID
            mDestUserId = bundle.getString("KEY_ID");
            // 获取最近联系人列表
            getRecentContact(mMode, mDestUserId);
            // 选择当前项目
            for (int i = 0; i < chatContactList.size(); i++) {
                // getRecentContact has moved the target to index 0 if it was cached; this loop
                // marks that row selected. If the id is not in the cache, no row is marked here.
                if (chatContactList.get(i).getUserId().equals(mDestUserId)) {
                    chatContactList.get(i).setIsSelected(true);
                    break;
                }
            }
            // 2.根据信息，设置当前联系人，并且获取当前角色联系人列表，将对应联系人在列表显示
        } else if (mMode == 2) {
            // Mode 2 adds the target first, built from the extras and already selected;
            // getRecentContact then appends the cached contacts with that id removed. Example:
            // cache [B, A, C] with target A gives [A (selected), B, C], so A appears once.
            String nickName;
            String headImgPhoto;
            // 获取传入ID
            mDestUserId = bundle.getString("KEY_ID");
            // 获取传入昵称
            nickName = bundle.getString("KEY_NAME");
            // 获取传入头像
            headImgPhoto = bundle.getString("KEY_HEAD_PHOTO");
            GUser user = new GUser();
            user.setHeadPhoto(headImgPhoto);
            user.setNickName(nickName);
            user.setRole(mDestUserRole);
            user.setUserId(mDestUserId);
            user.setIsSelected(true);
            chatContactList.add(user);

            getRecentContact(mMode, mDestUserId);
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        // 聊天广播
        chatBroadcast = new ChatBroadcast(getActivity(), this);
        // Both chat broadcasts call back into onReceiveChatData and onReceiveBusiness on this
        // activity.
        chatBroadcast.register();
        // 聊天业务广播
        chatBusinessBroadcast = new ChatBusinessBroadcast(getActivity(), this);
        chatBusinessBroadcast.register();
        // 跳转聊天列表广播
        gotoChatListBroadcast = new GotoChatListBroadcast();
        // Only the image-list action is filtered; its receiver opens the pager for the selected
        // conversation.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GOTO_CHAT_IMAGE_LIST_ACTIVITY");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(gotoChatListBroadcast, intentFilter);

        // Secret apply and status actions go to mReceiver; onDestroy unregisters it through
        // LocalBroadcastManager.
        LocalBroadcastUtil.registerLocalReceiver(this, mReceiver, new String[]{"ACTION_FRIEND_SECRET_APPLY_DEAL", "ACTION_FRIEND_SECRET_STATUS"});
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The emoji panel is a fragment declared in the layout, so it is found by id rather than
        // added by a transaction.
        mExpressionFragment = (FaceFragment) getSupportFragmentManager().findFragmentById(R.id.fm_face);
        mExpressionFragment.setOnClickFaceListener(this);
        // 获取登陆信息
        Role roleData = GCache.getUserLoginInfo().getTargetRole("01");
        // Sender avatar and name are taken from the logged-in user's role "01" profile and stamped
        // on the text, image, voice, GIF, product and card messages built here.
        if (mDestUserRole != null) {
            sendHeadImageUrl = roleData.getHeadPhoto();
            sendName = roleData.getNickName();
        }
        mExpandExpressionLayout = (LinearLayout) findViewById(R.id.ll_face);
        mExpandExpressionLayout.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);


        viewSecretRedPoint = (TextView) findViewById(R.id.secret_message);


        iv_chat_detail = (TextView) findViewById(R.id.iv_chat_detail); // 右上角密友详细信息入口
        iv_chat_detail.setOnClickListener(this);
        iv_chat_detail.setVisibility(View.GONE); // 默认隐藏,加载完密信状态后再显示
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setOnDealImageListener(this);
        // 初始化输入框
        mChatInputBar = (ChatInputBar) findViewById(R.id.chatInputBar);
        // Registers this activity for input bar events; onDestroy passes nulls to detach it.
        mChatInputBar.setOnChatBarEventListener(getActivity(), this);
        mExpandFeatureLayout = (ChatExpandFeatureLayout) findViewById(R.id.cefl_layout);
        mExpandFeatureLayout.setOnClickFeatureListener(this);

        //最近联系人item长按弹出框
        chatContactControlWindow = new ChatContactControlWindow(getActivity());

        // 返回键
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 聊天列表
        lvRecentChat = (ListView) findViewById(R.id.lv_chat_contact_list);
        // The adapter must exist before onCreate calls showTargetFragment, which reads its
        // selected contact.
        chatContactListAdapter = new ChatContactListAdapter(getActivity());

        //初始化聊天列表
        SwipeLayout swipeLayout = (SwipeLayout) findViewById(R.id.swipe);
        // Binds the contact list as the swipe layout's left-edge drag view.
        swipeLayout.setDrag(SwipeLayout.DragEdge.Left, findViewById(R.id.lv_chat_contact_list));
        // 设置聊天数据
        chatContactListAdapter.setData(chatContactList);
        lvRecentChat.setAdapter(chatContactListAdapter);

        //item 长按监听
        lvRecentChat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Long press opens the top/delete window for the pressed row; the callbacks capture
            // position, so they act on the row index as it was when pressed.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                //item的长按的弹出框

                chatContactControlWindow.show(view, ((GUser) chatContactListAdapter.getItem(position)).isTop());
                //长按控制列表监听
                chatContactControlWindow.setOnClickChatContactControlItemListener(new ChatContactControlWindow.OnClickChatContactControlItemListener() {
                    //置顶或取消置顶
                    @Override
                    public void onClickTop(boolean isTop) {
                        // The cache is updated first with the inverted top flag, and the row flag
                        // flips only if that succeeds. Pinning moves the row to index 0, e.g.
                        // pinning row 3 of [A, B, C, D] gives [D, A, B, C]; unpinning leaves the
                        // row in place.
                        if (NexusCache.getInstance().setRecentChatDataTopStatus(mDestUserRole, ((GUser) chatContactListAdapter.getItem(position)).getUserId(), !isTop)) {
                            ((GUser) chatContactListAdapter.getItem(position)).setIsTop(isTop ? false : true);
                            if (!isTop) {
                                ToastUitl.showShort(getActivity(), "已经置顶...");
                                chatContactList.add(0, chatContactList.remove(position)); // 移到首位
                            } else {
                                ToastUitl.showShort(getActivity(), "已经取消置顶...");
                            }
                            chatContactListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUitl.showShort(getActivity(), "发生异常,稍后再试...");
                        }
                    }

                    // Removes the contact from the cache, removes its fragment from the manager,
                    // then drops the row; an empty list closes the screen because no conversation
                    // is left to show.
                    @Override
                    public void onClickDel() {
                        // 从最近联系人列表内,删除当前联系人
                        NexusCache.getInstance().delRecentContact(((GUser) chatContactListAdapter.getItem(position)).getUserId(), mDestUserRole);
                        // 删除聊天内容
                        removeTargetFragment(((GUser) chatContactListAdapter.getItem(position)).getUserId(), mDestUserRole);
                        chatContactList.remove(position);
                        chatContactListAdapter.notifyDataSetChanged();
                        // 当前角色最近联系人列表为空，退出聊天界面
                        if (chatContactList.size() == 0) {
                            getActivity().finish();
                        }
                    }
                });
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });
        // 点击事件：显示当前选中的用户界面
        lvRecentChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter selection changes first because the title and showTargetFragment
                // both read getSelectContact.
                chatContactListAdapter.selectContactTab(position);
                tv_title.setText(chatContactListAdapter.getSelectContact().getDiaplayName());
                showTargetFragment(chatContactListAdapter.getSelectContact());
            }
        });
        // 显示当前联系人的名字
        tv_title.setText(chatContactListAdapter.getSelectContact().getDiaplayName());
        // Recordings finish here; the duration read from the AMR file is joined with the path as
        // duration#path, e.g. 5 and /a.amr give "5#/a.amr" in voiceContent, while content keeps
        // the bare path.
        recorderDialog = (RecorderDialog) findViewById(R.id.rd_record);
        recorderDialog.setOnRecordListener(new RecorderDialog.OnRecordListener() {
            @Override
            public void onRecordComplete(String file) {
                // 录音完成
                VoiceMessage msg = new VoiceMessage();
                msg.setIsFromMe(true);
                msg.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                msg.setReceiverId(chatContactListAdapter.getSelectContact().getUserId());
                msg.setVoiceTime(Player.getAmrDuration(file));
                msg.setTime(System.currentTimeMillis());
                msg.setContent(file);
                msg.setVoiceContent(msg.getVoiceTime() + "#" + file);
                msg.setContactId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                msg.setContactHeadPhoto(sendHeadImageUrl);
                msg.setNickName(sendName);
                msg.setRole(mDestUserRole);
                msg.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
                // 发送消息到界面
                sendMessageToUI(msg, mDestUserRole, false);
            }
        });
    }

    /**
     * 获取最近联系人列表
     *
     * @param mode       模式
     * @param destUserId 目标userid
     */
    private void getRecentContact(int mode, String destUserId) {
        // 获取最近联系人列表
        List<RecentChatData> recentChatDataList = NexusCache.getInstance().copyTargetRecentChatList(mDestUserRole);
        // 按照不同的模式进行分类处理
        // 模式2 ：移出对应的联系人
        if (mode == 2) {
            // 从列表数据找找到当前联系人，并移出
            for (int i = 0; i < recentChatDataList.size(); i++) {
                // Mode 2 removes the target from the copied list because getIntentData already
                // added that contact, built from the extras.
                if (recentChatDataList.get(i).getContactId().equals(destUserId)) {
                    recentChatDataList.remove(i);
                    break;
                }
            }
        } else if (mode == 1) {
            // Mode 1 moves the target to the front, e.g. [B, A, C] with target A becomes [A, B,
            // C]; a missing id leaves the order unchanged.
            for (int i = 0; i < recentChatDataList.size(); i++) {
                if (recentChatDataList.get(i).getContactId().equals(destUserId)) {
                    // 将联系人移动到首位
                    recentChatDataList.add(0, recentChatDataList.remove(i));
                    break;
                }
            }
        }

        // 将最近联系人列表进行转换，用于联系人标签
        for (int i = 0; i < recentChatDataList.size(); i++) {
            // Each remaining cache entry becomes a GUser appended after anything already in
            // chatContactList, keeping the copied order.
            GUser user = recentChatDataList.get(i).convertToUser();
            // 将最近联系人转换成联系人加入到列表中
            chatContactList.add(user);
        }
    }

    /**
     * 获取指定用户的Fragment
     */
    private SingleChatFragment getTargetFragment(GUser gUser) {
        // Delegates using the contact's own role and temp flag.
        String destUserId = gUser.getUserId();
        String destUserRole = gUser.getRole();
        boolean isTemp = gUser.isTemp();
        return getTargetFragment(destUserId, destUserRole, isTemp);
    }

    /**
     * 获取指定用户的Fragment
     */
    private SingleChatFragment getTargetFragment(String destUserId, String destUserRole, boolean isTemp) {
        // The lookup matches both id and role. A miss creates the fragment, records it in the list
        // and adds it to fl_content hidden, so the caller decides when to show it.
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // e.g. when a broadcast creates a fragment while paused.
        SingleChatFragment targetFrament = null;
        // 遍历fragment存储列表
        for (int i = 0; i < singleChatFragmentList.size(); i++) {
            // 如果同id的fragment已经存在，则取出并退出搜索
            if (destUserId.equals(singleChatFragmentList.get(i).getDestUserId()) && destUserRole.equals(singleChatFragmentList.get(i).getDestUserRole())) {
                targetFrament = singleChatFragmentList.get(i);
                break;
            }
        }
        // 如果Fragment为空，则证明该fragment不存在，需要添加
        if (targetFrament == null) {
            targetFrament = SingleChatFragment.instance(destUserId, destUserRole, isTemp);
            singleChatFragmentList.add(targetFrament);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_content, targetFrament);
            transaction.hide(targetFrament);
            transaction.commitAllowingStateLoss();
        }
        return targetFrament;
    }

    /**
     * Removes the first fragment that matches id and role from the fragment manager;
     * singleChatFragmentList is not changed by this method.
     */
    private void removeTargetFragment(String destUserId, String destUserRole) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SingleChatFragment fragment;
        for (int i = 0; i < singleChatFragmentList.size(); i++) {
            fragment = singleChatFragmentList.get(i);
            // 如果同id的fragment已经存在，则移除并退出搜索
            if (destUserId.equals(fragment.getDestUserId()) && destUserRole.equals(fragment.getDestUserRole())) {
                transaction.remove(fragment);
                break;
            }
        }
        transaction.commit();
    }

    /**
     * 显示指定用户的Fragment
     *
     * @param gUser 被显示者的信息
     */
    private void showTargetFragment(GUser gUser) {
        // Hides every known fragment, then shows the target in the same transaction;
        // getTargetFragment may first add a new hidden fragment, which this show then reveals.
        // Afterwards the cached unread count for that contact in the current role is cleared.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < singleChatFragmentList.size(); i++) {
            transaction.hide(singleChatFragmentList.get(i));
        }
        transaction.show(getTargetFragment(gUser));
        transaction.commit();
        NexusCache.getInstance().clearTargetRecentChatNoReadMsgCount(gUser.getUserId(), mDestUserRole);
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate and initBroadcast set up: player, both chat broadcasts, the input
        // bar listener, both local receivers, the recognizer and the EventBus registration.
        super.onDestroy();
        Player.release();
        chatBroadcast.unregister();
        chatBusinessBroadcast.unregister();
        mChatInputBar.setOnChatBarEventListener(null, null);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gotoChatListBroadcast);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // Static share flags are reset so a later chat screen does not repeat the recommend or
        // album share.
        FriendSetingActivity.isRecommend = false;
        GConstant.isSendImageToOther = false;

        aiCloudASREngine.destory();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the recent-list entry with name, id and avatar from the contact; it is handed to
     * pushMessageFromMe with each outgoing message.
     */
    private RecentChatData getRecentChat(Message msg, GUser contact) {
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setName(contact.getDiaplayName());
        recentChatData.setContactId(contact.getUserId());
        recentChatData.setHeadImageUrl(contact.getHeadPhoto());
        return recentChatData;
    }

    /**
     * 发送消息到界面
     *
     * @param msg       消息内容
     * @param isReceive isReceive是否是接收消息
     */
    private void sendMessageToUI(Message msg, String role, boolean isReceive) {
        // The conversation is the sender for received messages and the receiver for sent ones. The
        // first contact whose role equals msg.getRole(), not the role argument, and whose id
        // equals that value gets the message; with no match it is dropped. Example: a received
        // text from B with role 01 goes to B's fragment via pushMessageFromOther.
        String contactId = String.valueOf(isReceive ? msg.getSenderId() : msg.getReceiverId());
        DLog.e(TAG, "contactId:" + contactId);

        for (GUser user : chatContactList) {
            if (user.getRole().equals(msg.getRole()) && user.getUserId().equals(contactId)) {
                if (isReceive) {
                    // 推送消息到某个单聊界面
                    getTargetFragment(user).pushMessageFromOther(msg);
                } else {
                    getTargetFragment(user).pushMessageFromMe(msg, getRecentChat(msg, user));
                }
                return;
            }
        }
    }

    /**
     * Back closes; the title opens chat settings with the secret status, or "-1" when no info has
     * loaded, and whether the current user made the last update.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 后退
                finish();
                break;
            case R.id.tv_title: // 进入聊天设置界面
                GUser user = chatContactListAdapter.getSelectContact();
                SingleChatSetingActivity.startAction(SingleChatActivity.this,
                        user.getUserId(), user.getRole(), user.getDiaplayName(),
                        user.getHeadPhoto(), mSecretInfo == null ? "-1" : mSecretInfo.getStatus(),
                        mSecretInfo == null ? false : UserInfoUtil.isSelf(mSecretInfo.getUpdateby()));
                break;
            // Branches on secretStatus: "0" and "3" show a confirm dialog with different tips
            // leading to the same settings screen, "1" and "2" open the secret room, and anything
            // else, including a status not yet loaded, shows an error toast.
            case R.id.iv_chat_detail:// 进入密友详细界面
                if ("0".equals(secretStatus)) { // 显示 部分功能不可用提示 可以进入编辑界面
                    new AlertDialog.Builder(this).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 编辑
                            GUser user = chatContactListAdapter.getSelectContact();
                            SingleChatSetingActivity.startAction(SingleChatActivity.this,
                                    user.getUserId(), user.getRole(), user.getDiaplayName(),
                                    user.getHeadPhoto(), mSecretInfo == null ? "-1" : mSecretInfo.getStatus(),
                                    mSecretInfo == null ? false : UserInfoUtil.isSelf(mSecretInfo.getUpdateby()));
                        }
                    }).setNegativeButton("取消", null).setMessage(getResources().getString(R.string.secret_not_open_tip)).setCancelable(true).show();
                } else if ("1".equals(secretStatus) || "2".equals(secretStatus)) {
                    gotoSecretActivity();
                } else if ("3".equals(secretStatus)) {// 无密友功能使用
                    new AlertDialog.Builder(this).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GUser user = chatContactListAdapter.getSelectContact();
                            SingleChatSetingActivity.startAction(SingleChatActivity.this,
                                    user.getUserId(), user.getRole(), user.getDiaplayName(),
                                    user.getHeadPhoto(), mSecretInfo == null ? "-1" : mSecretInfo.getStatus(),
                                    mSecretInfo == null ? false : UserInfoUtil.isSelf(mSecretInfo.getUpdateby()));
                        }
                    }).setNegativeButton("取消", null).setMessage(getResources().getString(R.string.secret_open_tips)).setCancelable(true).show();
                } else {
                    ToastUitl.showShort(getApplicationContext(), "密室状态有误！");
                }
                break;

            default:
                break;
        }

    }

    /**
     * 检查目标选择与目标的关系
     *
     * @param senderId 消息发送者ID
     */
    private void checkIsSelectContact(String senderId, String destRole) {
        // 只处理来自同角色的消息
        if (!mDestUserRole.equals(destRole)) {
            // A message for another role changes no counts on this screen.
            return;
        }
        // 消息的发送者，不是当前聊天目标
        if (!senderId.equals(chatContactListAdapter.getSelectContact().getUserId())) {
            // 联系人列表匹配到该ID修改其未读信息数量
            for (int i = 0; i < chatContactList.size(); i++) {
                // For a sender other than the selected contact, only the first row with that id is
                // incremented, e.g. 2 becomes 3; a sender not in the list changes nothing.
                if (senderId.equals(chatContactList.get(i).getUserId())) {
                    chatContactList.get(i).setNoReadMessageCount(chatContactList.get(i).getNoReadMessageCount() + 1);
                    chatContactListAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // 当前选择消息的人，是选中的聊天人，就在最近联系人列表内清除
        } else {
            //在最近联系人列表内，清除未读消息数
            NexusCache.getInstance().clearTargetRecentChatNoReadMsgCount(chatContactListAdapter.getSelectContact().getUserId(), mDestUserRole);
        }
    }

    /**
     * Only messages for the current role are handled: unread counts are adjusted first, then the
     * message is routed by its sender id.
     */
    @Override
    public void onReceiveChatData(Message message, String destId, String destRole) {
        // 校验消息来自哪个角色
        DLog.e(TAG, "destRole:" + destRole);
        DLog.e(TAG, "mRole:" + mDestUserRole);
        if (destRole.equals(mDestUserRole)) {
            checkIsSelectContact(destId, destRole);
            sendMessageToUI(message, mDestUserRole, true);
        }

    }

    /**
     * Codes 2, 4, 8 and 334 insert a tip for the current role; 2 and 8 also set the fragment's
     * relation to 0 and 4 sets it to 1. Code 333 builds a red packet locally. Codes 701 to 709 are
     * not filtered by role; 701 to 706 parse as SecretMessage and 707 to 709 as TipMessage.
     */
    @Override
    public void onReceiveBusiness(int businessCode, String data, String destRole, String destId) {
        switch (businessCode) {
            case 2:
                if (mDestUserRole.equals(destRole)) {
                    // The fragment may be created here if the conversation was never opened; it is
                    // created with isTemp false.
                    getTargetFragment(destId, destRole, false).setRelation(0);
                    sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, true);
                }
                break;
            case 4:
                if (mDestUserRole.equals(destRole)) {
                    sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, true);
                    getTargetFragment(destId, destRole, false).setRelation(1);
                }
                break;
            case 8:
                if (mDestUserRole.equals(destRole)) {
                    sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, true);
                    getTargetFragment(destId, destRole, false).setRelation(0);
                }
                break;
            case 333:
                // 收到红包
                DLog.e(TAG, "destId:" + destId);
                if (mDestUserRole.equals(destRole)) {
                    // Built locally rather than parsed: sender is destId, receiver is the current
                    // user, marked received, not yet handled and already sent, with the raw data
                    // as content.
                    RedpacketMessage redpacketMessage = new RedpacketMessage();
                    redpacketMessage.setSenderId(destId);
                    redpacketMessage.setReceiverId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                    redpacketMessage.setRole(mDestUserRole);
                    redpacketMessage.setIsFromMe(false);
                    redpacketMessage.setIsDealed(false);
                    redpacketMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
                    redpacketMessage.setTime(System.currentTimeMillis());
                    redpacketMessage.setContent(data);
                    redpacketMessage.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
                    sendMessageToUI(redpacketMessage, mDestUserRole, true);
                }
                break;
            case 334:
                if (mDestUserRole.equals(destRole)) {
                    sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, true);
                }
                break;
            // 密友相关业务
            case 701:
                // The third argument is true when destId is the current user, in which case the
                // conversation is found by the message's sender id; otherwise by its receiver id.
                sendMessageToUI(JSON.parseObject(data, SecretMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                break;
            case 702:
                sendMessageToUI(JSON.parseObject(data, SecretMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                break;
            case 703:
                sendMessageToUI(JSON.parseObject(data, SecretMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                // Codes 703, 704 and 707 also set the local status to "1", which shows the detail
                // icon and lets it open the secret room.
                updateLocalSecretStatus("1");
                break;
            case 704:
                sendMessageToUI(JSON.parseObject(data, SecretMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                updateLocalSecretStatus("1");
                break;
            case 705:
                sendMessageToUI(JSON.parseObject(data, SecretMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                break;
            case 706:
                sendMessageToUI(JSON.parseObject(data, SecretMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                break;
            case 707:
                sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                updateLocalSecretStatus("1");
                break;
            case 708:
                sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                break;
            case 709:
                sendMessageToUI(JSON.parseObject(data, TipMessage.class), mDestUserRole, UserInfoUtil.isSelf(destId));
                break;
            default:
                break;
        }
    }


    /**
     * PhotoUtil calls this after a camera or album image is processed; the image goes to the
     * selected contact with its URL as both content and local path.
     */
    @Override
    public void onDealSingleImageComplete(GImage image) {
        /** 发送图片到界面*/
        ImageMessage msg = new ImageMessage();
        msg.setIsFromMe(true);
        msg.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        msg.setReceiverId(chatContactListAdapter.getSelectContact().getUserId());
        msg.setContent(image.getImageUrl());
        msg.setLocalImageUrl(image.getImageUrl());
        msg.setWidth(image.getW());
        msg.setHeight(image.getH());
        msg.setTime(System.currentTimeMillis());
        // 当前选中的，是否是临时
        msg.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
        msg.setContactId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        msg.setContactHeadPhoto(sendHeadImageUrl);
        msg.setNickName(sendName);
        msg.setRole(mDestUserRole);
        sendMessageToUI(msg, mDestUserRole, false);
    }

    /**
     * The album is opened for one image, so the multi-image callback does nothing.
     */
    @Override
    public void onDealMultiImageComplete(List<GImage> list) {
    }

    @Override
    public void onClickEmoji(String emojiName, int emojiResId) {
        // Emoji taps edit the input bar text; nothing is sent until sendText.
        mChatInputBar.addEmoji(emojiName);
    }

    @Override
    public void onClickEmojiDelete(String emojiName, int emojiResId) {
        mChatInputBar.deleteEmojiText(emojiName);
    }

    /**
     * Sends a built-in GIF by its key; here the sender ids come from UserInfoUtil rather than from
     * the login cache.
     */
    @Override
    public void onClickGif(GifFace gifFace) {
        GifFaceMessage msg = new GifFaceMessage();
        msg.setIsFromMe(true);
        msg.setSenderId(UserInfoUtil.getUserId());
        msg.setReceiverId(chatContactListAdapter.getSelectContact().getUserId());
        msg.setContent(gifFace.getKey());
        msg.setTime(System.currentTimeMillis());
        msg.setContactId(UserInfoUtil.getUserId());
        msg.setContactHeadPhoto(sendHeadImageUrl);
        msg.setNickName(sendName);
        msg.setRole(mDestUserRole);
        msg.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
        // 发送消息到界面
        sendMessageToUI(msg, mDestUserRole, false);
    }

    @Override
    public void onClickGifCustom(GifCustom gifCustom) {
        // 添加自定义GIF
        if ("GIF_ADD".equals(gifCustom.getId())) {
            CustomGifListActivity.startAction(getActivity());
        } else {
            GUser gUser = chatContactListAdapter.getSelectContact();
            GifCustomFaceMessage message = (GifCustomFaceMessage) GifCustomFaceMessage.generateMessage(gUser.getUserId(), gifCustom.getUrl(), gUser.isTemp());
            sendMessageToUI(message, mDestUserRole, false);
        }
    }

    /**
     * Keeps the raw text as content and an emoji-parsed version for display, sends it, then clears
     * the recognition buffer.
     */
    @Override
    public void sendText(CharSequence text) {
        TextMessage msg = new TextMessage();
        msg.setIsFromMe(true);
        msg.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        msg.setReceiverId(chatContactListAdapter.getSelectContact().getUserId());
        msg.setContent(text.toString());
        msg.setTextContent(Emoji.parseString(getActivity(), text.toString()));
        msg.setTime(System.currentTimeMillis());
        msg.setContactId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        msg.setContactHeadPhoto(sendHeadImageUrl);
        msg.setNickName(sendName);
        msg.setRole(mDestUserRole);
        msg.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
        // 发送消息到界面
        sendMessageToUI(msg, mDestUserRole, false);
        // Clearing here means text recognized after a send is collected from an empty buffer.
        aiCloudASREngineRecSb.delete(0, aiCloudASREngineRecSb.length());
    }

    /**
     * Only RESULT_OK results are handled. Red packets arrive ready-made under KEY_RED_PACKET,
     * products arrive as a JSON list, and any other request code is passed to PhotoUtil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PUBLISH_REDPACKET:
                    DLog.e(TAG, "REQUEST_PUBLISH_REDPACKET");
                    RedpacketMessage redpacketMessage = (RedpacketMessage) data.getExtras().getParcelable("KEY_RED_PACKET");
                    sendMessageToUI(redpacketMessage, mDestUserRole, false);
                    break;
                case REQUEST_GET_GMALL_PRODUCT:
                    // 获取商品信息成功
                    String strJson = data.getExtras().getString("KEY_DATA");
                    DLog.e(TAG, "strJson:" + strJson);
                    GmallProductList gmallProductList = JSON.parseObject(strJson, GmallProductList.class);
                    // A missing or empty list sends nothing; otherwise only the first product is
                    // sent.
                    if (gmallProductList.getDatas()!=null && !gmallProductList.getDatas().isEmpty()){
                        GmallProduct product = gmallProductList.getDatas().get(0);
                        GmallProductMessage msg = new GmallProductMessage();
                        msg.setIsFromMe(true);
                        msg.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                        msg.setReceiverId(chatContactListAdapter.getSelectContact().getUserId());
                        // The product is serialized to JSON and Base64-encoded so it travels as a
                        // plain string in content.
                        msg.setContent(Base64Util.encode(JSON.toJSONString(product).getBytes()));
                        msg.setTime(System.currentTimeMillis());
                        msg.setContactId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                        msg.setContactHeadPhoto(sendHeadImageUrl);
                        msg.setNickName(sendName);
                        msg.setRole(mDestUserRole);
                        msg.setIsTemp(chatContactListAdapter.getSelectContact().isTemp());
                        // 发送消息到界面
                        sendMessageToUI(msg, mDestUserRole, false);
                    }
                    break;
                default:
                    // Camera and album request codes are left to PhotoUtil, which reports through
                    // the OnDealImageListener callbacks set in initView.
                    photoUtil.dealImage(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Closes both the emoji and the feature panel; used by the input bar callback and before voice
     * mode changes.
     */
    public void hideAllExpand() {
        mExpandExpressionLayout.setVisibility(View.GONE);
        mExpandFeatureLayout.setVisibility(View.GONE);
    }

    /**
     * Recorder events from the input bar are forwarded one to one to the recorder view;
     * prepareCancelRecover(true) marks a pending cancel and false undoes it.
     */
    @Override
    public void startRecordVoice() {
        recorderDialog.startRecording();
    }

    @Override
    public void endRecordVoice() {
        recorderDialog.completeRecording();
    }

    @Override
    public void prepareCancelRecordVoice() {
        recorderDialog.prepareCancelRecover(true);
    }

    @Override
    public void resumeRecordVoice() {
        recorderDialog.prepareCancelRecover(false);
    }

    @Override
    public void cancelRecordVoice() {
        recorderDialog.cancelRecording();
    }

    @Override
    public void hideAllExpendFeature() {
        hideAllExpand();
    }

    /**
     * Toggles the emoji panel: if shown, it hides and the keyboard returns; otherwise the keyboard
     * is hidden and the panel appears 250 ms later, giving the keyboard time to close before the
     * panel takes its space.
     */
    @Override
    public void clickEmoji() {
        mExpandFeatureLayout.setVisibility(View.GONE);
        if (mExpandExpressionLayout.isShown()) {
            AppUtil.showSoftInput(this);
            mExpandExpressionLayout.setVisibility(View.GONE);
        } else {
            AppUtil.hideSoftInput(getActivity());
            mExpandExpressionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpandExpressionLayout.setVisibility(View.VISIBLE);
                }
            }, 250);
        }
    }

    /**
     * Same toggle as clickEmoji for the feature panel, hiding the emoji panel first so only one
     * panel is open.
     */
    @Override
    public void clickExpend() {
        mExpandExpressionLayout.setVisibility(View.GONE);
        if (mExpandFeatureLayout.isShown()) {
            AppUtil.showSoftInput(getActivity());
            mExpandFeatureLayout.setVisibility(View.GONE);
        } else {
            AppUtil.hideSoftInput(getActivity());
            mExpandFeatureLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpandFeatureLayout.setVisibility(View.VISIBLE);
                }
            }, 250);
        }
    }

    /**
     * Both panels close, then the input bar's mode decides the keyboard: voice mode hides it, any
     * other mode shows it.
     */
    @Override
    public void clickVoice() {
        hideAllExpand();
        if (mChatInputBar.getInputMode() == ChatInputBar.Mode.VOICE) {
            AppUtil.hideSoftInput(this);
        } else {
            AppUtil.showSoftInput(this);
        }
    }

    @Override
    public void onClickFeature(int flag, Object... object) {
        // One bundle is filled only by the branches that need extras; camera and album ignore it.
        Bundle bundle = new Bundle();
        switch (flag) {
            case ChatExpandFeatureLayout.FLAG_CAMREA: // 拍照
                photoUtil.openCamera();
                break;
            case ChatExpandFeatureLayout.FLAG_ALBUM: // 相册选取[1张图片]
                photoUtil.openAlbum(1);
                break;
            case ChatExpandFeatureLayout.FLAG_REDPACKET://发红包
                // 获取当前选择联系人
                GUser user = chatContactListAdapter.getSelectContact();
                // The red packet screen gets the selected contact's id and role and returns the
                // message under KEY_RED_PACKET.
                bundle.putString("KEY_ID", user.getUserId());
                bundle.putString("KEY_ROLE", user.getRole());
                gotoActivityForResult(PublishSingleChatRedPacketActivity.class, bundle, REQUEST_PUBLISH_REDPACKET);
                break;
            case ChatExpandFeatureLayout.FLAG_PRODUCT://发送商城商品
                // The product page URL is the configured template with {userId} replaced by the
                // mall id, e.g. a template ending in ?u={userId} with id 42 gives ?u=42; an empty
                // id falls back to a fixed id.
                String gmallId = String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId());
                if (TextUtils.isEmpty(gmallId)){
                    gmallId = "920788254";
                }
                String url = GCache.getUserLoginInfo().getGmallConfig().getGmall_addGoods().replace("{userId}",gmallId);
                bundle.putString("KEY_URL", url);
                gotoActivityForResult(AddGmallProductActivity.class, bundle, REQUEST_GET_GMALL_PRODUCT);
                break;
            default:
                break;
        }
    }

    // ----------------------------------------- 密信 ---------------------------------------------
    private String secretStatus;
    /**
     * Null until requestSecretInfo completes, or after an error code it does not map; the title
     * click then passes status "-1".
     */
    private SecretInfo mSecretInfo; // 当前联系人对应密信信息

    /**
     * 进入密室界面
     */
    private void gotoSecretActivity() {
        // Does nothing until mSecretInfo has loaded, even when secretStatus already allows the
        // secret room.
        if (mSecretInfo != null) {
            GUser user = chatContactListAdapter.getSelectContact();
            DLog.d("传进来的密信信息", mSecretInfo.toString());
            SecretListActivity.startAction(this, user.getUserId(), user.getDiaplayName(), user.getHeadPhoto(), mSecretInfo);
        }
    }

    // 请求当前聊天对象的密室信息
    private void requestSecretInfo(boolean isLoading) {
        // The loading dialog shows only when isLoading is true, and it is dismissed on both paths.
        // On success the parsed info sets the status, then the badge is recounted. Two specific
        // error codes produce a local info with status "3" or "0", which also shows the detail
        // icon; any other error leaves mSecretInfo unchanged and sets no status.
        if (isLoading) {
            showLoadingDialog(R.string.loading_request, false);
        }
        GRequest.SecretGetInfo(this, mDestUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                mSecretInfo = JSON.parseObject(result.getData(), SecretInfo.class);
                // 刷新当前是否开通密友功能
                updateLocalSecretStatus(mSecretInfo.getStatus());
                asyncUpdateSecretMessage();
                DLog.d("密室状态返回", mSecretInfo.getStatus());
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                if (errorCode.equals("0190013")) {
                    mSecretInfo = SecretInfo.generateSecretInfo("3");
                    updateLocalSecretStatus(mSecretInfo.getStatus());
                } else if (errorCode.equals("0190011")) {
                    mSecretInfo = SecretInfo.generateSecretInfo("0");
                    updateLocalSecretStatus(mSecretInfo.getStatus());
                }
            }
        });
    }

    /**
     * Records the status, shows the detail icon and keeps mSecretInfo's status in step when info
     * exists; called from the request, business codes and the status broadcast.
     */
    private void updateLocalSecretStatus(String status) {
        secretStatus = status;
        iv_chat_detail.setVisibility(View.VISIBLE);
        if (mSecretInfo != null) {
            mSecretInfo.setStatus(status);
        }
    }

    /**
     * 当前密室相关信息变更
     *
     * @param event
     */
    public void onEventMainThread(SecretStatusChangeEvent event) {
        // Updates the loaded info in place; events that arrive before it has loaded are ignored.
        if (mSecretInfo != null) {
            mSecretInfo.updateDataByEvent(event);
        }
    }

    /**
     * Result slot shared between doInBackground and onPostExecute of the counting task.
     */
    private int count;

    /**
     * get对应密室未读数量，更新红点
     */
    private void asyncUpdateSecretMessage() {
        // Only statuses "1" and "2" can show the badge; missing info or any other status hides it
        // at once without reading the database. Otherwise the unread count for the target user is
        // read off the main thread, and the badge shows the number when above zero, e.g. 3 shows
        // "3".
        if (mSecretMessageHelper == null) {
            mSecretMessageHelper = new NexusNotifyCenterDBHelper(this);
        }
        count = 0;
        if (mSecretInfo == null || (!mSecretInfo.isCurrentStatus("1") && !mSecretInfo.isCurrentStatus("2"))) {
            viewSecretRedPoint.setVisibility(View.GONE);
            return;
        }
        // The database read runs in doInBackground and the badge is touched only in onPostExecute,
        // on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                count = mSecretMessageHelper.getSecretUnreadCount(mDestUserId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (count > 0) {
                    viewSecretRedPoint.setVisibility(View.VISIBLE);
                    viewSecretRedPoint.setText(String.valueOf(count));
                } else {
                    viewSecretRedPoint.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * 跳转至聊天详情查看大图
     * 动态从SingleChatFragment中获取messageList
     */
    private class GotoChatListBroadcast extends BroadcastReceiver {
        /**
         * Collects every ImageMessage of the selected conversation in order and opens the pager at
         * the one whose time equals KEY_TIME. Own images prefer the local path and fall back to
         * content; received ones use content. Example: images at times 10, 20 and 30 with KEY_TIME
         * 20 give index 1; no match leaves index 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Long targetTime = intent.getExtras().getLong("KEY_TIME");
            DLog.e(TAG, "targetTime:" + targetTime);
            List<GImage> chatImageList = new ArrayList<>();
            int index = 0;
            int count = 0;
            // Reads the fragment's messageList directly, so the pager sees the list as it is at
            // the moment of the broadcast.
            List<Message> messageList = getTargetFragment(chatContactListAdapter.getSelectContact()).messageList;
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i) instanceof ImageMessage) {
                    GImage image = new GImage();
                    if (messageList.get(i).isFromMe()) {
                        if (TextUtils.isEmpty(((ImageMessage) messageList.get(i)).getLocalImageUrl())) {
                            image.setImageUrl(messageList.get(i).getContent());
                        } else {
                            image.setImageUrl(((ImageMessage) messageList.get(i)).getLocalImageUrl());
                        }
                    } else {
                        image.setImageUrl(messageList.get(i).getContent());
                    }
                    if (messageList.get(i).getTime() == targetTime) {
                        index = count;
                    }
                    image.setW(((ImageMessage) messageList.get(i)).getWidth());
                    image.setH(((ImageMessage) messageList.get(i)).getHeight());
                    chatImageList.add(image);
                    DLog.e(TAG, image.getImageUrl());
                    DLog.e(TAG, "listMessage.get(i).getTime():" + messageList.get(i).getTime());
                    count++;
                }
            }
            BigImagePagerActivity.startAction(getActivity(), chatImageList, index, ImageViewHolder.getClickImageView());
        }
    }

    // 密信状态改变广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Apply-deal broadcasts go to every fragment in singleChatFragmentList with the message id
        // and business code, since the message may sit in any conversation; status broadcasts
        // record the new status and show the detail icon.
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "ACTION_FRIEND_SECRET_APPLY_DEAL":
                    //处理申请密友
                    String msgId = intent.getStringExtra("KEY_ID");
                    int businessCode = intent.getIntExtra("KEY_DATA", 0);
                    for (int i = 0; i < singleChatFragmentList.size(); i++) {
                        singleChatFragmentList.get(i).updateSecretMessage(msgId, businessCode);
                    }
                    break;
                case "ACTION_FRIEND_SECRET_STATUS":// 当前状态变更广播
                    String status = intent.getStringExtra("KEY_DATA");
                    updateLocalSecretStatus(status);
                    break;
            }
        }
    };
}
