/*
 * Holds one user found by the condition search; isMan and isWomen work out the sex from the sex
 * string, so callers need not compare codes themselves.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

/**
 * A condition search hit. Sex is a string code, as in SearchNearbyResult: "1" man, "2" woman; any
 * other value, or null, makes both isMan and isWomen false.
 */
public class SearchConditionResult {
    /**
     * Codes are matched with equals on the exact string, so values such as " 1" or "01" match
     * neither constant.
     */
    private static final String SEX_WOMEN = "2";
    private static final String SEX_MAN = "1";

    private String userId;
    private String nickName;
    private String headPhoto;
    private String profile;
    private String sex;

    public boolean isMan() {
        // The null test runs first, so an unset sex gives false rather than a
        // NullPointerException; for example sex "1" gives isMan true and isWomen false.
        return sex != null && sex.equals(SEX_MAN);
    }

    public boolean isWomen() {
        return sex != null && sex.equals(SEX_WOMEN);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
