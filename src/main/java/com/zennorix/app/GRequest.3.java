package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.utils.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Static builders for the app's HTTP requests. Each call creates new params and headers maps,
 * fills them, and passes them with an address from GAddress to getRequest. No map is cached or
 * shared between calls.
 */
public class GRequest extends GBaseRequest {
    /**
     * 获取数量
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest LuckGetcount(Context context, OnRequestListener listener) {
        // The params map stays empty; the accessToken header is the only per-user value this
        // request carries.
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // The token is read when the request is built, not when it is sent. A request built before
        // the token changes still carries the old one. The getter chain dereferences each result,
        // so login info and token info must be present when this method runs.
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Only the endpoint address is logged, not the token or the parameters. The Luck builders
        // log this way; the article builders log nothing.
        DLog.e("LUCK_getCount:" + GAddress.getInstance().LUCK_getCount);
        return getRequest(context, GAddress.getInstance().LUCK_getCount, params, headers, listener);
    }

    /**
     * 设置相册封面
     *
     * @param context
     * @param coverPhoto
     * @param listener
     * @return
     */
    public static StringRequest LuckSetCoverPhoto(Context context, String coverPhoto, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("coverPhoto", coverPhoto);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_setCoverPhoto:" + GAddress.getInstance().LUCK_setCoverPhoto);
        return getRequest(context, GAddress.getInstance().LUCK_setCoverPhoto, params, headers, listener);
    }

    /**
     * 更新某一项内容
     *
     * @param context
     * @param item
     * @param value
     * @param listener
     * @return
     */
    public static StringRequest LuckSetUpateItem(Context context, String location, String item, String value, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // All three values are put as given, including null. The location argument is sent even
        // though the doc comment does not list it.
        params.put("location", location);
        params.put("item", item);
        params.put("value", value);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_updateItem:" + GAddress.getInstance().LUCK_updateItem);
        return getRequest(context, GAddress.getInstance().LUCK_updateItem, params, headers, listener);
    }

    /**
     * 增加相册内容一条
     *
     * @param context
     * @param attachs
     * @param listener
     * @return
     */
    public static StringRequest LuckAddAlbumBag(Context context, String attachs, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("attachs", attachs);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_addAlbumBag:" + GAddress.getInstance().LUCK_addAlbumBag);
        return getRequest(context, GAddress.getInstance().LUCK_addAlbumBag, params, headers, listener);
    }

    /**
     * 添加评论
     *
     * @param context
     * @param id
     * @param item
     * @param listener
     * @return
     */
    public static StringRequest LuckAddComment(Context context, String id, String item, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The comment and cancel builders send the same two keys, id and item, and differ only in
        // the target address.
        params.put("id", id);
        params.put("item", item);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_addComment:" + GAddress.getInstance().LUCK_addComment);
        return getRequest(context, GAddress.getInstance().LUCK_addComment, params, headers, listener);
    }

    /**
     * 取消评论
     *
     * @param context
     * @param id
     * @param item
     * @param listener
     * @return
     */
    public static StringRequest LuckCancelComment(Context context, String id, String item, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("item", item);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_cancelComment:" + GAddress.getInstance().LUCK_cancelComment);
        return getRequest(context, GAddress.getInstance().LUCK_cancelComment, params, headers, listener);
    }

    /**
     * 是否显示幸运昵称
     *
     * @param context
     * @param isShow
     * @param listener
     * @return
     */
    public static StringRequest LuckIsShowLuckNick(Context context, String isShow, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // isShow is a String and is sent exactly as given; no boolean conversion happens here.
        params.put("isShow", isShow);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_isShowLuckNick:" + GAddress.getInstance().LUCK_isShowLuckNick);
        return getRequest(context, GAddress.getInstance().LUCK_isShowLuckNick, params, headers, listener);
    }

    /**
     * 设置幸运昵称
     *
     * @param context
     * @param luckNick
     * @param listener
     * @return
     */
    public static StringRequest LuckSetLuckNick(Context context, String luckNick, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("luckNick", luckNick);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_setLuckNick:" + GAddress.getInstance().LUCK_setLuckNick);
        return getRequest(context, GAddress.getInstance().LUCK_setLuckNick, params, headers, listener);
    }

    /**
     * 删除招财item
     *
     * @param context
     * @param item
     * @param listener
     * @return
     */
    public static StringRequest LuckDeleteItem(Context context, String item, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("item", item);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_deleteItem:" + GAddress.getInstance().LUCK_deleteItem);
        return getRequest(context, GAddress.getInstance().LUCK_deleteItem, params, headers, listener);
    }

    /**
     * 删除相册包
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest LuckDeleteAlubmBag(Context context, OnRequestListener listener) {
        // Sends no parameters at all, so nothing in the request names a particular bag. The
        // accessToken header is its only per-user value.
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_deleteAlubmBag:" + GAddress.getInstance().LUCK_deleteAlubmBag);
        return getRequest(context, GAddress.getInstance().LUCK_deleteAlubmBag, params, headers, listener);
    }

    /**
     * 设置是否私密
     *
     * @param context
     * @param isSecret
     * @param listener
     * @return
     */
    public static StringRequest LuckUpdateSecret(Context context, String isSecret, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // isSecret is likewise sent as the caller's string, with no conversion or check.
        params.put("isSecret", isSecret);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_updateSecret:" + GAddress.getInstance().LUCK_updateSecret);
        return getRequest(context, GAddress.getInstance().LUCK_updateSecret, params, headers, listener);
    }

    /**
     * 访问好友
     *
     * @param context
     * @param friendId
     * @param listener
     * @return
     */
    public static StringRequest Visit(Context context, String friendId, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("friendId", friendId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_visit:" + GAddress.getInstance().LUCK_visit);
        return getRequest(context, GAddress.getInstance().LUCK_visit, params, headers, listener);
    }

    /**
     * 我被查看信息
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param listener
     * @return
     */
    public static StringRequest LuckVisit(Context context, int pageIndex, int pageSize, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as decimal strings with no range check. For example, pageIndex 2
        // and pageSize 20 go out as "2" and "20".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_getVisitUsers:" + GAddress.getInstance().LUCK_getVisitUsers);
        return getRequest(context, GAddress.getInstance().LUCK_getVisitUsers, params, headers, listener);
    }

    /**
     * 自己招财内容
     *
     * @param context
     * @param pageSize
     * @param listener
     * @return
     */
    public static StringRequest LuckGetMyLuckInfo(Context context, int pageSize, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The sort order is always "asc" and no page index is sent, so the caller chooses only the
        // page size.
        params.put("orderBy", "asc");
        params.put("pageSize", String.valueOf(pageSize));
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_getMyLuckInfo:" + GAddress.getInstance().LUCK_getMyLuckInfo);
        return getRequest(context, GAddress.getInstance().LUCK_getMyLuckInfo, params, headers, listener);
    }

    /**
     * 他人招财内容
     *
     * @param context
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest LuckShowUserLuckInfo(Context context, String userId, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_showUserLuckInfo:" + GAddress.getInstance().LUCK_showUserLuckInfo);
        return getRequest(context, GAddress.getInstance().LUCK_showUserLuckInfo, params, headers, listener);
    }

    /**
     * 发表心情
     *
     * @param context
     * @param content
     * @param atUsersJson
     * @param imgsJson
     * @param address
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articlePublishMood(Context context, String content, String atUsersJson, String imgsJson, String address, String mobileType
            , OnRequestListener listener) {
        // Fixes infoType to "01" and passes null for voiceUrl and duration. A mood sent through
        // this overload therefore never carries the "voiceUrl" or "duration" keys.
        return articlePublishMood(context, "01", content, atUsersJson, imgsJson, address, mobileType, null, null, listener);
    }

    /**
     * 发表心情
     *
     * @param context     上下文
     * @param infoType    动态的类型，01为心情
     * @param content
     * @param atUsersJson
     * @param imgsJson
     * @param address
     * @param mobileType
     * @param voiceUrl
     * @param duration
     * @param listener
     * @return
     */
    public static StringRequest articlePublishMood(Context context, String infoType, String content, String atUsersJson, String imgsJson, String address, String mobileType
            , String voiceUrl, Long duration, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The voice URL is added only when it is non-null and non-empty. An empty string leaves
        // the key out rather than sending it blank.
        if(!TextUtils.isEmpty(voiceUrl)){
            params.put("voiceUrl", voiceUrl);
        }
        // Only null skips the key; a zero duration is still sent, as "0". A value of 15000L goes
        // out as "15000".
        if(duration != null){
            params.put("duration", String.valueOf(duration));
        }
        // These six keys are always put, after the optional voice keys. HashMap keeps no insertion
        // order, so the order of these puts does not affect the request.
        params.put("infoType", infoType);
        params.put("content", content);
        params.put("atUsersJson", atUsersJson);
        params.put("imgsJson", imgsJson);
        params.put("address", address);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_MOOD, params, headers, listener);
    }

    /**
     * Builds the article publish request. Every one of its fields is put into the map on every
     * call, whether or not the caller supplied a value.
     */
    public static StringRequest articlePublishArticle(Context context, String iconographUrl, String roleType, String modelType, String backgroundColor, String coverImgUrl, String imgsJson, String title
            , String content, String toWho, String atUsersJson, String address, String mobileType, String ext, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Optional fields are normalized to "" so their keys always hold a non-null value.
        // roleType, modelType, backgroundColor, title, toWho, atUsersJson, address and mobileType
        // are put as given, including null.
        params.put("iconographUrl", TextUtils.isEmpty(iconographUrl) ? "" : iconographUrl);
        params.put("roleType", roleType);
        params.put("modelType", modelType);
        params.put("backgroundColor", backgroundColor);
        params.put("coverImgUrl", TextUtils.isEmpty(coverImgUrl) ? "" : coverImgUrl);
        params.put("imgsJson", TextUtils.isEmpty(imgsJson) ? "" : imgsJson);
        params.put("title", title); //文章标题
        params.put("content", TextUtils.isEmpty(content) ? "" : content);//文章内容
        params.put("toWho", toWho);//发布给某人
        params.put("atUsersJson", atUsersJson); //@某人
        params.put("address", address); //地址
        params.put("mobileType", mobileType); //发送手机型号
        // Only null is replaced here; an empty ext already equals the fallback.
        params.put("ext", ext == null ? "" : ext); //扩展
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_ART, params, headers, listener);
    }

    /**
     * 发布语音
     *
     * @param voiceUrl
     * @param duration
     * @param coverImgUrl
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articlePublishVoice(Context context, String voiceUrl, String duration, String coverImgUrl, String atUsersJson
            , String address, String mobileType
            , OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("voiceUrl", voiceUrl);
        // duration is taken as a String and sent unchanged here. The mood builder instead takes a
        // Long and converts it only when it is non-null.
        params.put("duration", duration);
        params.put("coverImgUrl", coverImgUrl);
        params.put("atUsersJson", atUsersJson);
        params.put("address", address);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_VOICE, params, headers, listener);
    }

    /**
     * 发布视频
     *
     * @param videoUrl
     * @param duration
     * @param coverImgUrl
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articlePublishVideo(Context context, String videoUrl, String duration, String coverImgUrl, String atUsersJson
            , String address, String mobileType
            , OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Same key layout as the voice builder, with videoUrl in place of voiceUrl. None of these
        // values is normalized.
        params.put("videoUrl", videoUrl);
        params.put("duration", duration);
        params.put("coverImgUrl", coverImgUrl);
        params.put("atUsersJson", atUsersJson);
        params.put("address", address);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_VIDEO, params, headers, listener);
    }

    /**
     * 转发新闻(内部新闻转发)
     *
     * @param context
     * @param content
     * @param articleInfoId
     * @param address
     * @param lng
     * @param lat
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articleForward(Context context, String content, String articleInfoId, String address, String lng,
                                               String lat, String mobileType, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("articleInfoId", articleInfoId);
        params.put("address", address);
        // Coordinates arrive as strings and are put as given, with no null-to-empty normalization,
        // unlike articleForwardUrl.
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_FORWARD, params, headers, listener);
    }

    /**
     * 转发新闻(外部新闻转发)
     *
     * @param htmlUrl
     * @param content
     * @param coverImg
     * @param title
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param lng
     * @param lat
     * @param listener
     * @return
     */
    public static StringRequest articleForwardUrl(Context context, String htmlUrl, String content, String coverImg, String title, String atUsersJson,
                                                  String address, String mobileType, String lng, String lat,
                                                  OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Every field in this builder is normalized. Passing null or "" for any of them yields an
        // empty value under that key, never a missing key.
        params.put("htmlUrl", TextUtils.isEmpty(htmlUrl) ? "" : htmlUrl);
        params.put("content", TextUtils.isEmpty(content) ? "" : content);
        params.put("coverImg", TextUtils.isEmpty(coverImg) ? "" : coverImg);
        params.put("title", TextUtils.isEmpty(title) ? "" : title);
        params.put("atUsersJson", TextUtils.isEmpty(atUsersJson) ? "" : atUsersJson);
        params.put("address", TextUtils.isEmpty(address) ? "" : address);
        params.put("mobileType", TextUtils.isEmpty(mobileType) ? "" : mobileType);
        params.put("lng", TextUtils.isEmpty(lng) ? "" : lng);
        params.put("lat", TextUtils.isEmpty(lat) ? "" : lat);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_URL, params, headers, listener);
    }

    /**
     * 删除新闻
     *
     * @param context
     * @param articleInfoId
     * @param listener
     * @return
     */
    public static StringRequest articleArticleDelete(Context context, String articleInfoId, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("articleInfoId", articleInfoId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_DELETE, params, headers, listener);
    }

    /**
     * 获取文章详情
     *
     * @param context
     * @param infoId
     * @param listener
     * @return
     */
    public static StringRequest articleDetail(Context context, String infoId, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_DETAIL, params, headers, listener);
    }

    /**
     * 获取世界列表信息
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest articleWorldList(Context context, String id, long time, int orientation, String ttCreateTime, OnRequestListener
            listener) {
        // Paging keys come from generatePagingMap for the given id, time and orientation.
        // ttCreateTime is then added to that same map before the request is built.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("ttCreateTime", ttCreateTime);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_WORLD_LIST, params, headers, listener);
    }

    /**
     * 获取圈子列表信息(含私密)
     *
     * @param context
     * @param id
     * @param time
     * @param orientation
     * @param listener
     * @return
     */
    public static StringRequest articleCircleListWithPrivate(Context context, String id, long time, int orientation, OnRequestListener listener) {
        // Sends only the paging keys from generatePagingMap, with no roleType or userId, unlike
        // the other list builders.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_CIRCLE_LIST_WITH_PRIVATE, params, headers, listener);
    }

    /**
     * 获取圈子列表信息
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest articleCircleList(Context context, String roleType, String id, long time, int orientation,
                                                  OnRequestListener listener) {
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("roleType", roleType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_CIRCLE_LIST, params, headers, listener);
    }

    /**
     * 获取他人的信息
     *
     * @param context
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest articlePersonalList(Context context, String roleType, String userId, String id, long time, int orientation, OnRequestListener
            listener) {
        // Both userId and roleType are added on top of the paging map. The doc comment lists
        // userId alone, but roleType is sent too.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("userId", userId);
        params.put("roleType", roleType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PERSONAL_LIST, params, headers, listener);
    }

    public static StringRequest articlePersonalListWithPrivate(Context context, String userId, String id, long time, int orientation,
                                                               OnRequestListener listener) {
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("userId", userId);
        // Headers come from getHeader() rather than a locally built accessToken map. Changes to
        // the header code in the other builders do not reach this request.
        return getRequest(context, GAddress.getInstance().ARTICLE_PERSONAL_LIST_WITH_PRIVATE, params, getHeader(), listener);
    }

    /**
     * 获取自己的信息
     *
     * @param context
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest articleCircleSelfList(Context context, String userId, String id, long time, int orientation, OnRequestListener
            listener) {
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("userId", userId);
        // Like articlePersonalListWithPrivate, this takes its headers from getHeader() instead of
        // building the accessToken map here.
        return getRequest(context, GAddress.getInstance().ARTICLE_CIRCLE_LIST_SELF, params, getHeader(), listener);
    }

    /**
     * 添加赞 或踩
     *
     * @param context
     * @param targetType
     * @param infoId
     * @param listener
     * @return
     */
    public static StringRequest articlePraiseAndPity(Context context, String targetType, String infoId, String
            praiseType, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("targetType", targetType);
        params.put("praiseType", praiseType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_ADD, params, headers, listener);
    }

    /**
     * 删除赞 或踩
     *
     * @param context
     * @param infoId
     * @param targetType
     * @param listener
     * @return
     */
    public static StringRequest articlePraiseAndPityDelete(Context context, String infoId, String targetType, String praise, OnRequestListener listener) {
        // The argument order differs from articlePraiseAndPity: here infoId comes before
        // targetType. Switching a call site from one builder to the other without reordering the
        // arguments sends each id under the other key. The value passed as praise goes out under
        // the same "praiseType" key the add request uses.
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("targetType", targetType);
        params.put("praiseType", praise);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_DELETE, params, headers, listener);
    }

}
