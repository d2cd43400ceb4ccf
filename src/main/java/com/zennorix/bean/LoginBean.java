/*
 * Holds what a login returns: system parameters, role memberships, a token, roles, user info and a
 * string map of custom settings. All six fields start null, so every getter can return null until
 * the matching setter has run.
 */
package com.zennorix.bean;

import java.util.List;
import java.util.Map;

public class LoginBean {

    /**
     * Each field is set to null explicitly, which is also Java's default for object fields. No
     * field is filled in by this class itself.
     */
    private SystemConfig sysParamConf = null;
    private List<RoleMembers> rolesMembers = null;
    private TokenInfo tokenInfo = null;
    private List<Role> roles = null;
    private UserInfoData userInfo = null;

    public SystemConfig getSysParamConf() {
        return sysParamConf;
    }

    /**
     * This field sits between a getter and a setter but is an ordinary instance field like the
     * others. Its accessors are at the end of the class.
     */
    private Map<String, String> custSysConf = null;

    public void setSysParamConf(SystemConfig sysParamConf) {
        this.sysParamConf = sysParamConf;
    }

    public List<RoleMembers> getRolesMembers() {
        return rolesMembers;
    }

    public void setRolesMembers(List<RoleMembers> rolesMembers) {
        this.rolesMembers = rolesMembers;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
    }

    public Map<String, String> getCustSysConf() {
        return custSysConf;
    }

    public void setCustSysConf(Map<String, String> custSysConf) {
        this.custSysConf = custSysConf;
    }
}
