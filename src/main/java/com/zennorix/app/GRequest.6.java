package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

public class GRequest extends GBaseRequest {
    public static StringRequest orderAdd(Context context, String orderId, String orderType,
                                         String toUserId, String bookingType, String remark,
                                         String redBagName, String redBagArticle, String redBagNum,
                                         String redBagType, String money, String bankType, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("orderType", orderType);
        param.put("toUserId", toUserId);
        param.put("bookingType", bookingType);
        param.put("remark", remark);
        param.put("redBagName", redBagName);
        param.put("redBagArticle", redBagArticle);
        param.put("redBagNum", redBagNum);
        param.put("redBagType", redBagType);
        param.put("money", money);
        param.put("bankType", bankType);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ORDER_ADD, param, headMap, true, onRequestListener);
    }

    public static StringRequest orderList(Context context, String payWay, String orderType,
                                          String orderStatus, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        if (orderType != null)
            param.put("bookingType", orderType);
        if (orderStatus != null)
            param.put("bookingStatus", orderStatus);
        param.put("payWay", TextUtils.isEmpty(payWay) ? "" : payWay);
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "20");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ORDER_LIST, param, headMap, true, onRequestListener);
    }

    public static StringRequest awardList(Context context, String fundType, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("fundType", fundType);
        param.put("pageNo", "" + pageNo);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD_LIST, param, headMap, true, onRequestListener);
    }

    public static StringRequest awardSentence(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD_SENTENCE, param, headMap, onRequestListener);
    }

    public static StringRequest awardSentenceUpdate(Context context, String words, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("sentence", words);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD_SENTENCE_UPDATE, param, headMap, onRequestListener);
    }

    public static StringRequest redEnvelopeDetail(Context context, String redEnvelopeId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("id", redEnvelopeId);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_DETAIL, param, headMap, true, onRequestListener);
    }

    public static StringRequest redEnvelopeGrab(Context context, String id, String redEnvelopeId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("roleType", id);
        param.put("redBagId", redEnvelopeId);
        param = requestEncrypt(param);
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_GRAB, param, getHeader(), true, onRequestListener);
    }

    public static StringRequest redEnvelopeMineOrderReceiver(Context context, String fundType, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("fundType", fundType);
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "10");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_MINE_ORDER_RECEIVER, param, headMap, true, onRequestListener);
    }

    public static StringRequest redEnvelopeMineOrderSend(Context context, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "10");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_MINE_ORDER_SEND, param, headMap, true, onRequestListener);
    }

    public static StringRequest getUserAssets(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().USER_ASSETS,param,headMap,true,onRequestListener);
    }

    public static StringRequest cardAllList(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "");
        param.put("pageSize", "");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_LIST, param, headMap, onRequestListener);
    }

    public static StringRequest cardDetail(Context context, long cardId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("id", cardId + "");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_DETAIL, param, headMap, onRequestListener);
    }

    public static StringRequest cardDelete(Context context, long cardId, String password, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("id", cardId + "");
        param.put("payPassword", StrUtil.getMD5(password));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_DELETE, param, headMap, onRequestListener);
    }

    public static StringRequest cardBundle(Context context, String checkNo, String userName,
                                           String cardType, String cardNo, String mobile,
                                           String bankClassId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("checkNo", checkNo);
        param.put("userName", userName);
        param.put("cardType", cardType);
        param.put("cardNo", cardNo);
        param.put("mobile", mobile);
        param.put("bankClassId", bankClassId);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_BUNDLE, param, headMap, onRequestListener);
    }

    public static StringRequest cardBundleVerify(Context context, String mobile, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("mobilePhone", mobile);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_BUNDLE_VERIFY, param, headMap, onRequestListener);
    }

    public static StringRequest cardListByUser(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "");
        param.put("pageSize", "");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_BANK_USER_LIST, param, headMap,true, onRequestListener);
    }

    public static StringRequest setUserPayPassword(Context context, String password, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("payPassword", StrUtil.getMD5(password));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_SET, param, headMap, onRequestListener);
    }

    public static StringRequest passwordUserPayChange(Context context, String oldPassword,
                                                      String newPassword, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("password", StrUtil.getMD5(oldPassword));
        param.put("newPassword", StrUtil.getMD5(newPassword));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_UPDATE, param, headMap, onRequestListener);
    }

    public static StringRequest PayByCode(Context context, String newPassword, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("newPassword", StrUtil.getMD5(newPassword));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_VERIFICATION, param, headMap, onRequestListener);
    }

    public static StringRequest passwordSendPayCheckCode(Context context, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_CHECK_CODE_GET, null, headMap, onRequestListener);
    }

    public static StringRequest resetPayPassword(Context context, String checkNo,
                                                 String confirmPassword, String newPassword,
                                                 OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("checkNo", checkNo);
        param.put("passwordYes", StrUtil.getMD5(confirmPassword));
        param.put("newPassword", StrUtil.getMD5(newPassword));
        param = requestEncrypt(param);
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_RESET, param, getHeader(), onRequestListener);
    }

    public static StringRequest gcoinRechargeList(Context context, OnRequestListener onRequestListener) {
        return getRequest(context, GAddress.getInstance().GCOIN_RECHARGE_LIST, null, getHeader(), onRequestListener);
    }

    public static StringRequest collectArticle(Context context, String articleInfoId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("articleInfoId", articleInfoId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_ARTICLE, param, headMap, onRequestListener);
    }

    public static StringRequest collectNews(Context context, String msgId, String content,
                                            String picUrl, String fromUserId, String fromUsername,
                                            String fromHeadphoto, long fromTime,
                                            OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("link", msgId);
        param.put("content", content);
        param.put("imgUrl", picUrl);
        param.put("fromUserId", fromUserId);
        param.put("fromUsername", fromUsername);
        param.put("fromHeadphoto", fromHeadphoto);
        param.put("fromTime", "" + fromTime);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_NEWS, param, headMap, onRequestListener);
    }

    public static StringRequest collectDelete(Context context, String favId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_DELETE, param, headMap, onRequestListener);
    }

    public static StringRequest collectDeleteByArticleId(Context context,String articleId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("articleInfoId", articleId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_DELETE_ARTICLE_ID, param, headMap, onRequestListener);
    }

    public static StringRequest collectDetail(Context context, String favId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_DETAIL, param, headMap, onRequestListener);
    }

    public static StringRequest collectQuery(Context context, String search, String tag, String favType,
                                             String starFlag, String year, String month,
                                             String pageNo, String pageSize,
                                             OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("search", search);
        param.put("tag", tag);
        param.put("favType", favType);
        param.put("starFlag", starFlag);
        param.put("year", year);
        param.put("month", month);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_QUERY, param, headMap, onRequestListener);
    }

    public static StringRequest collectQueryAll(Context context, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> param = generatePagingMap(id, time, orientation);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_QUERY_ALL, param, headMap, onRequestListener);
    }

    public static StringRequest collectReadAdd(Context context, String favId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_READ_ADD, param, headMap, onRequestListener);
    }

    public static StringRequest collectStarAdd(Context context, String favId, boolean keepStar, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        param.put("flag", keepStar ? "1" : "0");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_STAR_ADD, param, headMap, onRequestListener);
    }

    public static StringRequest collectReadingModel(Context context, String year, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("year", year);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_READING_MODEL, param, headMap, onRequestListener);
    }

    public static StringRequest createGroupChat(Context context, String token, String name,
                                                String memberIds, String keyword, String address,
                                                String category, String description,
                                                String longitude, String latitude, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("userIds", memberIds);
        param.put("keyword", keyword);
        param.put("address", address);
        param.put("category", category);
        param.put("description", description);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        return getRequest(context, GAddress.getInstance().CREATE_GROUP_CHAT, param, headMap, onRequestListener);
    }

    public static StringRequest getGroupList(Context context, String token, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        return getRequest(context, GAddress.getInstance().GET_GROUP_LIST, null, headMap, onRequestListener);
    }

    public static StringRequest getGroupChatDetail(Context context, String token, String groupId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", String.valueOf(groupId));
        return getRequest(context, GAddress.getInstance().GET_GROUP_DETAIL, param, headMap, onRequestListener);
    }

    public static StringRequest inviteFriendToGroup(Context context, String token,
                                                    String groupId, String friendIds,
                                                    String msg, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", groupId);
        param.put("inviteeIds", friendIds);
        param.put("remark", msg);
        return getRequest(context, GAddress.getInstance().INVITE_CONTACT_TO_GROUP, param, headMap, onRequestListener);
    }

    public static StringRequest agreeJoinGroupInvite(Context context, String token,
                                                     String inviteId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("inviteId", inviteId);
        return getRequest(context, GAddress.getInstance().AGREE_JOIN_GROUP_INVITE, param, headMap, onRequestListener);
    }

    public static StringRequest refuseJoinGroupInvite(Context context, String token, String inviteId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("inviteId", inviteId);
        return getRequest(context, GAddress.getInstance().REFUSE_JOIN_GROUP_INVITE, param, headMap, onRequestListener);
    }

    public static StringRequest getGroupNotifyList(Context context, String token, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        return getRequest(context, GAddress.getInstance().GET_GROUP_NOTIFY_LIST, param, headMap, onRequestListener);
    }

    public static StringRequest getGroupMemberList(Context context, String token, String crowdId, int pageNo, int pageSize, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", crowdId);
        return getRequest(context, GAddress.getInstance().GET_GROUP_MEMBER_LIST, param, headMap, onRequestListener);
    }


    public static StringRequest quitGroup(Context context, String token, String groupId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", groupId);
        return getRequest(context, GAddress.getInstance().QUIT_GROUP, param, headMap, onRequestListener);
    }

    public static StringRequest dissolveGroup(Context context, String token, String groupId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", groupId);
        return getRequest(context, GAddress.getInstance().DISSOLVE_GROUP, param, headMap, onRequestListener);
    }

    public static StringRequest delFriend(Context context, String token, String userId, String groudId, String moduleNumber, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("friendId", userId);
        param.put("groudId", groudId);
        param.put("moduleNumber", String.valueOf(moduleNumber));
        return getRequest(context, GAddress.getInstance().DEL_FRIEND, param, headMap, onRequestListener);
    }

    public static StringRequest updateGroupUserInfo(Context context, String token, String groupId,
                                                    String friendId, String nickName, String remark,
                                                    OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", groupId);
        param.put("userId", friendId);
        param.put("nickName", nickName);
        param.put("remark", remark);
        return getRequest(context, GAddress.getInstance().UPDATE_GROUP_USER_INFO, param, headMap, onRequestListener);
    }
}
