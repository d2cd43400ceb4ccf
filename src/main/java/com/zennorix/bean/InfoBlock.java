/*
 * Data holder for one feed post: the poster's profile at the top, then interaction counts, the
 * current user's interaction flags, and lists of images and comments. Every member apart from
 * toString is a plain getter or setter, so the object holds no logic of its own. Strings default
 * to empty, counts to 0, and the three lists to empty ArrayLists. articleInfoId and the four flags
 * have no initializer, so they start as null and 0.
 */
package com.zennorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The TYPE_* constants sit here as plain ints. No field of this class stores a type value.
 */
public class InfoBlock {
	/* =============== 顶部个人信息 =============== */
	/** 主播id */
	private String replaceManId = "";
	/** 主播名 */
	private String replaceManName = "";
	/** 主播头像 */
	private GImage headPortrait = new GImage();
	/** 主播性别：0-保密；1-男；2-女 */
	private String sex = "";
	/**
	 * Has no doc comment like its neighbours. It defaults to 0 and is stored and returned
	 * unchanged.
	 */
	private long replaceTime = 0;
	/** 主播职业 */
	private String profession = "";
	/** 好评数量 */
	private int totalGoodCount = 0;
	/** 差评数量 */
	private int totalPoolCount = 0;
	/* =============== 顶部个人信息 =============== */

	/* =============== 微博内容 =============== */
	/** 资讯ID */
	private String articleInfoId;

	/** 转发数量 */
	private int forwardNum = 0;

	/** 评论数量 */
	private int commentNum = 0;

	/** 点赞数量 */
	private int praiseNum = 0;

	/** 吐槽数量 */
	private int pityNum = 0;

	/** 喜欢数量 */
	private int likeNum = 0;

	/** 浏览数量 */
	private int browseNum = 0;

	/** 是否点赞 */
	private int praiseFlag;

	/** 是否吐槽 */
	private int pityFlag;

	/** 是否收藏 */
	private int likeFlag;

	/** 是否转发 */
	private int forwardFlag;

	/** 好评内容 */
	private List<GImage> goodList = new ArrayList<>();
	/** 差评内容 */
	private List<GImage> poorList = new ArrayList<>();
	/** 评论数据 */
	private List<CommentData> commentList = new ArrayList<>();
	/* =============== 微博内容 =============== */

	/** 说话 */
	public static final int TYPE_TALK_BLOCK = 0;
	/** 语音 */
	public static final int TYPE_VOICE_BLOCK = 1;
	/** 文章 */
	public static final int TYPE_ACTICLE_BLOCK = 2;
	/** 视频类型 */
	public static final int TYPE_VIDEO_BLOCK = 3;

	/**
	 * Prints every instance field, with the lists shown through their own toString. The TYPE_*
	 * constants are static and are not included.
	 */
	@Override
	public String toString() {
		return "InfoBlock{" +
				"replaceManId='" + replaceManId + '\'' +
				", replaceManName='" + replaceManName + '\'' +
				", headPortrait=" + headPortrait +
				", sex='" + sex + '\'' +
				", replaceTime=" + replaceTime +
				", profession='" + profession + '\'' +
				", totalGoodCount=" + totalGoodCount +
				", totalPoolCount=" + totalPoolCount +
				", articleInfoId='" + articleInfoId + '\'' +
				", forwardNum=" + forwardNum +
				", commentNum=" + commentNum +
				", praiseNum=" + praiseNum +
				", pityNum=" + pityNum +
				", likeNum=" + likeNum +
				", browseNum=" + browseNum +
				", praiseFlag=" + praiseFlag +
				", pityFlag=" + pityFlag +
				", likeFlag=" + likeFlag +
				", forwardFlag=" + forwardFlag +
				", goodList=" + goodList +
				", poorList=" + poorList +
				", commentList=" + commentList +
				'}';
	}

	public String getReplaceManId() {
		return replaceManId;
	}

	public void setReplaceManId(String replaceManId) {
		this.replaceManId = replaceManId;
	}

	public String getReplaceManName() {
		return replaceManName;
	}

	public void setReplaceManName(String replaceManName) {
		this.replaceManName = replaceManName;
	}

	public GImage getHeadPortrait() {
		return headPortrait;
	}

	/**
	 * Although the field starts as a fresh GImage, this setter accepts null, so getHeadPortrait
	 * can return null after it has been called.
	 */
	public void setHeadPortrait(GImage headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public long getReplaceTime() {
		return replaceTime;
	}

	public void setReplaceTime(long replaceTime) {
		this.replaceTime = replaceTime;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public int getTotalGoodCount() {
		return totalGoodCount;
	}

	public void setTotalGoodCount(int totalGoodCount) {
		this.totalGoodCount = totalGoodCount;
	}

	public int getTotalPoolCount() {
		return totalPoolCount;
	}

	public void setTotalPoolCount(int totalPoolCount) {
		this.totalPoolCount = totalPoolCount;
	}

	public String getArticleInfoId() {
		return articleInfoId;
	}

	public void setArticleInfoId(String articleInfoId) {
		this.articleInfoId = articleInfoId;
	}

	public int getForwardNum() {
		return forwardNum;
	}

	public void setForwardNum(int forwardNum) {
		this.forwardNum = forwardNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getPityNum() {
		return pityNum;
	}

	public void setPityNum(int pityNum) {
		this.pityNum = pityNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	/**
	 * The flag fields are ints, not booleans, and are stored as given. Nothing in this class
	 * limits them to a set of values.
	 */
	public int getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(int praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public int getPityFlag() {
		return pityFlag;
	}

	public void setPityFlag(int pityFlag) {
		this.pityFlag = pityFlag;
	}

	public int getLikeFlag() {
		return likeFlag;
	}

	public void setLikeFlag(int likeFlag) {
		this.likeFlag = likeFlag;
	}

	public int getForwardFlag() {
		return forwardFlag;
	}

	public void setForwardFlag(int forwardFlag) {
		this.forwardFlag = forwardFlag;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds to it changes this
	 * object's content.
	 */
	public List<GImage> getGoodList() {
		return goodList;
	}

	/**
	 * Replaces the reference outright, and null is accepted, so the empty default list is lost.
	 */
	public void setGoodList(List<GImage> goodList) {
		this.goodList = goodList;
	}

	public List<GImage> getPoorList() {
		return poorList;
	}

	public void setPoorList(List<GImage> poorList) {
		this.poorList = poorList;
	}

	/**
	 * Like the image lists, this returns the live list, and setCommentList swaps the reference
	 * without copying it.
	 */
	public List<CommentData> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentData> commentList) {
		this.commentList = commentList;
	}
}
