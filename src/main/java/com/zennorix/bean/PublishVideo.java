/*
 * Holds one video post as a mutable record of fifteen fields, with a plain setter and getter for
 * each and a toString for logging. No method checks or changes a value: each setter stores its
 * argument as given, null included, and each getter returns the stored field. Only the implicit
 * no-argument constructor exists, so a new instance has null in every String field and zero in
 * createTime, updateTime and duration until callers fill it through the setters.
 */
package com.zennorix.bean;

public class PublishVideo
{
    /**
     * createTime and updateTime are plain longs; this class fixes no unit or epoch and never
     * compares them, so any rule about their order is left to callers.
     */
    private long createTime;

    private long updateTime;

    private String status;

    private String infoType;

    private String videoUrl;

    /**
     * Kept as one raw String; nothing here parses it, so malformed text is stored and returned
     * unchanged.
     */
    private String atUsersJson;

    private String articleInfoId;

    private String mobileType;

    /**
     * duration defaults to 0 and accepts any int, negative values included; the class sets no unit
     * for it.
     */
    private int duration;

    private String coverImgUrl;

    private String htmlUrl;

    private String address;

    private String userId;

    private String roleType;

    private String deleteFlag;

    /**
     * Concatenates every field in declaration order. Most String fields are wrapped in single
     * quotes, but articleInfoId and userId print bare, so an empty value there leaves nothing
     * between the equals sign and the comma. A null in a quoted field prints as 'null'.
     */
    @Override
    public String toString()
    {
        return "PublishVideo{" +
                "createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", status='" + status + '\'' +
                ", infoType='" + infoType + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", atUsersJson='" + atUsersJson + '\'' +
                ", articleInfoId=" + articleInfoId +
                ", mobileType='" + mobileType + '\'' +
                ", duration=" + duration +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", address='" + address + '\'' +
                ", userId=" + userId +
                ", roleType='" + roleType + '\'' +
                ", deleteFlag='" + deleteFlag + '\'' +
                '}';
    }

    /**
     * Setters overwrite without any check, so a null or empty argument replaces whatever was
     * stored before.
     */
    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setInfoType(String infoType)
    {
        this.infoType = infoType;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public void setAtUsersJson(String atUsersJson)
    {
        this.atUsersJson = atUsersJson;
    }

    public void setArticleInfoId(String articleInfoId)
    {
        this.articleInfoId = articleInfoId;
    }

    public void setMobileType(String mobileType)
    {
        this.mobileType = mobileType;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setCoverImgUrl(String coverImgUrl)
    {
        this.coverImgUrl = coverImgUrl;
    }

    public void setHtmlUrl(String htmlUrl)
    {
        this.htmlUrl = htmlUrl;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setRoleType(String roleType)
    {
        this.roleType = roleType;
    }

    public void setDeleteFlag(String deleteFlag)
    {
        this.deleteFlag = deleteFlag;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public String getStatus()
    {
        return status;
    }

    public String getInfoType()
    {
        return infoType;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public String getAtUsersJson()
    {
        return atUsersJson;
    }

    public String getArticleInfoId()
    {
        return articleInfoId;
    }

    public String getMobileType()
    {
        return mobileType;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getCoverImgUrl()
    {
        return coverImgUrl;
    }

    public String getHtmlUrl()
    {
        return htmlUrl;
    }

    public String getAddress()
    {
        return address;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getRoleType()
    {
        return roleType;
    }

    public String getDeleteFlag()
    {
        return deleteFlag;
    }
}
