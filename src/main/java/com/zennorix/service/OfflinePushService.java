/*
 * Pulls the user's offline IM data from the server when the service is created, stores it locally,
 * acknowledges it in batches, then stops itself. getOfflinePushData runs first. It fetches push
 * messages, broadcasts each one, acknowledges their ids, and repeats until an empty result comes
 * back. Only then does getAllTypeOfflinePushMsg fetch chat messages newer than the user's last
 * fetch time. dealChatData turns each chat message into a PushPacket for Reader and appends its id
 * to p2pIds or p2gIds, which getAllTypeOfflinePushMsg sends for acknowledgement and then clears. A
 * request failing with the error code checked below refreshes the IM token and retries the same
 * step, falling back to relogin.
 */
package com.zennorix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.OfflineData;
import com.zennorix.bean.OfflineRoleData;
import com.zennorix.bean.OfflineTypeListData;
import com.zennorix.bean.OfflineTypePersonListData;
import com.zennorix.core.NexusCache;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.push.netty.Reader;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.UserInfoUtil;

import java.util.Collections;
import java.util.List;

/**
 * im 离线拉取
 */
public class OfflinePushService extends Service {

    /**
     * Comma-separated ids of stored single-chat messages, built up by dealChatData and sent as the
     * first id list of the acknowledgement; reset after that request returns, whatever its
     * outcome.
     */
    private String p2pIds = "";
    /**
     * Same as p2pIds but for group-chat messages, sent as the second id list of the
     * acknowledgement.
     */
    private String p2gIds = "";

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null so clients cannot bind; all work is started from onCreate.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starting the chain in onCreate means a further start request on a running instance does
        // not fetch again, since onStartCommand is not overridden.
        getOfflinePushData(); // 先拉取离线推送消息
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 拉取所有类型的离线聊天消息
     */
    public void getAllTypeOfflinePushMsg() {
        // The since-time is the last fetch time stored for this user id, formatted with
        // DateUtil.dateFormatYMDHMS; it is advanced only after a successful response.
        GRequest.getImOfflinePushMsg(getApplicationContext(), GCache.getImToken(OfflinePushService.this),
                DateUtil.getStringByFormat(SysConfig.getLastGetOfflineTime(getApplicationContext(),
                        GCache.getUserLoginInfo().getUserInfo().getUserId()), DateUtil.dateFormatYMDHMS), // 获取离线消息跟用户id有关
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // The response is a list of groups, one per message type, each holding
                        // per-conversation entries whose mList field is itself a JSON string that
                        // is parsed again below.
                        List<OfflineTypeListData> offlineTypeListDataList = JSON.parseArray(result.getData(), OfflineTypeListData.class);
                        for(int i=0;i<offlineTypeListDataList.size();i++){
                            boolean isSingleChatData = false;
                            // mType 1 and 3 take the single-chat path; every other value takes the
                            // group path.
                            if(offlineTypeListDataList.get(i).getMType() == 1 || offlineTypeListDataList.get(i).getMType() == 3){
                                isSingleChatData = true;
                            }
                            DLog.e("--------------------->","isSingleChatData:"+isSingleChatData);
                            List<OfflineTypePersonListData> offlineTypePersonListDataList = offlineTypeListDataList.get(i).getList();
                            for(int j=0;j<offlineTypePersonListDataList.size();j++){
                                // The shape of mList depends on the path: for single chat it is a
                                // list of roles each holding its own messages, for group chat a
                                // flat list of messages.
                                String mListJsonStr = offlineTypePersonListDataList.get(j).getmList();
                                if(isSingleChatData){
                                    List<OfflineRoleData> offlineRoleDataList = JSON.parseArray(mListJsonStr,OfflineRoleData.class);
                                    for(int n=0;n<offlineRoleDataList.size();n++){
                                        // Single-chat messages are stored with the current user's
                                        // id as receiver.
                                        dealChatData(offlineRoleDataList.get(n).getRoleList(),isSingleChatData,GCache.getUserLoginInfo().getUserInfo().getUserId()); // 离线消息入库
                                        // The count passed is mCount minus the messages just
                                        // stored, keyed by the conversation's uId and the role's
                                        // id; for example mCount 5 with 3 entries in roleList
                                        // gives 2.
                                        NexusCache.getInstance().updateTargetRecentChatDataNoReadCount(offlineTypePersonListDataList.get(j).getuId(),
                                                offlineRoleDataList.get(n).getRoleId(), offlineRoleDataList.get(n).getmCount()-offlineRoleDataList.get(n).getRoleList().size());
                                    }
                                }else {
                                    // The list is parsed twice: a fresh copy goes to dealChatData,
                                    // which reverses it in place, and this copy is used only for
                                    // its size.
                                    List<OfflineData> offlineDataList = JSON.parseArray(mListJsonStr, OfflineData.class);
                                    dealChatData(JSON.parseArray(mListJsonStr, OfflineData.class),isSingleChatData,offlineTypePersonListDataList.get(j).getGroupId()); // 离线消息入库
                                    // Group conversations are keyed by group id with the fixed
                                    // role "999"; the count is mCount minus the number of messages
                                    // stored.
                                    NexusCache.getInstance().updateTargetRecentChatDataNoReadCount(offlineTypePersonListDataList.get(j).getGroupId(),"999",
                                            (offlineTypePersonListDataList.get(j).getmCount()-offlineDataList.size()));
                                }
                            }
                        }
                        // Sent after every group is processed, so the broadcast reflects all
                        // stored messages.
                        LocalBroadcastUtil.updateNexusNotifyCount(getApplicationContext()); // 更新IM消息个数
                        // Saving the time before the acknowledgement means the next run asks only
                        // for messages newer than now, even if acknowledging fails.
                        SysConfig.setLastGetOfflineTime(getApplicationContext(),  GCache.getUserLoginInfo().getUserInfo().getUserId(),
                                System.currentTimeMillis()); // 设置上次拉取消息的时间
                        // Only the two chat id lists are sent here, since push ids were
                        // acknowledged in getOfflinePushData; the service stops on either outcome
                        // and both id fields are reset.
                        dealOfflinePushData(p2pIds,p2gIds,"","",new GBaseRequest.OnRequestListener() {

                            @Override
                            public void onSuccess(GResult result) {
                                stopSelf();
                                p2gIds = "";
                                p2pIds = "";
                            }
                            @Override
                            public void onError(String errorCode, String message) {
                                stopSelf();
                                p2gIds = "";
                                p2pIds = "";
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Only this error code is handled: the IM token is refreshed and the whole
                        // chat fetch restarts; any other error is ignored here.
                        if(errorCode.equals("6666666")){
                            GRequest.refreshAuthToken(getApplicationContext(), UserInfoUtil.getUserId(), "1",
                                    new GBaseRequest.OnRequestListener() {
                                        @Override
                                        public void onSuccess(GResult result) {
                                            // The retval field holds the new IM token,
                                            // Base64-encoded and AES-encrypted with the cached IM
                                            // AES key; it is cached before the retry so the
                                            // retried request reads it through GCache.getImToken.
                                            String retval = JSON.parseObject(result.getData()).getString("retval");
                                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getApplicationContext()));
                                            GCache.setImToken(getApplicationContext(), imToken);
                                            getAllTypeOfflinePushMsg();
                                        }

                                        @Override
                                        public void onError(String errorCode, String message) {
                                            // If the token cannot be refreshed, the app falls back
                                            // to a fresh login.
                                            GBaseApplication.relogin();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Inserts each message as a PushPacket and records its id for acknowledgement. receiverId is
     * the current user's id for single chat, the group id for group chat.
     */
    private void dealChatData(List<OfflineData> offlineDataList,boolean isSingleChatData,String receiverId){
        // Reverses the caller's list in place, so packets are inserted and ids appended in the
        // opposite of the order the server sent them.
        Collections.reverse(offlineDataList);
        for(int m=0;m<offlineDataList.size();m++){
            OfflineData offlineData = offlineDataList.get(m);
            DLog.e("----------->","offlineData mId:"+offlineData.getmId());
            DLog.e("----------->","offlineData uId:"+offlineData.getuId());
            PushPacket pushPacket = new PushPacket();
            // Every packet carries the raw msg as its JSON body; the type decides what else is
            // filled in.
            pushPacket.setType((byte) offlineData.getType());
            pushPacket.setJsonBody(offlineData.getMsg());
            // Voice messages carry their audio as Base64 in tip, which is decoded into the
            // packet's file bytes.
            if (offlineData.getType() == PushConstant.PUSH_TYPE_CHAT_VOICE) {
                pushPacket.setFileBtyes(Base64Util.decode(offlineData.getTip()));
            } else if(offlineData.getType() == PushConstant.PUSH_TYPE_PUSH_BUSINESS){
                pushPacket.setBusinessCode(offlineData.getBusCode());
                if(offlineData.getBusCode() == 333){
                    DLog.e("--------->","GConstant.PUSH_BUSINESS_CODE_CHAT_RED_PACKET:"+offlineData.getMsg());
                    pushPacket.setTextBody(offlineData.getMsg());
                }else if(offlineData.getBusCode() == 334){
                    DLog.e("--------->","GConstant.PUSH_BUSINESS_CODE_GRAB_CHAT_RED_PACKET:"+offlineData.getMsg());
                    pushPacket.setTextBody(offlineData.getMsg());
                }
            }else {
                // All other types use tip as their text body.
                pushPacket.setTextBody(offlineData.getTip());
            }
            // The sender is the message's uId on both paths.
            if (isSingleChatData) {
                pushPacket.setSenderId(offlineData.getuId());
                pushPacket.setReceiverId(receiverId);
            } else {
                pushPacket.setSenderId(offlineData.getuId());
                pushPacket.setReceiverId(receiverId);
            }
            pushPacket.setMsgId(offlineData.getmId());
            pushPacket.setSendTime(offlineData.getSendTime());
            // Insertion comes before the id is recorded, so every id later acknowledged belongs to
            // a packet already handed to Reader.
            Reader.insertChatData(pushPacket, isSingleChatData);
            DLog.e("+++++++++++>","offlineData mId:"+offlineData.getmId());
            DLog.e("+++++++++++>","offlineData uId:"+offlineData.getuId());
            if(isSingleChatData){
                // Builds a comma-separated list with no leading comma: ids a then b give "a", then
                // "a,b". The field persists across calls, so ids from all conversations accumulate
                // until getAllTypeOfflinePushMsg resets it.
                if (!TextUtils.isEmpty(p2pIds)) {
                    p2pIds += ",";
                }
                p2pIds += offlineData.getmId();
                DLog.e("+++++++++-----------------++>","offlineData mId:"+offlineData.getmId());
            }else{
                if (!TextUtils.isEmpty(p2gIds)) {
                    p2gIds += ",";
                }
                p2gIds += offlineData.getmId();
                DLog.e("+++++++++-----------------++>","offlineData mId:"+offlineData.getmId());
            }
        }
        DLog.e("-------->","p2pIds:"+p2pIds);
        DLog.e("-------->","p2gIds:"+p2gIds);
    }

    /**
     * 获取原来的离线消息
     *
     */
    private void getOfflinePushData() {
        // Without login info no request is made and the chain does not start.
        if (GCache.getUserLoginInfo() != null) {
            // Each repeat of this call sends the same fixed arguments, 34 and 20, together with
            // the current time.
            GRequest.getImOfflinePushMsgByType(getApplicationContext(),GCache.getImToken(OfflinePushService.this),
                    "", 34, DateUtil.getStringByFormat(System.currentTimeMillis(), DateUtil.dateFormatYMDHMS),
                    20, "", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            // Local id lists, separate from p2pIds and p2gIds, filled afresh for
                            // each response.
                            String pushMsgIds = "";
                            String pushMsgGids = "";
                            final List<OfflineData> list = JSON.parseArray(result.getData(), OfflineData.class);
                            // An empty result ends the push phase and starts the chat fetch.
                            if(list.size()==0){ // 没有推送消息
                                getAllTypeOfflinePushMsg();
                            }else {
                                for (int i = 0; i < list.size(); i++) {
                                    OfflineData offlineData = list.get(i);
                                    // Every message is broadcast whatever its type; only types 3
                                    // and 4 have their ids collected, into pushMsgIds and
                                    // pushMsgGids respectively.
                                    LocalBroadcastUtil.receivePushBusiness(getApplicationContext(), offlineData.getmId(),
                                            offlineData.getMsg(), offlineData.getBusCode());
                                    if (offlineData.getType() == 3) {
                                        if (!TextUtils.isEmpty(pushMsgIds)) {
                                            pushMsgIds += ",";
                                        }
                                        pushMsgIds += list.get(i).getmId();
                                    } else if (offlineData.getType() == 4) {
                                        if (!TextUtils.isEmpty(pushMsgGids)) {
                                            pushMsgGids += ",";
                                        }
                                        pushMsgGids += list.get(i).getmId();
                                    }
                                }
                                // Only the two push id lists are filled; the chat id lists are
                                // sent empty.
                                dealOfflinePushData("","",pushMsgIds,pushMsgGids,new GBaseRequest.OnRequestListener() {

                                    @Override
                                    public void onSuccess(GResult result) {
                                        // This branch runs only with a non-empty list, so after
                                        // each acknowledgement the fetch repeats, and
                                        // getAllTypeOfflinePushMsg is reached through the
                                        // empty-result check above.
                                        if(list.size()!=0){
                                            getOfflinePushData();
                                        }else {
                                            getAllTypeOfflinePushMsg();
                                        }
                                    }
                                    @Override
                                    public void onError(String errorCode, String message) {
                                        // Same refresh-and-retry as the fetch; the retry restarts
                                        // at getOfflinePushData, so the same messages are fetched
                                        // again before being acknowledged.
                                        if(errorCode.equals("6666666")){
                                            GRequest.refreshAuthToken(getApplicationContext(), UserInfoUtil.getUserId(), "1",
                                                    new GBaseRequest.OnRequestListener() {
                                                        @Override
                                                        public void onSuccess(GResult result) {
                                                            String retval = JSON.parseObject(result.getData()).getString("retval");
                                                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getApplicationContext()));
                                                            GCache.setImToken(getApplicationContext(), imToken);
                                                            getOfflinePushData();
                                                        }

                                                        @Override
                                                        public void onError(String errorCode, String message) {
                                                            GBaseApplication.relogin();
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            // A failed fetch with this error code refreshes the token and retries
                            // this method; other errors end the chain here.
                            if(errorCode.equals("6666666")){
                                GRequest.refreshAuthToken(getApplicationContext(), UserInfoUtil.getUserId(), "1",
                                        new GBaseRequest.OnRequestListener() {
                                            @Override
                                            public void onSuccess(GResult result) {
                                                String retval = JSON.parseObject(result.getData()).getString("retval");
                                                String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getApplicationContext()));
                                                GCache.setImToken(getApplicationContext(), imToken);
                                                getOfflinePushData();
                                            }

                                            @Override
                                            public void onError(String errorCode, String message) {
                                                GBaseApplication.relogin();
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * Wraps the batch acknowledgement, always using the currently cached IM token; callers pass
     * empty strings for the lists they do not use.
     */
    private void dealOfflinePushData(String p2pIds,String p2gIds,String pushIds,String pushGIds,GBaseRequest.OnRequestListener listener){
        GRequest.batchDealOfflinePushMsg(getApplicationContext(),GCache.getImToken(OfflinePushService.this),
                p2pIds,p2gIds,pushIds,pushGIds,listener); // 处理IM离线消息
    }
}
