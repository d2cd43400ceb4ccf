/*
 * Carries the values of one token grant as plain strings: the access and refresh tokens, the grant
 * type, the creation time, and the identity of the user they belong to. Setters store each value
 * unchanged and getters return it unchanged, with no parsing or validation.
 */
package com.zennorix.bean;

/**
 * Token管理
 */
public class TokenInfo {
    /**
     * Kept as a string, so any date parsing or comparison against it is up to the caller.
     */
    private String createTime;
    private String accessToken;

    private String mobilePhone;
    private String nickName;
    private String userKey;
    private String grantType;
    private String userId;
    private String userName;
    /**
     * Stored beside accessToken with no link between them, so setting one leaves the other as it
     * was.
     */
    private String refreshToken;
    private String loginName;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getLoginName() {
        return loginName;
    }

}
