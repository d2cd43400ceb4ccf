package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.secret.AESManager;
import com.zennorix.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

public class GRequest extends GBaseRequest {
    /**
     * 点赞列表查询
     */
    public static StringRequest articlePraiseList(Context context, String targetType, long infoId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_LIST, map, headMap, onRequestListener);
    }

    /**
     * 点赞列表查询（单页，每页1000条）
     */
    public static StringRequest articlePraiseListOnePage(Context context, String targetType, long infoId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation, 1000);
        map.put("targetType", targetType);
        map.put("infoId", infoId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_LIST, map, headMap, onRequestListener);
    }

    /**
     * 点赞列表查询
     */
    public static StringRequest articlePraiseListWithPrivate(Context context, String targetType, long infoId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_LIST, map, headMap, onRequestListener);
    }

    /**
     * 文章评论增加
     */
    public static StringRequest articleCommentAdd(Context context, String targetType, String infoId, String commentContent, String parentId, String atUsersJson, OnRequestListener onRequestListener) {
        return articleCommentAdd(context, targetType, infoId, commentContent, parentId, atUsersJson, "", "", onRequestListener);
    }

    /**
     * 文章评论增加
     */
    public static StringRequest articleCommentAdd(Context context, String targetType, String infoId, String commentContent, String parentId, String atUsersJson, String commentType, String ext, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentType", TextUtils.isEmpty(commentType) ? "" : commentType);
        map.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        map.put("targetType", targetType);
        map.put("infoId", infoId);
        map.put("commentContent", TextUtils.isEmpty(commentContent) ? "" : commentContent);
        map.put("parentId", parentId);
        map.put("atUsersJson", atUsersJson);
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_ADD, map, getHeader(), onRequestListener);
    }

    /**
     * 文章评论删除
     */
    public static StringRequest articleCommentDelete(Context context, String commentInfoId, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentInfoId", commentInfoId);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_DELETE, map, headMap, onRequestListener);
    }

    /**
     * 文章评论列表查询
     */
    public static StringRequest articleCommentList(Context context, String targetType, String infoId, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId);/*帖子id标示*/
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_LIST, map, headMap, onRequestListener);
    }

    /**
     * 文章热门评论列表查询
     */
    public static StringRequest articleHotCommentList(Context context, String infoId, int n, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("infoId", infoId);/*帖子id标示*/
        map.put("n", String.valueOf(n));
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_HOTEST_COMMENT_LIST, map, headMap, onRequestListener);
    }

    /**
     * 文章评论列表查询
     * 带私聊的接口
     */
    public static StringRequest articleCommentListWithPrivate(Context context, String targetType, String infoId, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId);/*帖子id标示*/
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_LIST_WITH_PRIVATE, map, headMap, onRequestListener);
    }

    /**
     * 评论增加
     */
    public static StringRequest CommCommentAdd(Context context, String modualType, String commentType, String modualId, String content, String ext, String pcommentId, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("commentType", TextUtils.isEmpty(commentType) ? "" : commentType);
        map.put("modualId", modualId);
        map.put("content", TextUtils.isEmpty(content) ? "" : content);
        map.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        map.put("pcommentId", pcommentId);
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_ADD, map, getHeader(), onRequestListener);
    }


    /**
     * 评论删除
     */
    public static StringRequest CommCommentDelete(Context context, String commentId, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentId", commentId);
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_DELETE, map, getHeader(), onRequestListener);
    }


    /**
     * 评论翻页获取
     */
    public static StringRequest CommentQuery(Context context, String modualType, String modualId, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("modualType", modualType);
        map.put("modualId", modualId);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_QUERY, map, headerMap, onRequestListener);
    }


    /**
     * 评论截取获取
     */
    public static StringRequest CommentQueryMap(Context context, String modualType, String modualIds, int limit, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("modualIds", modualIds);
        map.put("limit", String.valueOf(limit));
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_QUERYMAP, map, headerMap, onRequestListener);
    }


    /**
     * 点赞/踩
     */
    public static StringRequest CommPraiseAndPity(Context context, String modualType, String modualId, String praiseType, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("modualId", modualId);
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_PRAISE_ADD, map, headMap, onRequestListener);
    }

    /**
     * 取消点赞/踩
     */
    public static StringRequest CommPraiseAndPityDelete(Context context, String modualType, String modualId, String praise, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("modualId", modualId);
        map.put("praiseType", praise);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_PRAISE_DELETE, map, headMap, onRequestListener);
    }

    /**
     * 点赞列表查询
     */
    public static StringRequest CommPraiseList(Context context, String modualType, long modualId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("modualType", modualType);
        map.put("modualId", modualId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_PRAISE_Query, map, headMap, onRequestListener);
    }

    /**
     * 世界搜索
     */
    public static StringRequest articleWorldSearch(Context context, String search, String pageNo, String pageSize, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("search", search);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_WORLD_SEARCH, map, headMap, onRequestListener);
    }

    /**
     * 拼手气红包文章添加
     */
    public static StringRequest articleLuckRed(Context context, String content, String password, String money, String number, String atUsersJson, String address, String mobileType, String lng, String lat, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        String param = AESManager.encrypt(String.format("%s,%s,%s", StrUtil.getMD5(password), money, number), GCache.getUserLoginInfo().getTokenInfo().getUserKey());
        map.put("param", param);
        map.put("atUsersJson", atUsersJson);
        map.put("address", address);
        map.put("mobileType", mobileType);
        map.put("lng", lng);
        map.put("lat", lat);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_LUCK_RED, map, headMap, onRequestListener);
    }

    /**
     * 普通红包文章添加
     */
    public static StringRequest articleNormalRed(Context context, String content, String password, String money, String number, String atUsersJson, String address, String mobileType, String lng, String lat, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        String param = AESManager.encrypt(String.format("%s,%s,%s", StrUtil.getMD5(password), money, number), GCache.getUserLoginInfo().getTokenInfo().getUserKey());
        map.put("param", param);
        map.put("atUsersJson", atUsersJson);
        map.put("address", address);
        map.put("mobileType", mobileType);
        map.put("lng", lng);
        map.put("lat", lat);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_NORMAL_RED, map, headMap, onRequestListener);
    }

    /**
     * 红包发送
     */
    public static StringRequest redEnvelopeAdd(Context context,
                                               String payWay,
                                               String roleType,
                                               String orderId,
                                               String orderType,
                                               String content,
                                               String redBagName,
                                               String redBagType,
                                               String redBagMoney,
                                               String redBagNum,
                                               String remark,
                                               String payPassword,
                                               OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("payWay", payWay);
        map.put("roleType", roleType);
        map.put("orderId", orderId);
        map.put("orderType", orderType);
        map.put("content", content);
        map.put("redBagName", redBagName);
        map.put("redBagMoney", redBagMoney);
        map.put("redBagType", redBagType);
        map.put("redBagNum", redBagNum);
        map.put("remark", remark);
        map.put("payPassword", StrUtil.getMD5(payPassword));
        map = requestEncrypt(map);
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_ADD, map, getHeader(), onRequestListener);
    }

    /**
     * 红包发送
     * 文章红包
     */
    public static StringRequest redEnvelopeAddArticle(Context context,
                                                      String content,
                                                      String redBagType,
                                                      String redBagMoney,
                                                      String redBagNum,
                                                      String payPassword,
                                                      OnRequestListener onRequestListener) {
        return redEnvelopeAdd(context, "08", "", "", "1",
                content, "", redBagType, redBagMoney,
                redBagNum, "",
                payPassword, onRequestListener);
    }

    /**
     * 文章红包发送
     * 第三方支付
     */
    public static StringRequest redEnvelopeAddArticleWithThird(Context context, String content,
                                                               String redBagType,
                                                               String redBagMoney,
                                                               String redBagNum,
                                                               String bankType,
                                                               OnRequestListener onRequestListener) {
        return orderAdd(context,
                "",
                "1",
                "",
                "08",
                "",
                "",
                content,
                redBagNum,
                redBagType,
                redBagMoney,
                bankType,
                onRequestListener);
    }

    /**
     * 文章浏览记录列表
     */
    public static StringRequest articleRecordVisitorList(Context context, String id, long time, int orientation, int pageSize, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation, pageSize);
        return getRequest(context, GAddress.getInstance().ARTICLE_RECORD_VISITOR_LIST, map, getHeader(), onRequestListener);
    }

    /**
     * 文章浏览记录数
     */
    public static StringRequest articleRecordCount(Context context, OnRequestListener onRequestListener) {
        return getRequest(context, GAddress.getInstance().ARTICLE_RECORD_COUNT, null, getHeader(), onRequestListener);
    }


    /**
     * 获取资讯列表
     */
    public static StringRequest newsList(Context context, String lastCreateTime, String length, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("lastCreateTime", lastCreateTime);
        map.put("length", length);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().NEWS_LIST, map, headMap, onRequestListener);
    }

    /**
     * 获取验证码
     */
    public static StringRequest getAuthcode(Context context, String tel, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        return getRequest(context, GAddress.getInstance().GETAUTHCODE, map, onRequestListener);
    }

    /**
     * 找回密码
     */
    public static StringRequest foundPassword(Context context, String tel, String autocode, String password, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("autocode", autocode);
        map.put("password", password);
        return getRequest(context, GAddress.getInstance().foundPassword, map, onRequestListener);
    }

    /**
     * 上传照片
     */
    public static StringRequest uploadPictures(Context context, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().uploadPictures, map, onRequestListener);
    }

    /**
     * 设置我的认证信息
     */
    public static StringRequest setMyIdentityInfo(Context context, String headPortrait, String nickName, String sex,
                                                  String location, String intro, String company, String educationBg,
                                                  String tel, String email, String type, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("headPortrait", headPortrait);
        map.put("nickName", nickName);
        map.put("sex", sex);
        map.put("location", location);
        map.put("intro", intro);
        map.put("company", company);
        map.put("educationBg", educationBg);
        map.put("tel", tel);
        map.put("email", email);
        map.put("type", type);
        return getRequest(context, GAddress.getInstance().setMyIdentityInfo, map, onRequestListener);
    }

    /**
     * 删除信息
     */
    public static StringRequest deleteInfo(Context context, String type, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return getRequest(context, GAddress.getInstance().deleteInfo, map, onRequestListener);
    }

    /**
     * 相册列表
     * 用户相册信息
     */
    public static StringRequest getAlbumList(Context context, OnRequestListener onRequestListener) {
        return getRequest(context, GAddress.getInstance().ALBUM_LIST, getHeader(), getHeader(), onRequestListener);
    }


    /**
     * 相册设置
     *
     * @param mode        相册模式
     * @param question    密保问题
     * @param questionPsw 密保答案
     */
    public static StringRequest albumModeUpdate(Context context, String mode, String question, String questionPsw, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("mode", mode);
        map.put("question", question);
        map.put("questionPsw", questionPsw);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_MODE_UPDATE, map, headMap, onRequestListener);
    }

    /**
     * 获取单张照片的详情
     */
    public static StringRequest getPictrueInfo(Context context, String photoId, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoId", photoId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_INFO, map, headMap, onRequestListener);
    }


    /**
     * 检查照片详情
     */
    public static StringRequest getPictrueDetailInfo(Context context, String photoId, String roleType, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoId", photoId);
        map.put("roleType", roleType);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CHECK_PHOTO_DETAILS, map, headMap, onRequestListener);
    }


    /**
     * 获取别人相册图片列表
     */
    public static StringRequest getOtherPhotoList(Context context, int pageSize, int pageNo, String photoPsw, String userId, String roleType, String id, String time, String orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("time", time);
        map.put("orientation", orientation);
        map.put("photoPsw", photoPsw);
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("userId", userId);
        map.put("roleType", roleType);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_OTHER_PHOTO_LIST, map, headMap, onRequestListener);
    }

    /**
     * 获取相册图片列表
     */
    public static StringRequest getPictureList(Context context, String pageNo, String pageSize, String galleryId, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("galleryId", galleryId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_LIST, map, headMap, onRequestListener);
    }


    /**
     * 上传照片到相册
     */
    public static StringRequest uploadPhotoToLib(Context context, String type, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return getRequest(context, GAddress.getInstance().uploadPhotoToLib, map, onRequestListener);
    }

    /**
     * 设置锁码
     */
    public static StringRequest setAlbumLockCode(Context context, String photoPsw, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoPsw", photoPsw);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().SET_ALBUM_LOCK, map, headMap, onRequestListener);
    }

    /**
     * 修改锁码
     */
    public static StringRequest uploadAlbumLockCode(Context context, String isLock, String oldPhotoPsw, String photoPsw, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("isLock", isLock);
        map.put("oldPhotoPsw", oldPhotoPsw);
        map.put("photoPsw", photoPsw);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().UPLOAD_ALBUM_LOCK, map, headMap, onRequestListener);
    }

}
