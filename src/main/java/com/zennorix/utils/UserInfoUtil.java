/*
 * Read-only accessors for the logged-in user, all reading the login info cached in GCache. The ID,
 * mobile, intro and token getters null-check each level and return "" when login or user data is
 * missing. The role-based getters and isAssistPlatform read the cache without checks, so they need
 * a logged-in session with the requested role. getTargetRole searches a caller-supplied role list
 * instead of the cache.
 */
package com.zennorix.utils;

import android.text.TextUtils;

import com.zennorix.app.GCache;
import com.zennorix.bean.Role;

import java.util.List;

public class UserInfoUtil {

    public static boolean isSelf(long userId) {
        // The long is turned into its decimal string, so 42 is compared as "42" against the stored
        // ID string.
        return isSelf(String.valueOf(userId));
    }

    public static boolean isSelf(String userId) {
        // False for an empty ID or any missing level of the cached data. The comparison is an
        // exact string match, so "042" does not match "42".
        return !TextUtils.isEmpty(userId) && GCache.getUserLoginInfo() != null
                && GCache.getUserLoginInfo().getUserInfo() != null
                && GCache.getUserLoginInfo().getUserInfo().getUserId() != null
                && GCache.getUserLoginInfo().getUserInfo().getUserId().equals(userId);
    }

    /**
     * 当前用户的ID
     */
    public static String getUserId() {
        // Falls back to "" only when the login or user info is missing; if the user info holds a
        // null ID, null is returned.
        return GCache.getUserLoginInfo() != null && GCache.getUserLoginInfo().getUserInfo() != null
                ? GCache.getUserLoginInfo().getUserInfo().getUserId() : "";
    }

    /**
     * 用户手机号
     */
    public static String getMobile() {
        return GCache.getUserLoginInfo() != null && GCache.getUserLoginInfo().getUserInfo() != null
                ? GCache.getUserLoginInfo().getUserInfo().getMobilePhone() : "";
    }

    /**
     * 私生活角色头像
     */
    public static String getPrivateLifeHeadPhoto() {
        return getRoleHeadPhoto("01");
    }

    public static String getRoleHeadPhoto(String roleNumber) {
        // Uses the role's head photo when non-empty, otherwise the account's own head photo.
        return !TextUtils.isEmpty(GCache.getUserLoginInfo().getTargetRole(roleNumber).getHeadPhoto()) ? GCache.getUserLoginInfo().getTargetRole(roleNumber).getHeadPhoto() : GCache.getUserLoginInfo().getUserInfo().getHeadPhoto();
    }

    public static String getPrivateLifeNickName() {
        return getRoleNickName("01");
    }

    public static String getRoleNickName(String roleNumber) {
        return GCache.getUserLoginInfo().getTargetRole(roleNumber).getNickName();
    }

    public static String getUserIntro() {
        return GCache.getUserLoginInfo() != null && GCache.getUserLoginInfo().getUserInfo() != null
                ? GCache.getUserLoginInfo().getUserInfo().getProfile() : "";
    }

    /**
     * 当前用户的Token
     */
    public static String getAccessToken() {
        return GCache.getUserLoginInfo() != null && GCache.getUserLoginInfo().getTokenInfo() != null
                ? GCache.getUserLoginInfo().getTokenInfo().getAccessToken() : "";
    }

    /**
     * A linear scan that returns the first role whose module number equals roleNumber, or null
     * when the list or number is null or nothing matches.
     */
    public static Role getTargetRole(List<Role> userRoles, String roleNumber) {
        if (userRoles != null && roleNumber != null) {
            // 根据 roleNumber 获取用户角色
            for (Role role : userRoles) {
                if (role.getModuleNumber().equals(roleNumber)) {
                    return role;
                }
            }
        }
        return null;
    }

    //判断是否为运维平台用户
    public static boolean isAssistPlatform() {
        return GCache.getUserLoginInfo().getUserInfo().isPlatformAssist();
    }

}
