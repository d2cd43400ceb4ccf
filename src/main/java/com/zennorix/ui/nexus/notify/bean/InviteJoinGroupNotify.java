/*
 * Carries an invitation to join a group: the inviter's id, name and picture, the group's id, name
 * and picture, and the invitation id. All fields start as null and are filled through setters.
 * Only the inviter's head picture getter changes what it returns. It turns null, an empty string
 * or the literal text "null" into an empty string. Every other getter returns its field exactly as
 * stored.
 */
package com.zennorix.ui.nexus.notify.bean;

import android.text.TextUtils;

import com.zennorix.bean.GNotify;

public class InviteJoinGroupNotify extends GNotify {
    private String inviteId;
    private String inviterId;
    private String inviterHeadPic;
    private String inviterNickName;
    private String crowdId;
    private String crowdName;
    private String crowdHeadPic;

    public String getCrowdHeadPic() {
        return crowdHeadPic;
    }

    public void setCrowdHeadPic(String crowdHeadPic) {
        this.crowdHeadPic = crowdHeadPic;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setCrowdName(String crowdName) {
        this.crowdName = crowdName;
    }

    public void setInviterHeadPic(String inviterHeadPic) {
        this.inviterHeadPic = inviterHeadPic;
    }

    public void setInviterNickName(String inviterNickName) {
        this.inviterNickName = inviterNickName;
    }

    public String getCrowdName() {
        return crowdName;
    }

    /**
     * The check runs on every read and leaves the field itself untouched. For example, a stored
     * "null" reads as "", while "a.png" comes back unchanged.
     */
    public String getInviterHeadPic() {
        return  TextUtils.isEmpty(inviterHeadPic) ? "" :
                inviterHeadPic.equals("null") ? "" : inviterHeadPic;
    }

    public String getInviterNickName() {
        return inviterNickName;
    }
}
