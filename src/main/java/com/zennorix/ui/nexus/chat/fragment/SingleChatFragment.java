/*
 * Shows one person-to-person conversation. The partner's id, role and temp flag come from the
 * fragment arguments, recent local history is loaded through NexusCache into messageList, and that
 * list is bound to a ChatAdapter in a pull-to-load list. Outgoing messages are stored and appended
 * by pushMessageFromMe. Incoming ones are appended by pushMessageFromOther only while the fragment
 * is shown. Pulling fetches offline messages from the server, stores each one, acknowledges the
 * batch, then prepends the next local page, refreshing the IM token on one specific error code.
 */
package com.zennorix.ui.nexus.chat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.OfflineData;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.UserDBHelper;
import com.zennorix.push.netty.Reader;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.adapter.ChatAdapter;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.ui.nexus.chat.bean.TipMessage;
import com.zennorix.ui.nexus.chat.widget.chatlistview.ChatListView;
import com.zennorix.ui.nexus.chat.widget.chatlistview.ChatRelativeLayout;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊消息模块
 */
public class SingleChatFragment extends GBaseFragment {

    private View contentView;
    private ChatAdapter newChatAdapter;
    private ChatRelativeLayout lv_chat;
    private UserDBHelper userDBHelper;
    /**
     * Passed to NexusCache on every history load. When true, getContactInfo skips the contact
     * lookup.
     */
    private boolean mIsTemp;
    private ChangeChatFontReceiver changeChatFontReceiver;
    /**
     * Starts true and changes only in onHiddenChanged. While it is true, pushMessageFromOther does
     * not append incoming messages.
     */
    private boolean isFragmentHide = true;
    /**
     * Set from the local user record in getContactInfo or by setRelation, and checked on every
     * outgoing message.
     */
    private int relation = 0;//对方拉黑状态 大于0拉黑，否则没有拉黑

    /**
     * The adapter is bound to this same list instance, so each add, clear or page load needs
     * notifyDataSetChanged for the view to match.
     */
    public List<Message> messageList = new ArrayList<>();
    private String mDestUserId = "";
    private String mDestUserRole = "";

    /**
     * Stores the partner id, role and temp flag under the keys that onCreateView reads back.
     */
    public static SingleChatFragment instance(String destUserId, String destUserRole, boolean isTemp) {
        SingleChatFragment fragment = new SingleChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", destUserId);
        bundle.putString("KEY_ROLE", destUserRole);
        bundle.putBoolean("KEY_FLAG", isTemp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_single_chat_new, container, false);
        Bundle bundle = getArguments();
        mDestUserId = bundle.getString("KEY_ID");
        mDestUserRole = bundle.getString("KEY_ROLE");
        mIsTemp = bundle.getBoolean("KEY_FLAG", false);
        // The helper must exist before getContactInfo queries it. onDestroy closes it.
        initDataBase(getActivity());
        getContactInfo(mDestUserRole, mDestUserId);
        initView();
        // The first load uses a time 10000 ms past the current clock, a count of 10 and
        // isAddToFirst false. Later pages pass the adapter's first chat time and true instead.
        loadHistoryMessage(System.currentTimeMillis() + 10000, 10, false);
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        userDBHelper.close();
    }

    private void initDataBase(Context context) {
        userDBHelper = new UserDBHelper(context);
    }

    private void getContactInfo(String role, String userId) {
        if (!mIsTemp) {
            // Only role "01" is checked against the local user table. If no record matches, a
            // toast is shown and the host activity finishes. Otherwise relation takes the first
            // record's value.
            if(role.equals("01")){
                List<GUser> userList = userDBHelper.getUserByRoleAndUserId(role, userId);
                if (userList.size() > 0) {
                    relation = userList.get(0).getRelation();
                } else {
                    ToastUitl.showShort(getActivity(), "该用户已经不存在...");
                    getActivity().finish();
                }
            }
        }
    }


    /**
     * Empties only the in-memory list. Nothing here removes stored messages.
     */
    public void clearChatMsg() {
        messageList.clear();
        newChatAdapter.notifyDataSetChanged();
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Count used for pages loaded after an offline sync. The first load passes its own 10.
     */
    private int dataCount = 10;

    /**
     * NexusCache fills messageList in place and returns how many messages it added. The whole list
     * is then passed through dealChatMessag, so messages already present are stamped again.
     */
    private int loadHistoryMessage(long time, int dataCount, boolean isAddToFirst) {
        int count = NexusCache.getInstance().loadSingleChatMessage(messageList, mDestUserRole, mDestUserId, time, dataCount, isAddToFirst, mIsTemp);
        dealChatMessag(messageList);
        return count;
    }

    private List<Message> dealChatMessag(List<Message> list) {
        for (int i = 0; i < list.size(); i++) {
            // Only messages sent by the local user get a nick name and head photo, both looked up
            // by the partner's role. The partner's messages are left as loaded.
            if (list.get(i).isFromMe()) {
                list.get(i).setNickName(UserInfoUtil.getRoleNickName(mDestUserRole));
                list.get(i).setContactHeadPhoto(UserInfoUtil.getRoleHeadPhoto(mDestUserRole));
            }
        }
        return list;
    }

    private void initView() {
        lv_chat = (ChatRelativeLayout) contentView.findViewById(R.id.lv_chat);
        // The adapter is told this is a person-to-person chat with the given partner.
        newChatAdapter = new ChatAdapter(getActivity(), mDestUserRole, mDestUserId, PushConstant.DESTINATION_PERSON_TO_PERSON);
        newChatAdapter.setData(messageList);
        lv_chat.getChatListView().setAdapter(newChatAdapter);
        lv_chat.getChatListView().setPullLoadEnable(true);
        lv_chat.getChatListView().setPullRefreshEnable(true);
        // Pulling the list starts a server fetch of offline messages rather than a local read. The
        // voice callbacks start and cancel speech on the host activity.
        lv_chat.getChatListView().setXListViewListener(new ChatListView.ChatListViewListener() {

            @Override
            public void onLoadHistoryChatData() {
                loadOfflineChatMsg();
            }

            @Override
            public void onEnterParseVoice2Text() {
                DLog.e(TAG, "onEnterParseVoice2Text");
                ((SingleChatActivity) getActivity()).startSpeech();
            }

            @Override
            public void onExitParseVoice2Text() {
                DLog.e(TAG, "onExitParseVoice2Text");
                ((SingleChatActivity) getActivity()).cancelSpeech();
            }
        });
        lv_chat.getChatListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up or cancel, expanded panels and the soft keyboard are closed.
                // Returning false lets the list handle the same event normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (getActivity() instanceof SingleChatActivity) {
                            DLog.v(SingleChatFragment.class.getSimpleName(), "touch:" + event.getAction());
                            ((SingleChatActivity) getActivity()).hideAllExpand();
                            AppUtil.hideSoftInput(getActivity());
                        }
                        break;
                }
                return false;
            }
        });
        chatListScrollToLast();
    }

    public void pushMessageFromMe(Message msg, RecentChatData recentChatData) {
        // Outgoing messages start as not dealt with.
        if (msg.isFromMe()) {
            msg.setIsDealed(false);
        }
        // When relation is above 0, the message is marked refused and dealt with. A tip message
        // timed 1 ms earlier is stored and appended before it, so a message at time 1000 gets a
        // tip at 999.
        if (relation > 0) {
            msg.setSendStatus(Message.MSG_STATUS_REFUSE);
            msg.setIsDealed(true);
            TipMessage tipMessage = new TipMessage();
            tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            tipMessage.setIsDealed(true);
            tipMessage.setTime(msg.getTime() - 1);
            tipMessage.setReceiverId(msg.getReceiverId());
            tipMessage.setSenderId(msg.getSenderId());
            tipMessage.setRole(mDestUserRole);
            tipMessage.setContent("对方已经单方面拉黑了你，你的消息将无法送达到对方。");
            NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, false);
            messageList.add(tipMessage);
        }
        // The message is stored before it is appended, and the list then scrolls to the end
        // whatever the user was viewing.
        NexusCache.getInstance().insertSingleChatData(msg, recentChatData, false);
        messageList.add(msg);
        newChatAdapter.notifyDataSetChanged();
        chatListScrollToLast();
    }

    public void pushMessageFromOther(Message msg) {
        // The last position is taken before the add, so the list only auto-scrolls when the
        // previous last row was visible. With 5 messages, position 4 must be the last visible one.
        int lastItemPosition = getLastItemPosition();
        if (!isFragmentHide) {
            messageList.add(msg);
            newChatAdapter.notifyDataSetChanged();
            if (lv_chat.getChatListView().getLastVisiblePosition() == lastItemPosition) {
                chatListScrollToLast();
            }
        }
    }

    public void chatListScrollToLast() {
        lv_chat.getChatListView().setSelection(getLastItemPosition());
    }

    /**
     * Returns 0 for an empty list instead of -1, so setSelection gets a valid index.
     */
    private int getLastItemPosition() {
        return messageList.size() == 0 ? 0 : messageList.size() - 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentHide = hidden;
        // On both hide and show, once the view exists, the list is redrawn and scrolled to the
        // end.
        if (newChatAdapter != null) {
            newChatAdapter.notifyDataSetChanged();
            chatListScrollToLast();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public String getDestUserRole() {
        return mDestUserRole;
    }

    public String getDestUserId() {
        return mDestUserId;
    }

    private class ChangeChatFontReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (newChatAdapter != null) {
                newChatAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadOfflineChatMsg() {
        // Requests 10 offline messages for this partner with the current time and the cached IM
        // token, passing 1 and an empty string as fixed arguments.
        GRequest.getImOfflinePushMsgByType(getActivity(), GCache.getImToken(getActivity()), mDestUserId, 1,
                DateUtil.getStringByFormat(System.currentTimeMillis(), DateUtil.dateFormatYMDHMS), 10, "",
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Each offline record is rebuilt as a PushPacket and stored through
                        // Reader. Its ids are joined with commas for the acknowledgement, so ids
                        // a, b and c give "a,b,c".
                        List<OfflineData> list = JSON.parseArray(result.getData(), OfflineData.class);
                        String p2pIds = "";
                        for (int i = 0; i < list.size(); i++) {
                            OfflineData offlineData = list.get(i);
                            PushPacket pushPacket = new PushPacket();
                            pushPacket.setType((byte) offlineData.getType());
                            pushPacket.setJsonBody(offlineData.getMsg());
                            // Type 2 carries Base64 in tip, decoded into file bytes. Type 6 gets a
                            // text body from msg only for business codes 333 or 334. Any other
                            // type uses tip as its text.
                            if (offlineData.getType() == 2) {
                                pushPacket.setFileBtyes(Base64Util.decode(offlineData.getTip()));
                            } else if (offlineData.getType() == 6) {
                                if (offlineData.getBusCode() == 333 ||
                                        offlineData.getBusCode() == 334) {
                                    pushPacket.setTextBody(offlineData.getMsg());
                                }
                            } else {
                                pushPacket.setTextBody(offlineData.getTip());
                            }
                            pushPacket.setSenderId(offlineData.getuId());
                            // The receiver is always the logged-in user.
                            pushPacket.setReceiverId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                            pushPacket.setMsgId(offlineData.getmId());
                            pushPacket.setSendTime(offlineData.getSendTime());
                            Reader.insertChatData(pushPacket, true);
                            if (!TextUtils.isEmpty(p2pIds)) {
                                p2pIds += ",";
                            }
                            p2pIds += offlineData.getmId();
                        }
                        // Also runs for an empty result, passing an empty id string.
                        dealOfflinePushData(p2pIds);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // On this error code the IM token is refreshed: retval is Base64-decoded,
                        // decrypted with the cached AES key and stored, then the fetch runs again.
                        // If the refresh fails, the app logs in again. Any other error only ends
                        // the pull.
                        if (errorCode.equals("6666666")) {
                            GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                                @Override
                                public void onSuccess(GResult result) {
                                    String retval = JSON.parseObject(result.getData()).getString("retval");
                                    String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                                    GCache.setImToken(getActivity(), imToken);
                                    loadOfflineChatMsg();
                                    // stopRefresh runs as soon as the repeat fetch starts, not
                                    // when it finishes.
                                    lv_chat.getChatListView().stopRefresh();
                                }

                                @Override
                                public void onError(String errorCode, String message) {
                                    GBaseApplication.relogin();
                                    lv_chat.getChatListView().stopRefresh();
                                }
                            });
                        } else {
                            lv_chat.getChatListView().stopRefresh();
                        }
                    }
                });
    }


    /**
     * Acknowledges the given ids to the server, then loads the next local page into the front of
     * the list so the newly stored messages appear above the current ones.
     */
    private void dealOfflinePushData(final String p2pIds) {
        GRequest.batchDealOfflinePushMsg(getActivity(), GCache.getImToken(getActivity()), p2pIds, "", "", "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // History is reloaded and the list views are updated on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final Activity activity = getActivity();
                        // The fragment may have been detached while the request ran, so the update
                        // is skipped if it is detached or has no activity.
                        if (!isDetached() && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prepends up to dataCount messages using the adapter's
                                    // earliest chat time. Selecting position count keeps the
                                    // previous first row in view: after 10 new rows, it is at
                                    // index 10.
                                    final int count = loadHistoryMessage(newChatAdapter.getFirstChatTime(), dataCount, true);
                                    lv_chat.getChatListView().stopRefresh();
                                    newChatAdapter.notifyDataSetChanged();
                                    if (count > 0) {
                                        lv_chat.getChatListView().setSelection(count);
                                    }
                                }
                            });
                        }
                    }
                }.start();
            }

            @Override
            public void onError(String errorCode, String message) {
                // The same token refresh as in loadOfflineChatMsg, after which the acknowledgement
                // is sent again with the same ids.
                if (errorCode.equals("6666666")) {
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval = JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);
                            dealOfflinePushData(p2pIds);
                            lv_chat.getChatListView().stopRefresh();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                            lv_chat.getChatListView().stopRefresh();
                        }
                    });
                } else {
                    // The messages are already stored, so history is loaded as after an acknowledge.
                    onSuccess(null);
                }
            }
        });
    }

    /**
     * 根据消息ID，消息业务处理后，修改聊天列表界面数据，刷新UI
     *
     * @param msgId
     * @param businessCode
     */
    public void updateSecretMessage(String msgId, int businessCode) {
        // A null list or an empty id does nothing.
        if (messageList == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // Only the first message whose id matches and that is a SecretMessage is updated, and then
        // the loop stops.
        for (Message message : messageList) {
            if (message.getMsgId().equals(msgId) && message instanceof SecretMessage) {
                SecretMessage.updateBusinessCode((SecretMessage) message, businessCode);
                newChatAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
