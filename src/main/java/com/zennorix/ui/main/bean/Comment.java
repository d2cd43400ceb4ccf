/*
 * Carries one comment or reply: the ids and nicknames of its author and addressee, their head
 * photos, the parent comment id and an ext flag. convertToCommentData copies every field into a
 * new CommentData and renames them to that class's from/to scheme, so callers can move between the
 * two shapes.
 */
package com.zennorix.ui.main.bean;

import com.zennorix.bean.CommentData;

public class Comment {
	private String commentId;
	private String commentType;// 评论类型 1 => 文章模块评论
	private String modualId;
	private String userId;
	private String toUserId;
	private String content;
	/**
	 * A long with no unit fixed here. It is passed unchanged to CommentData.setCreateTime.
	 */
	private long createTime;
	// 评论人信息
	private String nickname;
	private String headPhoto;
	// 被评论人信息
	private String toNickname;
	private String toHeadPhoto;
	private int level;// 评论类型 0 -> 评论 1 -> 回复
	private String pcommentId;// 父级评论Id（根评论Id）
	// ext 0 -> 文章评论有效 1 ->无效
	private String ext;

	/**
	 * Builds a fresh CommentData on each call, so later setter calls on this Comment do not reach
	 * an earlier result. The mapping is content to commentContent, commentId to commentInfoId,
	 * userId/nickname/headPhoto to the fromUser fields, and toUserId/toNickname/toHeadPhoto to the
	 * toUser fields; the other fields keep their names.
	 */
	public CommentData convertToCommentData() {
		CommentData data = new CommentData();
		data.setCommentContent(content);
		data.setCreateTime(createTime);
		data.setCommentInfoId(commentId);
		// level and ext are copied as they are, so the 0/1 meanings noted on those fields carry
		// over to CommentData.
		data.setLevel(level);
		data.setToUserId(toUserId);
		data.setToUserNickname(toNickname);
		data.setToUserHeadPhoto(toHeadPhoto);
		data.setFromUserId(userId);
		data.setFromUserHeadPhoto(headPhoto);
		data.setFromUserNickname(nickname);
		data.setExt(ext);
		data.setCommentType(commentType);
		data.setModualId(modualId);
		data.setPcommentId(pcommentId);
		return data;
	}

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setModualId(String modualId) {
        this.modualId = modualId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToHeadPhoto(String toHeadPhoto) {
        this.toHeadPhoto = toHeadPhoto;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPcommentId(String pcommentId) {
        this.pcommentId = pcommentId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getModualId() {
        return modualId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToHeadPhoto() {
        return toHeadPhoto;
    }

    public int getLevel() {
        return level;
    }

    public String getPcommentId() {
        return pcommentId;
    }

    public String getExt() {
        return ext;
    }
}
