/*
 * Plain holder of six strings: cover URL, time, title, type, author icon URL and author name.
 * articleTime and articleType are stored as given, so any formatting happens wherever they are set
 * or shown, and each field is null until set.
 */
package com.zennorix.ui.main.bean;

/**
 * One article row of the read list: cover, title, time, type and author.
 */
public class WorldReadDataBean {
    private String articleImgUrl;
    private String articleTime;
    private String articleTitle;
    private String articleType;
    private String authorImgUrl;
    private String authorName;

    public String getArticleImgUrl() {
        return articleImgUrl;
    }

    public void setArticleImgUrl(String articleImgUrl) {
        this.articleImgUrl = articleImgUrl;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getAuthorImgUrl() {
        return authorImgUrl;
    }

    public void setAuthorImgUrl(String authorImgUrl) {
        this.authorImgUrl = authorImgUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
