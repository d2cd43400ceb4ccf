/*
 * Holds one comment for display: its content, the id, name, head portrait and time of the person
 * who wrote it, and the id and name of the person it answers. Every field starts non-null: strings
 * are empty, the time is 0 and the portrait is a fresh GImage. Getters therefore never return null
 * unless a setter was given null. toString prints every field and uses GImage's own toString for
 * the portrait.
 */
package com.zennorix.bean;

public class Comment {
    private String commentContent = "";
    private String replaceManName = "";
    private String replaceManId = "";
    /**
     * 0 marks a time that was never set; no conversion or formatting happens here.
     */
    private long replaceTime = 0;
    /**
     * Each Comment creates its own GImage, so two comments never share the default portrait;
     * setReplaceManHeadPortrait replaces the reference and may store null.
     */
    private GImage replaceManHeadPortrait = new GImage();
    /**
     * Empty rather than null, so a comment not aimed at anyone can be told apart by an empty id or
     * name.
     */
    private String commentToManId= "";
    private String commentToManName= "";

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getReplaceManName() {
        return replaceManName;
    }

    public void setReplaceManName(String replaceManName) {
        this.replaceManName = replaceManName;
    }

    public String getReplaceManId() {
        return replaceManId;
    }

    public void setReplaceManId(String replaceManId) {
        this.replaceManId = replaceManId;
    }

    public long getReplaceTime() {
        return replaceTime;
    }

    public void setReplaceTime(long replaceTime) {
        this.replaceTime = replaceTime;
    }

    public GImage getReplaceManHeadPortrait() {
        return replaceManHeadPortrait;
    }

    public void setReplaceManHeadPortrait(GImage replaceManHeadPortrait) {
        // Stores the given object itself, so later changes to that GImage also show through this
        // comment.
        this.replaceManHeadPortrait = replaceManHeadPortrait;
    }

    public String getCommentToManId() {
        return commentToManId;
    }

    public void setCommentToManId(String commentToManId) {
        this.commentToManId = commentToManId;
    }

    public String getCommentToManName() {
        return commentToManName;
    }

    public void setCommentToManName(String commentToManName) {
        this.commentToManName = commentToManName;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as "null", so a portrait set to null does not
        // throw here.
        return "Comment{" +
                "commentContent='" + commentContent + '\'' +
                ", replaceManName='" + replaceManName + '\'' +
                ", replaceManId='" + replaceManId + '\'' +
                ", replaceTime=" + replaceTime +
                ", replaceManHeadPortrait=" + replaceManHeadPortrait +
                ", commentToManId='" + commentToManId + '\'' +
                ", commentToManName='" + commentToManName + '\'' +
                '}';
    }
}
