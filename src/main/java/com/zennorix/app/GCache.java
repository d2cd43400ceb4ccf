/*
 * Keeps an in-memory copy of the logged-in user's state in front of SysConfig and SPUtil storage.
 * Login info, the IM token and the AES key are read from storage on first access and written
 * through on every set, so memory and storage stay in step. Methods that edit login info share one
 * pattern: fetch it with getUserLoginInfo, change the object, then call setUserLoginInfo to
 * serialize it to JSON again. Identity info and the friend list live only in memory. Message,
 * reading and interface settings go straight to shared preferences, and some of those keys are per
 * user.
 */
package com.zennorix.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.base.GBaseApplication;
import com.zennorix.bean.FriendList;
import com.zennorix.bean.GUserIdentityInfo;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.NoDisturb;
import com.zennorix.bean.TokenInfo;
import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.utils.DLog;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.UserInfoUtil;

import java.util.List;
import java.util.Map;

/**
 * 缓存管理
 */

public class GCache {

    /**
     * Null means not loaded yet; getUserLoginInfo fills it from the file cache on demand, and
     * clearUserLoginInfo resets it.
     */
    private static GUserLoginInfo userLoginInfo; // 用户登录信息
    private static GUserIdentityInfo userIdentityInfo; // 用户身份信息
    private static FriendList friendList = null; // 好友列表

    /**
     * Both fields stay null until first read; if storage yields null, the field stays null and
     * storage is read again on each get.
     */
    private static String imToken = null; // IM通信的Token
    private static String imAesKey = null; // AES密钥

    /**
     * Returns null when nothing has been saved, because SysConfig.getUserInfo yields null for an
     * empty entry; callers that dereference the result rely on a prior login.
     */
    public static GUserLoginInfo getUserLoginInfo() {

        if (userLoginInfo == null) {
            userLoginInfo = SysConfig.getUserInfo();
        }

        return userLoginInfo;
    }

    /**
     * Serializes the whole object with fastjson on each call, so every setter that edits login
     * info persists all of it, not just the changed field.
     */
    public static void setUserLoginInfo(GUserLoginInfo userLoginInfo) {
        GCache.userLoginInfo = userLoginInfo;
        SysConfig.saveUserInfo(JSON.toJSONString(userLoginInfo));
    }

    public static String getImToken(Context context) {

        if (imToken == null) {
            imToken = SysConfig.getImToken(context);
        }

        return imToken;
    }

    public static void setImToken(Context context, String imToken) {
        GCache.imToken = imToken;
        SysConfig.setImToken(context, imToken);
    }

    public static String getImAesKey(Context context) {

        if (imAesKey == null) {
            imAesKey = SysConfig.getImAesKey(context);
        }

        return imAesKey;
    }

    public static void setImAesKey(Context context, String aesKey) {
        GCache.imAesKey = aesKey;
        SysConfig.setImAesKey(context, aesKey);
    }

    /**
     * 更新token并且替换掉缓存中原有的token并保存
     *
     * @param tokenInfo
     */
    public static void updateToken(TokenInfo tokenInfo) {

        // Read-modify-write: the token is swapped on the cached object, then the full object is
        // saved again; the log lines show the access token before and after.
        GUserLoginInfo userLoginInfo = getUserLoginInfo();
        DLog.e(GCache.class.getName(), "原缓存的token:" + userLoginInfo.getTokenInfo().getAccessToken());

        userLoginInfo.setTokenInfo(tokenInfo);
        setUserLoginInfo(userLoginInfo);
        DLog.e(GCache.class.getName(), "新缓存的token:" + getUserLoginInfo().getTokenInfo().getAccessToken());
    }

    /**
     * 清除用户登录缓存
     */
    public static void clearUserLoginInfo() {
        DLog.e("清除掉用户登陆缓存");
        // Dropping the reference makes the next getUserLoginInfo reload from the file cache, which
        // clearUserInfo has just emptied.
        userLoginInfo = null;
        SysConfig.clearUserInfo();
    }

    public static GUserIdentityInfo getUserIdentityInfo() {
        return userIdentityInfo;
    }

    public static void setUserIdentityInfo(GUserIdentityInfo identityInfo) {
        // A null argument becomes an empty GUserIdentityInfo, so after any set the getter returns
        // non-null; before the first set it returns null.
        GCache.userIdentityInfo = identityInfo == null ? new GUserIdentityInfo() : identityInfo;
    }

    public static FriendList getFriendList() {
        return friendList;
    }

    public static void setFriendList(FriendList _FriendList) {
        friendList = _FriendList;
    }

    /**
     * 是否第一次登陆商城
     */
    public static boolean isGmallLogin(Context context) {
        return SysConfig.isGmallLogin(context);
    }

    public static void setGmallLogin(Context context, boolean isGmallLogin) {
        SysConfig.setGmallLogin(context, isGmallLogin);
    }

    /**
     * 保存用户配置
     *
     */
    public static void setUserSystemConfig(Map<String, String> userSystemConfig) {
        // Changes only the in-memory object; the map reaches the file cache the next time
        // setUserLoginInfo serializes that object.
        getUserLoginInfo().setUserSystemConfig(userSystemConfig);
    }

    /**
     * 获取用户配置
     */
    public static Map<String, String> getUserSystemConfig() {
        return getUserLoginInfo().getUserSystemConfig();
    }

    public static void setPayPassword(boolean flag) {
        GUserLoginInfo userLoginInfo = getUserLoginInfo();
        userLoginInfo.setPayPassword(flag);
        setUserLoginInfo(userLoginInfo);
    }

    /**
     * 是否设置了支付密码
     */
    public static boolean hasPayPassword() {
        return getUserLoginInfo().hasPayPassword();
    }

    /**
     * 保存私人生活角色头像
     *
     * @param privateLifeHeadPhoto
     */
    public static void setPrivateLifeHeadPhoto(String privateLifeHeadPhoto) {
        GUserLoginInfo userLoginInfo = getUserLoginInfo();
        // Updates both role "01" and the top-level user info, so the two copies hold the same
        // photo before the object is persisted.
        userLoginInfo.getTargetRole("01").setHeadPhoto(privateLifeHeadPhoto);
        userLoginInfo.getUserInfo().setHeadPhoto(privateLifeHeadPhoto);
        setUserLoginInfo(userLoginInfo);
    }

    /**
     * 保存私人生活角色昵称
     *
     * @param privateLifeNickName
     */
    public static void setPrivateLifeNickName(String privateLifeNickName) {
        GUserLoginInfo userLoginInfo = getUserLoginInfo();
        // Same two-place update as the head photo: role "01" and the top-level user info both get
        // the new name.
        userLoginInfo.getTargetRole("01").setNickName(privateLifeNickName);
        userLoginInfo.getUserInfo().setNickName(privateLifeNickName);
        //数据持久化
        setUserLoginInfo(userLoginInfo);
    }


    /**
     * 设置其他角色头像
     *
     * @param headPhoto
     */
    public static void setOtherRoleHeadPhoto(String headPhoto, String roleType) {
        GUserLoginInfo userLoginInfo = getUserLoginInfo();
        // Only the role matching roleType changes; the top-level user info is left as it was.
        userLoginInfo.getTargetRole(roleType).setHeadPhoto(headPhoto);
        setUserLoginInfo(userLoginInfo);
    }

    /**
     * 设置所有角色头像
     *
     * @param headPhoto
     */
    public static void setAllRoleHeadPhoto(String headPhoto) {
        GUserLoginInfo userLoginInfo = getUserLoginInfo();
        DLog.e("------------->:userLoginInfo.getRoles().size()："+userLoginInfo.getRoles().size());
        // Every role in the list gets the same photo; with an empty list nothing changes, but the
        // object is still saved again.
        for (int i = 0; i < userLoginInfo.getRoles().size(); i++) {
            userLoginInfo.getRoles().get(i).setHeadPhoto(headPhoto);
        }
        setUserLoginInfo(userLoginInfo);
    }


    /**
     * 消息声音
     */
    public static boolean isMessageSound(Context context) {
        // The key joins a fixed prefix and the current user id, e.g. id 42 gives
        // KEY_MESSAGE_VOICE_42, so each account on the device has its own setting; it defaults to
        // off.
        return SPUtil.getBoolean(context, String.format("%s_%s",
                "KEY_MESSAGE_VOICE", UserInfoUtil.getUserId()), false);
    }

    /**
     * 消息震动
     */
    public static boolean isMessageVibrate(Context context) {
        // Same per-user key scheme with the KEY_MESSAGE_SHAKE prefix; defaults to off.
        return SPUtil.getBoolean(context, String.format("%s_%s",
                "KEY_MESSAGE_SHAKE", UserInfoUtil.getUserId()), false);
    }

    /**
     * 消息声音
     */
    public static void setMessageSound(Context context, boolean flag) {
        // The key embeds UserInfoUtil.getUserId(), so a value written here is only read back under
        // the same user id.
        SPUtil.saveboolean(context, String.format("%s_%s",
                "KEY_MESSAGE_VOICE", UserInfoUtil.getUserId()), flag);
    }

    /**
     * 消息震动
     */
    public static void setMessageVibrate(Context context, boolean flag) {
        SPUtil.saveboolean(context, String.format("%s_%s",
                "KEY_MESSAGE_SHAKE", UserInfoUtil.getUserId()), flag);
    }

    /**
     * 保存消息免打扰数据
     */
    public static void setNoDisturbList(String json) {
        // Stores the raw JSON array without parsing it; isMessageNoDisturb parses it again on
        // every query.
        SPUtil.saveString(GBaseApplication.getInstance(), "KEY_MESSAGE_NO_DISTURB", json);
    }


    /**
     * 消息免打扰
     *
     * @param dest   1好友 2群 0全部
     * @param siteId 好友或群的id
     * @param role   角色 role里面的id
     * @return 是否免打扰
     */
    public static boolean isMessageNoDisturb(@NonNull String dest, @NonNull String siteId, @NonNull String role) {
        // Result starts false, so absent or unreadable data means not muted.
        boolean result = false;
        String json = SPUtil.getString(GBaseApplication.getInstance(), "KEY_MESSAGE_NO_DISTURB");
        List<Map> noDisturbList = null;
        try {
            // If the stored JSON fails to parse, the method returns not muted instead of throwing.
            noDisturbList = JSON.parseArray(json, Map.class);
        } catch (Exception e) {
            return result;
        }
        // Nothing stored yet (or "") parses to null: not muted.
        if (noDisturbList == null) {
            return result;
        }

        // Only entries whose dest equals the requested dest are examined, so a dest "0" entry is
        // not consulted when asking about a friend or a group.
        for (int i = 0; i < noDisturbList.size(); i++) {
            Map noList = noDisturbList.get(i);
            String curdest = String.valueOf(noList.get("dest"));
            if (curdest.equals(dest)) {
                if (curdest.equals("1")) {//单聊
                    // For friends, siteIdList holds NoDisturb.Friend objects, and the match is
                    // delegated to isNoDisturb with both siteId and role.
                    List<NoDisturb.Friend> list = JSON.parseArray(String.valueOf(noList.get("siteIdList")), NoDisturb.Friend.class);
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isNoDisturb(siteId, role)) {
                            result = true;
                            break;
                        }
                    }
                } else if (curdest.equals("2")) {//群聊
                    // For groups, siteIdList holds plain ids and only siteId is compared; role
                    // plays no part. E.g. siteIdList ["g7"] with siteId g7 returns true.
                    List<String> list = JSON.parseArray(String.valueOf(noList.get("siteIdList")), String.class);
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).equals(siteId)) {
                            result = true;
                            break;
                        }
                    }
                } else if (curdest.equals("0")) {//所有

                    // The all-messages switch is on when nodisturb_all reads "1"; this break
                    // leaves the outer loop, and the final return yields true.
                    String siteStatus = JSON.parseObject(String.valueOf(noList.get("nodisturb_all")), String.class);
                    if ("1".equals(siteStatus)) {
                        result = true;
                        break;
                    }
                }
                // Returns at the first muted match instead of scanning the remaining entries.
                if (result)
                    return result;
            }
        }

        return result;
    }


    /**
     * 查询是否开启好友验证
     */
    public static boolean isAddFriendVerify(Context context) {
        // Defaults to true, so verification is on until it is turned off; this key is shared
        // across accounts, unlike the message sound keys.
        return SPUtil.getBoolean(context, "KEY_ADD_FRIEND_VERIFY", true);
    }

    /**
     * 设置是否开启好友验证
     */
    public static void setAddFriendVerify(Context context, boolean flag) {
        SPUtil.saveboolean(context, "KEY_ADD_FRIEND_VERIFY", flag);
    }

    /**
     * 暂时保存查看的文章
     *
     * @param collect_json
     */
    public static void saveTempCollectReading(Context context, String collect_json) {
        SPUtil.saveString(context,
                "KEY_COLLECT_READING_TITLE", collect_json);
        // Resetting the scroll to 0 makes each newly saved article open at the top, not at the
        // previous article's position.
        saveTempCollectReadingScrollY(context, 0);
    }

    /**
     * 保存临时文章滚动距离
     *
     * @param scroll_y
     */
    public static void saveTempCollectReadingScrollY(Context context,
                                                     int scroll_y) {
        SPUtil.saveInt(context, "KEY_COLLECT_READING_SCROLLY", scroll_y);
    }

    /**
     * 清空临时文章
     */
    public static void clearTempCollectReading(Context context) {
        // Stores an empty string, which getTempCollectReading treats as no article and answers
        // with null.
        saveTempCollectReading(context, "");
    }

    /**
     * 获取临时文章
     */
    public static Collect getTempCollectReading(Context context) {
        String json = SPUtil.getString(context,
                "KEY_COLLECT_READING_TITLE");
        Collect reading = null;
        // Null or empty JSON returns null; otherwise the scroll position, saved under its own key,
        // is attached to the parsed article.
        if (!TextUtils.isEmpty(json)) {
            reading = JSON.parseObject(json, Collect.class);

            int y = SPUtil.getInt(context,
                    "KEY_COLLECT_READING_SCROLLY");
            reading.setScrollY(y);
        }
        return reading;
    }

    /**
     * 是否简洁的界面
     */
    public static boolean isSimpleVersion() {
        // Defaults to the simple interface when nothing is stored; the value is kept app-wide
        // through the application instance, not per user.
        return SPUtil.getBoolean(GBaseApplication.getInstance(), "CONFIG_IS_SIMPLE_VERSION", true);
    }

    /**
     * 设置是否简洁的界面
     */
    public static void setSimpleVersion(boolean isSimpleVersion) {
        SPUtil.saveboolean(GBaseApplication.getInstance(), "CONFIG_IS_SIMPLE_VERSION", isSimpleVersion);
    }
}
