/*
 * Plain carrier of one article id: the poster sets it and the subscribers read it back.
 */
package com.zennorix.ui.main.event;

/**
 * Posted when the collect button of an article in a right list is tapped.
 */
public class WorldRightCollectEvent
{
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
