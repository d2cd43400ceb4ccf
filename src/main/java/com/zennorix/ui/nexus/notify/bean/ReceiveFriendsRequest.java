/*
 * Describes a friend request that the user has received: the applicant's message, nickname, photo,
 * request id, user id, an apply flag and a group id. Every string field starts as an empty string
 * rather than null, and status starts at 0. Status is overridden from the base class and backed by
 * this class's own field. As a result, getStatus and setStatus on this type read and write that
 * field.
 */
package com.zennorix.ui.nexus.notify.bean;

import android.text.TextUtils;

import com.zennorix.bean.GNotify;

public class ReceiveFriendsRequest extends GNotify {
    private String applyDesc = "";// 用户申请验证信息
    private String nickName = "";//用户昵称
    /**
     * Backs the overridden status accessors below, so the status of this type is stored here.
     */
    private int status = 0;// 状态
    private String headPhoto = "";//用户头像
    private String makeFriendId = "";//好友申请id
    private String friendId = "";// 好友的用户唯一id
    private String moduleNumber = "";//申请标识
    private String groupId = "";//群id

    public String getApplyDesc() {
        return applyDesc;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns "" for an empty value, for null (a setter can still pass null despite the ""
     * default) or for the literal text "null". For example, "null" reads as "", while "p.jpg" is
     * returned unchanged.
     */
    public String getHeadPhoto() {
        return  TextUtils.isEmpty(headPhoto) ? "" :
                headPhoto.equals("null") ? "" : headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getMakeFriendId() {
        return makeFriendId;
    }

    public void setMakeFriendId(String makeFriendId) {
        this.makeFriendId = makeFriendId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getModuleNumber() {
        return moduleNumber;
    }

    public void setModuleNumber(String moduleNumber) {
        this.moduleNumber = moduleNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
