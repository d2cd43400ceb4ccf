/*
 * Plain carrier of one category id: the poster sets it and the subscribers read it back.
 */
package com.zennorix.ui.main.event;

/**
 * Posted when a category in a left list is tapped. tagId names the category the right list is
 * reloaded for.
 */
public class WorldLeftCategoryEvent
{
    private String tagId;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
