package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.utils.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Each factory builds a form map and an accessToken header map and hands them, with an endpoint
 * from the GAddress singleton, to getRequest from GBaseRequest. The StringRequest is only
 * returned, and the caller decides when to queue it.
 */
public class GRequest extends GBaseRequest {

    /* ------------------------------------------ 秘密宝盒 begin ------------------------------------------ */
    /*	密友恢复 */
    public static StringRequest SecretRecovery(Context context, String toUserId,
                                               OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        // HashMap keeps a null argument as a null value, and nothing in these methods rejects null
        // or empty ids before the map reaches getRequest.
        postParams.put("toUserId", toUserId);

        Map<String, String> mHeader = new HashMap<>();
        // The token is read once, when the request is built. A request built before the cached
        // token changes still carries the old value. If GCache.getUserLoginInfo() or its token
        // info returns null, this chain throws NullPointerException before any request exists, so
        // these methods should only be called while a login is cached.
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Every factory logs its endpoint URL through DLog.e just before building, which makes it
        // easy to check which GAddress field a request used.
        DLog.e("SECRET_APPLY_RECOVERY:"+GAddress.getInstance().SECRET_APPLY_RECOVERY);
        return getRequest(context, GAddress.getInstance().SECRET_APPLY_RECOVERY,
                postParams, mHeader, listener);
    }
    /*	密友恢复同意 */

    public static StringRequest SecretApplyPass(Context context,String applyId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("applyId", applyId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_APPLY_PASS:"+GAddress.getInstance().SECRET_APPLY_PASS);
        return getRequest(context, GAddress.getInstance().SECRET_APPLY_PASS, postParams, mHeader, listener);
    }

    /*	密友恢复拒绝 */

    public static StringRequest SecretApplyReject(Context context,String applyId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("applyId", applyId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_APPLY_REJECT:"+GAddress.getInstance().SECRET_APPLY_REJECT);
        return getRequest(context, GAddress.getInstance().SECRET_APPLY_REJECT, postParams, mHeader, listener);
    }
    /*	密友秘密接收方获取问题接口 */

    public static StringRequest SecretQuesGet(Context context,String msgId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("msgId", msgId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_QUES_GET:"+GAddress.getInstance().SECRET_QUES_GET);
        return getRequest(context, GAddress.getInstance().SECRET_QUES_GET, postParams, mHeader, listener);
    }

    /*	密友秘密接收方输入问题回答判断接口 */

    public static StringRequest SecretQuesCheck(Context context,String quesId,String answ,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("quesId", quesId);
        // The answer goes out exactly as passed, with no trimming or case change in this method.
        // Any normalisation has to happen in the caller.
        postParams.put("answ", answ);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_QUES_CHECK:"+GAddress.getInstance().SECRET_QUES_CHECK);
        return getRequest(context, GAddress.getInstance().SECRET_QUES_CHECK, postParams, mHeader, listener);
    }

    /*	密友秘密转发 */

    public static StringRequest SecretForward(Context context,String title,String toId,String content, String imgs, String ext,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        // The forward fields title, toId, content, imgs and ext are all sent as plain strings.
        // imgs and ext are not parsed here, so their format is whatever the caller assembled.
        postParams.put("title", title);
        postParams.put("toId", toId);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        postParams.put("ext", ext);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_BACKMSG_FORWARD:"+GAddress.getInstance().SECRET_BACKMSG_FORWARD);
        return getRequest(context, GAddress.getInstance().SECRET_BACKMSG_FORWARD, postParams, mHeader, listener);
    }

    /*	获取小圈子信息 */

    public static StringRequest SecretCircleGetInfo(Context context,String limit, String crowdId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("quesId", limit);
        postParams.put("crowdId", crowdId);

        DLog.e("SECRET_CIRCLEROOM_GETINFO:" + GAddress.getInstance().SECRET_CIRCLEROOM_GETINFO);
        // The header here comes from the base class getHeader() rather than a local accessToken
        // map like the other methods use. A change to getHeader() affects this call and the status
        // query below, but not the rest.
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETINFO, postParams, getHeader(), listener);
    }

    /*	查询小圈子状态 */

    public static StringRequest SecretCircleStatus(Context context,String crowdId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);

        // Same header source as the circle info query, and no URL is logged before this request.
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETSSTATUS, postParams, getHeader(), listener);
    }

    /*	修改小圈子状态	 */
    public static StringRequest SecretCircleUpdateStatus(Context context,String crowdId,String status,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        // status is forwarded as given. The same crowdId key is used here as in the status query,
        // so both calls must refer to the same circle id.
        postParams.put("status", status);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UPDATESTATUS:"+GAddress.getInstance().SECRET_CIRCLEROOM_UPDATESTATUS);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UPDATESTATUS, postParams, mHeader, listener);
    }

    /*	修改小圈子背景	 */
    public static StringRequest SecretCircleUpdateBackground(Context context,String crowdId,String background,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        postParams.put("background",background);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UDAPTEBACKGROUND:"+GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEBACKGROUND);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEBACKGROUND, postParams, mHeader, listener);
    }

    /*	修改小圈子介绍	 */
    public static StringRequest SecretCircleUpdateIntro(Context context,String crowdId,String intro,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        postParams.put("intro", intro);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UDAPTEINTRO:"+GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEINTRO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEINTRO, postParams, mHeader, listener);
    }

    /*	小圈子秘密写信接口	 */
    public static StringRequest SecretCircleMsgAdd(Context context,String crowdId,String content,String imgs,String voice,String modelType,String ques,String answ,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        postParams.put("voice", voice);
        // modelType, ques and answ are sent as given strings. No pairing between ques and answ is
        // enforced here, so either may be sent without the other.
        postParams.put("modelType", modelType);
        postParams.put("ques", ques);
        postParams.put("answ", answ);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_ADD:"+GAddress.getInstance().SECRET_CIRCLEMSG_ADD);
        // This logs the whole form map at error level, including content, ques and answ, for every
        // message added.
        DLog.e("小圈子增加信件map",postParams.toString());
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_ADD, postParams, mHeader, listener);
    }

    /*	小圈子秘密打开接口	 */
    public static StringRequest SecretCircleMsGOpen(Context context,String msgId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("msgId", msgId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_OPEN:"+GAddress.getInstance().SECRET_CIRCLEMSG_OPEN);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_OPEN, postParams, mHeader, listener);
    }

    /*	小圈子秘密删除接口	 */
    public static StringRequest SecretCircleMsGDelete(Context context,String msgId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("msgId", msgId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_DELETE:"+GAddress.getInstance().SECRET_CIRCLEMSG_DELETE);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_DELETE, postParams, mHeader, listener);
    }

    /*	小圈子秘密查询接口	 */
    public static StringRequest SecretCircleMsgQuery(Context context,String crowdId,String id,long time,int mOrientation,OnRequestListener listener)
    {
        // The paging fields come from generatePagingMap, and crowdId is put afterwards. Any
        // crowdId key that map already held is overwritten by the argument.
        Map<String, String> postParams = generatePagingMap(id,time,mOrientation);
        postParams.put("crowdId", crowdId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_QUERY:"+GAddress.getInstance().SECRET_CIRCLEMSG_QUERY);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_QUERY, postParams, mHeader, listener);
    }

    /*	小圈子介绍信获取接口	 */
    public static StringRequest SecretCircleIntroInfo(Context context,String crowdId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_INTROINFO:"+GAddress.getInstance().SECRET_CIRCLEMSG_INTROINFO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_INTROINFO, postParams, mHeader, listener);
    }

    /*	小圈子图片及多媒体查询	 */
    public static StringRequest SecretCircleQueryMedias(Context context,String str,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case no str field is sent
        // and the form map stays empty.
        if (!TextUtils.isEmpty(str)) {
            postParams.put("str", str);
        }
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_QUERYMEDIAS:"+GAddress.getInstance().SECRET_CIRCLEROOM_QUERYMEDIAS);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_QUERYMEDIAS, postParams, mHeader, listener);
    }

    /*	修改小圈子个人信息	 */
    public static StringRequest SecretCircleUpdateCirInfo(Context context,String crowdId,String info,String infoType,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        // info and infoType travel together. The matching get call sends only infoType, so the
        // same infoType value must be used to read back what was written.
        postParams.put("info", info);
        postParams.put("infoType", infoType);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UPDATECIRINFO:"+GAddress.getInstance().SECRET_CIRCLEROOM_UPDATECIRINFO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UPDATECIRINFO, postParams, mHeader, listener);
    }

    /*	获取小圈子个人信息	 */
    public static StringRequest SecretCircleGetCirInfo(Context context,String crowdId,String infoType,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        // infoType picks which personal field is returned. It should match the value that was used
        // when the field was written.
        postParams.put("infoType", infoType);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETCIRINFO:"+GAddress.getInstance().SECRET_CIRCLEROOM_GETCIRINFO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETCIRINFO, postParams, mHeader, listener);
    }

    /*	根据用户id 查询多媒体信息	 */
    public static StringRequest SecretCircleGetMedia(Context context,String userId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("userId", userId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETMEDIA:"+GAddress.getInstance().SECRET_CIRCLEROOM_GETMEDIA);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETMEDIA, postParams, mHeader, listener);
    }

    /*	按店铺名称分页查询Gmall列表	 */
    public static StringRequest GetGmallList(Context context,String storeName, int rows,
                                             int page, OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        // storeName is sent even when it is empty. Unlike the media query, there is no isEmpty
        // check here.
        postParams.put("storeName", storeName);
        // rows and page go out as decimal strings, so rows 20 and page 3 are sent as "20" and "3".
        // Nothing here checks that either is positive.
        postParams.put("rows", String.valueOf(rows));
        postParams.put("page", String.valueOf(page));
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETMEDIA:"+GAddress.getInstance().SEARCH_GMALL);
        return getRequest(context, GAddress.getInstance().SEARCH_GMALL,
                postParams, mHeader, listener);
    }

    /*	获取单个Gmall信息	 */
    public static StringRequest GetGmallInfo(Context context, String storeId,
                                             OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        // storeId is the only form field. It is expected to come from a store listed by the name
        // search above.
        postParams.put("storeId", storeId);
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETMEDIA:"+GAddress.getInstance().GET_GMALL_INFO);
        return getRequest(context, GAddress.getInstance().GET_GMALL_INFO,
                postParams, mHeader, listener);
    }

    /*	小圈子秘密转发接口	 */
    public static StringRequest SecretCircleForward(Context context,String title,String crowdId,String content, String imgs, String ext,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("title", title);
        // Same fields as the friend forward, except that crowdId replaces toId, so the message
        // goes to a circle instead of a single user.
        postParams.put("crowdId", crowdId);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        postParams.put("ext", ext);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_FORWARD:"+GAddress.getInstance().SECRET_CIRCLEMSG_FORWARD);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_FORWARD, postParams, mHeader, listener);
    }
    /* ------------------------------------------ 秘密宝盒 end ------------------------------------------ */

    /* ------------------------------------------ 百科接口 begin ------------------------------------------ */

    /*	百科保存 */
    public static StringRequest BaiKeSave(Context context, String paramList, OnRequestListener listener) {

        Map<String, String> postParams = new HashMap<>();
        try {
            // The try block wraps only a HashMap put of one string. paramList is forwarded as one
            // field without being split or validated here.
            postParams.put("paramList", paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_SAVE:"+GAddress.getInstance().BAIKE_SAVE);
        return getRequest(context, GAddress.getInstance().BAIKE_SAVE, postParams, mHeader, listener);
    }


    /*	百科显示 */
    public static StringRequest BaiKeShowIno(Context context, OnRequestListener listener) {

        // No form fields are sent, so the server can tell whose entry to show only from the
        // accessToken header.
        Map<String, String> postParams = new HashMap<>();

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_SHOWINFO:"+GAddress.getInstance().BAIKE_SHOWINFO);
        return getRequest(context, GAddress.getInstance().BAIKE_SHOWINFO, postParams, mHeader, listener);
    }

    /*	百科显示其他的详情 */
    public static StringRequest BaiKeShowOtherIno(Context context, String userId, OnRequestListener listener) {

        Map<String, String> postParams = new HashMap<>();
        postParams.put("userId", userId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_SHOWUSERINFO:"+GAddress.getInstance().BAIKE_SHOWUSERINFO);
        return getRequest(context, GAddress.getInstance().BAIKE_SHOWUSERINFO, postParams, mHeader, listener);
    }

    /*	百科保密属性的更改 */
    public static StringRequest BaiKeUpdateSecret(Context context, String isSecret, OnRequestListener listener) {

        Map<String, String> postParams = new HashMap<>();
        // isSecret is sent as the caller's string, and this method does not restrict which values
        // are allowed.
        postParams.put("isSecret", isSecret);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_UPDATESECRET:"+GAddress.getInstance().BAIKE_UPDATESECRET);
        return getRequest(context, GAddress.getInstance().BAIKE_UPDATESECRET, postParams, mHeader, listener);
    }
    /* ------------------------------------------ 百科接口 end ------------------------------------------ */

    /* ------------------------------------------ 来颐电眸 start ------------------------------------------ */
    /**
     * 按性别随机查询用户
     */
    public static StringRequest LuckGetRadomLuckUser(Context context, String sex, int count, OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("sex", sex);
        // count is sent as its decimal string, so 5 becomes "5". Zero or a negative count is
        // passed through unchanged.
        postParams.put("count", String.valueOf(count));

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_getRadomLuckUser:" + GAddress.getInstance().LUCK_getRadomLuckUser);
        return getRequest(context, GAddress.getInstance().LUCK_getRadomLuckUser, postParams, mHeader, listener);
    }

    /**
     * 查询在线信息
     */
    public static StringRequest LuckOnlineCount(Context context, OnRequestListener listener) {
        // Same as the entry display call: an empty form map and the accessToken header only.
        Map<String, String> postParams = new HashMap<>();

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_onlineCount:" + GAddress.getInstance().LUCK_onlineCount);
        return getRequest(context, GAddress.getInstance().LUCK_onlineCount, postParams, mHeader, listener);
    }

    /**
     * 更新自己的位置
     */
    public static StringRequest LUCKUpdatePosition(Context context, String lat, String longitude, OnRequestListener listener) {
        // The header map is filled before lat and longitude are added. The two maps are
        // independent, so that order has no effect. Both coordinates are sent as the caller
        // formatted them, with no rounding or range check here.
        Map<String, String> postParams = new HashMap<>();
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // lat and longitude are kept as separate keys. Swapping the arguments at a call site is
        // not caught here.
        postParams.put("lat", lat);
        postParams.put("longitude", longitude);
        return getRequest(context, GAddress.getInstance().LUCK_updatePosition, postParams, mHeader, listener);
    }

    /* ------------------------------------------ 来颐电眸 end ------------------------------------------ */
}
