/*
 * Plain holder of strings for the title, cover URL, author icon URL and author name, plus
 * contentString for the body text. Each field stays null until set.
 */
package com.zennorix.ui.main.bean;

/**
 * Header of the article detail sample page: title, cover and author.
 */
public class WorldArticleDetailHeaderDataBean {
    private String title;
    private String imgUrl;
    private String authorImgUrl;
    private String authorName;
    private String contentString;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }
}
