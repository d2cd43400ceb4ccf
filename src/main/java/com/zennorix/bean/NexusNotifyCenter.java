/*
 * Holds one notification record: who triggered it (user id, nickname, head photo), what it points
 * at (target id and type, comment id and content, cover image) and when it happened. Everything is
 * a plain field with a getter and setter. The creation time is kept as text and is turned into a
 * number only on demand by getCreateTimeLong. A read flag sits beside the message data and starts
 * false for each new object. No method depends on another being called first, and every field
 * keeps its Java default until it is set.
 */
package com.zennorix.bean;

/**
 * 类描述：NexusNotifyCenter 通知消息
 */
public class NexusNotifyCenter {

    private int  id;// 消息id
    private int  type;// 消息类型
    private String content;// 消息处理内容
    /**
     * Kept as a String, so any text can be stored here; getCreateTimeLong is the only place that
     * reads it as a number.
     */
    private String  createTime;// 消息发生时间
    private String  coverUrl;// 文章封面
    private String  fromUserHeadPhoto;// 触发该消息的用户头像
    private String  modelType;// 解析类型
    private String  infoType;// 文章类型
    private String  roleType;// 角色类型
    private String  targetId;// 目标消息ID
    private String  fromUserNickname;// 触发该消息会话的用户昵称
    private String  fromUserId;// 触发该消息的用户ID
    private String  targetType;// 目标类型
    private int  display;// 是否显示
    private String commentInfoId;//评论ID
    private String commentContent;//评论内容
    /**
     * Changed only through setIsReaded, so a freshly built object reports unread until a caller
     * sets it.
     */
    private boolean isReaded = false;//本地用于缓存每个对象的状态 初始化都默认为false

    /**
     * Parses createTime as a signed decimal long and boxes it, for example "1600000000000" gives
     * 1600000000000L. Any failure, including a null createTime or text such as "12:30", is
     * swallowed and yields null, so callers must check for null before unboxing or comparing.
     */
    public Long getCreateTimeLong() {
        Long longTime = null;
        try {
            // Long.valueOf throws NumberFormatException for null, empty, non-digit or out-of-range
            // text, and the catch turns each such case into the null return.
            longTime = Long.valueOf(createTime);
        } catch (Exception e) {

        }
        return longTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFromUserHeadPhoto() {
        return fromUserHeadPhoto;
    }

    public void setFromUserHeadPhoto(String fromUserHeadPhoto) {
        this.fromUserHeadPhoto = fromUserHeadPhoto;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getCommentInfoId() {
        return commentInfoId;
    }

    public void setCommentInfoId(String commentInfoId) {
        this.commentInfoId = commentInfoId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean readed) {
        isReaded = readed;
    }

    @Override
    public String toString() {
        // Builds a debug string of the fields in declaration order, leaving out only type. String
        // fields are quoted and the int and boolean ones are not, and null strings print as null.
        return "NexusNotifyCenter{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", fromUserHeadPhoto='" + fromUserHeadPhoto + '\'' +
                ", modelType='" + modelType + '\'' +
                ", infoType='" + infoType + '\'' +
                ", roleType='" + roleType + '\'' +
                ", targetId='" + targetId + '\'' +
                ", fromUserNickname='" + fromUserNickname + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", targetType='" + targetType + '\'' +
                ", display=" + display +
                ", commentInfoId='" + commentInfoId + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", isReaded=" + isReaded +
                '}';
    }
}
