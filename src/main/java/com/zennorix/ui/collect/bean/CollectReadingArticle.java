/*
 * Value holder for one reading-mode article row. All three fields are set once in the constructor
 * and only read through getters, so a changed read state needs a new instance.
 */
package com.zennorix.ui.collect.bean;

/**
 * One article row of the reading-mode article list: cover, title and whether it was read.
 */
public class CollectReadingArticle {
    //封面地址
    private String coverUrl;
    //标题
    private String title;
    //是否已读
    private boolean read;

    /**
     * Arguments are stored as given; null cover or title values are not checked here.
     */
    public CollectReadingArticle(String coverUrl, String title, boolean read) {
        this.coverUrl = coverUrl;
        this.title = title;
        this.read = read;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }
}
