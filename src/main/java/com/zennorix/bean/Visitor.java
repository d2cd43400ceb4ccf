/*
 * Plain data holder for one visitor record: the visitor's user id, nickname, avatar url and a long
 * time that stays 0 until set. It has getters and setters only.
 */
package com.zennorix.bean;

/**
 * 访客
 */
public class Visitor {
    private String userId;
    private String nickname;
    private String headPhoto;
    private long time;

    public Visitor() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
