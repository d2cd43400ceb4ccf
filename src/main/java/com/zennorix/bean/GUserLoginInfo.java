/*
 * Holds the logged-in session: roles, token info, user info, a system config and a map of per-user
 * setting flags. getTargetRole and getTargetRoleWithNull search the roles by module number; the
 * first falls back to a built-in default role, the second returns null. setPayPassword,
 * setAlbumPassword and setAddFriendAuth create the flag map on first use and store "1" or "0"
 * under fixed keys, which hasPayPassword reads back.
 */
package com.zennorix.bean;

import com.zennorix.app.GCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GUserLoginInfo {
    private static final String KIND_PAY = "pay_setPayPassword";
    private static final String KIND_ALBUM = "album_setAlbumPassword";
    private static final String KIND_ADD_FRIEND_AUTH = "user_setAddFriendAuth";
    private static final String FLAG_SET = "1";
    private static final String FLAG_NOT_SET = "0";

    /**
     * May stay null until it is set or until one of the flag setters creates it, so readers must
     * allow for null, as hasPayPassword does.
     */
    private Map<String, String> userSystemConfig;//用户设置标志: "1"为已设置, "0"为未设置

    private SystemConfig gmallConfig;//gmall系统配置
    private List<Role> roles = new ArrayList<Role>();//角色信息
    private TokenInfo tokenInfo = new TokenInfo();//令牌信息
    private UserInfoData userInfo = new UserInfoData();//用户信息

    /**
     * Returns the first role whose module number equals roleNumber. With no match it builds a new
     * role numbered "01" and named 私生活, with its photo taken from the user info cached in GCache
     * rather than from this object; that role is not added to roles.
     */
    public Role getTargetRole(String roleNumber) {
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getModuleNumber().equals(roleNumber)) {
                return roles.get(i);
            }
        }
        Role role = new Role();
        role.setModuleName("私生活");
        role.setModuleNumber("01");
        role.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        return role;
    }

    public Role getTargetRoleWithNull(String roleNumber) {
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getModuleNumber().equals(roleNumber)) {
                return roles.get(i);
            }
        }
        return null;
    }

    public boolean hasPayPassword() {
        // True only when the map exists, holds the pay key and its value is "1"; a value of "0" or
        // a missing key gives false.
        return userSystemConfig != null && userSystemConfig.containsKey(KIND_PAY) && FLAG_SET.equals(userSystemConfig.get(KIND_PAY).toString());
    }

    /**
     * Example: setPayPassword(true) on a fresh object creates the map and stores "1" under the pay
     * key, after which hasPayPassword returns true.
     */
    public void setPayPassword(boolean flag) {
        if (userSystemConfig == null) {
            userSystemConfig = new HashMap<String, String>();
        }
        userSystemConfig.put(KIND_PAY, flag ? FLAG_SET : FLAG_NOT_SET);
    }

    public void setAlbumPassword(boolean flag) {
        if (userSystemConfig == null) {
            userSystemConfig = new HashMap<String, String>();
        }
        userSystemConfig.put(KIND_ALBUM, flag ? FLAG_SET : FLAG_NOT_SET);
    }

    public void setAddFriendAuth(boolean flag) {
        if (userSystemConfig == null) {
            userSystemConfig = new HashMap<String, String>();
        }
        userSystemConfig.put(KIND_ADD_FRIEND_AUTH, flag ? FLAG_SET : FLAG_NOT_SET);
    }

    public SystemConfig getGmallConfig() {
        return gmallConfig;
    }

    public void setGmallConfig(SystemConfig gmallConfig) {
        this.gmallConfig = gmallConfig;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
    }

    public Map<String, String> getUserSystemConfig() {
        return userSystemConfig;
    }

    public void setUserSystemConfig(Map<String, String> userSystemConfig) {
        this.userSystemConfig = userSystemConfig;
    }

    @Override
    public String toString() {
        // Prints under the name GUserInfo and leaves out the system config and the flag map.
        return "GUserInfo{" +
                "roles=" + roles +
                ", tokenInfo=" + tokenInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
