package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.secret.AESManager;
import com.zennorix.ui.main.bean.ProductOrderUp;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Static builders for the app's HTTP calls. Each one fills a parameter map and hands it to a
 * base-class helper. getRequest calls also attach getHeader(), while doRequest calls pass only the
 * address, the map and the listener.
 */
public class GRequest extends GBaseRequest {

    //---------------------------------------名片---------------------------------------
    public static StringRequest cardCaseListOther(Context context,  String industry,int pageIndex,String pageSize, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // A null industry is sent as an empty string rather than dropped, so the key is always
        // present.
        map.put("industry", industry== null ? "" : industry);
        map.put("pageIndex", ""+pageIndex);
        map.put("pageSize", pageSize);
        // pageSize is put as given, while pageIndex is converted from int, for example 3 becomes
        // "3".
        return getRequest(context,GAddress.getInstance().CARD_CASE_LIST_OTHER, map, getHeader(),listener);
    }


    /**
     * 获取左边阅读、本导
     */
    public static StringRequest getLeftReadOrListenerList(Context context,String category, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        return getRequest(context, GAddress.getInstance().WORLD_LEFT_READ_OR_LISTEN, map, getHeader(), listener);
    }

    /**
     * 获取左边停车位，搭伙，二手交易
     */
    public static StringRequest getLeftWearList(Context context,OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().WORLD_LEFT_WEAR, map, getHeader(), listener);
    }

    /**
       * 获取右边列表
       * @param context
       * @param busiType
       * @param page
       * @param rows
     */
    public static StringRequest getRightWearList(Context context,String busiType,String page,String rows, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("busiType", busiType);
        map.put("page", page);
        map.put("rows", rows);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_WEAR, map, getHeader(), listener);
    }



    /**
     * 获取个人本导阅读列表
     * @param context
     * @param id
     * @param time
     * @param orientation
     * @param pageSize
     * @param roleType
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest getPersonalArticleList(Context context, String id, long time, int orientation, String pageSize
    , String roleType ,String userId,OnRequestListener listener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        // containFlag is always sent as "0" from this method.
        map.put("containFlag", "0");
        // Must come after generatePagingMap, otherwise the default of 10 would be sent.
        map.put("pageSize", pageSize);
        map.put("roleType", roleType);
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_READ_OR_LISTEN_PERSONAL_LIST, map, getHeader(), listener);
    }

    /**
     * 模糊查询私企店铺产品列表
     * @param context
     * @param page
     * @param rows
     * @param storeId
     * @param topId
     * @param type
     * @param listener
     * @return
     */
    public static StringRequest getPersonalProductList(Context context, String page ,String rows ,String storeId ,String topId ,String type
            ,OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", rows);
        map.put("storeId", storeId);
        map.put("topId", topId);
        map.put("type", type);

        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_PERSONAL_PRODUCT_LIST, map, getHeader(), listener);
    }

    /**
     * 本导、阅读
     * @param category
     * @param type
     * @param id
     * @param time
     * @param orientation
     * @param pageSize
     * @return
     */
    public static StringRequest getRightReadOrListenerList(Context context, String category, String type, String id, long time,
                                                           int orientation, String pageSize, OnRequestListener listener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("category", category);
        map.put("type", type);
        // Replaces the default page size of 10, so it must stay after generatePagingMap.
        map.put("pageSize", pageSize);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_READ_OR_LISTEN, map, getHeader(), listener);
    }

    /**
     * 左边逛列表
     * @param distance
     * @param lat
     * @param lon
     * @param pageNo
     * @param pageSize
     * @param listener
     * @return
     */
    public static StringRequest getLeftStrollList(Context context,String distance,String lat,String lon,String pageNo,String pageSize
    ,OnRequestListener listener){
        Map<String,String > map =new HashMap<>();
        map.put("distance",distance);
        map.put("lat",lat);
        map.put("lon",lon);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        return getRequest(context,GAddress.getInstance().WORLD_LEFT_STROLL,map,getHeader(),listener);
    }

    /**
     * 右边逛列表
     * @param from
     * @param lat
     * @param lon
     * @param pageNo
     * @param pageSize
     * @param to
     * @param suppliersCategoryId
     * @param listener
     * @return
     */
    public static StringRequest getRightStrollList(Context context,String from,String lat,String lon,String pageNo,String pageSize,
                                                   String to,String suppliersCategoryId,OnRequestListener listener){
        Map<String,String> map = new HashMap<>();
        map.put("from",from);
        map.put("lat",lat);
        map.put("lon",lon);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("to",to);
        map.put("suppliersCategoryId",suppliersCategoryId);
        return getRequest(context,GAddress.getInstance().WORLD_RIGHT_STROLL,map,getHeader(),listener);
    }

    /**
     * 获取左边商城列表
     * @param context
     * @param listener
     */
    public static StringRequest getLeftShoppingList(Context context, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().WORLD_LEFT_SHOPPING, map, getHeader(), listener);
    }

    /**
     * 获取右边商城列表
     * @param context
     * @param type
     * @param pageNo
     * @param rows
     */
    public static StringRequest getRightShoppingList(Context context,String type, String pageNo, String rows, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("busiType", type);
        map.put("page", pageNo);
        map.put("rows", rows);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_SHOPPING, map, getHeader(), listener);
    }

    public static StringRequest worldArticleScrollList(Context context, String id, Long time, int orientation,
                                                       OnRequestListener listener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        // Replaces the default of 10 with 40. The boxed time is unboxed to long when passed on, so
        // a null time throws NullPointerException.
        map.put("pageSize", "40");
        return getRequest(context, GAddress.getInstance().WORLD_ARTICLE_SCROLL, map, getHeader(), listener);
    }

    public static StringRequest cardCaseSearch(Context context, String userName, String organization, String position,
                                               String industry, String email, String mobilePhone, String address, int pageIndex, int pageSize,
                                               OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // Every text filter follows the same rule: null becomes "". All seven keys are always
        // sent, and an unused filter arrives empty rather than absent.
        map.put("userName", userName == null ? "" : userName);
        map.put("organization", organization == null ? "" : organization);
        map.put("position", position == null ? "" : position);
        map.put("industry", industry == null ? "" : industry);
        map.put("email", email == null ? "" : email);
        map.put("mobilePhone", mobilePhone == null ? "" : mobilePhone);
        map.put("address", address == null ? "" : address);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        return getRequest(context, GAddress.getInstance().CARD_CASE_SEARCH, map, getHeader(), listener );
    }

    public static StringRequest cardCaseOnline(Context context, double latitude, double longitude, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // Doubles are turned into text with Java's default formatting, so very small or very large
        // values switch to exponent form. For example, 0.0001 becomes "1.0E-4".
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        return getRequest(context, GAddress.getInstance().CARD_CASE_ONLINE, map, getHeader(), listener );
    }

    public static StringRequest cardCaseOffline(Context context, OnRequestListener listener) {
        // Passes null instead of a map. Adding parameters here means creating a map first.
        return getRequest(context, GAddress.getInstance().CARD_CASE_OFFLINE, null, getHeader(), listener );
    }

    public static StringRequest cardCaseSend(Context context, String cardId, double latitude, double longitude, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        // Coordinates are formatted the same way as in cardCaseOnline, including exponent form for
        // very small values.
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        return getRequest(context, GAddress.getInstance().CARD_CASE_SEND, map, getHeader(), listener );
    }

    public static StringRequest cardCaseConfirm(Context context, String sendRecordId, String senderId, boolean status, String cardId,
                                                OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("sendRecordId", sendRecordId);
        map.put("senderId", senderId);
        // true is sent as "1" and false as "2". No "0" value is ever produced.
        map.put("status", status ? "1" : "2");
        return getRequest(context, GAddress.getInstance().CARD_CASE_CONFIRM, map, getHeader(), listener );
    }

    public static StringRequest  cardCaseReconfirm(Context context, String cardId, String sendRecordId, boolean senderConfirmStatus,
                                                   String receiverId, String receiverConfirmTime, String receiverConfirmStatus,
                                                   String receiverCardId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("sendRecordId", sendRecordId);
        // Uses the same "1"/"2" encoding as cardCaseConfirm. The key is sent exactly as written
        // here.
        map.put("senderConfrimStatus", senderConfirmStatus ? "1" : "2");
        map.put("receiverId", receiverId);
        map.put("receiverConfirmTime", receiverConfirmTime);
        map.put( "receiverConfirmStatus", receiverConfirmStatus);
        map.put("receiverCardId", receiverCardId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_RECONFIRM, map, getHeader(), listener );
    }

    public static StringRequest cardCaseValidCount(Context context, OnRequestListener listener) {
        // Sends no parameters and passes null where a map would go.
        return getRequest(context, GAddress.getInstance().CARD_CASE_VALID_COUNT, null, getHeader(), listener );
    }

    public static StringRequest cardCaseCommentAdd(Context context, String cardId, String pcommentId, String commentType,
                                                   String content, String ext, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("pcommentId", pcommentId);
        map.put("commentType", commentType);
        map.put("content", content);
        map.put("ext", ext);
        return getRequest(context, GAddress.getInstance().CARD_CASE_COMMENT_ADD, map, getHeader(), listener );
    }

    public static StringRequest cardCaseCommentList(Context context, String cardId, String id, long time, int orientation,
                                                    OnRequestListener listener) {
        // There is no pageSize override, so comment pages use the default of 10.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("cardId", cardId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_COMMENT_LIST, map, getHeader(), listener);
    }

    public static StringRequest cardCaseCommentDelete(Context context, String commentId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("commentId", commentId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_COMMENT_DELETE, map, getHeader(), listener );
    }

    public static StringRequest cardCaseRecharge(Context context, String money, String num, String payPassword, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
        map.put("num", num);
        // The pay password is hashed before the map is encrypted, so the server gets an MD5 digest
        // inside the AES ciphertext, never the plain password. Anything put into the map after
        // requestEncrypt runs would be left out of the payload.
        map.put("payPassword", StrUtil.getMD5(payPassword));
        // Only the encrypted map is sent, so money and num reach the server solely inside the
        // ciphertext.
        return getRequest(context, GAddress.getInstance().CARD_CASE_RECHARGE, requestEncrypt(map), getHeader(), listener );
    }

    public static StringRequest cardCaseRechargeList(Context context, OnRequestListener listener) {
        // Sends no parameters and passes null where a map would go.
        return getRequest(context, GAddress.getInstance().CARD_CASE_RECHARGE_LIST, null, getHeader(), listener );
    }

    //---------------------------------------个人认证---------------------------------------
    // 签到列表
    public static StringRequest signList(Context context, int pageNo, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        return getRequest(context, GAddress.getInstance().SIGN_LIST, map, getHeader(), listener );
    }

    // 签到
    public static StringRequest sign(Context context, String signRemark, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("signRemark", signRemark);
        return getRequest(context, GAddress.getInstance().SIGN, map, getHeader(), listener );
    }

    // 签到通讯录好友列表
    public static StringRequest signFriendList(Context context, String phoneList, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneList", phoneList);
        return getRequest(context, GAddress.getInstance().SIGN_FRIEND_LIST, map, getHeader(), listener);
    }

    public static StringRequest personAuthCardGet(Context context, String userId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_CARD_GET, map, getHeader(), listener );
    }

    public static StringRequest personAuthCardSet(Context context,  String isSecret, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("isSecret", isSecret);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_CARD_SET, map, getHeader(), listener );
    }

    public static StringRequest personAuthAlumbSet(Context context,  String value, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_ALBUM_SET, map, getHeader(), listener );
    }

    public static StringRequest personAuthAlumbGet(Context context, String userId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_ALBUM_GET, map, getHeader(), listener );
    }

    public static StringRequest personAuthCollectSet(Context context,  String value, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_COLLECT_SET, map, getHeader(), listener );
    }

    public static StringRequest personAuthCollectGet(Context context, String userId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_COLLECT_GET, map, getHeader(), listener );
    }

    private static Map<String, String> generatePagingMap(String id, long time, int orientation) {
        // The default page size is 10. Callers that need another size put their own "pageSize"
        // afterwards, which replaces this entry because map keys are unique.
        return generatePagingMap(id, time, orientation, 10);
    }

    private static Map<String, String> generatePagingMap(String id, long time, int orientation,int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Numbers are sent as decimal strings. For example, time 1500 and orientation 1 become
        // "1500" and "1".
        map.put("time", "" + time);
        map.put("orientation", "" + orientation);
        map.put("pageSize",""+pageSize);
        return map;
    }

    /**
     * Writes into the caller's map and returns that same instance. The id is taken as a long and
     * turned into text, while generatePagingMap takes it as a String.
     */
    private static Map appentPaging(Map map, long id, long time, int orientation) {
        map.put("id", "" + id);
        map.put("time", "" + time);
        map.put("orientation", "" + orientation);
        return map;
    }

    private static Map appentPaging(Map map, long id, long time, int orientation,int pageSize) {
        map.put("id", "" + id);
        map.put("time", "" + time);
        map.put("orientation", "" + orientation);
        map.put("pageSize",pageSize);
        return map;
    }

    private static Map<String, String> requestEncrypt(Map<String, String> map) {
        // "paramList" is the default key the encrypted JSON is sent under.
        return requestEncrypt("paramList", map);
    }

    /**
     * Always returns a new map and leaves the caller's map unchanged. Only the map's JSON form, as
     * it stands at this call, ends up in the payload.
     */
    private static Map<String, String> requestEncrypt(String key, Map<String, String> map) {
        Map<String, String> encryptMap = new HashMap<String, String>();
        // Serializes the whole map to one JSON string and encrypts it with the logged-in user's
        // key. The result holds a single entry, so none of the original fields travel as separate
        // parameters. The cached login and token info are dereferenced with no check, so this can
        // only run once a user is logged in.
        encryptMap.put(key, AESManager.encrypt(JSON.toJSONString(map), GCache.getUserLoginInfo().getTokenInfo().getUserKey()));
        return encryptMap;
    }

    static class DataBean{

        public String key;

        public String value;

        public String tel;

        public String authcode;

        public String nickName;

        public String password;

        public String field;

    }

    /**
     * 获取产品商城分类列表
     *
     * @param parentId
     * @param page
     * @param rows
     * @param listener
     */
    public static void getGmallBusinessList(String parentId, String page, String rows,
                                            OnGmallRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parentId);
        map.put("page", page);
        map.put("rows", rows);
        // Returns nothing. The outcome reaches the caller only through the listener, and no
        // request object is handed back to cancel or queue.
        getGamllRequest(GAddress.getInstance().GMALL_CATEGORY_URL, map, listener);
    }

    public static StringRequest getProductCategoryList(String suppliersId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("suppliersId", suppliersId);
        // This and the other methods without a Context parameter use the inherited mContext, so
        // they depend on it being set before they are called.
        return getRequest(mContext, GAddress.getInstance().PRODUCT_CATEGORY_LIST_URL, map, getHeader(), listener);
    }

    public static StringRequest supplierOrderAdd(ProductOrderUp pou,OnRequestListener listener){
        Map<String, String> map = new HashMap<>();
        // Uses the same "paramList" key as requestEncrypt, but the order goes out as plain JSON,
        // not encrypted.
        map.put("paramList", JSON.toJSONString(pou));
        return getRequest(mContext, GAddress.getInstance().SUPPLIERS_ORDER_ADD, map, getHeader(), listener);
    }

    /**
     * 获取产品商城首页
     *
     * @param userId
     * @param pageSize
     * @param busiType
     * @param listener
     */
    public static void getGmallProductList(String userId, String pageSize, String busiType,
                                           OnGmallRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageSize", pageSize);
        map.put("busiType", busiType);
        getGamllRequest(GAddress.getInstance().GMALL_PRODUCT_URL, map, listener);
    }

    public static StringRequest getProductList2(String suppliersId, String goodsCategoryId, String goodsName,
                                                String orderBy, String status, int pageNo, int pageSize, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("suppliersId", suppliersId);
        // Optional filters are added only when they are non-null and non-empty. suppliersId,
        // pageNo and pageSize are always sent, and suppliersId is sent even when null.
        if (!TextUtils.isEmpty(goodsCategoryId)) {
            map.put("goodsCategoryId", goodsCategoryId);
        }
        if (!TextUtils.isEmpty(goodsName)) {
            map.put("goodsName", goodsName);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            map.put("orderBy", orderBy);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        return getRequest(mContext, GAddress.getInstance().PRODUCT_LIST_URL, map, getHeader(), listener);
    }


    //---------------------------------------动态/图文、点赞/评论---------------------------------------
    /**
     * 点赞/点亮
     * praiseType 点赞类型 1点赞 2点亮
     * modualId 模块ID
     */
    public static StringRequest pityAdd(String modualId,OnRequestListener onRequestListener) {
        // "2" selects 点亮, while the one-argument praiseAdd uses "1" for 点赞. Both lead to the
        // three-argument overload.
        String praiseType = "2";
        return praiseAdd(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseAdd(String modualId,OnRequestListener onRequestListener) {
        String praiseType = "1";
        return praiseAdd(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseAdd(String praiseType, String modualId, OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("praiseType", praiseType);
        params.put("modualId", modualId);
        // Requests built through doRequest take no Context or header argument here, unlike the
        // getRequest calls above.
        return doRequest(GAddress.getInstance().PRAISE_ADD, params, onRequestListener);
    }

    /**
     * 取消点赞/点亮
     * praiseType 点赞类型 1点赞 2点亮
     * modualId 模块ID
     */
    public static StringRequest pityDelete(String modualId,OnRequestListener onRequestListener) {
        // Uses the same type values as pityAdd: "2" here and "1" in the one-argument praiseDelete.
        String praiseType = "2";
        return praiseDelete(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseDelete(String modualId,OnRequestListener onRequestListener) {
        String praiseType = "1";
        return praiseDelete(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseDelete(String praiseType, String modualId, OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("praiseType", praiseType);
        params.put("modualId", modualId);
        return doRequest(GAddress.getInstance().PRAISE_DELETE, params, onRequestListener);
    }

    /**
     * 评论
     * modualType 模块类型
     * modualId 模块ID
     * content 评论内容
     * commentType 评论类型 0--表示主评论 1--表示子评论
     * ext 扩展信息
     * pcommentId 父评论ID
     */
    public static StringRequest publishReplyComment(String modualId, String content, OnRequestListener onRequestListener) {
        // Replies always use module type "9" and comment type "1", the sub-comment value listed
        // above.
        String modualType = "9";
        String commentType = "1";
        // Passing null for pcommentId means publishComment leaves that key out entirely.
        return publishComment(modualType,modualId,commentType,content,null,null,onRequestListener);
    }

    public static StringRequest publishReplyComment(String modualId,
                                                         String content,
                                                         String pcommentId,
                                                         OnRequestListener onRequestListener) {
        String modualType = "9";
        String commentType = "1";
        return publishComment(modualType,modualId,commentType,content,null,pcommentId,onRequestListener);
    }


    public static  StringRequest publishComment(String modualType,
                                                     String modualId,
                                                     String commentType,
                                                     String content,
                                                     String ext,
                                                     String pcommentId,
                                                     OnRequestListener onRequestListener) {
        Map<String,String> params=new HashMap<>();
        params.put("modualType",modualType);
        params.put("modualId",modualId);
        params.put("content",content);
        // Only commentType, ext and pcommentId are skipped when null or empty. modualType,
        // modualId and content are always put, even when null.
        if (!TextUtils.isEmpty(commentType)){
            params.put("commentType",commentType);
        }
        if (!TextUtils.isEmpty(ext)){
            params.put("ext",ext);
        }
        if (!TextUtils.isEmpty(pcommentId)){
            params.put("pcommentId",pcommentId);
        }
        return  doRequest(GAddress.getInstance().COMMENT_ADD,params,onRequestListener);
    }

    public static StringRequest publishComment(String modualType,
                                                     String modualId,
                                                     String commentType,
                                                     String content,
                                                     String ext,
                                                     OnRequestListener onRequestListener) {
        return publishComment(modualType,modualId,commentType,content,ext,null,onRequestListener);
    }


    public static StringRequest queryComments(String modualType,
                                                   String modualId,
                                                   PagingModule pagingModule,
                                                   OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("modualType", modualType);
        params.put("modualId", modualId);
        params.put("id", pagingModule.getId());
        params.put("time", pagingModule.getTime() + "");
        params.put("orientation", pagingModule.getOrientation() + "");
        // Page size comes from GConstant.LOAD_COUNT, not from the default of 10 in
        // generatePagingMap. pagingModule must not be null because its getters are called without
        // a check.
        params.put("pageSize", GConstant.LOAD_COUNT + "");
        return doRequest(GAddress.getInstance().COMMENT_QUERY, params, onRequestListener);
    }

    /**
     * 储存Emoji
     * url 图片url
     */
    public static StringRequest emojiAdd(String url, OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        return doRequest(GAddress.getInstance().CHAT_EMOJI_ADD, params, onRequestListener);
    }

    /**
     * 获取Emoji
     */
    public static StringRequest getEmoji(OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        return doRequest(GAddress.getInstance().CHAT_GET_EMOJI, params, onRequestListener);
    }

    /**
     * 删除Emoji
     * id Emoji主键
     */
    public static StringRequest emojiDelete(String id, OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return doRequest(GAddress.getInstance().CHAT_DELETE_EMOJI, params, onRequestListener);
    }

}
