/*
 * Plain holder of a comment's text, the commenter's icon URL and name, and the comment time. All
 * are strings that stay null until set, and the time is kept exactly as given.
 */
package com.zennorix.ui.main.bean;

/**
 * One comment row of the article detail sample page.
 */
public class WorldArticleDetailCommentListBean {
    private String comment;
    private String userHeaderIconUrl;
    private String userName;
    private String commentTime;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserHeaderIconUrl() {
        return userHeaderIconUrl;
    }

    public void setUserHeaderIconUrl(String userHeaderIconUrl) {
        this.userHeaderIconUrl = userHeaderIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
