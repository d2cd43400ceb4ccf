/*
 * Runs one group conversation screen. onCreate reads the group from the intent, wires the input
 * bar, panels, recorder and ChatListView, loads the newest page of stored messages and then
 * registers two receivers. Every outgoing message passes fillOutgoingMessage and then
 * sendMessageToUI, which stores it through NexusCache, appends it to messageList and notifies the
 * recent list. Incoming messages pass pushMessageFromOther, which drops my own messages and
 * duplicates before adding. messageList is handed to ChatAdapter in initView, and every change to
 * it here is followed by notifyDataSetChanged.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GroupMember;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GifCustom;
import com.zennorix.bean.GmallProduct;
import com.zennorix.bean.GmallProductList;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.GroupChatMessageDBHelper;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.article.expression.activity.AddGmallProductActivity;
import com.zennorix.ui.nexus.chat.activity.CustomGifListActivity;
import com.zennorix.ui.nexus.chat.adapter.ChatAdapter;
import com.zennorix.ui.nexus.chat.bean.GifCustomFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GifFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GmallProductMessage;
import com.zennorix.ui.nexus.chat.bean.ImageMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.ui.nexus.chat.bean.VoiceMessage;
import com.zennorix.ui.nexus.chat.event.ChatBroadcast;
import com.zennorix.ui.nexus.chat.util.Player;
import com.zennorix.ui.nexus.chat.widget.ChatExpandFeatureLayout;
import com.zennorix.ui.nexus.chat.widget.ChatInputBar;
import com.zennorix.ui.nexus.chat.widget.RecorderDialog;
import com.zennorix.ui.nexus.chat.widget.chatlistview.ChatListView;
import com.zennorix.ui.nexus.chat.widget.chatlistview.ChatRelativeLayout;
import com.zennorix.ui.nexus.chat.widget.face.GifFace;
import com.zennorix.ui.nexus.chat.widget.face.fragment.FaceFragment;
import com.zennorix.ui.nexus.redpacket.PublishGroupChatRedPacketActivity;
import com.zennorix.ui.secrectroom.activity.SecretCrowListActivity;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊界面: the message list of one group chat (role "999"), with the same input bar, emoji/GIF
 * panel and feature panel as the single chat. Messages are stored through NexusCache in the
 * group's table and sent by the chat holders over the long connection with destination
 * DEST_GROUP. Incoming group messages arrive by the chat broadcast (destination role "999" and
 * this group's id) or by the group recent-list broadcast (messages such as tips whose receiver is
 * this group); the same message is shown once.
 */
public class GroupChatActivity extends GBaseActivity implements View.OnClickListener,
        ChatInputBar.OnChatBarEventListener, ChatExpandFeatureLayout.OnClickFeatureListener,
        FaceFragment.OnClickFaceListener, ChatBroadcast.OnReceiveChatDataListener, OnDealImageListener {
    /**
     * 群聊角色
     */
    private static final String ROLE_GROUP = "999";
    /**
     * Packet destination of a group message; single chats use 1.
     */
    private static final int DEST_GROUP = 2;
    /**
     * Messages read per page, both when the screen opens and on each pull-down.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request codes that onActivityResult tells apart; any other code goes to photoUtil.
     */
    private static final int REQUEST_PUBLISH_REDPACKET = 10998;
    private static final int REQUEST_GET_GMALL_PRODUCT = 4645;

    /**
     * Empty until getIntentData runs; incoming messages are matched against it.
     */
    private String groupId = "";
    private String groupName = "";
    private String groupImageUrl = "";
    /**
     * Empty unless the caller passed KEY_CROWD_MASTER_ID; isGrouper then falls back to the stored
     * member row.
     */
    private String groupMasterId = "";

    /**
     * Filled from role "01" in initView; both stay empty when the login has no such role.
     */
    private String sendHeadImageUrl = "";
    private String sendName = "";

    private TextView tv_title;
    private ChatRelativeLayout lv_chat;
    private ChatAdapter chatAdapter;
    /**
     * Oldest first: history pages go in front, and new messages go at the end.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatInputBar mChatInputBar;
    private ChatExpandFeatureLayout mExpandFeatureLayout;
    private LinearLayout mExpandExpressionLayout;
    private RecorderDialog recorderDialog;
    private PhotoUtil photoUtil;
    private GroupChatMessageDBHelper groupChatMessageDBHelper;

    private ChatBroadcast chatBroadcast;
    private GroupMessageReceiver groupMessageReceiver;

    /**
     * Puts no owner id, so screens opened this way decide ownership from the member row.
     */
    public static void startAction(Context context, String groupId, String name, String headPic) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        intent.putExtra("KEY_NAME", name);
        intent.putExtra("KEY_IMAGE_URL", headPic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        getIntentData();
        initView();
        // Uses an upper time bound 10 000 ms past now, so the first page covers every message
        // stored up to the current time.
        loadHistoryMessage(System.currentTimeMillis() + 10000, false);
        // Runs after the load so that the last loaded row is selected.
        chatListScrollToLast();
        // Registered last, once messageList and the adapter exist, since pushMessageFromOther uses
        // both.
        initBroadcast();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getString("KEY_GROUP_ID", "");
        groupName = bundle.getString("KEY_NAME", "");
        groupImageUrl = bundle.getString("KEY_IMAGE_URL", "");
        // Only GroupListActivity knows the owner and passes the owner's user id.
        groupMasterId = bundle.getString("KEY_CROWD_MASTER_ID", "");
    }

    private void initView() {
        // Built before any load because loadHistoryMessage reads through it; it is bound to this
        // groupId.
        groupChatMessageDBHelper = new GroupChatMessageDBHelper(getActivity(), groupId);
        // 发送者的昵称与头像取自私生活角色
        Role roleData = GCache.getUserLoginInfo().getTargetRole("01");
        if (roleData != null) {
            sendHeadImageUrl = roleData.getHeadPhoto();
            sendName = roleData.getNickName();
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_chat_detail).setOnClickListener(this); // 小圈子入口
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(groupName);

        FaceFragment faceFragment = (FaceFragment) getSupportFragmentManager().findFragmentById(R.id.fm_face);
        faceFragment.setOnClickFaceListener(this);
        mExpandExpressionLayout = (LinearLayout) findViewById(R.id.ll_face);
        mExpandExpressionLayout.setVisibility(View.GONE);
        mExpandFeatureLayout = (ChatExpandFeatureLayout) findViewById(R.id.cefl_layout);
        mExpandFeatureLayout.setOnClickFeatureListener(this);
        mExpandFeatureLayout.setVisibility(View.GONE);
        mChatInputBar = (ChatInputBar) findViewById(R.id.chatInputBar);
        mChatInputBar.setOnChatBarEventListener(getActivity(), this);

        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setOnDealImageListener(this);

        recorderDialog = (RecorderDialog) findViewById(R.id.rd_record);
        recorderDialog.setOnRecordListener(new RecorderDialog.OnRecordListener() {
            @Override
            public void onRecordComplete(String file) {
                VoiceMessage msg = new VoiceMessage();
                fillOutgoingMessage(msg);
                // voiceContent joins the duration and the file path with "#"; for example,
                // duration 5 and path a.amr give "5#a.amr".
                msg.setVoiceTime(Player.getAmrDuration(file));
                msg.setContent(file);
                msg.setVoiceContent(msg.getVoiceTime() + "#" + file);
                sendMessageToUI(msg);
            }
        });

        lv_chat = (ChatRelativeLayout) findViewById(R.id.lv_chat);
        chatAdapter = new ChatAdapter(getActivity(), ROLE_GROUP, groupId, DEST_GROUP);
        chatAdapter.setData(messageList);
        // Nickname display follows the group setting cached in NexusCache, and onResume reads it
        // again.
        chatAdapter.setShowNickName(isShowMemberNickName());
        lv_chat.getChatListView().setAdapter(chatAdapter);
        lv_chat.getChatListView().setPullRefreshEnable(true);
        // Voice-to-text is only wired in the single chat.
        lv_chat.getChatListView().setPullLoadEnable(false);
        lv_chat.getChatListView().setXListViewListener(new ChatListView.ChatListViewListener() {
            @Override
            public void onLoadHistoryChatData() {
                // The time of the oldest shown message bounds the next page, so each pull
                // continues below what is already shown.
                int count = loadHistoryMessage(chatAdapter.getFirstChatTime(), true);
                // Called right away because the load is synchronous; it clears mPullRefreshing so
                // the next pull can load again.
                lv_chat.getChatListView().stopRefresh();
                chatAdapter.notifyDataSetChanged();
                // Keeps the former top row in place after older rows are put in front of it.
                if (count > 0) {
                    // The header occupies list position 0, so after 10 older rows are read,
                    // setSelection(10) puts the newest of them at the top, just above the former
                    // first message.
                    lv_chat.getChatListView().setSelection(count);
                }
            }

            // Left empty because pull-load is disabled for this list.
            @Override
            public void onEnterParseVoice2Text() {
            }

            @Override
            public void onExitParseVoice2Text() {
            }
        });
        lv_chat.getChatListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // UP and CANCEL close both panels and the keyboard. Returning false lets
                // ChatListView still handle the event, including pull-down.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    hideAllExpand();
                    AppUtil.hideSoftInput(getActivity());
                }
                return false;
            }
        });
    }

    private boolean isShowMemberNickName() {
        GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(groupId);
        // A group missing from the cache shows no nicknames.
        return groupChatInfo != null && groupChatInfo.isDisplayGroupMemberNickName();
    }

    private void initBroadcast() {
        chatBroadcast = new ChatBroadcast(getActivity(), this);
        chatBroadcast.register();
        groupMessageReceiver = new GroupMessageReceiver();
        // Listens for the group recent-list action, which carries messages such as tips.
        LocalBroadcastUtil.registerLocalReceiver(getActivity(), groupMessageReceiver, new String[]{"ACTION_GROUP_CHAT_RECENT_CONTACT"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail screen may have cleared the history meanwhile; the flag is consumed here.
        if (GroupChatDetailActivity.isClearChatHistory) {
            // Clears only the in-memory list; the adapter is refreshed just below.
            GroupChatDetailActivity.isClearChatHistory = false;
            messageList.clear();
        }
        chatAdapter.setShowNickName(isShowMemberNickName());
        chatAdapter.notifyDataSetChanged();
        // Every return to the screen zeroes the group's unread count.
        NexusCache.getInstance().clearTargetRecentChatNoReadMsgCount(groupId, ROLE_GROUP);
    }

    @Override
    protected void onPause() {
        // Stops voice playback when the screen leaves the foreground.
        Player.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initBroadcast.
        chatBroadcast.unregister();
        LocalBroadcastUtil.unregisterLocalReceiver(getActivity(), groupMessageReceiver);
        Player.release();
    }

    /**
     * Reads up to PAGE_SIZE messages older than time from the group's table, appended at the end
     * or put in front of the shown ones. Returns how many were read.
     */
    private int loadHistoryMessage(long time, boolean isAddToFirst) {
        List<Message> list = groupChatMessageDBHelper.getMessageList(time, PAGE_SIZE);
        for (Message message : list) {
            // The sender of my own rows is filled from my role, as in the single chat.
            if (message.isFromMe()) {
                message.setNickName(sendName);
                message.setContactHeadPhoto(sendHeadImageUrl);
            }
            // Every loaded row gets role "999", whatever the table holds.
            message.setRole(ROLE_GROUP);
        }
        if (isAddToFirst) {
            // Inserts the page at index 0 in stored order; the pull-down callback then shifts the
            // selection by the returned count.
            messageList.addAll(0, list);
        } else {
            messageList.addAll(list);
        }
        chatAdapter.notifyDataSetChanged();
        // Returns 0 when the table has no older rows, in which case the pull-down callback leaves
        // the selection alone.
        return list.size();
    }

    private void chatListScrollToLast() {
        // Selects list position size - 1 (9 for 10 messages), or 0 when the list is empty.
        lv_chat.getChatListView().setSelection(messageList.size() == 0 ? 0 : messageList.size() - 1);
    }

    /**
     * Sender, receiver (the group), time and my name and photo of an outgoing message.
     */
    private void fillOutgoingMessage(Message msg) {
        // Sender and contact are both my user id; the receiver is the group.
        msg.setIsFromMe(true);
        msg.setSenderId(UserInfoUtil.getUserId());
        msg.setReceiverId(groupId);
        msg.setTime(System.currentTimeMillis());
        msg.setContactId(UserInfoUtil.getUserId());
        msg.setContactHeadPhoto(sendHeadImageUrl);
        msg.setNickName(sendName);
        msg.setRole(ROLE_GROUP);
    }

    /**
     * Stores an outgoing message as unsent (the holder sends it when it is drawn), shows it and
     * refreshes the group recent list.
     */
    private void sendMessageToUI(Message msg) {
        msg.setIsDealed(false);
        // Recent-list entry for the group, carrying the group name and image rather than the
        // sender's.
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(groupId);
        recentChatData.setRole(ROLE_GROUP);
        recentChatData.setName(groupName);
        recentChatData.setHeadImageUrl(groupImageUrl);
        NexusCache.getInstance().insertGroupChatData(msg, recentChatData, false);
        messageList.add(msg);
        chatAdapter.notifyDataSetChanged();
        chatListScrollToLast();
        // If this broadcast reaches GroupMessageReceiver, pushMessageFromOther drops it because
        // the message is from me.
        LocalBroadcastUtil.updateGroupRecentContactListUI(getActivity(), msg);
    }

    /**
     * Adds a received message of this group, unless a message with the same id is shown already.
     */
    private void pushMessageFromOther(Message msg) {
        // My own messages are already shown by sendMessageToUI.
        if (msg.isFromMe()) {
            return;
        }
        // A match on either msgId or id counts. Empty ids never match, so a message with both ids
        // empty is always added.
        for (Message shown : messageList) {
            if ((!TextUtils.isEmpty(msg.getMsgId()) && msg.getMsgId().equals(shown.getMsgId()))
                    || (!TextUtils.isEmpty(msg.getId()) && msg.getId().equals(shown.getId()))) {
                return;
            }
        }
        // Index of the last row before adding. If that row was visible, the view follows to the
        // new message; otherwise the reader's position is kept.
        int lastItemPosition = messageList.size() == 0 ? 0 : messageList.size() - 1;
        fillMemberInfo(msg);
        messageList.add(msg);
        chatAdapter.notifyDataSetChanged();
        if (lv_chat.getChatListView().getLastVisiblePosition() >= lastItemPosition) {
            chatListScrollToLast();
        }
        // The message is seen on screen, so the unread count is zeroed at once.
        NexusCache.getInstance().clearTargetRecentChatNoReadMsgCount(groupId, ROLE_GROUP);
    }

    /**
     * A message straight from the connection carries no member data; name, remark and photo are
     * looked up among the stored members of this group.
     */
    private void fillMemberInfo(Message msg) {
        // A message that already has a nickname is left untouched.
        if (!TextUtils.isEmpty(msg.getNickName())) {
            return;
        }
        GroupChatMemberDBHelper memberDBHelper = NexusCache.getInstance().getGroupChatMemberDBHelper();
        // The sender id is turned into a String for the lookup; with no member row the fields stay
        // as they were.
        GroupMember member = memberDBHelper == null ? null : memberDBHelper.getGroupMemberById(groupId, String.valueOf(msg.getSenderId()));
        if (member != null) {
            msg.setNickName(member.getUserNickName());
            msg.setRemarkName(member.getUserRemark());
            msg.setContactHeadPhoto(member.getUserHeadImgUrl());
            msg.setUserGroupLevel(member.getUserLevel());
        }
    }

    @Override
    public void onReceiveChatData(Message msg, String destId, String destRole) {
        // Both role and group id must match; messages for other groups or for single chats are
        // ignored.
        if (ROLE_GROUP.equals(destRole) && groupId.equals(destId)) {
            pushMessageFromOther(msg);
        }
    }

    /**
     * Messages handed to the group recent list; those whose receiver is this group are shown here.
     */
    private class GroupMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = intent.getParcelableExtra("KEY_DATA");
            // A null message, or one whose receiver id is not this group's, is ignored.
            if (message != null && groupId.equals(String.valueOf(message.getReceiverId()))) {
                pushMessageFromOther(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more: {
                // 群聊信息
                Bundle bundle = new Bundle();
                bundle.putString("KEY_GROUP_ID", groupId);
                bundle.putString("KEY_NAME", groupName);
                bundle.putString("KEY_IMAGE_URL", groupImageUrl);
                bundle.putBoolean("KEY_CROWD_MASTER_ID", isGrouper());
                // 我在本群的昵称, when my member row is stored
                GroupMember me = myMemberRow();
                if (me != null) {
                    bundle.putString("KEY_NICK_NAME", me.getUserNickName());
                }
                gotoActivity(GroupChatDetailActivity.class, bundle);
                break;
            }
            case R.id.iv_chat_detail: // 进入本群的小圈子
                SecretCrowListActivity.startAction(this, groupId, isGrouper());
                break;
            default:
                break;
        }
    }

    /**
     * 群主: the owner id GroupListActivity passes, else my stored member row (level "1" is the owner,
     * as the creator's row and the member list store it).
     */
    private boolean isGrouper() {
        // An owner id from the intent wins; the member row is used only when that id is absent.
        if (!TextUtils.isEmpty(groupMasterId)) {
            return UserInfoUtil.isSelf(groupMasterId);
        }
        GroupMember me = myMemberRow();
        // No stored row, or any level other than "1", counts as not the owner.
        return me != null && "1".equals(me.getUserLevel());
    }

    private GroupMember myMemberRow() {
        GroupChatMemberDBHelper memberDBHelper = NexusCache.getInstance().getGroupChatMemberDBHelper();
        // Gives null when NexusCache has no member helper.
        return memberDBHelper == null ? null : memberDBHelper.getGroupMemberById(groupId, UserInfoUtil.getUserId());
    }

    @Override
    public void sendText(CharSequence text) {
        TextMessage msg = new TextMessage();
        fillOutgoingMessage(msg);
        // The raw text is stored as content; textContent holds what Emoji.parseString returns for
        // it.
        msg.setContent(text.toString());
        msg.setTextContent(Emoji.parseString(getActivity(), text.toString()));
        sendMessageToUI(msg);
    }

    @Override
    public void onClickEmoji(String emojiName, int emojiResId) {
        mChatInputBar.addEmoji(emojiName);
    }

    @Override
    public void onClickEmojiDelete(String emojiName, int emojiResId) {
        mChatInputBar.deleteEmojiText(emojiName);
    }

    @Override
    public void onClickGif(GifFace gifFace) {
        GifFaceMessage msg = new GifFaceMessage();
        fillOutgoingMessage(msg);
        msg.setContent(gifFace.getKey());
        sendMessageToUI(msg);
    }

    @Override
    public void onClickGifCustom(GifCustom gifCustom) {
        // GIF_ADD is the add tile, which opens the custom GIF list instead of sending anything.
        if ("GIF_ADD".equals(gifCustom.getId())) {
            CustomGifListActivity.startAction(getActivity());
        } else {
            Message msg = GifCustomFaceMessage.generateMessage(groupId, gifCustom.getUrl(), false);
            // generateMessage gets the group id; fillOutgoingMessage then sets the sender,
            // receiver, time, my name and photo, and the role.
            fillOutgoingMessage(msg);
            sendMessageToUI(msg);
        }
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {
        ImageMessage msg = new ImageMessage();
        fillOutgoingMessage(msg);
        msg.setContent(image.getImageUrl());
        // The same image URL is set both as content and as the local image URL.
        msg.setLocalImageUrl(image.getImageUrl());
        msg.setWidth(image.getW());
        msg.setHeight(image.getH());
        sendMessageToUI(msg);
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {
        // Each image becomes its own message, sent in list order.
        for (GImage image : list) {
            onDealSingleImageComplete(image);
        }
    }

    @Override
    public void onClickFeature(int flag, Object... object) {
        // One bundle serves all cases; only the chosen case fills it.
        Bundle bundle = new Bundle();
        switch (flag) {
            case ChatExpandFeatureLayout.FLAG_CAMREA: // 拍照
                photoUtil.openCamera();
                break;
            case ChatExpandFeatureLayout.FLAG_ALBUM: // 相册选取[1张图片]
                photoUtil.openAlbum(1);
                break;
            case ChatExpandFeatureLayout.FLAG_REDPACKET: // 发红包
                bundle.putString("KEY_ID", groupId);
                GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(groupId);
                // Passes the member count, or 0 when the group is not cached.
                bundle.putInt("KEY_DATA", groupChatInfo == null ? 0 : groupChatInfo.getGroupMemberCount());
                gotoActivityForResult(PublishGroupChatRedPacketActivity.class, bundle, REQUEST_PUBLISH_REDPACKET);
                break;
            case ChatExpandFeatureLayout.FLAG_PRODUCT: // 发送商城商品
                String gmallId = String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId());
                if (TextUtils.isEmpty(gmallId)) {
                    gmallId = "920788254";
                }
                // The {userId} placeholder in the configured add-goods URL is replaced with the
                // mall id.
                String url = GCache.getUserLoginInfo().getGmallConfig().getGmall_addGoods().replace("{userId}", gmallId);
                bundle.putString("KEY_URL", url);
                gotoActivityForResult(AddGmallProductActivity.class, bundle, REQUEST_GET_GMALL_PRODUCT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of every request, photo ones included, end here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PUBLISH_REDPACKET: {
                RedpacketMessage redpacketMessage = (RedpacketMessage) data.getExtras().getParcelable("KEY_RED_PACKET");
                if (redpacketMessage != null) {
                    // fillOutgoingMessage is not called for red packets, so apart from the role
                    // the message arrives as the red-packet screen filled it.
                    redpacketMessage.setRole(ROLE_GROUP);
                    sendMessageToUI(redpacketMessage);
                }
                break;
            }
            case REQUEST_GET_GMALL_PRODUCT: {
                GmallProductList gmallProductList = JSON.parseObject(data.getExtras().getString("KEY_DATA"), GmallProductList.class);
                // Only the first product of the returned list is sent.
                if (gmallProductList != null && gmallProductList.getDatas() != null && !gmallProductList.getDatas().isEmpty()) {
                    GmallProduct product = gmallProductList.getDatas().get(0);
                    GmallProductMessage msg = new GmallProductMessage();
                    fillOutgoingMessage(msg);
                    // The product JSON goes into content as Base64; getBytes uses the platform
                    // default charset, which is UTF-8 on Android.
                    msg.setContent(Base64Util.encode(JSON.toJSONString(product).getBytes()));
                    sendMessageToUI(msg);
                }
                break;
            }
            default:
                // Any other request code goes to photoUtil, whose results come back through the
                // OnDealImageListener methods above.
                photoUtil.dealImage(requestCode, resultCode, data);
                break;
        }
    }

    private void hideAllExpand() {
        mExpandExpressionLayout.setVisibility(View.GONE);
        mExpandFeatureLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideAllExpendFeature() {
        hideAllExpand();
    }

    @Override
    public void clickEmoji() {
        mExpandFeatureLayout.setVisibility(View.GONE);
        // A second tap on the open panel closes it and brings the keyboard back.
        if (mExpandExpressionLayout.isShown()) {
            AppUtil.showSoftInput(getActivity());
            mExpandExpressionLayout.setVisibility(View.GONE);
        } else {
            AppUtil.hideSoftInput(getActivity());
            // The panel appears after the keyboard has gone, so the two do not overlap.
            mExpandExpressionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpandExpressionLayout.setVisibility(View.VISIBLE);
                }
            }, 250);
        }
    }

    @Override
    public void clickExpend() {
        // Same toggle as clickEmoji for the feature panel, including the 250 ms delay before it
        // shows.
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

    @Override
    public void clickVoice() {
        hideAllExpand();
        // Voice mode hides the keyboard; any other mode shows it.
        if (mChatInputBar.getInputMode() == ChatInputBar.Mode.VOICE) {
            AppUtil.hideSoftInput(getActivity());
        } else {
            AppUtil.showSoftInput(getActivity());
        }
    }

    @Override
    public void startRecordVoice() {
        // Press, release, slide-out, slide-back and cancel of the voice button map to the
        // recorder's start, complete, prepare-cancel true, prepare-cancel false and cancel. A
        // completed recording returns through the onRecordComplete set in initView.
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
}
