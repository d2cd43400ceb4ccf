/*
 * Groups attached social data: a comment count with two comment lists, and two praise counts, each
 * with its own flag and list of PraiseData. It is a plain holder. Nothing here derives a count
 * from a list, so each count and its list are set independently and can disagree.
 */
package com.zennorix.ui.main.bean;

import com.zennorix.bean.CommentData;
import com.zennorix.bean.PraiseData;

import java.util.List;

public class AttachInfo {
    /**
     * Named 1 and 0 values. The setters below accept any int, so nothing here keeps praise1Flag or
     * praise2Flag within them.
     */
    public static final int FLAG_TRUE = 1;
    public static final int FLAG_FALSE = 0;
    private int commentNum;
    // 赞全部的数量
    private int praise1Num;
    // 赞好友的数量
    private int praise2Num;
    private int praise1Flag;
    private int praise2Flag;
    private List<PraiseData> praise1List;
    private List<PraiseData> praise2List;
    /**
     * commentList holds Comment objects and commentDatas holds CommentData.
     * Comment.convertToCommentData can turn one into the other, but this class keeps the two lists
     * separate and never syncs them.
     */
    private List<Comment> commentList;
    private List<CommentData> commentDatas;

    public List<CommentData> getCommentDatas() {
        return commentDatas;
    }

    public void setCommentDatas(List<CommentData> commentDatas) {
        this.commentDatas = commentDatas;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraise1Num() {
        return praise1Num;
    }

    public void setPraise1Num(int praise1Num) {
        this.praise1Num = praise1Num;
    }

    public int getPraise2Num() {
        return praise2Num;
    }

    public void setPraise2Num(int praise2Num) {
        this.praise2Num = praise2Num;
    }

    public int getPraise1Flag() {
        return praise1Flag;
    }

    public void setPraise1Flag(int praise1Flag) {
        this.praise1Flag = praise1Flag;
    }

    public int getPraise2Flag() {
        return praise2Flag;
    }

    public void setPraise2Flag(int praise2Flag) {
        this.praise2Flag = praise2Flag;
    }

    public List<PraiseData> getPraise1List() {
        return praise1List;
    }

    public void setPraise1List(List<PraiseData> praise1List) {
        this.praise1List = praise1List;
    }

    public List<PraiseData> getPraise2List() {
        return praise2List;
    }

    public void setPraise2List(List<PraiseData> praise2List) {
        this.praise2List = praise2List;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }
}
